/*
 * Turns the JDBC DatabaseMetaData of one caller-owned connection into the db model: tables as
 * DbTableInfo, columns as DBColumnInfo, key columns as DBPrimaryKeyInfo. Each method asks the
 * driver afresh and closes its own result set but never the connection. getDefTable and
 * getAllTableList share getTables, passing the exact name or % as the pattern, and
 * getTableColumnsMap reuses getTableColumns. The primary key flag on columns is left for the
 * caller to set from getAllPrimaryKeys.
 */
package com.dalnovex.ensemble.tools.param.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table definitions read from the JDBC metadata of one connection. The schema name is given as
 * both catalog and schema: MySQL drivers take a database as a catalog, Oracle as a schema, and
 * each ignores the other. Table names are patterns to JDBC, so rows are kept only when the name
 * is the same. A SQLException is printed and gives an empty result.
 */
public class DatabaseMeta {

    /**
     * Only base tables; views stay out of every table list.
     */
    private static final String[] TABLE_TYPES = {"TABLE"};

    private Connection connection;

    public DatabaseMeta(Connection connection) {
        this.connection = connection;
    }

    /**
     * Unlike the other methods, this lets a SQLException reach the caller.
     */
    public DataBaseInfo getDataBaseInformations() throws SQLException {
        DatabaseMetaData metaData = connection.getMetaData();
        DataBaseInfo dataBaseInfo = new DataBaseInfo();
        dataBaseInfo.setDatabaseProductName(metaData.getDatabaseProductName());
        dataBaseInfo.setDatabaseProductVersion(metaData.getDatabaseProductVersion());
        return dataBaseInfo;
    }

    public List<DBPrimaryKeyInfo> getAllPrimaryKeys(String schemaName, String tableName) {
        List<DBPrimaryKeyInfo> keys = new ArrayList<DBPrimaryKeyInfo>();
        // JDBC takes an exact table name here rather than a pattern, so no filtering is needed;
        // rows come in COLUMN_NAME order, not key order.
        try (ResultSet rs = connection.getMetaData().getPrimaryKeys(schemaName, schemaName, tableName)) {
            while (rs.next()) {
                DBPrimaryKeyInfo key = new DBPrimaryKeyInfo();
                key.setColumnName(rs.getString("COLUMN_NAME"));
                keys.add(key);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return keys;
    }

    /**
     * The columns in table order.
     */
    public List<DBColumnInfo> getTableColumns(String schemaName, String tableName) {
        List<DBColumnInfo> columns = new ArrayList<DBColumnInfo>();
        try (ResultSet rs = connection.getMetaData().getColumns(schemaName, schemaName, tableName, "%")) {
            while (rs.next()) {
                // An underscore in the pattern matches any character, so PT_RATE also matches
                // PT1RATE, whose columns this skips.
                if (!tableName.equals(rs.getString("TABLE_NAME"))) {
                    continue;
                }
                DBColumnInfo column = new DBColumnInfo();
                column.setTableName(tableName);
                column.setColumnName(rs.getString("COLUMN_NAME"));
                column.setDataTypeName(rs.getString("TYPE_NAME"));
                // getInt gives 0 when the driver reports NULL, as for types without size or scale.
                column.setColumnSize(rs.getInt("COLUMN_SIZE"));
                column.setDecimalDigits(rs.getInt("DECIMAL_DIGITS"));
                column.setIsNullAble(rs.getString("IS_NULLABLE"));
                column.setColumnDef(rs.getString("COLUMN_DEF"));
                column.setRemarks(rs.getString("REMARKS"));
                columns.add(column);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return columns;
    }

    /**
     * LinkedHashMap keeps the table's column order.
     */
    public Map<String, DBColumnInfo> getTableColumnsMap(String schemaName, String tableName) {
        Map<String, DBColumnInfo> columnMap = new LinkedHashMap<String, DBColumnInfo>();
        for (DBColumnInfo column : getTableColumns(schemaName, tableName)) {
            columnMap.put(column.getColumnName(), column);
        }
        return columnMap;
    }

    /**
     * Null when the schema has no such table.
     */
    public DbTableInfo getDefTable(String schemaName, String tableName) {
        // The exact name used as a pattern can still return PT1RATE for PT_RATE, so only an exact
        // match is returned; a metadata error also ends in null.
        for (DbTableInfo table : getTables(schemaName, tableName)) {
            if (table.getTableName().equals(tableName)) {
                return table;
            }
        }
        return null;
    }

    /**
     * Every table of the schema but none of another database, because the schema also goes in as
     * catalog.
     */
    public List<DbTableInfo> getAllTableList(String schemaName) {
        return getTables(schemaName, "%");
    }

    private List<DbTableInfo> getTables(String schemaName, String tableNamePattern) {
        List<DbTableInfo> tables = new ArrayList<DbTableInfo>();
        try (ResultSet rs = connection.getMetaData().getTables(schemaName, schemaName, tableNamePattern, TABLE_TYPES)) {
            while (rs.next()) {
                tables.add(new DbTableInfo(schemaName, rs.getString("TABLE_NAME"), rs.getString("TABLE_TYPE"),
                        rs.getString("REMARKS")));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tables;
    }
}
