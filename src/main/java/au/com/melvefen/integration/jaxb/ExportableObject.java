/*
 * Marks persistent objects carrying a master ID; the integration context caches these by its ID
 * strategy's value rather than getID.
 */
package au.com.melvefen.integration.jaxb;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;

public interface ExportableObject extends PropertiedObject,PersistentObjectI
{
  /**
   * The name of the masterId column
   */
  public static final String COL_NAME = "masterId";

  public Long getMasterId ();
  public void setMasterId (Long id);

}
