package com.dalnovex.ensemble.dbrunner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * JSON text helpers.
 */
public class JsonUtils {

    /**
     * Returns the JSON text indented for reading, one key a line, keys in their given order.
     */
    public static String formatJson(String json) {
        return JSON.toJSONString(JSON.parse(json, Feature.OrderedField), SerializerFeature.PrettyFormat,
                SerializerFeature.WriteMapNullValue);
    }
}
