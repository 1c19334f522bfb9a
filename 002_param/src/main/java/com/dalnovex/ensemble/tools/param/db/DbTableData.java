/*
 * Bundles one table's definition, columns and rows, each row a map from column name to value;
 * ExcelMeta.getDbTableData returns one read from an exported sheet, with cell values as strings.
 * rowCount and colCount are set apart from the lists, so whoever fills it keeps them equal to the
 * list sizes.
 */
package com.dalnovex.ensemble.tools.param.db;

import java.util.List;
import java.util.Map;

/**
 * A table's definition, columns and rows, each row keyed by column name.
 */
public class DbTableData {
    private DbTableInfo dbTable;
    private List<DBColumnInfo> columns;
    private int rowCount;
    private int colCount;
    private List<Map<String, Object>> datas;

    public DbTableInfo getDbTable() {
        return dbTable;
    }

    public void setDbTable(DbTableInfo dbTable) {
        this.dbTable = dbTable;
    }

    public List<DBColumnInfo> getColumns() {
        return columns;
    }

    public void setColumns(List<DBColumnInfo> columns) {
        this.columns = columns;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColCount() {
        return colCount;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public List<Map<String, Object>> getDatas() {
        return datas;
    }

    public void setDatas(List<Map<String, Object>> datas) {
        this.datas = datas;
    }
}
