/*
 * Builds DbTableData from one HSSF sheet with fixed row positions. The table row gives the name
 * and remarks, the next rows give column remarks, column names and type specs, and the rows from
 * ROW_DATA to the last row hold the data. Row indexes come from GeneratorUtility constants. Every
 * cell is read as a string through getCellValue, so the data maps hold strings and not typed
 * values. main builds the result from the first sheet of a workbook file and discards it.
 */
package com.dalnovex.ensemble.tools.param.db;

import com.dalnovex.ensemble.tools.param.util.GeneratorUtility;
import com.dalnovex.ensemble.tools.util.FileUtility;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;

/**
 * 从Excel工作表读取的数据库表数据
 */
public class ExcelMeta {

    private DbTableData dbTableData;

    public ExcelMeta(HSSFSheet sheet){
        // 表头信息
        HSSFRow row = sheet.getRow(GeneratorUtility.ROW_TABLE);
        String tableName = getCellValue(row.getCell(0));
        String remarks = getCellValue(row.getCell(1));
        // Schema is null and the type is fixed to "TABLE", since the sheet carries neither.
        DbTableInfo dbTableInfo = new DbTableInfo(null,tableName,"TABLE",remarks);
        dbTableData = new DbTableData();
        dbTableData.setDbTable(dbTableInfo);
        // 列数
        int colCount = sheet.getRow(GeneratorUtility.ROW_COLUMN).getPhysicalNumberOfCells();
        // 行数
        int rowCount = sheet.getLastRowNum();
        dbTableData.setColCount(colCount);
        // getLastRowNum is a zero-based index. With header rows 0 to 3, as the loop comment below
        // gives, data rows 4 to 10 give 10 - 3 = 7.
        dbTableData.setRowCount(rowCount-3);

        // 列属性
        List<DBColumnInfo> dbColumnInfos = new ArrayList<DBColumnInfo>();
        // 列备注、字段名、类型所在行。数值固定为1、2、3
        for(int i = sheet.getFirstRowNum()+1;i<=GeneratorUtility.ROW_DATA_TYPE;i++){
            DBColumnInfo dbColumnInfo=null;
            HSSFRow hssfRow = sheet.getRow(i);
            for(int c=0;c<colCount;c++){
                // 列备注
                if (i == GeneratorUtility.ROW_COL_DESC) {
                    dbColumnInfo = new DBColumnInfo();
                    dbColumnInfo.setTableName(tableName);
                    dbColumnInfo.setRemarks(getCellValue(hssfRow.getCell(c)));
                    dbColumnInfos.add(dbColumnInfo);
                }
                // 列字段名称
                else if (i == GeneratorUtility.ROW_COLUMN) {
                    dbColumnInfos.get(c).setColumnName(getCellValue(hssfRow.getCell(c)));
                }
                // 类型 长度 是否为空
                else {
                    dbColumnInfo = dbColumnInfos.get(c);
                    String value = getCellValue(hssfRow.getCell(c));
                    // A type cell such as "NUMBER(10,2)-NULL" yields type NUMBER, size 10, 2
                    // decimal digits and nullable. "CHAR(1)" gives 0 decimal digits. A cell
                    // without "(" throws StringIndexOutOfBoundsException. Without "-", the whole
                    // cell text is compared as the null marker.
                    int openIndex = value.indexOf("(");
                    int closeIndex = value.indexOf(")");
                    int dashIndex = value.lastIndexOf("-");

                    // Spaces are removed from the type and size and the text is upper-cased. Runs
                    // of spaces in the null marker collapse to one.
                    String dataTypeName = value.substring(0, openIndex).trim().toUpperCase().replaceAll(" +", "");
                    String columnSize = value.substring(openIndex + 1, closeIndex).trim().toUpperCase().replaceAll(" +", "");
                    String isNull = value.substring(dashIndex + 1).trim().replaceAll(" +", " ");

                    dbColumnInfo.setDataTypeName(dataTypeName);
                    dbColumnInfo.setColumnSize(Integer.parseInt(columnSize.split(",")[0]));
                    dbColumnInfo.setDecimalDigits(Integer.parseInt(columnSize.split(",").length>1?columnSize.split(",")[1]:"0"));
                    // Only the STR_NULL text, in any case, gives STR_YES. Anything else, including
                    // an empty cell, gives STR_NO.
                    dbColumnInfo.setIsNullAble(GeneratorUtility.STR_NULL.equalsIgnoreCase(isNull)?GeneratorUtility.STR_YES:GeneratorUtility.STR_NO);
                }
            }
        }

        // 数据信息
        List<Map <String,Object>> datas= new ArrayList<Map<String, Object>>();
        // Reads through the last row index inclusive. An undefined row inside this range makes
        // getRow return null and fails on getCell.
        for(int i =GeneratorUtility.ROW_DATA;i<=rowCount;i++){
            HSSFRow dataRow = sheet.getRow(i);
            Map<String,Object> dataMap = new HashMap<String,Object>();
            for(int j = 0; j < colCount;j++){
                // Keys are the names from the column-name row, so columns with the same name
                // overwrite each other in the map.
                dataMap.put(dbColumnInfos.get(j).getColumnName(),getCellValue(dataRow.getCell(j)));
            }
            datas.add(dataMap);
        }
        dbTableData.setColumns(dbColumnInfos);
        dbTableData.setDatas(datas);
    }

    // 读取列中的值
    public static String getCellValue(HSSFCell cell){
        if(cell==null){
            return "";
        }
        // Blank and absent cells give "". Text is trimmed, dates become yyyy-MM-dd, booleans
        // become "true" or "false", and formulas give their displayed result.
        int cellType = cell.getCellType();
        switch (cellType) {
            case HSSFCell.CELL_TYPE_STRING: // 文本
                return cell.getStringCellValue().trim();
            case HSSFCell.CELL_TYPE_BLANK: // 空值
                return "";
            case HSSFCell.CELL_TYPE_NUMERIC: // 数字
                if (HSSFDateUtil.isCellDateFormatted(cell)) {
                    Date d = cell.getDateCellValue();
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    return df.format(d);
                }
                // Switching to string type changes the cell in the workbook itself, so later reads
                // of this cell see text.
                cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                return cell.getStringCellValue().trim();
            case HSSFCell.CELL_TYPE_BOOLEAN: // 布尔
                return String.valueOf(cell.getBooleanCellValue());
            case HSSFCell.CELL_TYPE_FORMULA: // 公式，取计算结果
                // A new FormulaEvaluator is created for every formula cell, and the value is
                // formatted the way the sheet displays it.
                return new DataFormatter().formatCellValue(cell,
                        cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator()).trim();
            // Other cell types, such as error, print a stack trace and return null.
            default:
                try {
                    throw new Exception("Cell Value not found !The cell type is " + cellType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        // Reached only from the default branch, so callers get null for error and other unlisted
        // cell types.
        return null;
    }

    public DbTableData getDbTableData(){
        return this.dbTableData;
    }

    public static void main(String[] args) throws IOException {
        InputStream inputStream = FileUtility.readFileStream("F:/tmp/parm/FM/FM_CURRENCY.xls");
        HSSFWorkbook workbook = new HSSFWorkbook(inputStream);
        HSSFSheet sheet = workbook.getSheetAt(0);
        // The built data is discarded. Only building it, and any exception while doing so, has an
        // effect.
        new ExcelMeta(sheet);
        inputStream.close();
    }
}
