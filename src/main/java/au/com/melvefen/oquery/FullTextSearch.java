/*
 * Builds a MySQL MATCH ... AGAINST restriction over several property columns. resolve first checks
 * that the properties form a registered full-text index. It then maps each property to its table
 * and a table-qualified column, filling two parallel lists. addNeededTables and toString read
 * those lists, so resolve must come first. The chosen Mode formats the search words into the
 * AGAINST argument, escaping single quotes, and FullTextIndex holds the fixed set of indexes that
 * the check compares against.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import melvefen.database.misc.EventLogRecord;
import melvefen.database.sales.Customer;

/**
 * This is a Full Text Search restriction. This uses the builtin MySQL full text
 * search capabilities.
 * 
 * 
 */
public class FullTextSearch implements QueryComponent {

  /**
   * The private constructor limits instances to the anonymous constants declared in this class.
   */
  public static abstract class Mode implements Serializable {
    private Mode() {}

    /**
     * Returns the parenthesized AGAINST argument for the word list, including any mode keyword.
     */
    protected abstract String parenthesizeTextToMatch(java.util.List wordsToMatch);

    /**
     * Only the joined words pass through single-quote escaping; the prefix and suffix are emitted
     * exactly as given.
     */
    protected String constructString(String prefix, String textToEscape, String suffix) {
      return prefix + StringUtils.escapeSingleQuotes(textToEscape) + suffix;
    }

  }

  /**
   * Requires every word and allows prefix matches: words a and b give ('+a* +b* ' IN BOOLEAN MODE
   * ).
   */
  public static final Mode BOOLEAN_AND_MODE = new Mode() {
    @Override
    protected String parenthesizeTextToMatch(List wordsToMatch) {
      StringBuilder text = new StringBuilder();
      for (Iterator textIt = wordsToMatch.iterator(); textIt.hasNext();) {
        text.append("+" + textIt.next().toString() + "* ");
      }
      return constructString("('", text.toString(), "' IN BOOLEAN MODE ) ");
    }

    @Override
    public String toString() {
      return "Full-text searches using the IN BOOLEAN MODE for each words.";
    }
  };

  /**
   * Requires the whole phrase: words a and b give ('+"a b"' IN BOOLEAN MODE ).
   */
  public static final Mode BOOLEAN_LITERAL = new Mode() {
    @Override
    protected String parenthesizeTextToMatch(List wordsToMatch) {
      StringBuilder text = new StringBuilder();
      for (Iterator textIt = wordsToMatch.iterator(); textIt.hasNext();) {
        text.append(textIt.next().toString());
        if (textIt.hasNext()) {
          text.append(" ");
        }
      }
      return constructString("('+\"", text.toString(), "\"' IN BOOLEAN MODE ) ");
    }

    @Override
    public String toString() {
      return "Full-text searches using the IN BOOLEAN MODE for the complete search string.";
    }
  };

  /**
   * Natural language search with no mode keyword: words a and b give ('a b ') with a trailing
   * space inside the quotes.
   */
  public static final Mode EXACT_MODE = new Mode() {
    @Override
    protected String parenthesizeTextToMatch(List wordsToMatch) {
      StringBuilder text = new StringBuilder();
      for (Iterator textIt = wordsToMatch.iterator(); textIt.hasNext();) {
        text.append(textIt.next().toString() + " ");
      }
      return constructString("('", text.toString(), "')");
    }

    @Override
    public String toString() {
      return "Natural Language Full-Text Searche.";
    }
  };

  /**
   * Natural language search widened by query expansion: words a and b give ('a b' WITH QUERY
   * EXPANSION ).
   */
  public static final Mode WITH_QUERY_EXPANSION = new Mode() {
    @Override
    protected String parenthesizeTextToMatch(List wordsToMatch) {
      StringBuilder text = new StringBuilder();
      for (Iterator textIt = wordsToMatch.iterator(); textIt.hasNext();) {
        text.append(textIt.next().toString());
        if (textIt.hasNext()) {
          text.append(" ");
        }
      }
      return constructString("('", text.toString(), "' WITH QUERY EXPANSION ) ");
    }

    @Override
    public String toString() {
      return "Full-text searches using the WITH QUERY EXPANSION MODE for the complete search string.";
    }
  };

