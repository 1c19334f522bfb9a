/*
 * Runs each param generator in its own JVM, with a folder holding a written parameter.xml first on
 * the classpath, and judges it by the files it writes and the text it prints; a few tests call
 * ExcelMeta, Context or a template in process instead. createTables logs in with the admin account
 * from DbRunner's mysql runner config and rebuilds ensemble_param_test and
 * ensemble_param_test_other with fixed tables and rows, which the expected sheets and scripts
 * mirror. generate empties a folder under target/param-test named for the test before each run, so
 * runs don't see each other's output.
 */
package com.dalnovex.ensemble.tools.param.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dalnovex.ensemble.dbrunner.DbRunnerConfig;
import com.dalnovex.ensemble.tools.param.config.Context;
import com.dalnovex.ensemble.tools.param.config.JDBCConnectionConfig;
import com.dalnovex.ensemble.tools.param.db.DBColumnInfo;
import com.dalnovex.ensemble.tools.param.db.DbTableData;
import com.dalnovex.ensemble.tools.param.db.ExcelMeta;
import com.dalnovex.ensemble.tools.param.util.SqlTemplateUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.ibatis.jdbc.ScriptRunner;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the generators as the README does, each with a parameter.xml of its own first on the
 * classpath, on tables made here in MariaDB with the account that DbRunner's mysql config names.
 */
public class EnsembleParamGeneratorTest {

    /**
     * Also the prefix of the _other and _om databases created beside it.
     */
    static final String SCHEMA = "ensemble_param_test";
    static final File WORK = new File("target/param-test");
    /**
     * Set once by createTables; every connection and every written parameter.xml takes its url and
     * admin login from here.
     */
    static JSONObject admin;

    /**
     * The url from db_ensemble, then /database and the unicode settings, logged in as the admin.
     */
    static Connection adminConnection(String database) throws Exception {
        return DriverManager.getConnection(admin.getJSONObject("db_ensemble").getString("url") + "/" + database
                + "?useUnicode=true&characterEncoding=utf8", admin.getString("createName"), admin.getString("createPassword"));
    }

    /**
     * Drops and recreates both databases with utf8mb4, so the Chinese comments are kept and every
     * run starts from the same tables.
     */
    @BeforeClass
    public static void createTables() throws Exception {
        admin = DbRunnerConfig.getRunnerConfig(new File("../001_dbrunner/config/mysql-runner-all.json"));
        try (Connection connection = adminConnection(""); Statement statement = connection.createStatement()) {
            for (String db : new String[] {SCHEMA, SCHEMA + "_other"}) {
                statement.execute("DROP DATABASE IF EXISTS " + db);
                statement.execute("CREATE DATABASE " + db + " DEFAULT CHARACTER SET utf8mb4");
            }
            // These comments and types are what the header rows and the generated DDL are expected
            // to show.
            statement.execute("CREATE TABLE " + SCHEMA + ".PT_RATE (RATE_ID VARCHAR(10) NOT NULL COMMENT '利率编号 rate id',"
                    + " RATE DECIMAL(15,2) NOT NULL COMMENT '利率 rate', RATE_DESC VARCHAR(50) NULL COMMENT '描述 description',"
                    + " PRIMARY KEY (RATE_ID)) COMMENT = '利率表 rates'");
            // R2 goes in first, yet the exports list R1 first; R2's NULL description is expected
            // as an empty cell.
            statement.execute("INSERT INTO " + SCHEMA + ".PT_RATE VALUES ('R2', 3.25, NULL), ('R1', 1.50, '活期')");
            // Its name matches PT_RATE as a JDBC pattern; its columns must stay out of PT_RATE's.
            statement.execute("CREATE TABLE " + SCHEMA + ".PT1RATE (OTHER_COL INT, OTHER_NAME VARCHAR(5) NOT NULL DEFAULT 'X')");
            // In the other database, so an all-table export of SCHEMA must leave it out.
            statement.execute("CREATE TABLE " + SCHEMA + "_other.PT_OTHER (ID INT)");
            // The third table of SCHEMA beside PT_RATE and PT1RATE, which an all-table export must
            // write as well.
            statement.execute("CREATE TABLE " + SCHEMA + ".PT_ONE (ONE_ID INT)");
        }
    }

