package com.dalnovex.ensemble.tools.param.config;

/**
 * Settings of the excelConfig element. targetDir ends with a separator.
 */
public class ExcelConfig {
    private String targetDir;

    public String getTargetDir() {
        return targetDir;
    }

    public void setTargetDir(String targetDir) {
        this.targetDir = targetDir;
    }
}
