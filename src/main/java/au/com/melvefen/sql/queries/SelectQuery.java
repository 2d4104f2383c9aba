package au.com.melvefen.sql.queries;

import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Provide a layer of insulation between the Generic Queries library and the execution library.
 * All queries should mimic the structure of a select statement  
 * 
 *
 */
public class SelectQuery extends SQLElement
{
    private List<String> selectValues = new ArrayList<>();
    /**
     * Keeps tables in the order they were added, and a table that is added twice appears once in
     * FROM.
     */
    private Set<String> fromTables = new LinkedHashSet<>();
    private List<String> where = new ArrayList<>();
    /**
     * These conditions survive clearWhere and are written after the ordinary conditions.
     */
    private List<String> whereNonClearable = new ArrayList<>();
    private List<String> having = new ArrayList<>();
    /**
     * Parallel to order: entry i holds the column and order.get(i) holds its direction, true
     * meaning ascending.
     */
    private List<String> orderBy = new ArrayList<>();
    private List<String> groupBy = new ArrayList<>();
    private boolean distinct = false;
    /**
     * A null limit means no LIMIT clause is written; addLimit always sets offset together with
     * limit.
     */
    private Integer limit = null;
    private Integer offset = null;
    private List<Boolean> order = new ArrayList<>(); // Using ArrayList instead of bool[] to allow easy adding

    public SelectQuery()
    {
    }

    /**
     * Create a copy of the given query.
     * Note that changes to the copy will not change the original query.
     *
     * @param q query to copy from
     */
    public SelectQuery(SelectQuery q)
    {
        // Copies the select, from, where, order by and group by lists into new collections, so the
        // two queries can change independently; the other fields start at their defaults.
        selectValues = new ArrayList<>(q.selectValues);
        fromTables = new LinkedHashSet<>(q.fromTables);
        where = new ArrayList<>(q.where);
        orderBy = new ArrayList<>(q.orderBy);
        order = new ArrayList<>(q.order);
        groupBy = new ArrayList<>(q.groupBy);
    }

    /**
     * Create a query with a table already in the from elements
     *
     * @param from Table name to use in the from list
     */
    public SelectQuery(String from)
    {
        this.fromTables.add(from);
    }

    /**
     * Create a query with a list of tables already in the from elements
     * @param from List of tables to use in the from list
     */
    public SelectQuery(String[] from)
    {
        for (String element : from) {
            this.fromTables.add(element);
        }
    }

    public boolean isDistinct()
    {
        return distinct;
    }

    public void setDistinct(boolean dist)
    {
        this.distinct = dist;
    }

    public void addFromTable(String tableName) {
        fromTables.add(tableName);
    }

    public void setFromTables(String[] fromTableList) {
        // Replaces the whole set, including tables that earlier addWhere(SQLWhere) calls pulled
        // in.
        fromTables = new LinkedHashSet<>(Arrays.asList(fromTableList));
    }

    /**
     * Add a where condition applying a unary operator to the given column.
     * @param leftSide
     * @param operator
     */
    public void addWhere(SQLColumn leftSide, Operator operator)
    {
        addWhere(SQLWhere.get(leftSide, operator));
    }

    /**
     * Add a where condition with bindings.
     * @param leftSide
     * @param operator
     * @param rightSide
     */
    public void addWhere(SQLColumn leftSide, Operator operator, SQLColumn rightSide)
    {
        addWhere(SQLWhere.get(leftSide, operator, rightSide));
    }

    /**
     * Add a where condition with left value bound to the value in the given column and right to the given value.
     * @param leftSide
     * @param operator
     * @param rightSide
     */
    public void addWhere(SQLColumn leftSide, Operator operator, Value rightSide)
    {
        addWhere(SQLWhere.get(leftSide, operator, rightSide));
    }

    /**
     * Add a where condition.
     * The tables are automatically added if the tables are not already in the list.
     * @param toAdd
     */
    public void addWhere(SQLWhere toAdd)
    {
        addWhere(toAdd.toString());
        // Adds every table the condition references to FROM; tables already present are not
        // repeated.
        this.fromTables.addAll(toAdd.getTables());
    }

    /**
     * Adds a where condition.
     * The condition is added to the previous conditions using an AND clause.
     * @param whereCond Condition to be met
     */
    public void addWhere(String whereCond)
    {
        // An empty condition is rejected; a null one throws NullPointerException here.
        if (whereCond.equalsIgnoreCase("")) {
            throw new IllegalArgumentException("Attempt to add empty string as where clause.");
        }

        this.where.add(whereCond);
    }

    /**
     * Adds a where condition to the list of immutable where conditions,
     * i.e. those that are not cleared by calling clearWhere()
     * @param whereCond Condition to be met
     */
    public void addImmutableWhere(String whereCond)
    {
        this.whereNonClearable.add(whereCond);
    }

    public void addImmutableWhere(SQLWhere toAdd)
    {
        addImmutableWhere(toAdd.toString());
        this.fromTables.addAll(toAdd.getTables());
    }

