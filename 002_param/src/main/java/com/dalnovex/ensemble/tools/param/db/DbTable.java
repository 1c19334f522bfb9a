/*
 * Answers table questions for the database described by one Context. Every metadata lookup takes
 * the schema name from TableConfig and delegates to a DatabaseMeta built once in the constructor.
 * getTableData instead opens its own connection for each call, reads all rows into maps, and then
 * adds the table definition and columns from DatabaseMeta. getTables picks either every table in
 * the schema or only the configured ones that exist.
 */
package com.dalnovex.ensemble.tools.param.db;

import com.dalnovex.ensemble.tools.param.config.Context;
import com.dalnovex.ensemble.tools.param.config.TableConfig;
import com.dalnovex.ensemble.tools.param.config.TableModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbTable {
    private Context context;
    /**
     * Holds the connection obtained in the constructor and serves every metadata lookup of this
     * object.
     */
    private DatabaseMeta databaseMeta;
    private DataBaseInfo dataBaseInfo;

    public DbTable(Context context) {
        this.context = context;
        // A SQLException here is printed and thrown on as a RuntimeException, so no DbTable is
        // left without its databaseMeta.
        try {
            this.databaseMeta = new DatabaseMeta(ConnectionFactory.getInstance().getConnection(context.getJdbcConnectionConfig()));
            // Read once here. getDataBaseInfo returns this same snapshot on every call.
            this.dataBaseInfo = this.databaseMeta.getDataBaseInformations();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 获得当前表的主键属性
     *
     * @param tableName
     *          表名
     * @return 主键信息
     */
    public List<DBPrimaryKeyInfo> getAllPrimaryKeys(String tableName) {
        TableConfig tableConfig = context.getTableConfig();
        String schemaName = tableConfig.getSchemaName();
        // 获得表的主键信息
        return databaseMeta.getAllPrimaryKeys(schemaName, tableName);
    }

    /**
     * 获得数据库信息
     *
     * @return 数据库信息
     */
    public DataBaseInfo getDataBaseInfo() {
        return dataBaseInfo;
    }

    /**
     * 获得数据库表的列信息
     *
     * @param tableName
     *          表名
     * @return 列信息列表
     */
    public List<DBColumnInfo> getTableColumn(String tableName) {
        TableConfig tableConfig = context.getTableConfig();
        String schemaName = tableConfig.getSchemaName();
        // 获得表的列信息
        return databaseMeta.getTableColumns(schemaName, tableName);
    }
    /**
     * 获得数据库表列信息
     *
     * @param tableName
     *          表名
     * @return 列信息映射
     */
    public Map<String, DBColumnInfo> getTableColumnMap(String tableName) {
        TableConfig tableConfig = context.getTableConfig();
        String schemaName = tableConfig.getSchemaName();
        // 获得表的列信息
        return databaseMeta.getTableColumnsMap(schemaName, tableName);
    }

    /**
     * 获得数据库表数据
     * @param tableName
     *          表名
     * @return 表数据
     * @throws SQLException
     * @throws InterruptedException
     */
    public DbTableData getTableData(String tableName) throws SQLException, InterruptedException {

        DbTableData dbTableData = new DbTableData();
        Connection connection = null;
        Statement statement =null;
        ResultSet result =null;
        // Rows come back sorted by the first selected column.
        String sql="select * from "+tableName+" order by 1";
        try{
            connection = ConnectionFactory.getInstance().getConnection(context.getJdbcConnectionConfig());
            statement = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
            result = statement.executeQuery(sql);
            ResultSetMetaData metaData = result.getMetaData();
            int rowCount =0;
            // colCount comes from the metadata, so it is known even when the table has no rows. An
            // empty table gives rowCount 0 and an empty datas list.
            int colCount =metaData.getColumnCount();
            List<Map<String ,Object>> datas = new ArrayList<Map<String ,Object>>();
            while(result.next()){
                Map<String ,Object> dataMap = new HashMap<String, Object>();
                for(int i = 1 ;i<=colCount;i++){
                    // Keys are column labels. Two columns with the same label collapse into one
                    // key, the later value wins, and colCount still counts both.
                    dataMap.put(metaData.getColumnLabel(i),result.getObject(i));
                }
                datas.add(dataMap);
                rowCount++;
            }

            // These lookups go through databaseMeta's connection, not the one opened above.
            dbTableData.setDbTable(this.getTableInfo(tableName));
            dbTableData.setColumns(this.getTableColumn(tableName));
            dbTableData.setRowCount(rowCount);
            dbTableData.setColCount(colCount);
            dbTableData.setDatas(datas);
            return dbTableData;
        }finally {
            // Closed in the reverse order of opening. An exception from close propagates out of
            // this method.
            if(null!=result){
                result.close();
            }
            if(null!=statement){
                statement.close();
            }
            if(null!=connection){
                connection.close();
            }
        }

    }

    /**
     * 获得数据库表
     *
     * @param tableName
     *          表名
     * @return 表定义信息
     */
    public DbTableInfo getTableInfo(String tableName) {
        TableConfig tableConfig = context.getTableConfig();
        String schemaName = tableConfig.getSchemaName();
        // 获得表的定义信息
        return databaseMeta.getDefTable(schemaName, tableName);
    }

    /**
     * 获取所有表
     *
     * @return 表定义信息列表
     */
    public List<DbTableInfo> getTables() {
        List<DbTableInfo> dbTableInfos = new ArrayList<DbTableInfo>();
        TableConfig tableConfig = context.getTableConfig();
        String schemaName = tableConfig.getSchemaName();
        // "TRUE" or "true" lists every table in the schema. Any other value uses only the tables
        // named in the configuration.
        if (tableConfig.getIsAllTable().equalsIgnoreCase("true")) {
            dbTableInfos = databaseMeta.getAllTableList(schemaName);
        } else {
            List<TableModel> tables = context.getTables();
            for (int i = 0; i < tables.size(); i++) {
                DbTableInfo dbTableInfo = databaseMeta.getDefTable(schemaName, tables.get(i).getTableName());
                // Unknown tables are reported on stderr and skipped. For example, three configured
                // names with one absent return two entries.
                if(dbTableInfo==null){
                    System.err.println(tables.get(i)+" is not exists!");
                }else{
                    dbTableInfos.add(dbTableInfo);
                }

            }
        }
        return dbTableInfos;
    }
}
