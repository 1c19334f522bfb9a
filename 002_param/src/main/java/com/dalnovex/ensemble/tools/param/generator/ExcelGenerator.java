/*
 * Writes one database table, with its rows, to an .xls workbook built with Apache POI. There are
 * two layouts. When the config's isParamInit flag is true, a single header row of "remark(column)"
 * labels comes first and data starts at row 1. Otherwise four header rows give the table name and
 * description, the column names, the column remarks, and the type and nullability, and data starts
 * at GeneratorUtility.ROW_DATA. Rows above the data are frozen, and the file goes to targetDir
 * plus a folder named after the table-name prefix. run only calls write, so the class can be
 * queued on an executor.
 */
package com.dalnovex.ensemble.tools.param.generator;

import com.dalnovex.ensemble.tools.param.config.Context;
import com.dalnovex.ensemble.tools.param.db.DBColumnInfo;
import com.dalnovex.ensemble.tools.param.db.DbTableData;
import com.dalnovex.ensemble.tools.param.util.GeneratorUtility;
import com.dalnovex.ensemble.tools.util.FileUtility;
import com.dalnovex.ensemble.tools.util.StringUtility;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 万能数据生成, 不基于任何模板，自动拼装，画出带有解释的Excel的万能数据HSSFWorkbook
 */
public class ExcelGenerator implements IParamGenerator, Runnable {

    /**
     * Parsed configuration that gives the isParamInit flag and the Excel target directory.
     */
    private Context context;
    /**
     * Table metadata, column list and row maps for the table being written.
     */
    private DbTableData dbTableData;

    public ExcelGenerator(Context context, DbTableData dbTableData) {
        this.context = context;
        this.dbTableData = dbTableData;
    }

    public void write() {

        // Boolean.parseBoolean yields true only for the text true in any letter case. Anything
        // else, including null, selects the four-row layout.
        boolean isParamInit = Boolean.parseBoolean(context.getTableConfig()
                .getIsParamInit());

        String tableName = dbTableData.getDbTable().getTableName()
                .toUpperCase();
        String tableDesc = dbTableData.getDbTable().getRemarks();
        String targetDir = context.getExcelConfig().getTargetDir();

        // The prefix before the first underscore names the output folder, e.g. GL_ACCT gives GL; a
        // name without underscores is used whole.
        String moduleId = tableName.split("_")[0];

        String sheetName = tableName;

        // 表名为空时取表描述的前10个字符作为sheet名
        if (StringUtility.isEmpty(sheetName)) {
            // Reached only for an empty table name. A description longer than 11 characters is cut
            // to its first 10, so a 12-character description yields 10 characters, while one of
            // exactly 11 is kept whole.
            if (!StringUtility.isEmpty(tableDesc)) {
                if (tableDesc.length() > 11) {
                    sheetName = tableDesc.substring(0, 10);
                } else {
                    sheetName = tableDesc;
                }
            } else {
                sheetName = tableName;
            }

        }
        // The file is named after the upper-cased table name, e.g. GL_ACCT.xls.
        String fileName = tableName + ".xls";
        // 列数
        int colCount = dbTableData.getColCount();
        // 列信息
        List<DBColumnInfo> cols = dbTableData.getColumns();
        // 创建workbook
        HSSFWorkbook wb = new HSSFWorkbook();

        // 创建sheet
        HSSFSheet sheet = wb.createSheet(sheetName);
        // Each getHeaderStyle call creates a separate style, so the fill colours set on
        // headerStyle and tableStyle below do not affect each other. The basic style, without
        // fill, is used for data cells.
        HSSFCellStyle style = getBasicStyle(wb);
        HSSFCellStyle headerStyle = getHeaderStyle(wb);
        headerStyle.setFillForegroundColor(IndexedColors.PALE_BLUE.getIndex());
        headerStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        HSSFCellStyle tableStyle = getHeaderStyle(wb);
        tableStyle.setFillForegroundColor(IndexedColors.LIGHT_GREEN
                .getIndex());
        tableStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        tableStyle.setWrapText(true);
        // 数据从第五行开始
        int firstDataRow = GeneratorUtility.ROW_DATA;
        if (isParamInit) {
            // 参数配置 此时表头为字段的备注
            // 创建第一行
            HSSFRow rowColDesc = sheet.createRow(0);
            HSSFCell[] cellsColDesc = new HSSFCell[colCount];
            for (int i = 0; i < colCount; i++) {
                cellsColDesc[i] = rowColDesc.createCell(i);
                cellsColDesc[i].setCellStyle(headerStyle);
                String colDesc = "";
                if (cols.get(i).getRemarks() != null) {
                    // Only the remark text up to the first space is kept. For example, remark
                    // "Branch code" on column BRANCH gives "Branch(BRANCH)", and a null remark
                    // gives "(BRANCH)".
                    colDesc = cols.get(i).getRemarks().split(" ")[0];
                }
                cellsColDesc[i].setCellValue(colDesc + "("
                        + cols.get(i).getColumnName() + ")");
            }
            // Data follows the single header row directly, and the freeze pane sits under that
            // row.
            firstDataRow = 1;
        } else {
            // 生成表结构说明，非参数初始化，画4行表头
            // 创建第一行
            HSSFRow row = sheet.createRow(GeneratorUtility.ROW_TABLE);
            row.setHeight((short) GeneratorUtility.HEIGHT_2);
            HSSFCell cell = row.createCell(0);
            cell.setCellStyle(tableStyle);
            cell.setCellValue(tableName);
            sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 0));

