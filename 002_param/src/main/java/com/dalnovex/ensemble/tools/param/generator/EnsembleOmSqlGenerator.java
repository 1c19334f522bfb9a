/*
 * Produces one SQL file that describes the database's tables. It parses the generator
 * configuration, chooses a FreeMarker template by database product and runs a single
 * OmSqlGenerator task on a thread pool. Any exception during setup is printed rather than thrown.
 */
package com.dalnovex.ensemble.tools.param.generator;

import com.dalnovex.ensemble.tools.common.ShellType;
import com.dalnovex.ensemble.tools.param.config.Context;
import com.dalnovex.ensemble.tools.param.config.GeneratorConfigParser;
import com.dalnovex.ensemble.tools.param.db.DbTable;
import com.dalnovex.ensemble.tools.param.util.ParamUtil;
import com.dalnovex.ensemble.tools.param.util.SqlTemplateUtility;

import freemarker.template.Template;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class EnsembleOmSqlGenerator {
    /**
     * Default config location, resolved against the shell type by ParamUtil.getConfigFile.
     */
    public String fileName = "config/parameter.xml";

    public EnsembleOmSqlGenerator(String fileName) {
        this.fileName = fileName;
    }

    public EnsembleOmSqlGenerator() {
    }

    public String getFileName() {
        return fileName;
    }

    public void generator(ShellType shellType) {
        try {
            //从配置文件中获取解析的配置结果Context
            File configFile = ParamUtil.getConfigFile(fileName, shellType);
            System.out.println("config fiel is in : " + configFile.getAbsoluteFile());
            GeneratorConfigParser gcp = new GeneratorConfigParser();
            Context context = gcp.parseConfig(configFile);
            //根据数据库类型选择模板：Oracle加载om-table-oracle.ftl，其余加载om-table-mysql.ftl
            String templateFileName;
            // A DbTable is built here only to read the product name; OmSqlGenerator builds its own
            // DbTable from the same context.
            if (new DbTable(context).getDataBaseInfo().getDatabaseProductName().equalsIgnoreCase("Oracle")) {
                templateFileName = "om-table-oracle.ftl";
            } else {
                templateFileName = "om-table-mysql.ftl";
            }
            SqlTemplateUtility sqlTemplateUtility = new SqlTemplateUtility();
            Template template = sqlTemplateUtility.getTemplate(templateFileName);
            // The pool is sized from the config's pool total, though only one task is submitted to
            // it.
            ExecutorService executor = Executors.newFixedThreadPool(context
                    .getPoolConfig().getTotal());
            executor.execute(new OmSqlGenerator(context, template));
            executor.shutdown();
            try {
                // Waits at most 100 seconds. The done message prints after the wait whether or not
                // the task has ended, and an interrupt is only printed.
                executor.awaitTermination(100, TimeUnit.SECONDS);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            System.out.println("All Sql is Done");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new EnsembleOmSqlGenerator().generator(ShellType.IDEA);
    }
}
