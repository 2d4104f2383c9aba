package au.com.melvefen.integration.jaxb;

import au.com.melvefen.persistence.PersistentObject;

/**
 * Allows applications to control how import/export is performed
 */
public interface ExportLaw
{
  /**
   * determines if the specified object should be exported
   * @param <T>
   * @param toExport
   * @param exportClass
   * @return
   */
  public abstract <T extends PersistentObject> boolean canExport(T toExport, Class<?> exportClass);

  /**
   * Modifies the exported object prior to output
   * @param <T>
   * @param toExport
   * @param exportClass
   * @param exportedObject
   */
  public abstract <T extends PersistentObject,  F> void modify(T toExport, Class<?> exportClass, F exportedObject);

}
