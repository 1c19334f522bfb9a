package com.dalnovex.ensemble.tools.common;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.usermodel.DataFormatter;

/**
 * The data of a sheet below its header rows, cell by cell as text. Row i is the i-th row under
 * the header. Cells read as the sheet shows them, so a number 1007 is "1007", and an empty or
 * missing cell is "".
 */
public class TableHelper {

    private HSSFSheet sheet;
    private int headerRows;
    private int colSize;
    private DataFormatter formatter = new DataFormatter();

    public TableHelper(HSSFSheet sheet, int headerRows) {
        this.sheet = sheet;
        this.headerRows = headerRows;
        for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) {
            HSSFRow row = sheet.getRow(i);
            if (row != null && row.getLastCellNum() > colSize) {
                colSize = row.getLastCellNum();
            }
        }
    }

    public int getRowSize() {
        return Math.max(0, sheet.getLastRowNum() + 1 - headerRows);
    }

    public int getColSize() {
        return colSize;
    }

    public String getCell(int i, int j) {
        HSSFRow row = sheet.getRow(i + headerRows);
        if (row == null) {
            return "";
        }
        return formatter.formatCellValue(row.getCell(j)).trim();
    }

    public List<String> getRowAt(int i) {
        List<String> cells = new ArrayList<String>();
        for (int j = 0; j < colSize; j++) {
            cells.add(getCell(i, j));
        }
        return cells;
    }
}
