/*
 * Holds the settings parsed from one generator XML file and reads the rows of a named table.
 * GeneratorConfigParser fills every field through the setters before the object is used. The
 * tables list and tableMap are two views of the same TableModel objects: one keeps the configured
 * order, the other is keyed by table name. Row reads take a fresh connection from
 * ConnectionFactory, built from jdbcConnectionConfig, so that field must be set before
 * introspectTablesOfColumn is called.
 */
package com.dalnovex.ensemble.tools.param.config;

import com.dalnovex.ensemble.tools.param.db.ConnectionFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

public class Context {
    private String id;
    private JDBCConnectionConfig jdbcConnectionConfig;
    private PoolConfig poolConfig;
    private TableConfig tableConfig;
    private ExcelConfig excelConfig;
    private FileConfig fileConfig;
    /**
     * TableModel entries in the order the table elements appear in the XML, one per element,
     * duplicates included.
     */
    private List tables;
    /**
     * Table name to TableModel. If a name is configured twice, the later element replaces the
     * earlier one here, while tables keeps both.
     */
    private HashMap tableMap;

    /**
     * A null connection is skipped, and a SQLException from close is swallowed.
     */
    private void closeConnection(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Selects every row sorted by the first column and copies it into a CachedRowSet before
     * closing. Each call opens and closes its own connection. A query failure still propagates
     * after the finally block has run.
     */
    public ResultSet introspectTablesOfColumn(String tableName) throws SQLException, InterruptedException {
        Connection connection = null;
        Statement statement =null;
        String sql="select * from "+tableName+" order by 1";
        try{
            connection = this.getConnection();
            statement = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
            // A disconnected copy of the rows, which stays readable after the finally closes the
            // statement and the connection.
            CachedRowSet ret = RowSetProvider.newFactory().createCachedRowSet();
            ret.populate(statement.executeQuery(sql));
            return ret;
        }finally {
            // Close failures are ignored so they cannot replace the returned rows or the exception
            // already thrown by the query.
            if(null!=statement){
                try{
                    statement.close();
                }catch(Exception e){}
            }
            if(connection!=null){
                try{
                    connection.close();
                }catch(SQLException e){}
            }
        }

    }

    @Override
    public String toString() {
        // poolConfig and tableMap are not included in this text.
        return "Context {" +
                "id=" + id +
                ", jdbcConnectionConfig=" + jdbcConnectionConfig +
                ", tableConfig=" + tableConfig +
                ", excelConfig=" + excelConfig +
                ", fileConfig=" + fileConfig +
                ", tables=" + tables +
                '}';
    }
    /**
     * A new connection is requested on every call, and the caller owns it and must close it.
     */
    private Connection getConnection() throws SQLException {
        return ConnectionFactory.getInstance().getConnection(jdbcConnectionConfig);
    }

    public ExcelConfig getExcelConfig() {
        return excelConfig;
    }

    public void setExcelConfig(ExcelConfig excelConfig) {
        this.excelConfig = excelConfig;
    }

    public FileConfig getFileConfig() {
        return fileConfig;
    }

    public void setFileConfig(FileConfig fileConfig) {
        this.fileConfig = fileConfig;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public JDBCConnectionConfig getJdbcConnectionConfig() {
        return jdbcConnectionConfig;
    }

    public void setJdbcConnectionConfig(JDBCConnectionConfig jdbcConnectionConfig) {
        this.jdbcConnectionConfig = jdbcConnectionConfig;
    }

    public PoolConfig getPoolConfig() {
        return poolConfig;
    }

    public void setPoolConfig(PoolConfig poolConfig) {
        this.poolConfig = poolConfig;
    }

    public TableConfig getTableConfig() {
        return tableConfig;
    }

    public void setTableConfig(TableConfig tableConfig) {
        this.tableConfig = tableConfig;
    }

    /**
     * Returns null for a name that was not configured. A NullPointerException is thrown if
     * setTableMap was never called.
     */
    public TableModel getTableDetail(String tableName) {
        return (TableModel) tableMap.get(tableName);
    }

    public HashMap getTableMap() {
        return tableMap;
    }

    public void setTableMap(HashMap tableMap) {
        this.tableMap = tableMap;
    }

    public List getTables() {
        return tables;
    }

    public void setTables(List tables) {
        this.tables = tables;
    }
}
