/*
 * Marker interface that groups inventory types under ExportableObject and adds no members.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;

public interface Inventory extends ExportableObject {

}
