package com.quadevio.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The DataExcel allows you to manipulate data from an Excel File (XLS or XLSX).
 */
public class DataExcel {

    static final Logger logger = Logger.getLogger(DataExcel.class);

    private String fileName;
    /**
     * The workbook and sheet are typed as Object and cast according to isXLSX. open() or create()
     * must run before any other call.
     */
    private Object workbook;
    private Object sheet;
    private boolean isXLSX;

    public DataExcel(String _fileName) {
        this.fileName = _fileName;

        // The format is chosen only from the name ending, ignoring case. Every other name is
        // handled as XLS.
        if (fileName.toLowerCase().endsWith("xlsx")) {
            isXLSX = true;
        } else {
            isXLSX = false;
        }
    }

    /**
     * This method will open the Excel file
     * 
     * @throws Exception
     */
    public void open() throws Exception {
        File oFil = new File(fileName);
        // The stream is closed when this block ends. The workbook stays in memory until save().
        try (FileInputStream inputFile = new FileInputStream(oFil)) {
            // Parse errors are caught here so they get a different message from close failures.
            try {
                if (isXLSX) {
                    workbook = new XSSFWorkbook(inputFile);
                } else {
                    workbook = new HSSFWorkbook(inputFile);
                }

            } catch (IOException e) {
                throw new Exception("File " + fileName + " have an error. Please, check this file.");
            }
        } catch (FileNotFoundException e) {
            throw new Exception("File " + fileName + " not found");
        } catch (IOException e) {
            throw new Exception("File " + fileName + " failed to close: " + e.getMessage());
        }
    }

    /**
     * This method will create a blank Excel file
     */
    public void create() {

        // The workbook exists only in memory until save() writes it.
        if (isXLSX) {
            workbook = new XSSFWorkbook();
        } else {
            workbook = new HSSFWorkbook();
        }
    }

    /**
     * This method does nothing but log a warning; open() and save() already close the file.
     */
    @Deprecated
    public void close() {

        logger.warn("It is not necessary to call the close() method in DataExcel, "
                + "because both the open() and the save() methods already closes the file.");
    }

    /**
     * This method will save the test data
     * 
     * @throws Exception
     */
    public void save() throws Exception {
        // Overwrites any existing file; parent folders are not created.
        try (FileOutputStream output = new FileOutputStream(new File(fileName))) {

            if (isXLSX) {
                ((XSSFWorkbook) workbook).write(output);
            } else {
                ((HSSFWorkbook) workbook).write(output);
            }
        } catch (IOException e) {
            throw new Exception("There was an error trying to save the file " + fileName + ": " + e.getMessage());
        }
    }

    /**
     * This method will read a given Sheet on the Excel File
     * 
     * @param sheetNum - The index of the sheet.
     * 
     * @return a boolean representing if the sheet was found
     * @throws Exception 
     */
    public boolean readSheet(int sheetNum) throws Exception {
        boolean toRet = false;

        // An invalid index surfaces as an exception, so this method returns true or throws and
        // never returns false.
        try {
            if (isXLSX) {
                sheet = ((XSSFWorkbook) workbook).getSheetAt(sheetNum);
                toRet = true;
            } else {
                sheet = ((HSSFWorkbook) workbook).getSheetAt(sheetNum);
                toRet = true;
            }
        }
        catch (Exception e) {
            throw new Exception("Sheet index '" + sheetNum + "' not found");
        }

        return toRet;
    }

    /**
     * This method will read a given Sheet on the Excel File
     * 
     * @param sheetName - The name of the sheet
     * @return a boolean representing if the sheet was found
     */
    public boolean readSheet(String sheetName) {

        // When the name is absent, the current sheet becomes null, so row and cell calls fail
        // until another sheet is read.
        if (isXLSX) {
            sheet = ((XSSFWorkbook) workbook).getSheet(sheetName);
        } else {
            sheet = ((HSSFWorkbook) workbook).getSheet(sheetName);
        }

        if (sheet == null) {
            return false;
        }

        return true;
    }

    /**
     * This method will create a new sheet in the current workbook
     * @param sheetName
     */
    public void createSheet(String sheetName) {

        if (isXLSX) {
            // The new sheet becomes the current sheet.
            sheet = ((XSSFWorkbook) workbook).createSheet(sheetName);
        } else {
            sheet = ((HSSFWorkbook) workbook).createSheet(sheetName);
        }

    }

    /**
     * This method returns the quantity of sheets in the Excel file
     * 
     * @return A Int containing the quantity of sheets
     */
    public int countSheets() {

        if (isXLSX) {
            return ((XSSFWorkbook) workbook).getNumberOfSheets();
        } else {
            return ((HSSFWorkbook) workbook).getNumberOfSheets();
        }
    }

    /**
     * This method returns the quantity of rows in the sheet being read
     * 
     * @return An Int containing the quantity of rows
     */
    public int countRows() {
        int iCount = 0;

        // Counting stops at the first missing row. Rows after a gap are not counted.
        while (hasRow(iCount)) {
            iCount++;
        }

        return iCount;
    }