    /**
     * Add a set of where conditions that are evaluated with OR semanitcs
     * (the conditions are collected in parenthesis before additon to the where list).
     * @param whereConds Conditions for OR
     */
    public void addWhereOr(String[] whereConds)
    {
        // For example, {"a=1", "b=2"} gives "( a=1 OR b=2)", and an empty array gives "()".
        StringBuffer whereString = new StringBuffer("(");
        for (int i = 0; i < whereConds.length; i++) {
            if (i != 0) {
                whereString.append(" OR");
            }
            whereString.append((" " + whereConds[i]));
        }
        whereString.append(')');
        addWhere(whereString.toString());
    }

    /**
     * Add a having condition.
     * The condition is added to the previous conditions using an AND clause.
     * @param havingCond Condition to be met
     */
    public void addHaving(String havingCond)
    {
        this.having.add(havingCond);
    }

    /**
     * Add a column to the list of select values.
     * @param col Column to select
     */
    public void addSelectValue(SQLColumn col){
        this.addSelectValue(col.toString());
    }

    /**
     * Add a value to the list of select values.
     * @param value Value to select
     */
    public void addSelectValue(String value){
        this.selectValues.add(value);
    }

    /**
     * Clears previously entered select values.
     */
    public void clearSelectValues(){
        this.selectValues.clear();
    }

    /**
     * Add a column to use for ordering.
     * The direction defaults to ascending.
     * @param col Column to order by
     * @see #addOrderBy(String,boolean)
     */
    public void addOrderBy(SQLColumn col)
    {
        this.addOrderBy(col.toString());
    }

    /**
     * Add a column to use for ordering
     * The direction defaults to ascending.
     * @param orderByCond Column to order by
     * @see #addOrderBy(String,boolean)
     */
    public void addOrderBy(String orderByCond)
    {
        this.addOrderBy(orderByCond, true);
    }

    /**
     * Add a column to use for ordering
     * @param col Column to order by
     * @param ascending The direction of ordering
     */
    public void addOrderBy(SQLColumn col, boolean ascending)
    {
        this.addOrderBy(col.toString(), ascending);
    }

    /**
     * Add a column to use for ordering
     * If the column already exists in the order by, then its ordering is changed.
     * @param orderByCol Column to order by
     * @param ascending The direction of ordering
     */
    public void addOrderBy(String orderByCol, boolean ascending)
    {
        Boolean val = ascending ? Boolean.TRUE : Boolean.FALSE;

        // The column is stored and matched in the form returned by StringUtils.stripQuotes.
        orderByCol = StringUtils.stripQuotes(orderByCol);
        // Find index if it exists
        int existingIndex = orderBy.indexOf(orderByCol);

        // If it didn't already exist, then just add it
        if(existingIndex == -1)
        {
            orderBy.add(orderByCol);
            order.add(val);
        }
        // else only change the order
        else
        {
            // Adding a column that is already present keeps its position and changes only its
            // direction.
            order.set(existingIndex, val);
        }

    }

    /**
     * Remove all prevously set where conditions.
     */
    public void clearWhere()
    {
        where.clear();
    }

    /**
     * Remove all prevously set having conditions.
     */
    public void clearHaving()
    {
        having.clear();
    }

    /**
     * Remove a where condition, if it exists.
     * @param whereCond Where condition to be removed
     */
    public void removeWhere(String whereCond)
    {
        where.remove(whereCond);
    }

    /**
     * Remove a column to order on, if that column exists.
     * @param column Column to order by
     */
    public void removeOrderBy(String column)
    {
        // The same index is removed from both lists so they stay aligned; the column is matched
        // exactly as given, without stripQuotes.
        int index = orderBy.indexOf(column);
        if(index != -1)
        {
            order.remove(index);
            orderBy.remove(index);
        }
    }

    /**
     * Remove all columns to order by.
     */
    public void clearOrderBy()
    {
        orderBy.clear();
        order.clear();
    }

    /**
     * remove all columns used to group by
     */
    public void clearGroupBy() { groupBy.clear(); }

    /**
     * Add a column to use to group by
     * @param str Column name to group by
         */
    public void addGroupBy(String str) {
        groupBy.add(str);
    }

    /**
     * Returns an unmodifiable view of the columns to order by.
     * @return
     */
    public List getOrderByList()
    {
        // This is a view, so it reflects later changes to this query.
        return Collections.unmodifiableList(orderBy);
    }

    /**
     * Returns an unmodifiable view of the order types for each column to order by.
     * @return
     */
    public List getOrderModeList()
    {
        return Collections.unmodifiableList(order);
    }

    /**
     * Gets a set containing all of the tables in the from clause.
     * This does not return a copy of the list
     * @return
     */
    public Set getFromTables()
    {
        // Changes made to the returned set alter this query's FROM clause directly.
        return this.fromTables;
    }

    /**
     * Generate the SQL version of this query, as a non-prepared statement.
     * Note that WHERE conditions and from tables are not re-ordered.
     *
     * @return String that represents the SQL equivalent of this query.
     */
    public String getSQL()
    {
        return getSQL(true);
    }

