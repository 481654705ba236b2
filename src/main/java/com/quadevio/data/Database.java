package com.quadevio.data;

import com.quadevio.PropertyReader;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Conexão com o banco de dados e funções de leitura e escrita de dados.
 */
public class Database {

    public String dbType = "";
    public Connection con = null;
    public String sqlTableName = "";

    public PropertyReader propertyReader = new PropertyReader();

    /**
     * The file is read from the "data" folder under the working directory. If the "property"
     * system property is unset, the path ends in "null".
     */
    public Database() {
        //Load the properties file named by the "property" system property from the data folder
        propertyReader.getProperties(
                new File("data").getAbsoluteFile().toString() + "/" + System.getProperty("property"));
    }

    /**
     * Redirecionamento do banco e alocação da conexão quando a função é chamada
     */
    public void open() throws Exception {

        // open() resets the table name, so a changeTable call made before open() is lost.
        sqlTableName = propertyReader.getProperty("dbExecution");
        // Loads the JDBC driver class named in the properties before connecting.
        Class.forName(propertyReader.getProperty("dbClassName"));
        con = DriverManager.getConnection(propertyReader.getProperty("dbStringConnection"),
                propertyReader.getProperty("dbUser"), propertyReader.getProperty("dbPassword"));

    }

    /**
     * Utilizando o comando genérico executeQuery para a interação com o banco a partir da conexão
     */
    public void executeQuery(String queryString) throws SQLException {

        Statement statement = con.createStatement();
        // executeUpdate is used, so the statement must not return a result set.
        statement.executeUpdate(queryString);
        statement.close();

    }

    /**
     * Utilizando o comando genérico executeQuery para a interação com o banco a partir da conexão, porém retornando uma variável do tipo String, se não encontrar a query retorna "DataNotFound"
     */
    public String executeAndReturnFirstResult(String queryString) throws SQLException {

        Statement statement = con.createStatement();
        ResultSet rs = statement.executeQuery(queryString);

        // Only the first column of the first row is returned. Note this sentinel is
        // "DataNotFound", while getData and df_getDataByOrder return "NoDataFound".
        if (rs.next()) {
            return rs.getString(1);
        } else {
            return "DataNotFound";
        }

    }

    /**
     * Utilizando o comando genérico executeQuery para a interação com o banco a partir da conexão, porém retornando todos os registros, cada um como uma lista de Strings com os valores das colunas
     */
    public ArrayList<ArrayList<String>> executeAndReturnFirstRecord(String queryString) throws SQLException {

        int count = 1;
        ArrayList<ArrayList<String>> results = new ArrayList<>();
        ArrayList<String> records = new ArrayList<>();

        Statement statement = con.createStatement();
        ResultSet rs = statement.executeQuery(queryString);

        while (rs.next()) {
            ResultSetMetaData rsmd = rs.getMetaData();
            // JDBC columns are 1-based. Values are read by position, so aliased columns and columns
            // that share a name each give their own value.
            for (; count <= rsmd.getColumnCount(); count++) {
                records.add(rs.getString(count));
            }
            results.add(records);
            count = 1;
            // A new list is made for each row so that rows don't share the same list.
            records = new ArrayList<>();
        }

        return results;

    }

    /**
     * Utilizando o comando genérico executeQuery para a interação com o banco a partir da conexão, porém retornando uma variável do tipo String, utilizando uma tabela que pode ser fornecida por uma variável da classe (sqlTableName)
     */
    public String getData(int id, String column) throws Exception {

        Statement statement = con.createStatement();
        String queryString = "";
        String colPK = getPKName();
        // column, table and PK name are inserted into the SQL text exactly as given.
        queryString = "Select " + column + " from " + sqlTableName + " Where " + colPK + "= " + id;
        ResultSet rs = statement.executeQuery(queryString);

        if (rs.next()) {
            return rs.getString(1);
        }

        return "NoDataFound";

    }

    /**
     * Utilizando o comando genérico executeQuery para a interação com o banco a partir da conexão, porém retornando uma variável do tipo ArrayList de String
     */
    public ArrayList<String> executeAndReturnAllResults(String queryString) throws SQLException {

        ArrayList<String> results = new ArrayList<>();
        Statement statement = con.createStatement();
        ResultSet rs = statement.executeQuery(queryString);

        while (rs.next()) {
            results.add(rs.getString(1));
        }

        return results;

    }

    /**
     * Atualiza o valor de uma coluna na linha identificada pela PK e executa commit
     */
    public void writeData(int row, String column, String data) throws SQLException {

        Statement statement = con.createStatement();
        String queryString = "";
        String colPK = getPKName();
        if (data != null) {
            // Doubles single quotes for the SQL literal, for example O'Neil becomes 'O''Neil'. A
            // null data value is written as the text 'null'.
            data = data.replace("'", "''");
        }
        // The commit is sent in the same batch, so the driver must accept several statements in
        // one execute call.
        queryString = "Update " + sqlTableName + " Set " + column + " = '" + data + "' Where " + colPK + "=" + row
                + ";commit";
        statement.execute(queryString);

    }

    public void changeTable(String tableName) {

        sqlTableName = tableName;

    }

    /**
     * Nome da PK de determiada tabela a partir da variável (sqlTableName)
     */
    public String getPKName() {

        // The match is case-sensitive, and an unknown table falls back to ID_Execucao.
        switch (sqlTableName) {

            case "Execucao":
                return "ID_Execucao";

            case "Dados":
                return "ID_Dados";

            case "CasoTeste":
                return "ID_Caso";

            case "ModeloDados":
                return "ID_Modelo";

            case "Passo":
                return "ID_Passo";

            default:
                return "ID_Execucao";
        }
    }

    /**
     * Retorna o valor da coluna na linha de posição "row", com as linhas ordenadas pela PK.
     * A query foi escrita para SQL Server.
     */
    public String df_getDataByOrder(int row, String column) throws SQLException {

        Statement statement = con.createStatement();
        String queryString = "";
        String colPK = getPKName();
        // ROW_NUMBER starts at 1, so row is a 1-based position in PK order.
        queryString = "With Ordered As (Select ROW_NUMBER() OVER (Order By " + colPK + ") As RowNum, * From "
                + sqlTableName + ") Select " + column + " From Ordered Where RowNum= " + row + ";";
        ResultSet rs = statement.executeQuery(queryString);

        if (rs.next()) {
            return rs.getString(1);
        }

        return "NoDataFound";

    }

    public String getDataJson(int idExecucao) throws SQLException {
        // The input data is found by joining the execution to its Dados row through ID_Dados.
        return executeAndReturnFirstResult(
                "Select Dados_de_Entrada From Dados Inner Join Execucao on Dados.ID_Dados = Execucao.ID_Dados Where ID_Execucao = "
                        + idExecucao);
    }

    public void closeConnection() throws SQLException {

        // Throws NullPointerException if open() was never called.
        con.close();

    }
}
