/*
 * Hands out one shared factory whose getConnection loads the configured driver class by name,
 * turning a missing class into a SQLException so callers catch a single type, then logs in through
 * DriverManager with the URL, user and password.
 */
package com.dalnovex.ensemble.tools.param.db;

import com.dalnovex.ensemble.tools.param.config.JDBCConnectionConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens JDBC connections from the jdbcConnection settings. Each call opens a new connection,
 * which the caller closes.
 */
public class ConnectionFactory {

    /**
     * Made eagerly when the class loads.
     */
    private static final ConnectionFactory instance = new ConnectionFactory();

    private ConnectionFactory() {
    }

    public static ConnectionFactory getInstance() {
        return instance;
    }

    public Connection getConnection(JDBCConnectionConfig config) throws SQLException {
        try {
            Class.forName(config.getDriverClass());
        } catch (ClassNotFoundException e) {
            throw new SQLException("JDBC driver not found: " + config.getDriverClass(), e);
        }
        return DriverManager.getConnection(config.getConnectionURL(), config.getUserId(), config.getPassword());
    }
}