    /**
     * Generate the SQL version of this query, as a non-prepared statement.
     * Note that WHERE conditions and from tables are not re-ordered.
     *
     * @param onOneLine whether the string should be kept on a single line
     * @return String that represents the SQL equivalent of this query.
     */
    public String getSQL(boolean onOneLine)
    {

        // For example, table ACCOUNT with the condition "ACCOUNT.ID = ?" gives "SELECT * FROM
        // ACCOUNT WHERE ACCOUNT.ID = ? ".
        StringBuilder query = new  StringBuilder("SELECT ");
        if (this.distinct) {
            query.append("DISTINCT ");
        }
        // With no select values, every column is selected.
        if (this.selectValues.size() == 0) {
            query.append("* ");
        }
        else {
        for (int i = 0; i < selectValues.size(); i++) {
            if(i != 0)
            {
                query.append(", ");
                if(!onOneLine)
                {
                    query.append("\n\t");
                }
            }
            query.append(selectValues.get(i));
        }
        query.append(' ');
        }
        if(!onOneLine)
        {
            query.append('\n');
        }
        query.append("FROM ");
        
        // Each table is followed by a space, and a comma separates tables, e.g. "FROM A , B ".
        Iterator it = fromTables.iterator();
        while(it.hasNext())
        {
            String table = (String) it.next();
            query.append(table + " ");
            if(it.hasNext())
            {
                query.append(", ");
                if(!onOneLine)
                {
                    query.append("\n\t");
                }
            }
        }

        // WHERE is written if either list has conditions; the clearable conditions come first,
        // then the immutable ones, all joined with AND.
        if(!this.where.isEmpty() || !this.whereNonClearable.isEmpty()) {
            if(!onOneLine)
            {
                query.append('\n');
            }
            query.append("WHERE ");
            for (int i = 0; i < where.size(); i++) {
                if(i != 0)
                {
                    if(!onOneLine)
                    {
                        query.append('\n');
                    }
                    query.append("AND ");
                }
                query.append(where.get(i) + " ");
            }
            // Adds the joining AND only when both lists have conditions, so there is never a
            // leading or trailing AND.
            if(!this.where.isEmpty() && !this.whereNonClearable.isEmpty())
            {
                if (!onOneLine) {
                    query.append('\n');
                }
                query.append(" AND ");
            }


            for (int i = 0; i < whereNonClearable.size(); i++) {
                if(i != 0)
                {
                    if(!onOneLine) {
                        query.append('\n');
                    }
                    query.append(" AND ");
                }
                query.append(whereNonClearable.get(i) + " ");
            }
        }

        // Group by, having and order by are appended in this order, which is the order SQL
        // requires after WHERE.
        for (int i = 0; i < groupBy.size(); i++) {
            if (i == 0) {
                if (!onOneLine) {
                    query.append('\n');
                }
                query.append("GROUP BY ");
            } else {
                query.append(", ");
            }
            query.append(groupBy.get(i)).append(" ");
        }

        if(!having.isEmpty()) {
            if(!onOneLine)
            {
                query.append('\n');
            }
            query.append("HAVING ");
            for (int i = 0; i < having.size(); i++) {
                if(i != 0)
                {
                    if(!onOneLine)
                    {
                        query.append('\n');
                    }
                    query.append("AND ");
                }
                query.append(having.get(i) + " ");
            }
        }

        for(int i = 0; i < orderBy.size(); i++){
            if(i == 0){
                if(!onOneLine){
                    query.append('\n');
                }
                query.append("ORDER BY ");
            }
            else{
                query.append(", ");
            }
            Boolean asc = order.get(i);
            // Only order by columns go through StringUtils.escapeSQLColumnName; all other clauses
            // are inserted exactly as given.
            query.append(StringUtils.escapeSQLColumnName(orderBy.get(i))).append(" ").append(asc.booleanValue() ? "ASC " : "DESC ");
        }
        if(this.limit != null)
        {
        	String offsetString = "";
        	if(this.offset != null)
        	{
        		offsetString = this.offset.toString() + ",";
        	}
        	
        	// Uses the offset,count form, so addLimit(10, 20) gives " LIMIT 20,10 ".
        	query.append(" LIMIT " + offsetString + this.limit.toString() + " ");
        }

        return query.toString();
    }


    @Override
    public String toString()
    {
        return getSQL();
    }

    /**
     * Add a limit to the query.
     *
     * @param newLimit maximum number of rows to return
     */
    public void addLimit(int newLimit)
    {
        // The offset is 0, so the output contains "LIMIT 0,n".
        addLimit(newLimit, 0);
    }

    /**
     *
     * @param newLimit maximum number of rows to return
     * @param newOffset offset to start resultset at
     */
    public void addLimit(int newLimit, int newOffset)
    {
        this.limit = newLimit;
        this.offset = newOffset;
    }

    public void removeLimit()
    {
        this.limit = null;
        this.offset = null;
    }

}
