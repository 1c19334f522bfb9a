/*
 * Fixed once built; DatabaseMeta.getTables fills it with the schema the caller asked for, the
 * driver's table name and type, and the table comment as the driver reports it.
 */
package com.dalnovex.ensemble.tools.param.db;

/**
 * A table's schema, name, type and comment.
 */
public class DbTableInfo {
    private String schemaName;
    private String tableName;
    private String tableType;
    private String remarks;

    public DbTableInfo(String schemaName, String tableName, String tableType, String remarks) {
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.tableType = tableType;
        this.remarks = remarks;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableType() {
        return tableType;
    }

    public String getRemarks() {
        return remarks;
    }
}
