/*
 * Holds the raw string attributes of the tableConfig element. DbTable passes schemaName to every
 * DatabaseMeta lookup and compares isAllTable with "true" to decide between all tables and the
 * configured list.
 */
package com.dalnovex.ensemble.tools.param.config;

public class TableConfig {

    private String schemaName;
    private String isAllTable;
    private String isParamInit;

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getIsAllTable() {
        return isAllTable;
    }

    public void setIsAllTable(String isAllTable) {
        this.isAllTable = isAllTable;
    }

    public String getIsParamInit() {
        return isParamInit;
    }

    public void setIsParamInit(String isParamInit) {
        this.isParamInit = isParamInit;
    }

    @Override
    public String toString() {
        // This text appears inside Context.toString.
        final StringBuffer sb = new StringBuffer("TableConfig{");
        sb.append("schemaName='").append(schemaName).append('\'');
        sb.append(", isAllTable='").append(isAllTable).append('\'');
        sb.append(", isParamInit='").append(isParamInit).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
