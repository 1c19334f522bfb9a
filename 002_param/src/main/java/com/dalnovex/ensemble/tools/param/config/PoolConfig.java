package com.dalnovex.ensemble.tools.param.config;

/**
 * Thread pool size of the poolConfig element.
 */
public class PoolConfig {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
