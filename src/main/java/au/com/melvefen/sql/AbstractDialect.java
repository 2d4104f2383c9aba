package au.com.melvefen.sql;

import au.com.melvefen.util.StringUtils;

/**
 * The common implementation for sql dialect used in the melvefen.
 *
 */
public abstract class  AbstractDialect implements Dialect {

	/**
     * A WHERE clause comprising of Strings joined together by an AND. 
     * Example of three Strings:
     * {"FKLOCATION = 99000141", "person.ID = 99000091", "FKLOCATION = location.ID"}.
     * Result: "WHERE FKLOCATION = 99000141 AND person.ID = 99000091 AND FKLOCATION = location.ID"
     * @param conds the array of String conditions.
     * @return the part of a database query represented by the parameter.
     */
    public String where(String[] conds) {
        // A null array gives an empty string with no WHERE, so callers can append the result
        // unconditionally.
        StringBuffer sql = new StringBuffer();

		if (conds != null) {
			sql.append("WHERE ");

			for (int i = 0; i < conds.length; i++) {
				if (i != 0) {
					sql.append("AND ");
				}

				// Every condition is followed by a space, so the result ends in a space and can be
				// followed directly by more SQL.
				sql.append(conds[i] + " ");
			}
		}

        return sql.toString();
    }
    
    /**
     * A string representing a database join of tables. The join is created 
     * on concatenating the foreign key to the next table (remember that the
     * primary table doesn't necessarily have a foreign key).
     * @param tables the array of tables (in order) which will have the foreign
     * keys join.
     * @return the part of a database query represented by the parameter.
     */
    public String join(String[] tables) {
        StringBuffer sql = new StringBuffer();
        
        // Pairs adjacent tables, so fewer than two tables give an empty string. For example
        // {"a","b","c"} gives "a.FK_b = b.ID AND b.FK_c = c.ID ", with no leading WHERE.
        for (int i = 0; i < (tables.length - 1); i++) {
            if (i != 0) {
                sql.append("AND ");
            }
            
            String t1 = tables[i];
            String t2 = tables[i + 1];
            
            sql.append(t1 + ".FK_" + t2 + " = " + t2 + ".ID ");
        }
        
        return sql.toString();
    }
    
    /**
     * A String representing whether a table is ACTIVE or not. If it is not ACTIVE
     * then this database table should not be included.
     * @param table the table name.
     * @return the part of a database query represented by the parameter.
     */
    public String isActive(String table) {
        // For example "person" gives "person.system_state = 'ACTIVE' " with a trailing space.
        return new StringBuilder().append(table).append(".").append("system_state = '").
                append("ACTIVE").append("' ").toString();
    }
    
    /**
     * A String representing whether a table is DELETED or not. If it is not DELETED
     * then this database table should not be included.
     * @param table the table name.
     * @return the part of a database query represented by the parameter.
     */
    public String isDeleted(String table) {
        return new StringBuilder().append(table).append(".").append("system_state = '").
                append("DELETED").append("' ").toString();
    }
    
    /**
     * A SELECT query from the given from table.
     * @param fields the fields to be included in the SELECT query. The fields should already
     * be of the format <table>.<field>.
     * @param table the table name which will be included in the FROM clause of the
     * SELECT query.
     * @param whereConds the WHERE part of the SELECT query.
     * @return a SQL string representing the query on a table.
     */
    public String select(String[] fields, String table, String[] whereConds) {
        // For example ({"p.ID","p.NAME"}, "person", null) gives "SELECT p.ID, p.NAME FROM person
        // ".
        StringBuffer sql = new StringBuffer("SELECT ");
        
        // joins the fields together
        for (int i = 0; i < fields.length; i++) {
            // a separator
            if (i != 0) {
                sql.append(", ");
            }
            
            sql.append(fields[i]);
        }
        
        sql.append(" FROM " + table + " ");
        // Null conditions add nothing, leaving only the trailing space after the table.
        sql.append(where(whereConds));
        
        return sql.toString();
    }
    
    public abstract String lastInsertID();

	/**
	 * It seems that some JDBC driver have buggy support for this method. 
	 * Subclasses of this <code>Dialect</code> should specify whether it is
	 * supported or not. 
	 */
	public abstract boolean supportsTableNameColumnSelection();
    
    /**
     * @see Dialect#insert(String, String[])
     */
    public String insert(String tableName, String[] columns) {
        // For example ("t", {"A","B"}) gives "INSERT INTO t (`A`, `B`) VALUES (?, ?)". Parameters are
        // bound in column order.
        StringBuffer sql = new StringBuffer("INSERT INTO ");
        sql.append(tableName);
        
        StringBuffer colsString = new StringBuffer();
        StringBuffer paramsString = new StringBuffer();
        
        for(int i = 0; i < columns.length; i++) {
            colsString.append(StringUtils.escapeSQLColumnName(columns[i]));
            
            paramsString.append('?');
            
            if(i < columns.length - 1) {
                colsString.append(", ");
                paramsString.append(", ");
            }
        }
        
        sql.append(" (");
        sql.append(colsString);
        sql.append(") VALUES (");
        sql.append(paramsString);
        sql.append(')');
        
        return sql.toString();
    }
    
    /**
     * @see Dialect#update(String, String[], boolean)
     */
    public String update(String tableName, String[] columns, boolean isVersioned) {
        // For example ("t", {"A","B"}, true) gives "UPDATE t SET `A` = ?, `B` = ?, VERSION = VERSION +
        // 1 WHERE ID = ?". The column values come first and the ID is bound last.
        StringBuffer sql = new StringBuffer("UPDATE ");
        sql.append(tableName);
        sql.append(" SET");
        
        for(int i = 0; i < columns.length; i++) {
            sql.append(' ');
            sql.append(StringUtils.escapeSQLColumnName(columns[i]));
            sql.append(" = ?");
            
            if(i < columns.length - 1) {
                sql.append(',');
            }
        }

        // The version increment takes no parameter, so the ID stays the final placeholder.
        if (isVersioned) {
			sql.append(", VERSION = VERSION + 1");
        }
        
        sql.append(" WHERE ID = ?");
        
        return sql.toString();
    }
    
    /**
     * @see Dialect#updateBulk(String, String[], int)
     */
    public String updateBulk(String tableName, String[] columns, int numIds) {
        // For example ("t", {"A"}, 3) gives "UPDATE t SET `A` = ? WHERE ID IN(?,?,?)". The column
        // values are followed by numIds ids.
        StringBuilder sql = new StringBuilder("UPDATE ");
        sql.append(tableName);
        sql.append(" SET");
        
        for(int i = 0; i < columns.length; i++) {
            sql.append(" ");
            sql.append(StringUtils.escapeSQLColumnName(columns[i]));
            sql.append(" = ?");
            
            if(i < columns.length - 1) {
                sql.append(',');
            }
        }
        
        sql.append(" WHERE ID IN(");
        
        // numIds must be at least 1, since with 0 the character replaced below is the opening
        // bracket.
        for(int i = 0; i < numIds; i++) {
            sql.append("?,");
        }
       
        //Replace the trailing comma with a closing bracket
        sql.setCharAt(sql.length() - 1, ')');

        return sql.toString();
    }
    
    /**
     * @see Dialect#delete(String)
     */
    public String delete(String tableName) {
        StringBuffer sql = new StringBuffer("DELETE FROM ");
        sql.append(tableName);
        // One parameter, the row ID.
        sql.append(" WHERE ID = ?");
        
        return sql.toString();
    }
}
