package au.com.melvefen.sql.queries;

import java.io.Serializable;

/**
 * This class is the base class for all SQL query objects
 * 
 *
 */
public abstract class SQLElement implements Serializable
{
  /**
   * Every query element must define toString, because that text is what is placed into the
   * generated SQL.
   */
  public abstract String toString();
}
