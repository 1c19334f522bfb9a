/*
 * Carries the four jdbcConnection attributes; ConnectionFactory loads driverClass by name before
 * passing the URL, userId and password to DriverManager.
 */
package com.dalnovex.ensemble.tools.param.config;

/**
 * JDBC settings of the jdbcConnection element.
 */
public class JDBCConnectionConfig {
    private String connectionURL;
    /**
     * A fully qualified class name; a wrong one surfaces as a SQLException from ConnectionFactory.
     */
    private String driverClass;
    private String userId;
    private String password;

    public String getConnectionURL() {
        return connectionURL;
    }

    public void setConnectionURL(String connectionURL) {
        this.connectionURL = connectionURL;
    }

    public String getDriverClass() {
        return driverClass;
    }

    public void setDriverClass(String driverClass) {
        this.driverClass = driverClass;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
