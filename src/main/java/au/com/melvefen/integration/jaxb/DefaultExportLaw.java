package au.com.melvefen.integration.jaxb;

import au.com.melvefen.persistence.PersistentObject;

/**
 * Allows all handlers to export all objects, users can create custom {@link ExportLaw} classes to have the power to
 * <li>Modify objects
 * <li>Prevent exports
 */
public final class DefaultExportLaw implements ExportLaw
{
   

  /**
   * Each thread gets its own instance, so handlers created on different threads hold different but
   * equivalent laws. canExport always allows the export.
   */
  private static ThreadLocal<DefaultExportLaw> localInstance = new ThreadLocal<DefaultExportLaw>();
  
  /**
   * @return The instance for the current thread
   */
  public static DefaultExportLaw getInstance()
  {
    if (localInstance.get() == null) {
      localInstance.set(new DefaultExportLaw());
    }
    
    return localInstance.get();
  }
  
  
  @Override
  public final <T extends PersistentObject> boolean canExport(T toExport, Class<?> exportClass)
  {
    return true;
  }

  /**
   * does nothing by default
   */
  @Override
  public <T extends PersistentObject, F> void modify(T toExport, Class<?> exportClass, F exportedObject) 
  {
  } 

}
