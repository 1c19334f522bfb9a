/*
 * Holds the name and description given in one table element.
 */
package com.dalnovex.ensemble.tools.param.config;

/**
 * One table element of the config.
 */
public class TableModel {
    private String tableName;
    private String desc;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Prints as TableModel{tableName='PT_MISSING', desc='none'}; the generator's report of a
     * missing table contains this form.
     */
    @Override
    public String toString() {
        return "TableModel{tableName='" + tableName + "', desc='" + desc + "'}";
    }
}
