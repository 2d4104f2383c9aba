package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.List;

/**
 * A version of FTS that also allows ordering to be represented.
 * 
 * 
 */
public class FullTextSearchOrderBy extends FullTextSearch implements OrderByInterface {

  public FullTextSearchOrderBy(PropertiedObject.Property[] props, List text,
      FullTextIndex indexToUse) {
    // EXACT_MODE gives a natural language MATCH whose value is a relevance score; the appended
    // DESC puts the highest relevance first.
    super(props, text, indexToUse, EXACT_MODE);
  }

  @Override
  public String toString() {
    return super.toString() + " DESC ";
  }
}
