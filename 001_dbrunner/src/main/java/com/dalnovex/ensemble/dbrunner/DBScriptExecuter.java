/*
 * Runs SQL script files over one JDBC connection with the MyBatis ScriptRunner. The public execute
 * runs one file, or reads a listing file and runs each .sql name in it. The private execute picks
 * the runner mode through isPlSql. When a replace user is set, it fills placeholders in the file
 * through replaceFile before running and writes the original bytes back afterwards.
 */
package com.dalnovex.ensemble.dbrunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.jdbc.ScriptRunner;

public class DBScriptExecuter {

    /**
     * Opened once by the constructor and shared by every script run; stays null when getConnection
     * throws.
     */
    private Connection connection;

    /**
     * Owned and closed by the caller; each ScriptRunner writes its error log here.
     */
    private PrintWriter printWriter;

    public DBScriptExecuter(String url, String username, String password) {
        try {
            connection = DriverManager.getConnection(url, username, password);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs one script whose path is relative to the context root. When a replace user is set, the
     * script file is rewritten in place with real values before running and restored afterwards.
     */
    private void execute(String sqlFile, String encoding, DbContInfo dbContInfo) {

        System.out.println("execute sqlfile: " + sqlFile);
        /**设置编码**/
        Resources.setCharset(Charset.forName(encoding));
        ScriptRunner runner = new ScriptRunner(connection);
        // A file judged PL/SQL is sent whole with escape processing off, so semicolons inside a
        // BEGIN block do not split it; other files are split into statements with escape
        // processing on.
        boolean isEscapeProcessing = false;
        boolean isSendFullScript = true;
        /** isSendFullScript isEscapeProcessing 分情况设置参数****/
        if (!isPlSql(sqlFile)) {
            isEscapeProcessing = true;
            isSendFullScript = false;
        }

        runner.setEscapeProcessing(isEscapeProcessing);
        runner.setSendFullScript(isSendFullScript);
        runner.setAutoCommit(true);
        runner.setErrorLogWriter(printWriter);
        // A failing statement is logged to the error writer and the rest of the script still runs,
        // each statement committed on its own.
        runner.setStopOnError(false);
        runner.setThrowWarning(true);
        byte[] script = null;
        try {

            // The original bytes are read before replaceFile edits the file; script stays null
            // without a replace user, so the finally block writes nothing back.
            if (dbContInfo.getReplaceUser() != null && dbContInfo.getReplaceUser().length() > 0) {
                script = FileUtils.readFileToByteArray(DbRunnerContext.getFile(sqlFile));
                replaceFile(sqlFile, dbContInfo, true);
            }
            // Reopened after substitution so the runner sees the replaced text, decoded with the
            // configured encoding.
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(DbRunnerContext.getFile(sqlFile)),encoding)) {
                runner.runScript(reader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Puts the file back as it was, placeholders included, so it can be substituted again
            // on the next run, also when the run failed.
            if (script != null) {
                try {
                    FileUtils.writeByteArrayToFile(DbRunnerContext.getFile(sqlFile), script);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @Title: replaceFile
     * @Description: 替换方法
     * @param sqlFile 
     */
    private void replaceFile(String sqlFile, DbContInfo dbContInfo, boolean flag) {

        String user = dbContInfo.getReplaceUser();
        String pwd = dbContInfo.getReplacePwd();
        String space = dbContInfo.getReplaceTableSpace();
        String spaceTemp = dbContInfo.getReplaceTableSpaceTemp();
        // True swaps each placeholder token for its value and false swaps values back to tokens,
        // all through String.replaceAll, so tokens act as regular expressions and a "$" or "\" in
        // a value is read as a group reference or escape. A null password or tablespace skips its
        // token.
        if (flag) {
            new ReplaceUserInfo().work(DbRunnerContext.getFile(sqlFile), "change_user", user);
            if (pwd != null) {
                new ReplaceUserInfo().work(DbRunnerContext.getFile(sqlFile), "change_pwd", pwd);
            }
            if (space != null) {
                new ReplaceUserInfo().work(DbRunnerContext.getFile(sqlFile), "spaceName", space);
            }
            if (spaceTemp != null) {
                new ReplaceUserInfo().work(DbRunnerContext.getFile(sqlFile), "spaceTemp", spaceTemp);
            }
        } else {
            new ReplaceUserInfo().work(DbRunnerContext.getFile(sqlFile), user, "change_user");
            if (pwd != null) {
                new ReplaceUserInfo().work(DbRunnerContext.getFile(sqlFile), pwd, "change_pwd");
            }
            if (space != null) {
                new ReplaceUserInfo().work(DbRunnerContext.getFile(sqlFile), space, "spaceName");
            }
            if (spaceTemp != null) {
                new ReplaceUserInfo().work(DbRunnerContext.getFile(sqlFile), spaceTemp, "spaceTemp");
            }
        }

    }

    public void execute(String sqlFile, String encoding, String runallDir, DbContInfo dbContInfo) {
        System.out.println("sqlFile is: " + sqlFile);
        // A non-empty runallDir means sqlFile is a listing file under the root, one script
        // reference per line.
        if (null != runallDir && runallDir.length() > 0) {
            File fileRunall;
            try {
                fileRunall = new File(DbRunnerContext.getInstance().getRoot() + sqlFile);
                List<String> list = FileUtils.readLines(fileRunall);
                for (int i = 0; i < list.size(); i++) {
                    String lineString = list.get(i);
                    // Trace: "@@sub/x/a.sql" keeps "x/a.sql", the text after the first slash;
                    // "@b.sql" has no slash and keeps "b.sql", the text after the last "@"; a line
                    // without ".sql" past its first character is skipped.
                    int index = lineString.indexOf("/");
                    int end = lineString.lastIndexOf(".sql");
                    if (index > 0 && end > 0) {
                        lineString = lineString.substring(index + 1, end + 4);
                    } else if (end > 0) {
                        lineString = lineString.substring(lineString.lastIndexOf("@") + 1, end + 4);
                    } else {
                        continue;
                    }
                    // The joined path is resolved against the context root by the private execute.
                    execute(runallDir + lineString, encoding, dbContInfo);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            execute(sqlFile, encoding, dbContInfo);
        }
    }

    /**
     * 判断执行Sql 是否为plsql
     *
     * @param sqlFile
     * @return
     */
    private boolean isPlSql(String sqlFile) {
        // Reads the file as GBK whatever the configured encoding. A file starting "create table"
        // is never PL/SQL; otherwise it is PL/SQL when "begin" or "BEGIN" appears after the first
        // character, even in a comment, so "declare ... BEGIN" gives true and a file whose only
        // "begin" opens it gives false.
        try {
            File file = DbRunnerContext.getFile(sqlFile);
            /** 获取输入流，文件路径用绝对路径 **/
            InputStream inputStream = new FileInputStream(file);
            /** 原文件的编码为GBK **/
            String content = IOUtils.toString(inputStream, "GBK");
            inputStream.close();
            // Needs an exact all-lower or all-upper match at offset 0; "Create Table" or leading
            // blanks fall through to the begin check.
            if (content.indexOf("create table") == 0 || content.indexOf("CREATE TABLE") == 0) {
                return false;
            }
            if (content.indexOf("begin") > 0 || content.indexOf("BEGIN") > 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            // An unreadable file is treated as plain SQL.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Closes the connection opened by the constructor.
     */
    public void close() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void setPrintWriter(PrintWriter printWriter) {
        this.printWriter = printWriter;
    }
}
