/*
 * Exports every table of the configured database to its own .xls file. The config file is parsed
 * into a Context, DbTable lists the tables and loads each one's data, and one ExcelGenerator per
 * table writes the workbook on a fixed thread pool sized by the config. Errors are printed rather
 * than thrown.
 */
package com.dalnovex.ensemble.tools.param.generator;

import com.dalnovex.ensemble.tools.common.ShellType;
import com.dalnovex.ensemble.tools.param.config.Context;
import com.dalnovex.ensemble.tools.param.config.GeneratorConfigParser;
import com.dalnovex.ensemble.tools.param.db.DbTable;
import com.dalnovex.ensemble.tools.param.db.DbTableInfo;
import com.dalnovex.ensemble.tools.param.util.ParamUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnsembleParamGenerator {

    private static final Logger logger = LoggerFactory.getLogger(EnsembleParamGenerator.class);
    //默认值为parameter.xml
    public String fileName = "parameter.xml";


    public EnsembleParamGenerator() {
    }

    public EnsembleParamGenerator(String fileName) {
        this.fileName = fileName;
    }

    public void generator(ShellType shellType) {
        try {
            // The shell type decides how ParamUtil locates the file named by fileName.
            File configFile = ParamUtil.getConfigFile(fileName, shellType);
            if (logger.isDebugEnabled()) {
                logger.debug("config file is in : " + configFile.getAbsoluteFile());
            }

            GeneratorConfigParser gcp = new GeneratorConfigParser();
            Context context = gcp.parseConfig(configFile);
            //线程池
            ExecutorService executor = Executors.newFixedThreadPool(context
                    .getPoolConfig().getTotal());
            DbTable dbTable = new DbTable(context);
            List<DbTableInfo> tables = dbTable.getTables();
            //每张表生成一个Excel
            for (int i = 0; i < tables.size(); i++) {
                try {
                    // Null entries in the table list are skipped.
                    if (tables.get(i) != null) {
                        if (logger.isInfoEnabled()) {
                            logger.info(tables.get(i).getTableName());
                        }
                        // getTableData runs on this thread before the task is queued. All reads
                        // therefore happen here one after another, and only the Excel writing runs
                        // in the pool.
                        executor.execute(new ExcelGenerator(context, dbTable
                                .getTableData(tables.get(i).getTableName())));
                    }
                } catch (SQLException e) {
                    // A failure loading one table is printed, and the loop moves on to the next
                    // table.
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // shutdown stops new tasks but lets queued ones run. The wait below is capped at 100
            // seconds, and the done message is logged after it in either case.
            executor.shutdown();
            try {
                executor.awaitTermination(100, TimeUnit.SECONDS);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            if (logger.isInfoEnabled()) {
                logger.info("All Excel is Done");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new EnsembleParamGenerator().generator(ShellType.IDEA);
    }

    public String getFileName() {
        return fileName;
    }
}
