/*
 * Writes one SQL file covering every table in the configured database by filling a FreeMarker
 * template. write gathers each table's name, remarks and columns, flags the primary-key columns
 * and appends a COLUMN_STATUS column. It then passes the table list to the template together with
 * a line ending, a timestamp, and the database product and version. The caller chooses the
 * template; the output file name is chosen here from the product name.
 */
package com.dalnovex.ensemble.tools.param.generator;

import com.dalnovex.ensemble.tools.param.config.Context;
import com.dalnovex.ensemble.tools.param.db.DBColumnInfo;
import com.dalnovex.ensemble.tools.param.db.DBPrimaryKeyInfo;
import com.dalnovex.ensemble.tools.param.db.DbTable;
import com.dalnovex.ensemble.tools.param.db.DbTableInfo;
import com.dalnovex.ensemble.tools.param.util.GeneratorUtility;
import com.dalnovex.ensemble.tools.util.FileUtility;

import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.output.FileWriterWithEncoding;

public class OmSqlGenerator implements IParamGenerator, Runnable {
	private Context context;
	/**
	 * Line ending given to the template as nextline, fixed in the constructor from the configured
	 * format.
	 */
	private String NEXT_LINE;
	private Template template;

	public OmSqlGenerator(Context context, Template template) {
		this.context = context;
		this.template = template;
		String format = context.getFileConfig().getFormat();
		if ("UNIX".equalsIgnoreCase(format)) {
			NEXT_LINE = "\n";
		} else if ("PC".equalsIgnoreCase(format)) {
			NEXT_LINE = "\r\n";
		} else {
			// A format other than UNIX or PC, compared ignoring case, gives an empty line ending.
			NEXT_LINE = "";
		}
	}

	/**
	 * Builds the extra one-character, not-null COLUMN_STATUS column that is added to every table.
	 * MySQL gets VARCHAR with default Y, and Oracle gets VARCHAR2 with the quoted default 'Y';
	 * other products get no type or default.
	 */
	private DBColumnInfo getOmColumn(String productName) {
		DBColumnInfo column = new DBColumnInfo();
		column.setColumnName("COLUMN_STATUS");
		if ("MySQL".equalsIgnoreCase(productName)) {
			column.setDataTypeName("VARCHAR");
			column.setColumnDef("Y");
		} else if ("Oracle".equalsIgnoreCase(productName)) {
			column.setDataTypeName("VARCHAR2");
			column.setColumnDef("'Y'");

		}
		column.setColumnSize(1);
		column.setRemarks("控制位");
		column.setIsNullAble(GeneratorUtility.STR_NO);
		return column;
	}

	public void run() {
		write();
	}

	public void write() {
		String targetDir = context.getFileConfig().getTargetDir();
		String encoding = context.getFileConfig().getEncoding();
		// SimpleDateFormat is not thread-safe, and this instance is local to the call.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		HashMap<String, Object> outMap = new HashMap<String, Object>();
		outMap.put("nextline", NEXT_LINE);
		// 生成表信息时间
		outMap.put("createDate", dateFormat.format(new Date()));
		
		DbTable dbTable = new DbTable(context);

		// 本次SQL使用的数据库实例连接信息
		outMap.put("dataBaseVersion",
				dbTable.getDataBaseInfo().getDatabaseProductName() + " Version "
						+ dbTable.getDataBaseInfo().getDatabaseProductVersion());

		System.out.println(dbTable.getDataBaseInfo().getDatabaseProductVersion());
		System.out.println(dbTable.getDataBaseInfo().getDatabaseProductName());
		String productName = dbTable.getDataBaseInfo().getDatabaseProductName();
		
		String fileName;
		// Any product other than MySQL, compared ignoring case, gets the Oracle file name.
		if ("MySQL".equalsIgnoreCase(productName)) {
			fileName = "Ensemble-OM-Mysql-table.sql";
		} else {
			fileName = "Ensemble-OM-Oracle-table.sql";
		}
		// 获取所有表信息
		List<DbTableInfo> tables = dbTable.getTables();
		List tableDtls = new ArrayList();
		for (int i = 0; i < tables.size(); i++) {
			HashMap table = new HashMap();
			String tableName = tables.get(i).getTableName();
			System.out.println(tableName);
			table.put("tableName", tableName);
			table.put("tableRemarks", tables.get(i).getRemarks());
			List<DBColumnInfo> columns = dbTable.getTableColumn(tableName);

			// 设置主键
			List<DBPrimaryKeyInfo> primaryKeys = dbTable
					.getAllPrimaryKeys(tableName);
			// For each column the keys are scanned in order: a match sets 'Y' and stops, and each
			// earlier non-match sets 'N', so a key column ends as 'Y' and the others as 'N'. With
			// no primary keys the inner loop does not run, and no flag is set here.
			for (int j = 0; j < columns.size(); j++) {
				for (int k = 0; k < primaryKeys.size(); k++) {
					if (columns.get(j).getColumnName()
							.equals(primaryKeys.get(k).getColumnName())) {
						// 主键标记为Y
						columns.get(j).setPrimaryKey("'Y'");
						break;
					} else {
						// 非主键标记为N
						columns.get(j).setPrimaryKey("'N'");
					}

				}
			}
			// Added after the key scan, so COLUMN_STATUS gets no primary-key flag from it.
			columns.add(getOmColumn(productName));
			table.put("columns", columns);
			tableDtls.add(table);
		}

		outMap.put("tables", tableDtls);

		try {

			// The separator is appended to targetDir to form the output directory.
			String paramDir = targetDir + FileUtility.getFileSeparator();
			FileUtility.createDir(paramDir);
			// The file is written with the configured encoding. A failure is printed, and nothing
			// is thrown to the caller.
			try (FileWriterWithEncoding fw = new FileWriterWithEncoding(paramDir
					+ fileName, encoding)) {
				template.process(outMap, fw);
			}
		} catch (TemplateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
