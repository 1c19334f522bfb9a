/*
 * Drives a whole database run from JSON configuration. run takes the parent of the classpath root
 * directory as the root and stores it in DbRunnerContext before any script path is resolved. It
 * then loads the top-level config from root/config. For each name in that config's "runners"
 * array, it loads root/config/<db_type>/<name>, opens one log writer for that file and runs each
 * entry through its own DBScriptExecuter. getDbInfo turns an entry plus the top-level config into
 * a DbContInfo, and varReplace fills ${name} variables in its script path.
 */
package com.dalnovex.ensemble.dbrunner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalnovex.ensemble.tools.util.FileUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.CloseShieldOutputStream;
import org.apache.ibatis.io.Resources;

/**
 * DbRunner
 * @ClassName DbRunner
 *
 */
public class DbRunner {

    /**
     * Reads the named file as a classpath resource, unlike run, which reads it under root/config.
     */
    public static void printConfig(String configJsonFile) {
        try {
            JSONObject config = DbRunnerConfig.getRunnerConfig(FileUtils.toFile(Resources.getResourceURL(configJsonFile)));
            System.out.println(JsonUtils.formatJson(config.toJSONString()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void run(String configJsonFile, HashMap<String, String> args) {
        PrintWriter pw = null;
        String fileSeparator = FileUtility.getFileSeparator();
        try {
            // toFile decodes the URL, so a root with spaces or other non-ASCII characters is found.
            String rootFile = FileUtils.toFile(DbRunner.class.getResource("/")).getPath();
            // Example: a classpath root of /opt/runner/classes gives root /opt/runner, with
            // config, log and script paths all under it.
            File root = new File(rootFile).getParentFile();
            System.out.println("Root is: " + root.getAbsoluteFile());
            // The trailing slash matters because DbRunnerContext.getFile joins root and path with
            // no separator.
            DbRunnerContext.getInstance().setRoot(root.getAbsolutePath() + "/");
            JSONObject config = DbRunnerConfig.getRunnerConfig(
                    new File(root.getAbsolutePath() + fileSeparator + "config" + fileSeparator + configJsonFile)
            );

            JSONArray runnersName = config.getJSONArray("runners");
            String dbType= config.getString("db_type");
            String encoding = config.getString("encoding");
            String isConsoleLog = config.getString("is_console_log");

            for(int i=0;i<runnersName.size();i++){
                /**加载文件**/
                JSONArray runners= new JSONArray();
                JSONObject json=DbRunnerConfig.getRunnerConfig(
                        new File(root.getAbsolutePath()+ fileSeparator+"config"+fileSeparator+dbType+fileSeparator+runnersName.get(i))
                );

                // Collected into a fresh array for each runner file, so entries from earlier files
                // are not run again.
                runners.addAll(json.getJSONArray("runners"));

                // The previous runner file's log is flushed and closed before the next one opens.
                if (pw != null) {
                    pw.close();
                }
                if ("Y".equalsIgnoreCase(isConsoleLog)) {
                    // The shield keeps close from closing System.out.
                    pw = new PrintWriter(CloseShieldOutputStream.wrap(System.out));
                } else {
                    // Example: runner file init.json logs to root/log/init.log; if the log
                    // directory is missing the stream fails and the outer catch ends the whole
                    // run.
                    pw = new PrintWriter(
                            new OutputStreamWriter
                                    (new FileOutputStream(root.getAbsolutePath()
                                                    + fileSeparator + "log" + fileSeparator + runnersName.get(i).toString().replace(".json", ".log")),
                                            "UTF-8"
                                    )
                    );
                }
                for (int j = 0; j < runners.size(); j++) {
                    JSONObject runner = runners.getJSONObject(j);
                    // Null when the entry's "db" names no object in the top-level config; such
                    // entries are skipped.
                    DbContInfo dbContInfo = getDbInfo(runner,config,args);
                    if (dbContInfo != null) {
                        // Every runner entry opens its own connection, and closes it when done.
                        DBScriptExecuter dbScriptExecuter = new DBScriptExecuter(dbContInfo.getUrl(), dbContInfo.getUserName(), dbContInfo.getPassword());
                        dbScriptExecuter.setPrintWriter(pw);
                        dbScriptExecuter.execute(dbContInfo.getSqlFile(), encoding, dbContInfo.getDb_file_dir(), dbContInfo);
                        dbScriptExecuter.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the last runner file's writer, also after a failure.
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * The connection login starts as the top-level createName and createPassword. An entry id
     * containing "CreateUser" keeps that login and sets the replace values from the db object.
     * Otherwise Oracle logs in as the db object's user. MySQL keeps the create login but appends
     * the user as the schema, so url U with user app becomes
     * U/app?useUnicode=true&characterEncoding=utf8.
     */
    public static DbContInfo getDbInfo(JSONObject runner,JSONObject config,HashMap<String,String> args){

        DbContInfo dbContInfo= new DbContInfo();
        JSONObject runnerDb = config.getJSONObject(runner.getString("db"));
        if (runnerDb == null) {
            return null;
        }
        String createName= config.getString("createName");
        String createPassword=config.getString("createPassword");
        String sqlFile=runner.getString("db_file");
        String userName = runnerDb.getString("user");
        String pwd= runnerDb.getString("pwd");
        String url = runnerDb.getString("url");
        String tableSpace = runnerDb.getString("tableSpace");
        String tableSpaceTemp = runnerDb.getString("tableSpaceTemp");
        String runnerId= runner.getString("id");
        dbContInfo.setUserName(createName);
        dbContInfo.setPassword(createPassword);
        dbContInfo.setUrl(url);
        if (runnerId != null && runnerId.contains("CreateUser")) {
            dbContInfo.setReplaceUser(userName);
            dbContInfo.setReplacePwd(pwd);
            dbContInfo.setReplaceTableSpace(tableSpace);
            dbContInfo.setReplaceTableSpaceTemp(tableSpaceTemp);

        } else if ("oracle".equals(config.getString("db_type"))) {
            dbContInfo.setUserName(userName);
            dbContInfo.setPassword(pwd);
        } else if ("mysql".equals(config.getString("db_type"))) {
            dbContInfo.setUrl(url + "/" + userName + "?useUnicode=true&characterEncoding=utf8");
        }

        dbContInfo.setSqlFile(varReplace(sqlFile,args));

        dbContInfo.setDb_file_dir(runner.getString("db_file_dir"));
        return dbContInfo;
    }

    /**
     * Replaces each ${key} in str with its map value, e.g. "${ver}/a.sql" with ver=1.2 gives
     * "1.2/a.sql". The key goes into a regular expression unquoted and the value is a replacement
     * string, so regex characters in keys or "$" and "\" in values change the result; a null map
     * returns str unchanged.
     */
    public static String varReplace(String str,HashMap<String,String> paraMap){

        if(null!=paraMap){
            for (String param : paraMap.keySet()) {
                str= str.replaceAll("\\$\\{".concat(param).concat("\\}"), paraMap.get(param));
            }
        }
        return str;
    }

}
