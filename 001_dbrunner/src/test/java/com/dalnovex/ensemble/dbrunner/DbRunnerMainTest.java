/*
 * Runs DbRunnerMain as a child JVM from a chosen working folder and judges it by what it prints,
 * the log file, the unchanged create_user.sql and the database objects it leaves, with one
 * in-process check of DbRunner.getDbInfo. run builds the classpath from that folder's config and a
 * build's target/classes and target/lib, so each child reads the config copy of the folder it
 * starts in. The two database runs log in with the admin account (createName, createPassword) of
 * their runner config and drop the target user's objects first, so they do not depend on run
 * order.
 */
package com.dalnovex.ensemble.dbrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

/**
 * Starts DbRunnerMain as the README does, from 001_dbrunner or from the stand-in's folder.
 */
public class DbRunnerMainTest {

    /**
     * Relative to the test's working folder, which must be 001_dbrunner; from this folder
     * ../../001_dbrunner leads back to the build output.
     */
    private static final File STAND_IN = new File("../stubs/oracle-pg");

    /**
     * config and classes resolve from dir, because a child JVM resolves relative classpath entries
     * against its own working folder, so pass an absolute classes path when dir is elsewhere. The
     * output is read to its end before waitFor, and the exit code is not checked.
     */
    static String run(File dir, String classes, String... args) throws Exception {
        String cp = String.join(File.pathSeparator, "config", classes + "/target/classes", classes + "/target/lib/*");
        String[] command = new String[args.length + 4];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = cp;
        command[3] = DbRunnerMain.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String out = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    static JSONObject config(String file) throws Exception {
        return DbRunnerConfig.getRunnerConfig(new File(file));
    }

    static int count(Connection connection, String sql) throws Exception {
        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void helpPrintsOptions() throws Exception {
        String out = run(new File("."), ".", "-h");
        assertTrue(out.contains("usage: DbRunner"));
        assertTrue(out.contains("-i,--mysql <arg>"));
        assertTrue(out.contains("-p,--oracle <arg>"));
    }

    @Test
    public void listPrintsConfigIndented() throws Exception {
        // A tab indent with no space after the colon, and the trailing comma shows db_type is not
        // the last key; init names the mysql config, patch the oracle one, and any other name
        // prints an exception instead of a config.
        assertTrue(run(new File("."), ".", "-l", "init").contains("\n\t\"db_type\":\"mysql\",\n"));
        assertTrue(run(new File("."), ".", "-l", "patch").contains("\n\t\"db_type\":\"oracle\",\n"));
        String other = run(new File("."), ".", "-l", "other");
        assertFalse(other.contains("db_type"));
        assertTrue(other.contains("Exception"));
    }

    @Test
    public void mysqlRunCreatesUserAndTablesAndLogsFailures() throws Exception {
        JSONObject config = config("config/mysql-runner-all.json");
        JSONObject db = config.getJSONObject("db_ensemble");
        String user = db.getString("user");
        // Drops the database named after the user and the user itself, so the run has to create
        // both.
        try (Connection admin = DriverManager.getConnection(db.getString("url"), config.getString("createName"),
                config.getString("createPassword")); Statement statement = admin.createStatement()) {
            statement.execute("DROP DATABASE IF EXISTS " + user);
            statement.execute("DROP USER IF EXISTS '" + user + "'@'localhost'");
        }
        File createUser = new File("sql/mysql/create_user.sql");
        String script = FileUtils.readFileToString(createUser, "UTF-8");

        // The run must leave create_user.sql as it was, and the new user must log in with its
        // password to a database of its own name holding three currency rows.
        run(new File("."), ".", "-i", "x");
        assertEquals(script, FileUtils.readFileToString(createUser, "UTF-8"));
        try (Connection connection = DriverManager.getConnection(db.getString("url") + "/" + user, user,
                db.getString("pwd")); Statement statement = connection.createStatement()) {
            assertEquals(3, count(connection, "SELECT COUNT(*) FROM FM_CURRENCY"));

            // A second run fails on what exists, logs it and goes on to the rows.
            statement.execute("DELETE FROM FM_CURRENCY WHERE CCY = 'JPY'");
            // With JPY removed it is the one row a second run can add, so finding it again shows
            // the inserts went on after the failed CREATE and the duplicate CNY.
            run(new File("."), ".", "-i", "x");
            String log = FileUtils.readFileToString(new File("log/ensemble.log"), "UTF-8");
            assertTrue(log.contains("Error executing: CREATE TABLE FM_CURRENCY"));
            assertTrue(log.contains("Duplicate entry 'CNY'"));
            assertEquals(1, count(connection, "SELECT COUNT(*) FROM FM_CURRENCY WHERE CCY = 'JPY'"));
        }
    }

    @Test
    public void runFromFolderWithSpaceRestoresScriptAfterWarning() throws Exception {
        // A folder with a space and a non-ASCII character, deleted first so nothing from an
        // earlier run remains.
        File dir = new File("target/db runner 表");
        FileUtils.deleteDirectory(dir);
        FileUtils.copyDirectory(new File("config"), new File(dir, "config"));
        FileUtils.copyDirectory(new File("sql"), new File(dir, "sql"));
        new File(dir, "log").mkdirs();
        // The user's name stands in a comment too, and the warning ends the script's run.
        File createUser = new File(dir, "sql/mysql/create_user.sql");
        FileUtils.writeStringToFile(createUser, "-- the ensemble user\nSELECT 1/0;\n", "UTF-8", true);
        // Read after the append, so the comparison below expects the appended lines to survive the
        // run.
        String script = FileUtils.readFileToString(createUser, "UTF-8");

        // Absolute, since the child starts in dir and would resolve a relative path from there.
        String classes = new File(".").getAbsolutePath();
        assertTrue(run(dir, classes, "-l", "init").contains("\"db_type\":\"mysql\""));
        // The output must show the division warning, and the script must still match afterwards.
        assertTrue(run(dir, classes, "-i", "x").contains("Division by 0"));
        assertEquals(script, FileUtils.readFileToString(createUser, "UTF-8"));
        assertTrue(new File(dir, "log/ensemble.log").exists());
    }

    @Test
    public void oracleStandInRunsAsTargetUser() throws Exception {
        JSONObject config = config(STAND_IN + "/config/oracle-runner-all.json");
        JSONObject db = config.getJSONObject("db_ensemble");
        String user = db.getString("user");
        try (Connection admin = DriverManager.getConnection(db.getString("url"), config.getString("createName"),
                config.getString("createPassword")); Statement statement = admin.createStatement()) {
            // CASCADE removes the tables with the schema, so the role owns nothing when it is
            // dropped.
            statement.execute("DROP SCHEMA IF EXISTS " + user + " CASCADE");
            statement.execute("DROP ROLE IF EXISTS " + user);
        }
        File createUser = new File(STAND_IN, "sql/oracle/create_user.sql");
        String script = FileUtils.readFileToString(createUser, "UTF-8");

        // -p selects the oracle config, read from this folder's config; the classes path leads
        // from here back to 001_dbrunner.
        run(STAND_IN, "../../001_dbrunner", "-p", "x");
        assertEquals(script, FileUtils.readFileToString(createUser, "UTF-8"));
        // The user logs in to the url as it stands, and pg_tables must list fm_currency in the
        // user's schema and owned by the user, so the tables were made under that login and not
        // the admin's.
        try (Connection connection = DriverManager.getConnection(db.getString("url"), user, db.getString("pwd"))) {
            // The rows come from the DO block.
            assertEquals(3, count(connection, "SELECT COUNT(*) FROM " + user + ".fm_currency"));
            assertEquals(1, count(connection, "SELECT COUNT(*) FROM pg_tables WHERE tablename = 'fm_currency'"
                    + " AND schemaname = '" + user + "' AND tableowner = '" + user + "'"));
        }
    }

    /**
     * Without db_type, the id aCreateUser logs in as the admin and also carries u1 and tt as
     * replacement user and temp tablespace. With oracle, another id logs in as the db user with
     * nothing to replace, and ${v} in db_file takes its value from vars, giving 1.0/b.sql. With
     * mysql it logs in as the admin and the url gains /u1 and the unicode settings; an unknown db
     * key yields null.
     */
    @Test
    public void dbInfoPicksLoginByRunnerAndDbType() {
        JSONObject config = JSON.parseObject("{createName:'admin',createPassword:'adminPwd',"
                + "db1:{user:'u1',pwd:'p1',url:'jdbc:x://h',tableSpace:'ts',tableSpaceTemp:'tt'}}");
        JSONObject create = JSON.parseObject("{id:'aCreateUser',db:'db1',db_file:'a.sql'}");
        JSONObject other = JSON.parseObject("{id:'tables',db:'db1',db_file:'${v}/b.sql'}");

        DbContInfo info = DbRunner.getDbInfo(create, config, null);
        assertEquals("admin", info.getUserName());
        assertEquals("u1", info.getReplaceUser());
        assertEquals("tt", info.getReplaceTableSpaceTemp());

        config.put("db_type", "oracle");
        HashMap<String, String> vars = new HashMap<String, String>();
        vars.put("v", "1.0");
        info = DbRunner.getDbInfo(other, config, vars);
        assertEquals("u1", info.getUserName());
        assertEquals("p1", info.getPassword());
        assertNull(info.getReplaceUser());
        assertEquals("1.0/b.sql", info.getSqlFile());

        config.put("db_type", "mysql");
        info = DbRunner.getDbInfo(other, config, null);
        assertEquals("admin", info.getUserName());
        assertEquals("jdbc:x://h/u1?useUnicode=true&characterEncoding=utf8", info.getUrl());

        other.put("db", "missing");
        assertNull(DbRunner.getDbInfo(other, config, null));
    }
}
