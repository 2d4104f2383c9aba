package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

/**
 * This class is used to build up a query object.  It has static methods for adding various 
 * parts to a query.  Call select or selectFunc to begin constructing a query.  Some of the methods
 * will be overloaded, to allow a String, a Class or a Property to be passed in depending on what
 * part of the query you want to build.
 * 
 */
public class Query {

  /**
   * Every factory here starts a new ObjectQuery and delegates to the same-named method, so the
   * result can be chained with further calls.
   */
  public static ObjectQuery select(final Class toSelect) {
    return new ObjectQuery().select(toSelect);
  }


  public static ObjectQuery select(final PropertiedObject.Property property) {
    return new ObjectQuery().select(property);
  }


  /**
   * name is passed through unchanged to ObjectQuery.select.
   */
  public static ObjectQuery select(final PropertiedObject.Property property, final String name) {
    return new ObjectQuery().select(property, name);
  }


  /**
   * The double overloads select a constant value rather than a column.
   */
  public static ObjectQuery select(final double toSelect) {
    return new ObjectQuery().select(toSelect);
  }


  public static ObjectQuery select(final double toSelect, final String colName) {
    return new ObjectQuery().select(toSelect, colName);
  }


  public static ObjectQuery select(final String toSelect) {
    return new ObjectQuery().select(toSelect);
  }


  public static ObjectQuery select(final String toSelect, final String colName) {
    return new ObjectQuery().select(toSelect, colName);
  }


  /**
   * queryString is handed to ObjectQuery.selectFunc as is.
   */
  public static ObjectQuery selectFunc(final String queryString) {
    return new ObjectQuery().selectFunc(queryString);
  }


  public static ObjectQuery sum(final PropertiedObject.Property property) {
    return new ObjectQuery().sum(property);
  }


  public static ObjectQuery sum(final PropertiedObject.Property property, final String name) {
    return new ObjectQuery().sum(property, name);
  }


  public static ObjectQuery count(final Class toCount) {
    return new ObjectQuery().count(toCount);
  }


  public static ObjectQuery count(final Class toCount, final String name) {
    return new ObjectQuery().count(toCount, name);
  }


  public static ObjectQuery avg(final PropertiedObject.Property property) {
    return new ObjectQuery().avg(property);
  }


  public static ObjectQuery avg(final PropertiedObject.Property property, final String name) {
    return new ObjectQuery().avg(property, name);
  }


  /**
   * Sums prop1 times prop2 per row. SumMultiplication builds the SQL and its default alias.
   */
  public static ObjectQuery sumMultiplication(final PropertiedObject.Property prop1,
      final PropertiedObject.Property prop2) {
    return new ObjectQuery().sumMultiplication(prop1, prop2);
  }


  public static ObjectQuery sumMultiplication(final PropertiedObject.Property prop1,
      final PropertiedObject.Property prop2, final String name) {
    return new ObjectQuery().sumMultiplication(prop1, prop2, name);
  }


  /**
   * The query string is passed unchanged to the component factory, which builds the list.
   */
  public static <T extends PersistentObject> PersistentList<T> createQueryList(
      final Class<T> objType, final String query) {
    return PersistenceManager.getComponentFactory().createQueryList(objType, query);

  }


  /**
   * Same as the String overload but takes a built ObjectQuery, which the factory turns into the
   * list.
   */
  public static <T extends PersistentObject> PersistentList<T> createQueryList(
      final Class<T> objType, final ObjectQuery query) {
    return PersistenceManager.getComponentFactory().createQueryList(objType, query);
  }
}