  /**
   * Columns to match; together they must equal the chosen index's properties, in any order.
   */
  private PropertiedObject.Property[] properties;

  private List textToMatch = new ArrayList();

  private FullTextIndex fullTextIndex;

  private Mode searchMode;

  //the following lists have a one to one mapping with the properties.
  private List tables = new ArrayList();
  /**
   * Entries are table.column strings, filled by resolve in the same order as properties; tables
   * holds the matching plain table names.
   */
  private List columns = new ArrayList();

  /**
   * Uses BOOLEAN_AND_MODE by default.
   */
  public FullTextSearch(PropertiedObject.Property[] props, List text, FullTextIndex indexToUse) {
    this(props, text, indexToUse, BOOLEAN_AND_MODE);

  }

  public FullTextSearch(PropertiedObject.Property[] props, List text, FullTextIndex indexToUse,
      Mode modeToUse) {
    super();
    properties = props;
    textToMatch = text;
    fullTextIndex = indexToUse;
    searchMode = modeToUse;
  }

  @Override
  public void resolve(PersistenceMetaData persistence) throws QueryException {
    // Throws QueryException before either list is touched when the properties do not match the
    // index.
    fullTextIndex.assertMatches(properties);
    // Clearing first lets resolve run again without piling up duplicate entries.
    tables.clear();
    columns.clear();
    for (int i = 0; i < properties.length; i++) {
      PropertiedObject.Property prop = properties[i];
      // Each property uses its own owner's table, so properties from different classes bring in
      // more than one table.
      String table = persistence.getClassTable(prop.getOwner());
      tables.add(table);
      columns.add(table + "." + persistence.getPropertyColumn(prop));
    }
  }

  @Override
  public void addNeededTables(Set tableSet) {
    // When several properties share a table, the set keeps that table once.
    tableSet.addAll(tables);
  }

  @Override
  public String toString() {
    // With no words, the restriction becomes the constant '1', which MySQL reads as true, so an
    // empty search filters nothing.
    if (textToMatch.isEmpty()) { return " '1' "; }
    StringBuilder compSQL = new StringBuilder("MATCH (");
    for (Iterator columnsIt = columns.iterator(); columnsIt.hasNext();) {
      compSQL.append(columnsIt.next());
      if (columnsIt.hasNext()) {
        compSQL.append(",");
      } else {
        compSQL.append(") ");
      }
    }
    // For example, columns c.first and c.last with words jo and smith in the default mode give
    // MATCH (c.first,c.last)  AGAINST ('+jo* +smith* ' IN BOOLEAN MODE ).
    compSQL.append(" AGAINST " + searchMode.parenthesizeTextToMatch(textToMatch));
    return compSQL.toString();
  }

  /**
   * This represents an index within the DB
   * 
   */
  public static class FullTextIndex implements Serializable {
    //Define the possible Indexes here:
    public static final FullTextIndex CUSTOMER_NAME_INDEX = new FullTextIndex(new PropertiedObject.Property[] {
        Customer.Properties.FIRST_NAME, Customer.Properties.LAST_NAME, Customer.Properties.TITLE },
        "Name");
    /**
     * A search must name all six address properties to use this index.
     */
    public static final FullTextIndex CUSTOMER_ADDRESS_INDEX = new FullTextIndex(new PropertiedObject.Property[] {
        Customer.Properties.STREET_NAME, Customer.Properties.SUBURB, Customer.Properties.POSTCODE,
        Customer.Properties.HOUSE_NUMBER, Customer.Properties.STATE,
        Customer.Properties.STREET_TYPE }, "Address");

    public static final FullTextIndex EVENT_LOG_TEXT = new FullTextIndex(new PropertiedObject.Property[] {
        EventLogRecord.Properties.TYPE, EventLogRecord.Properties.MESSAGE }, "Log");