    /**
     * Writes dir/parameter.xml and starts mainClass with dir first on the classpath.
     */
    static String generate(String mainClass, String name, String config) throws Exception {
        File dir = new File(WORK, name);
        FileUtils.deleteDirectory(dir);
        // EnsembleOmSqlGenerator gets its file under config/, the other generators at the folder's
        // root.
        File configFile = new File(dir, mainClass.endsWith("EnsembleOmSqlGenerator") ? "config/parameter.xml" : "parameter.xml");
        JSONObject db = admin.getJSONObject("db_ensemble");
        // Inside XML the url's & is written &amp;, and useInformationSchema=true has the driver
        // read metadata from INFORMATION_SCHEMA. Each OUT in the given config becomes this
        // folder's out/ path, so output lands beside the config.
        FileUtils.writeStringToFile(configFile, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<generatorConfiguration>\n"
                + "<poolConfig total=\"2\"/>\n<jdbcConnection driverClass=\"com.mysql.cj.jdbc.Driver\" connectionURL=\""
                + db.getString("url") + "/" + SCHEMA + "?useUnicode=true&amp;characterEncoding=utf8&amp;useInformationSchema=true\" userId=\""
                + admin.getString("createName") + "\" password=\"" + admin.getString("createPassword") + "\"/>\n"
                + config.replace("OUT", dir.getPath() + "/out/") + "\n</generatorConfiguration>\n", "UTF-8");
        // null keeps the child in the test's own working folder.
        return java(null, mainClass, dir.getPath());
    }

