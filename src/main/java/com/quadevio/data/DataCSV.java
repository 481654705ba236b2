package com.quadevio.data;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The DataCSV allows you to manipulate data from a CSV.
 */
public class DataCSV {

    private String fileName;

    public ArrayList<String[]> contentFile = new ArrayList<String[]>();

    public DataCSV(String _fileName) {
        this.fileName = _fileName;
    }

    /**
     * This method will read a CSV File and load its content into a Structure of
     * rows and columns on memory
     * 
     * @throws FileNotFoundException
     */
    public void readFile() throws FileNotFoundException {

        // Clearing first makes each read replace the loaded rows instead of appending to them.
        contentFile.clear();

        Scanner reader = new Scanner(new File(fileName));
        String[] records;

        // Reading stops once only whitespace remains, so trailing blank lines are not loaded,
        // while a blank line in the middle becomes a one-field row.
        while (reader.hasNext()) {
            String linha = reader.nextLine();
            // The limit -1 keeps trailing empty fields, so "a;b;;" gives four fields.
            records = linha.split(";", -1);
            contentFile.add(records);
        }
        reader.close();
    }

    /**
     * This method will write a CSV File with the content loaded on memory
     * 
     * @throws IOException
     */
    public void writeFile() throws IOException {

        File f = new File(fileName);
        File parent = f.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }

        // FileWriter replaces any existing file with the same name.
        BufferedWriter output = new BufferedWriter(new FileWriter(fileName));

        try {
            for (String[] row : contentFile) {
                String strTemp = "";
                for (String field : row) {
                    strTemp = strTemp + field + ";";
                }
                // Drops the last ";", for example {"a","b"} gives "a;b;" and then "a;b". A row with
                // zero fields makes this throw StringIndexOutOfBoundsException, after which the
                // file is still closed.
                strTemp = strTemp.substring(0, strTemp.length() - 1);
                output.write(strTemp);
                output.newLine();
            }
        } finally {
            output.close();
        }

        // Memory is emptied after writing, so a second writeFile without reloading writes an empty
        // file.
        contentFile.clear();
    }

    /**
     * This method will add a row into memory
     * 
     * @param line
     */
    public void addRow(String line) {

        String[] records = line.split(";", -1);

        contentFile.add(records);
    }

    /**
     * This method will add rows into memory
     * 
     * @param lines
     */
    public void addRows(List<String[]> lines) {
        // The arrays are added by reference, so later changes to them show up in this content.
        contentFile.addAll(lines);
    }

    /**
     * This method reads the value of a cell in the CSV file
     * 
     * @param linha - the number of the line (number equal or greater than 1)
     * @param collumn - the index of the column (number equal or greater than 1)
     * @return A String containing the value of the cell
     */
    public String getCollumnByIndex(int linha, int collumn) {

        // linha indexes contentFile as given, where 0 is the header and 1 the first data row; only
        // the column is shifted to zero-based.
        return contentFile.get(linha)[collumn - 1];

    }

    /**
     * This method reads the value of a cell in the CSV file
     * 
     * @param linha  - the number of the line (number equal or greater than 1
     * @param column the name of the column - as in the first line (header) of the
     *               CSV file
     * @return A String containing the value of the cell
     */
    public String getCollumnByName(int linha, String column) {
        String[] headers = getHeader();

        for (int ii = 0; ii < headers.length; ii++) {

            // The match is exact and case-sensitive, and the first matching header wins.
            if (headers[ii].equals(column)) {
                return contentFile.get(linha)[ii];
            }
        }

        // An unknown column name gives "" instead of an exception.
        return "";
    }

    /**
     * This method returns the values of the cells in the first
     * row (the header of the CSV file)
     * 
     * @return A String array containing the header values
     */
    public String[] getHeader() {

        // Throws IndexOutOfBoundsException when nothing is loaded.
        return contentFile.get(0);
    }

    /**
     * This method returns the value of a cell in the header of the CSV file
     * 
     * @param collumn - the zero-based index of the column
     * @return A String containing the value of the cell
     */
    public String getHeaderItem(int collumn) {
        return contentFile.get(0)[collumn];
    }

    /**
     * This method returns the quantity of columns in the CSV file
     * 
     * @return A Int containing the quantity of coluns
     */
    public int countCollumns() {
        return contentFile.get(0).length;
    }

    /**
     * This method returns the quantity of rows in the CSV file
     * 
     * @return A Int containing the quantity of rows
     */
    public int countRows() {
        // The header row is not counted, so empty content gives -1.
        return contentFile.size() - 1;
    }

}
