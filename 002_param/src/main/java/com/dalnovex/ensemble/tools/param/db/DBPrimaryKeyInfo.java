package com.dalnovex.ensemble.tools.param.db;

/**
 * One primary key column of a table.
 */
public class DBPrimaryKeyInfo {
    private String columnName;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}