    /**
     * Starts mainClass in workDir (null for this one), with configDir first on the classpath.
     */
    static String java(File workDir, String mainClass, String configDir) throws Exception {
        // configDir stays relative and is resolved by the child from its working folder, while
        // target/classes and target/lib are made absolute so the child finds them from any folder.
        String cp = String.join(File.pathSeparator, configDir, new File("target/classes").getAbsolutePath(),
                new File("target/lib").getAbsolutePath() + "/*");
        // Errors are merged into the output, which is read to its end before waitFor so the child
        // can't stall on a full pipe; the exit code is not checked.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, mainClass)
                .directory(workDir).redirectErrorStream(true).start();
        String out = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    static String exportExcel(String name, String tableConfig) throws Exception {
        // PT_MISSING is not in the database, so each export also shows how a missing table is
        // reported and skipped.
        return generate(EnsembleParamGenerator.class.getName(), name, tableConfig + "\n<excelConfig targetDir=\"OUT\"/>\n"
                + "<table tableName=\"PT_RATE\" desc=\"rates\"/>\n<table tableName=\"PT_MISSING\" desc=\"none\"/>");
    }

    static HSSFSheet sheet(String name, String file) throws Exception {
        // HSSFWorkbook reads the whole stream, so the sheet stays usable after the stream closes.
        try (FileInputStream in = new FileInputStream(new File(WORK, name + "/out/" + file))) {
            return new HSSFWorkbook(in).getSheetAt(0);
        }
    }

    static String cell(HSSFSheet sheet, int row, int col) {
        // getStringCellValue throws on a numeric cell, so every cell checked this way must be
        // written as text, numbers included.
        return sheet.getRow(row).getCell(col).getStringCellValue();
    }

    @Test
    public void exportWritesFourHeaderRowsThenRows() throws Exception {
        // The settings' folder, first on the classpath, has a space and a non-ASCII character.
        String out = exportExcel("table 表", "<tableConfig schemaName=\"" + SCHEMA + "\" isAllTable=\"false\" isParamInit=\"false\"/>");
        // The missing table is reported through TableModel's toString with is not exists!, and no
        // file is written for it.
        assertTrue(out.contains("tableName='PT_MISSING'") && out.contains("is not exists!"));
        assertFalse(new File(WORK, "table 表/out/PT/PT_MISSING.xls").exists());

        // Files go under the part of the table name before its underscore: PT_RATE lands in PT/,
        // while PT1RATE, with none, lands in PT1RATE/.
        HSSFSheet sheet = sheet("table 表", "PT/PT_RATE.xls");
        // Row 0 holds the table name and its comment; rows 1 to 3 hold the column comments, names
        // and types, then the data follows.
        assertEquals("PT_RATE", cell(sheet, 0, 0));
        assertEquals("利率表 rates", cell(sheet, 0, 1));
        assertEquals(3, sheet.getRow(2).getPhysicalNumberOfCells());
        String[][] header = {
            {"利率编号 rate id", "利率 rate", "描述 description"},
            {"RATE_ID", "RATE", "RATE_DESC"},
            {"VARCHAR (10) -- Not NULL", "DECIMAL (15,2) -- Not NULL", "VARCHAR (50) -- NULL"},
            {"R1", "1.50", "活期"},
            {"R2", "3.25", ""}};
        for (int r = 0; r < header.length; r++) {
            for (int c = 0; c < 3; c++) {
                assertEquals(header[r][c], cell(sheet, r + 1, c));
            }
        }
        // Zero-based, so 5 means four header rows and two data rows with nothing after them.
        assertEquals(5, sheet.getLastRowNum());
    }

    @Test
    public void paramInitExportHasOneHeaderRow() throws Exception {
        exportExcel("init", "<tableConfig schemaName=\"" + SCHEMA + "\" isAllTable=\"false\" isParamInit=\"true\"/>");
        HSSFSheet sheet = sheet("init", "PT/PT_RATE.xls");
        // A single header row joins the part of each comment before its space with the column name
        // in brackets.
        assertEquals("利率编号(RATE_ID)", cell(sheet, 0, 0));
        assertEquals("描述(RATE_DESC)", cell(sheet, 0, 2));
        assertEquals("R1", cell(sheet, 1, 0));
        assertEquals(2, sheet.getLastRowNum());
    }

    /**
     * With isAllTable true every table of SCHEMA is written, listed or not.
     */
    @Test
    public void allTableExportCoversOnlyTheSchema() throws Exception {
        exportExcel("all", "<tableConfig schemaName=\"" + SCHEMA + "\" isAllTable=\"true\" isParamInit=\"false\"/>");
        assertTrue(new File(WORK, "all/out/PT/PT_RATE.xls").exists());
        assertTrue(new File(WORK, "all/out/PT1RATE/PT1RATE.xls").exists());
        assertTrue(new File(WORK, "all/out/PT/PT_ONE.xls").exists());
        assertFalse(new File(WORK, "all/out/PT/PT_OTHER.xls").exists());
    }

    /**
     * Starts from the shipped parameter.xml; the child must print the driver's Access denied error
     * and no NullPointerException.
     */
    @Test
    public void failedLoginIsReportedWithoutNullPointer() throws Exception {
        File dir = new File(WORK, "login");
        // Puts wrong in front of each password value, so the login fails whatever the shipped
        // password is.
        FileUtils.writeStringToFile(new File(dir, "parameter.xml"), FileUtils.readFileToString(
                new File("src/main/resources/parameter.xml"), "UTF-8").replace("password=\"", "password=\"wrong"), "UTF-8");
        String out = java(null, EnsembleParamGenerator.class.getName(), dir.getPath());
        assertTrue(out.contains("Access denied"));
        assertFalse(out.contains("NullPointerException"));
    }

    /**
     * introspectTablesOfColumn returns an open ResultSet, so whatever statement it runs on must
     * still be open when the caller reads; its first row is R1.
     */
    @Test
    public void introspectedRowsStayReadable() throws Exception {
        JSONObject db = admin.getJSONObject("db_ensemble");
        JDBCConnectionConfig jdbc = new JDBCConnectionConfig();
        jdbc.setDriverClass("com.mysql.cj.jdbc.Driver");
        jdbc.setConnectionURL(db.getString("url") + "/" + SCHEMA);
        jdbc.setUserId(admin.getString("createName"));
        jdbc.setPassword(admin.getString("createPassword"));
        Context context = new Context();
        context.setJdbcConnectionConfig(jdbc);
        ResultSet rs = context.introspectTablesOfColumn("PT_RATE");
        assertTrue(rs.next());
        assertEquals("R1", rs.getString("RATE_ID"));
    }

    static String showCreate(Statement statement, String table) throws Exception {
        try (ResultSet rs = statement.executeQuery("SHOW CREATE TABLE " + table)) {
            rs.next();
            return rs.getString(2);
        }
    }

    @Test
    public void omSqlForMysqlCreatesTheTablesOnMariaDb() throws Exception {
        // PT1RATE has no key and PT_MISSING does not exist, and the script must still run through.
        generate(EnsembleOmSqlGenerator.class.getName(), "om", "<tableConfig schemaName=\"" + SCHEMA
                + "\" isAllTable=\"false\" isParamInit=\"false\"/>\n<fileConfig targetDir=\"OUT\" format=\"UNIX\""
                + " encoding=\"UTF-8\"/>\n<table tableName=\"PT_RATE\" desc=\"rates\"/>\n"
                + "<table tableName=\"PT1RATE\" desc=\"no key\"/>\n<table tableName=\"PT_MISSING\" desc=\"none\"/>");
        File sql = new File(WORK, "om/out/Ensemble-OM-Mysql-table.sql");
        try (Connection connection = adminConnection(""); Statement statement = connection.createStatement()) {
            // A fresh database, so the script's CREATE TABLE statements can't meet existing
            // tables.
            statement.execute("DROP DATABASE IF EXISTS " + SCHEMA + "_om");
            statement.execute("CREATE DATABASE " + SCHEMA + "_om DEFAULT CHARACTER SET utf8mb4");
        }
        try (Connection connection = adminConnection(SCHEMA + "_om"); Statement statement = connection.createStatement();
                InputStreamReader reader = new InputStreamReader(new FileInputStream(sql), StandardCharsets.UTF_8)) {
            ScriptRunner runner = new ScriptRunner(connection);
            // Null stops ScriptRunner echoing each statement; stopOnError then makes the first
            // failing statement throw and fail the test.
            runner.setLogWriter(null);
            runner.setStopOnError(true);
            runner.runScript(reader);

            String rate = showCreate(statement, "PT_RATE");
            assertTrue(rate.contains("`RATE_ID` varchar(10) NOT NULL COMMENT '利率编号 rate id'"));
            assertTrue(rate.contains("`RATE` decimal(15,2) NOT NULL COMMENT '利率 rate'"));
            // A nullable column shows as DEFAULT NULL in the server's DDL.
            assertTrue(rate.contains("`RATE_DESC` varchar(50) DEFAULT NULL COMMENT '描述 description'"));
            // PT_RATE has no COLUMN_STATUS of its own, so the generator adds it with default Y.
            assertTrue(rate.contains("`COLUMN_STATUS` varchar(1) NOT NULL DEFAULT 'Y' COMMENT '控制位'"));
            assertTrue(rate.contains("PRIMARY KEY (`RATE_ID`)"));
            assertTrue(rate.contains("COMMENT='利率表 rates'"));
            String noKey = showCreate(statement, "PT1RATE");
            // PT1RATE keeps its default X and, having no key, gets no PRIMARY KEY clause.
            assertTrue(noKey.contains("`OTHER_NAME` varchar(5) NOT NULL DEFAULT 'X'"));
            assertFalse(noKey.contains("PRIMARY KEY"));
        }
    }

    static DBColumnInfo column(String name, String type, int size, int decimals, String nullable, String def,
            String remarks, String key) {
        DBColumnInfo column = new DBColumnInfo();
        column.setColumnName(name);
        column.setDataTypeName(type);
        column.setColumnSize(size);
        column.setDecimalDigits(decimals);
        column.setIsNullAble(nullable);
        column.setColumnDef(def);
        column.setRemarks(remarks);
        column.setPrimaryKey(key);
        return column;
    }

    /**
     * No Oracle server runs here: the template gets the model that OmSqlGenerator builds for one.
     */
    @Test
    public void omOracleTemplateWritesOracleForms() throws Exception {
        // primaryKey is 'Y', 'N' or null with the quotes, and columnDef is SQL text such as 'Y',
        // both as DBColumnInfo holds them.
        List<DBColumnInfo> columns = new ArrayList<DBColumnInfo>(Arrays.asList(
                column("RATE_ID", "VARCHAR2", 10, 0, "NO", null, "利率编号 rate id", "'Y'"),
                column("RATE", "NUMBER", 15, 2, "NO", null, "利率 rate", "'N'"),
                column("VALUE_DATE", "DATE", 7, 0, "YES", null, null, "'N'"),
                column("COLUMN_STATUS", "VARCHAR2", 1, 0, "NO", "'Y'", "控制位", null)));
        HashMap<String, Object> table = new HashMap<String, Object>();
        table.put("tableName", "PT_RATE");
        table.put("tableRemarks", "利率表 rates");
        table.put("columns", columns);
        HashMap<String, Object> model = new HashMap<String, Object>();
        // The line end the template writes, so the expected text uses CRLF throughout.
        model.put("nextline", "\r\n");
        model.put("createDate", "2026-01-01 00:00:00");
        model.put("dataBaseVersion", "Oracle Version 19");
        model.put("tables", Arrays.asList(table));
        StringWriter out = new StringWriter();
        // getTemplate returns null when loading fails, which would show here as a
        // NullPointerException.
        new SqlTemplateUtility().getTemplate("om-table-oracle.ftl").process(model, out);

        // DATE prints bare though its size is 7, while VARCHAR2(10) and NUMBER(15,2) carry size
        // and scale. DEFAULT comes before NOT NULL, the key constraint is PK_ plus the table name
        // over the columns marked 'Y', and VALUE_DATE, with no comment, gets no COMMENT line.
        assertEquals("-- Ensemble OM tables\r\n-- Created: 2026-01-01 00:00:00\r\n-- Database: Oracle Version 19\r\n\r\n"
                + "CREATE TABLE PT_RATE (\r\n    RATE_ID VARCHAR2(10) NOT NULL,\r\n    RATE NUMBER(15,2) NOT NULL,\r\n"
                + "    VALUE_DATE DATE,\r\n    COLUMN_STATUS VARCHAR2(1) DEFAULT 'Y' NOT NULL,\r\n"
                + "    CONSTRAINT PK_PT_RATE PRIMARY KEY (RATE_ID)\r\n);\r\n"
                + "COMMENT ON TABLE PT_RATE IS '利率表 rates';\r\nCOMMENT ON COLUMN PT_RATE.RATE_ID IS '利率编号 rate id';\r\n"
                + "COMMENT ON COLUMN PT_RATE.RATE IS '利率 rate';\r\nCOMMENT ON COLUMN PT_RATE.COLUMN_STATUS IS '控制位';\r\n",
                out.toString());
    }

    /**
     * Alternating names and values; an odd count runs past the array's end.
     */
    static Map<String, Object> row(String... namesAndValues) {
        Map<String, Object> row = new HashMap<String, Object>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return row;
    }

    @Test
    public void excelMetaReadsAnExportBack() throws Exception {
        exportExcel("meta", "<tableConfig schemaName=\"" + SCHEMA + "\" isAllTable=\"false\" isParamInit=\"false\"/>");
        HSSFSheet sheet = sheet("meta", "PT/PT_RATE.xls");
        // The type cell of RATE_DESC becomes a formula; ExcelMeta must read its result, not its
        // text, to get VARCHAR 50 YES again.
        sheet.getRow(3).getCell(2).setCellFormula("\"VARCHAR (50) -- \"&\"NULL\"");
        // R2's empty description becomes a boolean cell, expected back as the string true.
        sheet.getRow(5).getCell(2).setCellValue(true);
        DbTableData data = new ExcelMeta(sheet).getDbTableData();
        assertEquals("PT_RATE", data.getDbTable().getTableName());
        assertEquals("利率表 rates", data.getDbTable().getRemarks());
        StringBuilder columns = new StringBuilder();
        for (DBColumnInfo c : data.getColumns()) {
            columns.append(c.getColumnName()).append(' ').append(c.getDataTypeName()).append(' ').append(c.getColumnSize())
                    .append(',').append(c.getDecimalDigits()).append(' ').append(c.getIsNullAble()).append(' ')
                    .append(c.getRemarks()).append(';');
        }
        // VARCHAR (10) splits into name VARCHAR, size 10 and scale 0, DECIMAL (15,2) into 15 and
        // 2; Not NULL reads as NO and NULL as YES.
        assertEquals("RATE_ID VARCHAR 10,0 NO 利率编号 rate id;RATE DECIMAL 15,2 NO 利率 rate;"
                + "RATE_DESC VARCHAR 50,0 YES 描述 description;", columns.toString());
        assertEquals(2, data.getRowCount());
        assertEquals(Arrays.asList(row("RATE_ID", "R1", "RATE", "1.50", "RATE_DESC", "活期"),
                row("RATE_ID", "R2", "RATE", "3.25", "RATE_DESC", "true")), data.getDatas());
    }

    /**
     * ClientSqlGenerstor runs in the folder with . on the classpath and sorts rows into two GB2312
     * scripts by client number: 1006 and 2018 go to level1, 1007 to level2, and a row without a
     * number to neither.
     */
    @Test
    public void clientSheetSplitsIntoLevelFilesByClientNumber() throws Exception {
        File dir = new File(WORK, "client");
        FileUtils.deleteDirectory(dir);
        dir.mkdirs();
        // A header row then four clients; whole numbers become numeric cells, which must come out
        // as 1006 and not 1006.0.
        Object[][] rows = {{"客户键", "客户号", "名称"}, {1, 1006, "张三"}, {2, 1007, "李四"}, {3, "", "无号"}, {4, 2018, "王'五"}};
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();
        for (int i = 0; i < rows.length; i++) {
            HSSFRow row = sheet.createRow(i);
            for (int j = 0; j < rows[i].length; j++) {
                if (rows[i][j] instanceof Integer) {
                    row.createCell(j).setCellValue((Integer) rows[i][j]);
                } else {
                    row.createCell(j).setCellValue((String) rows[i][j]);
                }
            }
        }
        // main's Windows paths are plain file names in the working folder here.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "F:\\index - 216\\internal_client.xls"))) {
            workbook.write(out);
        }
        java(dir, ClientSqlGenerstor.class.getName(), ".");
        // Read as GB2312 so the Chinese names compare as written.
        String level1 = FileUtils.readFileToString(new File(dir, "F:\\A\\client_level1.sql"), "GB2312");
        String level2 = FileUtils.readFileToString(new File(dir, "F:\\A\\client_level2.sql"), "GB2312");
        // Numbers are written quoted like text, and the fourth value, client_short, is NULL.
        assertTrue(level1.contains("VALUES ('1', '1006', '张三', NULL,") && level1.contains("'2018'"));
        assertFalse(level1.contains("1007") || level2.contains("1006") || level2.contains("2018"));
        assertTrue(level2.contains("VALUES ('2', '1007', '李四', NULL,"));
        assertFalse((level1 + level2).contains("无号"));

        try (Connection connection = adminConnection(SCHEMA); Statement statement = connection.createStatement()) {
            // A table for the generated INSERTs to run against, all columns text.
            statement.execute("CREATE TABLE CLIENT (client_key VARCHAR(20), client_no VARCHAR(20), ch_client_name VARCHAR(60),"
                    + " client_short VARCHAR(60), document_type VARCHAR(20), document_id VARCHAR(40), iss_country VARCHAR(20),"
                    + " expiry_date VARCHAR(20), contact_tel VARCHAR(40), address VARCHAR(200), country VARCHAR(20),"
                    + " state VARCHAR(20), city VARCHAR(20), dist_code VARCHAR(20), postal_code VARCHAR(20))");
            // Statements are split at a semicolon ending a line, so a semicolon inside a value
            // does not split them.
            for (String sql : (level1 + level2).split(";\\s*\\n")) {
                if (!sql.trim().isEmpty()) {
                    statement.execute(sql);
                }
            }
            // 1006 and 1007 match LIKE '100_', which with 2018 makes three rows; the name with a
            // quote coming back whole shows the quote was escaped.
            try (ResultSet rs = statement.executeQuery("SELECT COUNT(*), MAX(ch_client_name) FROM CLIENT WHERE client_no = '2018'"
                    + " OR client_no LIKE '100_'")) {
                rs.next();
                assertEquals(3, rs.getInt(1));
                assertEquals("王'五", rs.getString(2));
            }
        }
    }
}
