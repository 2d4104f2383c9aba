/*
 * Empty abstract base for where conditions, extended by SQLWhere.
 */
package au.com.melvefen.sql.queries;

public abstract class Where extends SQLElement
{
}