    /**
     * This method test rather the row number exists
     * 
     * @param rowNum - The row number.
     * 
     * @return A boolean indicating rather the row number exists or not
     */
    public boolean hasRow(int rowNum) {

        if (isXLSX) {
            XSSFRow row = ((XSSFSheet) sheet).getRow(rowNum);

            if (row != null) {
                return true;
            }
        } else {
            HSSFRow row = ((HSSFSheet) sheet).getRow(rowNum);

            if (row != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * This method returns the quantity of cells ina row of the sheet being read
     * 
     * @return An Int containing the quantity of cells
     */
    public int countCells() {
        int iCount = 0;

        // Only the cells of the first row are counted, and counting stops at the first missing
        // cell.
        while (hasCell(iCount)) {
            iCount++;
        }

        return iCount;
    }

    /**
     * This method test rather a cell number exists in the first row
     * 
     * @param cellNum - The cell number to use.
     * @return A boolean indicating rather the column number exists or not
     */
    public boolean hasCell(int cellNum) {

        if (isXLSX) {
            // If the sheet has no first row, row is null and this throws NullPointerException.
            XSSFRow row = ((XSSFSheet) sheet).getRow(0);

            XSSFCell cell = row.getCell(cellNum);

            if (cell != null) {
                return true;
            }
        } else {
            HSSFRow row = ((HSSFSheet) sheet).getRow(0);

            HSSFCell cell = row.getCell(cellNum);

            if (cell != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * This method reads the value of a cell in the sheet
     * @param rowNum - The row number (starting at 1).
     * @param collNum - The column number (starting at 1).
     * @return A String containing the value of the cell
     */
    public String readCell(int rowNum, int collNum) {

        try {
            if (isXLSX) {
                // Converts the 1-based arguments to POI's zero-based indices.
                XSSFRow row = ((XSSFSheet) sheet).getRow(rowNum - 1);
                XSSFCell cell = row.getCell(collNum - 1);

                // Numbers come back in double form, for example 5 gives "5.0". Formula, blank and
                // error cells give "".
                switch (cell.getCellType()) {
                    case XSSFCell.CELL_TYPE_NUMERIC:
                        return String.valueOf(cell.getNumericCellValue());
                    case XSSFCell.CELL_TYPE_STRING:
                        return cell.getStringCellValue();
                    case XSSFCell.CELL_TYPE_BOOLEAN:
                        return String.valueOf(cell.getBooleanCellValue());
                    default:
                        return "";
                }
            } else {
                HSSFRow row = ((HSSFSheet) sheet).getRow(rowNum - 1);
                HSSFCell cell = row.getCell(collNum - 1);

                switch (cell.getCellType()) {
                    case HSSFCell.CELL_TYPE_NUMERIC:
                        return String.valueOf(cell.getNumericCellValue());
                    case HSSFCell.CELL_TYPE_STRING:
                        return cell.getStringCellValue();
                    case HSSFCell.CELL_TYPE_BOOLEAN:
                        return String.valueOf(cell.getBooleanCellValue());
                    default:
                        return "";
                }
            }
        } catch (Exception e) {
            // Missing rows or cells are read as an empty value
        }

        return "";
    }

    /**
     * This method will allow the user to write a specific value istead of reading it
     * @param rowNum
     * @param collNum
     * @param content
     */
    public void writeCell(int rowNum, int collNum, String content) {

        // A missing row or cell is created. The value is always stored as a text cell, even when
        // it looks numeric.
        if (isXLSX) {
            XSSFRow row = ((XSSFSheet) sheet).getRow(rowNum - 1);
            
            if (row == null) {
                row = ((XSSFSheet) sheet).createRow(rowNum - 1);
            }

            XSSFCell cell = row.getCell(collNum - 1);

            if (cell == null) {
                cell = row.createCell(collNum - 1);
            }

            cell.setCellValue(content);
        } else {
            HSSFRow row = ((HSSFSheet) sheet).getRow(rowNum - 1);
            
            if (row == null) {
                row = ((HSSFSheet) sheet).createRow(rowNum - 1);
            }

            HSSFCell cell = row.getCell(collNum - 1);

            if (cell == null) {
                cell = row.createCell(collNum - 1);
            }

            cell.setCellValue(content);
        }
    }

    /**
     * This method returns the cell index on the first row that matches the value of the parameter cellName
     * @param cellName - The cell value to search.
     * @return An int with the cell number index (starting at 1) on the first row that matches the value of the parameter cellName, or -1
     */
    public int getColumnName(String cellName) {
        // Le a primeira linha e retorna o valor da coluna que contem o nome igual
        // ao parametro

        int iCount = 1;
        // Scans the header row from column 1 until the first empty cell, so a name after a blank
        // header is never found. Numeric headers are compared in their "5.0" form.
        while (!readCell(1, iCount).equals("")) {
            if (readCell(1, iCount).equals(cellName)) {
                return iCount;
            }

            iCount++;
        }

        return -1;
    }

    /**
     * This method reads the value of a cell in the sheet
     * @param rowNum - The row number.
     * @param collName - The column name
     * @return A String containing the value of the cell
     */
    public String readCell(int rowNum, String collName) {
        int c = getColumnName(collName);

        if (c == -1) {
            // An unknown column reads as "", the same as an empty cell.
            return "";
        }

        return readCell(rowNum, c);
    }
   
    /**
     * This method will allow the program to write a specific value instead of reading it
     * @param rowNum
     * @param collName
     * @param content
     */
    public void writeCell(int rowNum, String collName, String content) {

        int c = getColumnName(collName);

        if (c == -1) {
            // An unknown column is skipped without any error.
            return;
        }

        writeCell(rowNum, c, content);

    }

}
