package com.quadevio;

import com.quadevio.data.DataExcel;
import com.quadevio.data.Database;

import java.io.File;

/**
 * Reads and writes test data from an Excel workbook or a SQL Server database, chosen by the
 * inputType system property.
 */
public class Data {
	
	DataExcel excel = null;
	public Database sqlDatabase = null;
	String tableName = null;
	public String dbType ="";

	
	/**
	 * inputType must be set, since switching on a null String throws NullPointerException. Only
	 * SQLSERVER connects here; Excel is opened again on each read or write.
	 */
	public Data() throws Exception{
		dbType = System.getProperty("inputType");
		switch(dbType){
		case "SQLSERVER":
			sqlDatabase = new Database();
			sqlDatabase.open();
			break;			
		}
		
	}

	/**
	 * Change the data sheet to be used in the test
	 * @param tableName The new data sheet name
	 */
	public void ds_changeTable(String tableName) {
		// For Excel the name is only stored and takes effect on the next loadData; any other type
		// is ignored.
		switch(dbType){
		case "EXCEL":
			this.tableName = tableName;
			break;
		case "SQLSERVER":
			sqlDatabase.sqlTableName = tableName;
			break;		
		}

	}
	
	/**
	 * Replaces sqlDatabase with a newly opened connection; does nothing unless the type is
	 * SQLSERVER.
	 */
	public void startDataBase() throws Exception{
		if (dbType.equals("SQLSERVER")){
			sqlDatabase = new Database();
			sqlDatabase.open();
		}
	}	

	/**
	 * Read information from the data sheet according to the row and column specified. First Row = 1 and First Column = 1
	 * @param iRow The row
	 * @param iColumn The column
	 * @return The information read
	 */
	public String df_getData(int iRow, int iColumn){
		String value = "";
		// Any failure, including a missing sheet or a non-Excel type, is returned as NoDataFound
		// instead of being thrown.
		try {
			switch(dbType){
			case "EXCEL":
				loadData();
				value = excel.readCell(iRow, iColumn);
				// An empty cell maps to the same NoDataFound marker as a failed read.
				value = value.isEmpty()? "NoDataFound" : value;
				excel.save();
				break;
			default:
				throw new Exception ("invalid input Type: " + dbType);
			}
		} catch (Exception e) {
			value = "NoDataFound";
		}
		return value;
		
		
	}	
	
	/**
	 * Read information from the data sheet according to the row and column name specified.
	 * @param iRow The row
	 * @param sColumn The column name
	 * @return The information read
	 * @throws Exception 
	 */
	public String df_getData(int iRow, String sColumn) throws Exception{
		String value = "";
		switch(dbType){
		case "EXCEL":
			loadData();
			value = excel.readCell(iRow, sColumn);
			value = value.isEmpty()? "NoDataFound" : value;
			excel.save();
			break;
		// Only this name-based overload serves SQLSERVER; the numeric one has no such case.
		case "SQLSERVER":
			value = sqlDatabase.getData(iRow, sColumn);
			break;
		default:
			throw new Exception ("invalid input Type: " + dbType);
		}
		return value;
	}
	
	/**
	 * Write information in a specific cell from a data sheet
	 * @param sData The information
	 * @param iRow The row
	 * @param iColumn The column
	 */
	public void ds_writeData(String sData, int iRow, int iColumn){
		try {
			switch(dbType){
			case "EXCEL":
				loadData();
				excel.writeCell(iRow, iColumn, sData);
				excel.save();
				break;
			default:
				throw new Exception ("invalid input Type: " + dbType);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Sheet '" + tableName + "' not exsit");
		}	
	}

	
	/**
	 * Write information in a specific cell from a data sheet
	 * @param sData The information
	 * @param iRow The row
	 * @param sColumn The column name
	 */
	public void ds_writeData(String sData, int iRow, String sColumn) {
		try {
			switch(dbType){
			case "EXCEL":
				loadData();
				excel.writeCell(iRow, sColumn, sData);
				excel.save();
				break;
			case "SQLSERVER":
				sqlDatabase.writeData(iRow, sColumn, sData);
				break;
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Sheet '" + tableName + "' does not exist.");
		}	
	}


	/**
	 * This method was deprecated and should not be used.
	 * @param iRow The row number on the data sheet
	 * @param iColumn The column number on the data sheet
	 */
	@Deprecated
	public void ds_styleDataDate(int iRow, int iColumn){
	}
	
	
	/**
	 * This method was deprecated and should not be used.
	 * Closes the Excel file.
	 */
	@Deprecated
	public void ds_closeData(){ 
		excel.close();
	}
	
	
	/**
	 * Method to save the data sheet file
	 * @throws Exception 
	 */
	public void ds_saveData() throws Exception{
		switch(dbType){
		case "EXCEL":
			excel.save();
			break;
		default:
			throw new Exception ("invalid input Type: " + dbType);
		}	
	}
	
	/**
	 * Get the column number according to the column name
	 * @param columnName The column name
	 * @return The column number
	 */
	public int df_getColumnName(String columnName){
		// Scans header row 1 from column 1 until a miss. If nothing matches, the result is one
		// past the last header, e.g. headers in columns 1 to 3 give 4. Each read reopens the
		// workbook.
		int iRow = 1, iColumn = 1;
		
		while(df_getData(iRow, iColumn) != "NoDataFound"){
			if(df_getData(iRow, iColumn).equals(columnName)){
				return iColumn;
			}
			iColumn++;
		}
		return iColumn;
	}
	
	

	/**
	 * This method was deprecated and should not be used.
	 * @param dv_sheetName
	 */
	@Deprecated
	public void ds_updateExcel(String dv_sheetName) {
	}

	/**
	 * This method was deprecated and should not be used.
	 * @param i
	 */
	@Deprecated
	public void ds_addRow(int i) {
	}

	
	/**
	 * This method was deprecated and should not be used.
	 */
	@Deprecated
	public void ds_getName(){
	}
	
	/**
	 * Reopens data/<suite>.xlsx on every call. The sheet defaults to the test name until
	 * ds_changeTable sets one; a missing sheet throws so callers land in their catch.
	 */
	private void loadData() throws Exception{
		excel = new DataExcel(new File("data").getAbsoluteFile()
				+ "/" + ExecutionInfo.getTestSuite() + ".xlsx");
		excel.open();
		if (tableName == null) {
			tableName = ExecutionInfo.getTestName();
		}
		if (!excel.readSheet(tableName)) {
			throw new Exception();
		}
	}
	
	/**
	 * Only SQLSERVER holds a connection to release.
	 */
	public void close() throws Exception{
	switch(dbType){
	case "SQLSERVER":
		sqlDatabase.closeConnection();
		break;
		}
	}

}
