package com.dalnovex.ensemble.dbrunner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Reads the runner config files.
 */
public class DbRunnerConfig {

    /**
     * Reads a UTF-8 JSON file, keeping its keys in file order.
     */
    public static JSONObject getRunnerConfig(File configFile) throws IOException {
        return JSON.parseObject(FileUtils.readFileToString(configFile, "UTF-8"), Feature.OrderedField);
    }
}
