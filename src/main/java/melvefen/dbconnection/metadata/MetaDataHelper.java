/*
 * Answers schema questions about one database by running MySQL SHOW and DESCRIBE statements
 * through a DBConnectionInterface and turning single-column results into string lists. The table
 * list is fetched once per instance and cached; hasTable reads that cache, while getColumns and
 * hasColumn query again on every call. FK columns are recognised by their name prefix and resolved
 * to a referenced table either through the static abnormalTableMap, which every instance shares,
 * or by dropping the prefix. Subclasses fill that map by overriding populateAbnormalTableMapping,
 * which the constructor calls.
 */
package melvefen.dbconnection.metadata;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.database.DBConnectionInterface;

/**
 * The base class for MetaDataHelper implementations.
 * This class is not intended to be instantiated directly. but as a base class for POS and BO specific
 * implementations
 */
public class MetaDataHelper {
    
    private DBConnectionInterface dc;
    /**
     * Stays null until the first getAllTables call succeeds, then is reused and never refreshed,
     * so tables created afterwards are not seen by this instance.
     */
    private List<String> allTables;
    
    //TODO : make this somehow get populated at init time.
    protected static FKColumnAbnormalTableMap abnormalTableMap = new FKColumnAbnormalTableMap();
    
    public MetaDataHelper(DBConnectionInterface newDc) {
        dc = newDc;
        // This runs during superclass construction, before any subclass constructor body, so
        // overrides must not depend on subclass instance fields. Because the map is static,
        // entries added here are visible to every helper, including ones built earlier.
        populateAbnormalTableMapping();
    }
    
    protected void populateAbnormalTableMapping() {
        //overide me
    }
    
    public String toString() {
        return dc.toString();
    }
    
    public DBConnectionInterface getDatabaseConnection() {
        return dc;
    }
    
    public List<String> getAllTables() throws SQLException {
        
        if(allTables == null) {
            ResultSet resultSet = null;
            try {
                // SHOW FULL TABLES returns the name plus a table type column; the filter drops
                // views and only the first column is kept. If the query or the read throws,
                // allTables stays null and the next call tries again.
                resultSet = dc.executeQuery("SHOW FULL TABLES WHERE TABLE_TYPE NOT LIKE 'VIEW'");
                allTables = singleColumnResultSetToListOfStrings(resultSet);
            } 
            finally {
                if ( resultSet != null && !resultSet.isClosed()) {
                    resultSet.close();
                }
            }
        }
        
        return allTables;
    }
    
    public List<String> getTables(String prefix) throws SQLException {
        
        ResultSet resultSet = null;
        try {
            // The prefix becomes a LIKE pattern with % appended, so "ho" matches every table whose
            // name starts with ho. Any % or _ inside the prefix also acts as a wildcard.
            resultSet = dc.executeQuery("SHOW TABLES LIKE '" + prefix + "%'");
            List<String> retVal = singleColumnResultSetToListOfStrings(resultSet);
            return retVal;
        } 
        finally {
            if ( resultSet != null && !resultSet.isClosed()) { 
                resultSet.close();
            }
        }
    }
    
    public List<String> getColumns(String tableName) throws SQLException {
        
        ResultSet resultSet = null;
        try {
            // SHOW COLUMNS returns one row per column with the field name first, so the list holds
            // the column names in table order.
            resultSet = dc.executeQuery("SHOW COLUMNS FROM " + tableName);
            List<String> retVal = singleColumnResultSetToListOfStrings(resultSet);
            return retVal;
        }
        finally {
            if (resultSet != null) {
                resultSet.close();
            }
        }
    }
    
    public boolean hasColumn(String tableName, String columnName) throws SQLException {
        // Each call runs SHOW COLUMNS again; the match ignores case, so "id" finds "ID".
        Iterator columnsIt = getColumns(tableName).iterator();
        while (columnsIt.hasNext()) {
            String currentColumn = columnsIt.next().toString();
            if ( currentColumn.equalsIgnoreCase(columnName) ) {
                return true;
            }
        }
        return false;
    }
    
    public boolean hasTable(String tableName) throws SQLException {
         // Reads the cached list from getAllTables, comparing names without regard to case.
         Iterator it = getAllTables().iterator();
         while (it.hasNext()) {
             if (it.next().toString().equalsIgnoreCase(tableName)) {
                 return true;
             }
         }
        return false;
    }
    
    public boolean isFKColumn(String column) {
        // Names shorter than three characters cannot hold the prefix, and this check keeps
        // substring from throwing on them, for example "ID".
        if (column.length() < 3) {
            return false;
        }
        // The prefix test ignores case, so "fk_item" counts as an FK column.
        return column.substring(0, 3).equalsIgnoreCase("FK_");
    }
    
    public ColumnDescription describeColumn(String table, String column) throws SQLException {
        // Only the first row of the DESCRIBE output is turned into a ColumnDescription; no row
        // means the column was not found.
        ResultSet rs = dc.executeQuery("DESCRIBE " + table + " " + column);
        if (rs.next()) {
            return new ColumnDescription(rs);
        }
        else {
             throw new SQLException ("Could not find column : " + table + "." + column);
        } 
    }
    
    /**
     * For example, "FK_sales_item" resolves to "sales_item", while a column registered in the map,
     * such as "FK_payoff_account" in the POS subclass, resolves to its mapped table. The map
     * lookup is case-sensitive, unlike the prefix test.
     */
    public String getFKColumnTableRefence(String column) {
        if (!this.isFKColumn(column)) {
            throw new IllegalArgumentException("Cannot get table for column that " + column + " is not an FKColumn");
        }
        
        if (abnormalTableMap.isInAbnormalFKColumnMap(column)) {
            return abnormalTableMap.getTableName(column);    
        }
        
        return column.substring(3);
    }
    
    /**
     * Reads only the first column of each remaining row; the caller owns the result set and closes
     * it.
     */
    private List<String> singleColumnResultSetToListOfStrings(ResultSet resultSet) throws SQLException {
        ArrayList<String> list = new ArrayList<String>();
        while (resultSet.next()) {
            list.add(resultSet.getString(1));
        }
        return list;
    }
    
    /**
     * Basic struct to contain info about a column.
     */
    public static class ColumnDescription {
        public final String name;
        public final String type;
        public final boolean allowsNull;
        public final String defaultVal;

        /**
         * The indexes follow DESCRIBE's column order: field, type, null, key, default. The key
         * column, at position 4, is skipped. allowsNull is true only when the text is exactly
         * "YES".
         */
        public ColumnDescription(ResultSet descData) throws SQLException {
            int fieldCol = 1;
            int typeCol = 2;
            int allowNullCol = 3;
            int defaultValCol = 5;
            name = descData.getString(fieldCol);
            type = descData.getString(typeCol);
            allowsNull = descData.getString(allowNullCol).equals("YES");
            defaultVal = descData.getString(defaultValCol);
        }
    }
}
