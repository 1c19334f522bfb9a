package com.dalnovex.ensemble.tools.param.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dalnovex.ensemble.dbrunner.DbRunnerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the generators as the README does, each with a parameter.xml of its own first on the
 * classpath, on tables made here in MariaDB with the account that DbRunner's mysql config names.
 */
public class EnsembleParamGeneratorTest {

    static final String SCHEMA = "ensemble_param_test";
    static final File WORK = new File("target/param-test");
    static JSONObject admin;

    static Connection adminConnection(String database) throws Exception {
        return DriverManager.getConnection(admin.getJSONObject("db_ensemble").getString("url") + "/" + database
                + "?useUnicode=true&characterEncoding=utf8", admin.getString("createName"), admin.getString("createPassword"));
    }

    @BeforeClass
    public static void createTables() throws Exception {
        admin = DbRunnerConfig.getRunnerConfig(new File("../001_dbrunner/config/mysql-runner-all.json"));
        try (Connection connection = adminConnection(""); Statement statement = connection.createStatement()) {
            for (String db : new String[] {SCHEMA, SCHEMA + "_other"}) {
                statement.execute("DROP DATABASE IF EXISTS " + db);
                statement.execute("CREATE DATABASE " + db + " DEFAULT CHARACTER SET utf8mb4");
            }
            statement.execute("CREATE TABLE " + SCHEMA + ".PT_RATE (RATE_ID VARCHAR(10) NOT NULL COMMENT '利率编号 rate id',"
                    + " RATE DECIMAL(15,2) NOT NULL COMMENT '利率 rate', RATE_DESC VARCHAR(50) NULL COMMENT '描述 description',"
                    + " PRIMARY KEY (RATE_ID)) COMMENT = '利率表 rates'");
            statement.execute("INSERT INTO " + SCHEMA + ".PT_RATE VALUES ('R2', 3.25, NULL), ('R1', 1.50, '活期')");
            // Its name matches PT_RATE as a JDBC pattern; its columns must stay out of PT_RATE's.
            statement.execute("CREATE TABLE " + SCHEMA + ".PT1RATE (OTHER_COL INT, OTHER_NAME VARCHAR(5))");
            statement.execute("CREATE TABLE " + SCHEMA + "_other.PT_OTHER (ID INT)");
        }
    }

    /**
     * Writes dir/parameter.xml and starts mainClass with dir first on the classpath.
     */
    static String generate(String mainClass, String name, String config) throws Exception {
        File dir = new File(WORK, name);
        FileUtils.deleteDirectory(dir);
        File configFile = new File(dir, mainClass.endsWith("EnsembleOmSqlGenerator") ? "config/parameter.xml" : "parameter.xml");
        JSONObject db = admin.getJSONObject("db_ensemble");
        FileUtils.writeStringToFile(configFile, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<generatorConfiguration>\n"
                + "<poolConfig total=\"2\"/>\n<jdbcConnection driverClass=\"com.mysql.cj.jdbc.Driver\" connectionURL=\""
                + db.getString("url") + "/" + SCHEMA + "?useUnicode=true&amp;characterEncoding=utf8&amp;useInformationSchema=true\" userId=\""
                + admin.getString("createName") + "\" password=\"" + admin.getString("createPassword") + "\"/>\n"
                + config.replace("OUT", dir.getPath() + "/out/") + "\n</generatorConfiguration>\n", "UTF-8");
        String cp = String.join(File.pathSeparator, dir.getPath(), "target/classes", "target/lib/*");
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, mainClass)
                .redirectErrorStream(true).start();
        String out = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    static String exportExcel(String name, String tableConfig) throws Exception {
        return generate(EnsembleParamGenerator.class.getName(), name, tableConfig + "\n<excelConfig targetDir=\"OUT\"/>\n"
                + "<table tableName=\"PT_RATE\" desc=\"rates\"/>\n<table tableName=\"PT_MISSING\" desc=\"none\"/>");
    }

    static HSSFSheet sheet(String name, String file) throws Exception {
        try (FileInputStream in = new FileInputStream(new File(WORK, name + "/out/" + file))) {
            return new HSSFWorkbook(in).getSheetAt(0);
        }
    }

    static String cell(HSSFSheet sheet, int row, int col) {
        return sheet.getRow(row).getCell(col).getStringCellValue();
    }

    @Test
    public void exportWritesFourHeaderRowsThenRows() throws Exception {
        String out = exportExcel("table", "<tableConfig schemaName=\"" + SCHEMA + "\" isAllTable=\"false\" isParamInit=\"false\"/>");
        assertTrue(out.contains("tableName='PT_MISSING'") && out.contains("is not exists!"));
        assertFalse(new File(WORK, "table/out/PT/PT_MISSING.xls").exists());

        HSSFSheet sheet = sheet("table", "PT/PT_RATE.xls");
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
        assertEquals(5, sheet.getLastRowNum());
    }

    @Test
    public void paramInitExportHasOneHeaderRow() throws Exception {
        exportExcel("init", "<tableConfig schemaName=\"" + SCHEMA + "\" isAllTable=\"false\" isParamInit=\"true\"/>");
        HSSFSheet sheet = sheet("init", "PT/PT_RATE.xls");
        assertEquals("利率编号(RATE_ID)", cell(sheet, 0, 0));
        assertEquals("描述(RATE_DESC)", cell(sheet, 0, 2));
        assertEquals("R1", cell(sheet, 1, 0));
        assertEquals(2, sheet.getLastRowNum());
    }

    @Test
    public void allTableExportCoversOnlyTheSchema() throws Exception {
        exportExcel("all", "<tableConfig schemaName=\"" + SCHEMA + "\" isAllTable=\"true\" isParamInit=\"false\"/>");
        assertTrue(new File(WORK, "all/out/PT/PT_RATE.xls").exists());
        assertTrue(new File(WORK, "all/out/PT1RATE/PT1RATE.xls").exists());
        assertFalse(new File(WORK, "all/out/PT/PT_OTHER.xls").exists());
    }
}
