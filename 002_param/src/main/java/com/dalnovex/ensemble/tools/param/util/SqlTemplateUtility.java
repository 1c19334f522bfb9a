package com.dalnovex.ensemble.tools.param.util;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.IOException;

/**
 * Loads the FreeMarker SQL templates from the classpath folder /template. Numbers print without
 * grouping, so a size of 1000 is written 1000.
 */
public class SqlTemplateUtility {

    private static final Configuration configuration = new Configuration(Configuration.VERSION_2_3_33);

    static {
        configuration.setClassForTemplateLoading(SqlTemplateUtility.class, "/template");
        configuration.setDefaultEncoding("UTF-8");
        configuration.setNumberFormat("computer");
    }

    /**
     * Null, with the error printed, when the template cannot be loaded.
     */
    public Template getTemplate(String templateName) {
        try {
            return configuration.getTemplate(templateName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
