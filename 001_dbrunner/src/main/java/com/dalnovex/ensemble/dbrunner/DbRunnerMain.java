/*
 * Parses the command line and dispatches: -l prints a config file, -i runs the MySQL config and -p
 * the Oracle config. Both runs get an empty variable map, so no ${} substitution happens. Help is
 * printed on every start, before parsing.
 */
package com.dalnovex.ensemble.dbrunner;

import java.util.HashMap;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

/**
 *
 * @ClassName DbRunnerMain
 *
 */
public class DbRunnerMain {

    private static final String ORACLE_ALL = "oracle-runner-all.json";
    private static final String INIT_CONFIG_JSON = "mysql-runner-all.json";


    public static void main(String[] args) {

        CommandLineParser parser = new PosixParser();
        Options options = new Options();
        options.addOption("h", "help", false, "print help for the command .");
        // Both -p and -i are declared to take an argument, so each must be followed by a value for
        // parsing to succeed.
        options.addOption("p", "oracle", true, "oracle数据库：配置文件为conf/oracle-runner-all.json\r\n "
                                               + "请先检查配置文件！");
        options.addOption("i", "mysql", true, "mysql数据库：配置文件为conf/mysql-runner-all.json\r\n"
                                              + "请先检查配置文件！");
        options.addOption(
                "l",
                "list",
                true,
                "print config details .\r\n[init,patch]"
        );
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp("DbRunner", options);
        try {
            CommandLine line = parser.parse(options, args);
            if (line.hasOption("h")) {
                formatter.printHelp("DbRunner", options);
            }
            // Checked first and returns, so -l wins over -i and -p; only "init" and "patch" are
            // mapped, and "patch" maps to the Oracle file.
            if (line.hasOption("l")) {
                String opt = line.getOptionValue("l");
                String config = "";

                if (opt.equals("init")) {
                    config = INIT_CONFIG_JSON;
                }
                if (opt.equals("patch")) {
                    config = ORACLE_ALL;
                }
                System.out.println("***********Config Detail***********");
                DbRunner.printConfig(config);
                return;
            }
            // Only the option's presence matters; its argument value is not read, and returning
            // here means -i wins when -p is also given.
            if (line.hasOption("i")) {
                HashMap paraMap = new HashMap();
                DbRunner.run(INIT_CONFIG_JSON, paraMap);
                return;
            }
            if (line.hasOption("p")) {
                HashMap paraMap = new HashMap();
                DbRunner.run(ORACLE_ALL, paraMap);
            }
        } catch (ParseException exp) {
            // A parse error only prints a message, and no run starts.
            System.out.println("Unexpected exception:" + exp.getMessage());
        }
    }
}