    /**
     * Registry consulted by matchesIndex; an index missing from it makes matching throw once the
     * property counts agree.
     */
    public static final FullTextIndex[] allIndexes = new FullTextIndex[] {
        CUSTOMER_NAME_INDEX, CUSTOMER_ADDRESS_INDEX, EVENT_LOG_TEXT };

    /**
     * Compared by reference in matchesIndex and by equals in the registry check.
     */
    private final PropertiedObject.Property[] indexedProperties;
    private final String indexFieldName;

    /**
     * Create a new index, it must be registered in the list of allIndexes
     * 
     * @param newIndexedProperties
     */
    private FullTextIndex(PropertiedObject.Property[] newIndexedProperties, String indexFieldName) {
      super();
      indexedProperties = newIndexedProperties;
      this.indexFieldName = indexFieldName;
    }

    /**
     * @return Returns the indexedProperties.
     */
    public PropertiedObject.Property[] getIndexedProperties() {
      return indexedProperties;
    }

    /**
     * Returns true if this index matches the given properties
     * 
     * @param propertiesToCheck the properties to search on
     * @return true if and only if the index provides the correct columns
     */
    public boolean matchesIndex(PropertiedObject.Property[] propertiesToCheck) {
      // The size test returns false before the registration check, so an unregistered index only
      // throws when the counts agree.
      if (propertiesToCheck.length != indexedProperties.length) { return false; }

      boolean isRegistered = false;
      // equals compares property arrays, so any registered index with the same properties in the
      // same order counts as this one.
      for (int i = 0; i < allIndexes.length; i++) {
        if (allIndexes[i].equals(this)) {
          isRegistered = true;
        }
      }
      if (!isRegistered) { throw new QueryException(
          "Full text index not registered in list of allIndexes"); }

      // Membership uses reference identity, and order does not matter, so LAST_NAME, FIRST_NAME,
      // TITLE matches the name index. Only the length and membership are checked, so a list that
      // repeats one property in place of another still passes.
      for (int i = 0; i < propertiesToCheck.length; i++) {
        boolean isFound = false;
        for (int j = 0; j < indexedProperties.length; j++) {
          if (indexedProperties[j] == propertiesToCheck[i]) {
            isFound = true;
            break;
          }
        }
        if (!isFound) { return false; }
      }

      return true;
    }

    /**
     * Asserts that this fulltext index exists as a real index match the given
     * properties.
     * 
     * @param propertiesToCheck the properties to verify this exists for
     * @throws QueryException if there is not a matching index
     */
    public void assertMatches(PropertiedObject.Property[] propertiesToCheck) {
      if (!matchesIndex(propertiesToCheck)) {
        // The message lists this index's properties and then each requested label followed by two
        // spaces.
        StringBuilder message = new StringBuilder(
            "No full text index exists that matches the properties to be matched against within a FullTextRestriction.\n "
                + toString() + "\nProperties to be search on: ");
        for (int i = 0; i < propertiesToCheck.length; i++) {
          message.append(propertiesToCheck[i].getLabel());
          message.append("  ");
        }
        throw new QueryException(message.toString());

      }
    }

    @Override
    public String toString() {
      // Every label, including the last, is followed by " ,".
      StringBuilder string = new StringBuilder("Indexed properties: ");
      for (int i = 0; i < indexedProperties.length; i++) {
        string.append(indexedProperties[i].getLabel());
        string.append(" ,");
      }
      return string.toString();
    }

    @Override
    public boolean equals(Object value) {
      // Two indexes are equal when their property arrays hold equal elements in the same order;
      // the field name plays no part.
      if (value == null || !(value instanceof FullTextIndex)) { return false; }
      return Arrays.equals(((FullTextIndex) value).indexedProperties, indexedProperties);
    }

    /**
     * @return Returns the indexFieldName.
     */
    public String getIndexFieldName() {
      return indexFieldName;
    }

  }

}
