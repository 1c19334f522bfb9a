/*
 * Carries one runner entry's connection settings and substitution values from DbRunner.getDbInfo
 * to DBScriptExecuter, storing only what the setters are given.
 */
package com.dalnovex.ensemble.dbrunner;

public class DbContInfo {
    private String sqlFile;
    /**
     * When non-empty, the script file's placeholders are replaced before running; null or empty
     * leaves the file untouched.
     */
    private String replaceUser;
    /**
     * Null here skips the matching placeholder; the same holds for the two tablespace fields.
     */
    private String replacePwd;
    private String replaceTableSpace;

    private String replaceTableSpaceTemp;
    /**
     * When non-empty, sqlFile is a listing of scripts and this prefix is put before each name
     * found in it.
     */
    private String db_file_dir;
    private String url;
    /**
     * Login used to open the connection, not the user written into scripts.
     */
    private String userName;
    private String password;


    public String getReplaceTableSpaceTemp() {
        return replaceTableSpaceTemp;
    }

    public void setReplaceTableSpaceTemp(String replaceTableSpaceTemp) {
        this.replaceTableSpaceTemp = replaceTableSpaceTemp;
    }

    public String getReplacePwd() {
        return replacePwd;
    }

    public void setReplacePwd(String replacePwd) {
        this.replacePwd = replacePwd;
    }

    public String getReplaceTableSpace() {
        return replaceTableSpace;
    }

    public void setReplaceTableSpace(String replaceTableSpace) {
        this.replaceTableSpace = replaceTableSpace;
    }


    public String getSqlFile() {
        return sqlFile;
    }

    public void setSqlFile(String sqlFile) {
        this.sqlFile = sqlFile;
    }

    public String getDb_file_dir() {
        return db_file_dir;
    }

    public void setDb_file_dir(String db_file_dir) {
        this.db_file_dir = db_file_dir;
    }

    public String getReplaceUser() {
        return replaceUser;
    }

    public void setReplaceUser(String replaceUser) {
        this.replaceUser = replaceUser;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
