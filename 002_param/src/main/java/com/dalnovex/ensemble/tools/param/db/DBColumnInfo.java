/*
 * Plain holder that DatabaseMeta.getTableColumns fills from JDBC column metadata, leaving
 * primaryKey unset for the caller to mark; ExcelMeta fills the same fields from a sheet.
 */
package com.dalnovex.ensemble.tools.param.db;

/**
 * One column of a table. isNullAble is YES or NO; primaryKey is 'Y' or 'N', quoted, or null
 * when the table has no key.
 */
public class DBColumnInfo {
    private String tableName;
    private String columnName;
    private String dataTypeName;
    /**
     * Length or precision: VARCHAR(10) gives 10, DECIMAL(15,2) gives 15.
     */
    private int columnSize;
    /**
     * Scale: 2 for DECIMAL(15,2), and 0 for types without one, since JDBC getInt turns SQL NULL
     * into 0.
     */
    private int decimalDigits;
    private String isNullAble;
    /**
     * The default as SQL text, such as 'Y' with its quotes, or null when there is none.
     */
    private String columnDef;
    /**
     * The column comment, null when the column has none.
     */
    private String remarks;
    private String primaryKey;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public String getIsNullAble() {
        return isNullAble;
    }

    public void setIsNullAble(String isNullAble) {
        this.isNullAble = isNullAble;
    }

    public String getColumnDef() {
        return columnDef;
    }

    public void setColumnDef(String columnDef) {
        this.columnDef = columnDef;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}
