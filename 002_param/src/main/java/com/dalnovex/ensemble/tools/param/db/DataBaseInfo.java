/*
 * Holds the product name and version that DatabaseMeta.getDataBaseInformations copies from the
 * connection's DatabaseMetaData, as the driver reports them.
 */
package com.dalnovex.ensemble.tools.param.db;

/**
 * Product name and version of the connected database.
 */
public class DataBaseInfo {
    private String databaseProductName;
    private String databaseProductVersion;

    public String getDatabaseProductName() {
        return databaseProductName;
    }

    public void setDatabaseProductName(String databaseProductName) {
        this.databaseProductName = databaseProductName;
    }

    public String getDatabaseProductVersion() {
        return databaseProductVersion;
    }

    public void setDatabaseProductVersion(String databaseProductVersion) {
        this.databaseProductVersion = databaseProductVersion;
    }
}
