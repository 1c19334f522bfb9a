package com.dalnovex.ensemble.tools.param.config;

/**
 * Settings of the fileConfig element: output folder, line ends (UNIX or PC) and encoding.
 */
public class FileConfig {
    private String targetDir;
    private String format;
    private String encoding;

    public String getTargetDir() {
        return targetDir;
    }

    public void setTargetDir(String targetDir) {
        this.targetDir = targetDir;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
