/*
 * Turns an XML configuration file into a filled Context. Each init method reads the attributes of
 * one element through XMLConfig keys such as "jdbcConnection.[@connectionURL]" and copies them
 * into a config bean. The repeated table elements become TableModels, held in both a list and a
 * name map. XMLConfig.getInstance keeps the first instance it builds, so a second parseConfig call
 * with a different file still reads the first file.
 */
package com.dalnovex.ensemble.tools.param.config;

import com.dalnovex.ensemble.tools.util.TwoObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 生成器配置解析器
 */
public class GeneratorConfigParser {

    /**
     * Used only to dump the finished Context when debug logging is on.
     */
    private static final Logger logger = LoggerFactory.getLogger(GeneratorConfigParser.class);
    /**
     * Element names. Each is joined with "." to an attribute selector to form the XMLConfiguration
     * key.
     */
    private static final String JDBC_CONNECTION = "jdbcConnection";
    private static final String TABLE_CONFIG = "tableConfig";
    private static final String EXCEL_CONFIG = "excelConfig";
    private static final String FILE_CONFIG = "fileConfig";
    private static final String POOL_CONFIG = "poolConfig";
    private static final String TABLE = "table";

    /**
     * 解析XML配置文件.
     *
     * @param configFile
     *            配置文件
     * @return 解析上下文
     * @throws ConfigurationException
     *             解析错误
     */
    public Context parseConfig(File configFile) throws ConfigurationException {
        // The singleton is created on the first call only, and the configFile argument is ignored
        // afterwards.
        XMLConfig xmlConfig = XMLConfig.getInstance(configFile);
        Context context = new Context();
        // The pool is read first. A missing or non-numeric total throws NumberFormatException
        // before any other setting is read.
        context.setPoolConfig(this.initPoolConfig(xmlConfig));
        context.setJdbcConnectionConfig(this.initJDBC(xmlConfig));
        context.setTableConfig(this.initTableConfig(xmlConfig));
        context.setExcelConfig(this.initExcelConfig(xmlConfig));
        context.setFileConfig(this.initFileConfig(xmlConfig));
        // TwoObject carries two results: first is the ordered List of TableModel and second is the
        // HashMap keyed by name.
        TwoObject tableTwoObject = this.initTablesConfig(xmlConfig);
        context.setTables((List) tableTwoObject.first);
        context.setTableMap((HashMap) tableTwoObject.second);
        if (logger.isDebugEnabled()) {
            logger.debug(context.toString());
        }
        return context;
    }

    private JDBCConnectionConfig initJDBC(XMLConfig config) {
        JDBCConnectionConfig jdbcConnectionConfig = new JDBCConnectionConfig();
        jdbcConnectionConfig
                .setConnectionURL(config.getStringProperty(JDBC_CONNECTION, "[@connectionURL]"));
        jdbcConnectionConfig.setDriverClass(config.getStringProperty(JDBC_CONNECTION, "[@driverClass]"));
        jdbcConnectionConfig.setPassword(config.getStringProperty(JDBC_CONNECTION, "[@password]"));
        jdbcConnectionConfig.setUserId(config.getStringProperty(JDBC_CONNECTION, "[@userId]"));

        return jdbcConnectionConfig;
    }

    private TableConfig initTableConfig(XMLConfig config) {
        TableConfig tableConfig = new TableConfig();
        // Kept as raw strings. DbTable treats isAllTable as true only for "true" in any case.
        tableConfig.setIsAllTable(config.getStringProperty(TABLE_CONFIG, "[@isAllTable]"));
        tableConfig.setSchemaName(config.getStringProperty(TABLE_CONFIG, "[@schemaName]"));
        tableConfig.setIsParamInit(config.getStringProperty(TABLE_CONFIG, "[@isParamInit]"));

        return tableConfig;
    }

    private ExcelConfig initExcelConfig(XMLConfig config) {
        ExcelConfig excelConfig = new ExcelConfig();
        excelConfig.setTargetDir(config.getStringProperty(EXCEL_CONFIG, "[@targetDir]"));

        return excelConfig;
    }

    private FileConfig initFileConfig(XMLConfig config) {
        FileConfig fileConfig = new FileConfig();
        fileConfig.setTargetDir(config.getStringProperty(FILE_CONFIG, "[@targetDir]"));
        fileConfig.setFormat(config.getStringProperty(FILE_CONFIG, "[@format]"));
        fileConfig.setEncoding(config.getStringProperty(FILE_CONFIG, "[@encoding]"));
        return fileConfig;
    }

    private TwoObject initTablesConfig(XMLConfig config) {
        HashMap tableMap = new HashMap();
        // This list is used only for its size. Each table is then read by index with keys such as
        // "table(0).[@tableName]" and "table(0).[@desc]".
        List tables = config.getListProperty(TABLE, "[@tableName]");
        List ret = new ArrayList();
        for (int i = 0; i < tables.size(); i++) {
            TableModel tableModel = new TableModel();
            String tableName = config.getStringProperty(TABLE, i, "[@tableName]");
            String desc = config.getStringProperty(TABLE, i, "[@desc]");
            tableModel.setTableName(tableName);
            tableModel.setDesc(desc);
            // For a duplicate name the map keeps the last TableModel, while ret keeps every one.
            tableMap.put(tableName, tableModel);
            ret.add(tableModel);
        }
        return new TwoObject(ret, tableMap);
    }

    private PoolConfig initPoolConfig(XMLConfig config) {
        PoolConfig poolConfig = new PoolConfig();
        poolConfig.setTotal(Integer.parseInt(config.getStringProperty(POOL_CONFIG,"[@total]")));
        return poolConfig;
    }
}
