package com.dalnovex.ensemble.tools.param.config;

import java.io.File;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * 用XML文件实现的配置
 */
public class XMLConfig {
    /** 特定的key连接符 */
    private static final String KEY_CONNECTOR = ".";
    /** 静态实例 */
    private static XMLConfig instance;
    /** 读取xml配置文件 */
    private XMLConfiguration xmlConfig;

    /**
     * 初始化
     *
     * @param configFile
     *          配置文件
     */
    private XMLConfig(File configFile) {
        try {
            // Load errors come out as RuntimeException, not as the checked ConfigurationException.
            xmlConfig = new XMLConfiguration(configFile);
        } catch (ConfigurationException e) {
            e.printStackTrace();
            throw new  RuntimeException(e);
        }
    }

    /**
     * 取XMLConfig实例
     *
     * @param configFile
     *          配置文件
     * @return XMLConfig实例
     */
    public static XMLConfig getInstance(File configFile) {
        // The first call fixes the file. Later calls return the same instance and ignore their
        // argument.
        if (instance == null) {
            instance = new XMLConfig(configFile);
        }
        return instance;
    }

    /**
     * 根据字段名称获得对应字段的值
     *
     * @param moduleName
     *          模块名称
     * @param propName
     *          属性名称
     * @return 配置属性对应的值
     */
    public String getStringProperty(String moduleName, String propName) {
        // With "jdbcConnection" and "[@userId]" this reads the key "jdbcConnection.[@userId]",
        // which is the userId attribute of the jdbcConnection element. A missing key gives null.
        return xmlConfig.getString(moduleName + KEY_CONNECTOR + propName);
    }

    /**
     * 根据字段名称获得对应字段的值
     *
     * @param moduleName
     *          模块名称
     * @param index
     *          同名模块的序号
     * @param propName
     *          属性名称
     * @return 配置属性对应的值
     */
    public String getStringProperty(String moduleName,int index, String propName) {
        // For example, table(2).[@desc] is the desc attribute of the third table element, because
        // the index starts at 0.
        return xmlConfig.getString(moduleName+"("+index+")"+ KEY_CONNECTOR + propName);
    }

    /**
     * 根据字段名称获得对应字段的值
     *
     * @param moduleName
     *          模块名称
     * @param propName
     *          属性名称
     * @return 配置属性对应的值
     */
    public boolean getBooleanProperty(String moduleName, String propName) {
        // An absent key gives false instead of an error.
        return xmlConfig.getBoolean(moduleName + KEY_CONNECTOR + propName,false);
    }


    /**
     * 根据字段名称获得对应字段的值
     *
     * @param moduleName
     *          模块名称
     * @param propName
     *          属性名称
     * @return 配置属性对应的值
     */
    public List getListProperty(String moduleName, String propName) {
        return xmlConfig.getList(moduleName + KEY_CONNECTOR + propName);
    }
}