            HSSFCell tabDesc = row.createCell(1);
            tabDesc.setCellStyle(tableStyle);
            tabDesc.setCellValue(tableDesc);
            // The table description spans from column 1 to the last column of the title row. With
            // fewer than three columns there is no range of two cells or more to merge.
            if (colCount > 2) {
                sheet.addMergedRegion(new CellRangeAddress(0, 0, 1, colCount - 1));
            }

            // 创建第三行
            HSSFRow rowColumn = sheet.createRow(GeneratorUtility.ROW_COLUMN);
            HSSFCell[] cellsColumn = new HSSFCell[colCount];
            for (int i = 0; i < colCount; i++) {
                cellsColumn[i] = rowColumn.createCell(i);
                cellsColumn[i].setCellStyle(headerStyle);
                cellsColumn[i].setCellValue(cols.get(i).getColumnName());
            }

            // 创建第二行
            HSSFRow rowColDesc = sheet.createRow(GeneratorUtility.ROW_COL_DESC);
            HSSFCell[] cellsColDesc = new HSSFCell[colCount];
            for (int i = 0; i < colCount; i++) {
                cellsColDesc[i] = rowColDesc.createCell(i);
                cellsColDesc[i].setCellStyle(headerStyle);
                // Remarks are written as they are here, unlike the param-init layout, which keeps
                // only the first word.
                cellsColDesc[i].setCellValue(cols.get(i).getRemarks());
            }

            // 创建第四行
            HSSFRow rowDataType = sheet.createRow(GeneratorUtility.ROW_DATA_TYPE);
            HSSFCell[] cellsDataType = new HSSFCell[colCount];
            for (int i = 0; i < colCount; i++) {
                cellsDataType[i] = rowDataType.createCell(i);
                cellsDataType[i].setCellStyle(headerStyle);

                // Builds "TYPE (size[,decimals]) -- " followed by a nullability label. For
                // example, DECIMAL with size 15 and 2 decimal digits gives "DECIMAL (15,2) -- "
                // followed by GeneratorUtility.IS_NULL when the column is nullable; zero decimal
                // digits leave out the comma part.
                StringBuffer value = new StringBuffer();
                value.append(cols.get(i).getDataTypeName());

                value.append(" (");
                value.append(cols.get(i).getColumnSize());
                if (cols.get(i).getDecimalDigits() != 0)
                    value.append("," + cols.get(i).getDecimalDigits());
                value.append(") -- ");

                // Any nullability text other than STR_YES, compared ignoring case, is labelled as
                // not null.
                if (cols.get(i).getIsNullAble().equalsIgnoreCase(GeneratorUtility.STR_YES))
                    value.append(GeneratorUtility.IS_NULL);
                else
                    value.append(GeneratorUtility.IS_NOT_NULL);

                cellsDataType[i].setCellValue(value.toString());
            }

        }

        // 创建表中的数据
        List<Map<String, Object>> datas = dbTableData.getDatas();
        for (int j = 0; j < datas.size(); j++) {
            // Data row j goes to firstDataRow + j, so it follows the header rows of either layout.
            HSSFRow rowData = sheet.createRow(j + firstDataRow);
            HSSFCell[] cells = new HSSFCell[colCount];
            Map<String, Object> dataMap = datas.get(j);
            // Cells are filled in column-list order and looked up in each row map by column name;
            // a name missing from the map reads as null.
            for (int k = 0; k < colCount; k++) {
                cells[k] = rowData.createCell(k);
                cells[k].setCellStyle(style);
                // 值为null时单元格置空
                String value = dataMap.get(cols.get(k).getColumnName()) + "";
                if (value.equalsIgnoreCase(GeneratorUtility.STR_NULL)) {
                    value = null;
                }
                cells[k].setCellValue(value);
            }
        }
        for (int i = 0; i < colCount; i++) {
            // The second argument makes POI take merged cells into account when sizing the column.
            sheet.autoSizeColumn(i, true);
        }
        // 冻结表头
        sheet.createFreezePane(0, firstDataRow);

        try {
            // 导出文件
            String paramDir = targetDir + moduleId + FileUtility.getFileSeparator();
            FileUtility.createDir(paramDir);

            try (OutputStream out = new FileOutputStream(paramDir + fileName)) {
                // 写Excel
                wb.write(out);
            }
        } catch (FileNotFoundException e) {
            // Write failures are only printed, and the task ends without an output file.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void run() {
        write();
    }


    /**
     * Each call adds a new font record to the workbook, so every style gets its own font.
     */
    private HSSFFont getFont(HSSFWorkbook wb) {
        HSSFFont font = wb.createFont();
        font.setFontName("微软雅黑");
        return font;
    }

    private HSSFCellStyle getBasicStyle(HSSFWorkbook wb) {
        HSSFCellStyle style = wb.createCellStyle();

        // 创建一个样式对象
        style.setAlignment(HSSFCellStyle.ALIGN_LEFT);
        style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        style.setBorderTop(HSSFCellStyle.BORDER_THIN);
        style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        style.setBorderRight(HSSFCellStyle.BORDER_THIN);
        style.setFont(getFont(wb));
        return style;
    }

    /**
     * The same font as getFont but bold, used for header and title cells.
     */
    private HSSFFont getHeaderFont(HSSFWorkbook wb) {
        HSSFFont font = wb.createFont();
        font.setFontName("微软雅黑");
        font.setBold(true);
        return font;
    }

    private HSSFCellStyle getHeaderStyle(HSSFWorkbook wb) {
        HSSFCellStyle style = wb.createCellStyle();

        // 创建一个样式对象
        style.setAlignment(HSSFCellStyle.ALIGN_LEFT);
        style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        style.setBorderTop(HSSFCellStyle.BORDER_THIN);
        style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        style.setBorderRight(HSSFCellStyle.BORDER_THIN);
        style.setFont(getHeaderFont(wb));
        return style;
    }
}
