/*
 * Maps removal lines between stored SalesRemove objects and their XML form: export writes a menu
 * reference with its price, and import works onto a given sales component. Import looks up the
 * inventory remove by id, then in earlier unknown records for the current sale, then falls back to
 * the missing-object strategy's placeholder. A line that still cannot be resolved is reported
 * through logErrorAndThrowException. Resolved removes take the order's price and are added to the
 * component as minuses. For placeholder removes, the line's name or id and its price are also
 * appended to the item's notes.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.math.BigInteger;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryRemove;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesRemove;
import melvefen.database.sales.unknown.SalesUnknown;
import melvefen.database.sales.unknown.SalesUnknownType;
import melvefen.integration.jaxb.online.sales.ExportSaleRemoves;
import melvefen.integration.jaxb.online.sales.MenuRef;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.jaxb.exporter.handlers.online.sales.resolver.SalesUnknownInventoryRemoveResolver;

import org.apache.commons.lang.NotImplementedException;

/**
 *  Handles the export and import of the SalesRemove object
 */
class SalesRemoveHandler extends AbstractSalesHandler<SalesRemove, ExportSaleRemoves> {

	protected SalesRemoveHandler(SalesXMLIntegrationContext vendor) {
		super(SalesRemove.class, ExportSaleRemoves.class, vendor);
	}

	/**
	 * @see au.com.melvefen.integration.jaxb.AbstractHandler#exportDomainObject(au.com.melvefen.persistence.PersistentObject,
	 *      java.lang.Object)
	 */
	@Override
	public ExportSaleRemoves exportDomainObject(SalesRemove domainObj, ObjectFactory objectFactory) throws ExportException {
		ExportSaleRemoves exportRemove = objectFactory.createExportSaleRemoves();
		exportRemove.setMenuMod(exportMenuRef(domainObj.getInventoryRemove(), objectFactory));
		exportRemove.setPrice(domainObj.getPrice().toBigDecimal());
		return exportRemove;
	}

	@Override
	public SalesRemove importElement(ExportSaleRemoves element, PersistentObject parent) throws UnmarshalException {
		// As with options, only the SalesComponent overload does the import.
		throw new NotImplementedException("Use importElement(parent, element");
	}
	
	public void importElement(SalesComponent parent, ExportSaleRemoves element) {
		InventoryRemove remove = resolveInventoryRemove(parent, element);
		if (remove != null) {
			// When the order's price differs, it is written onto the resolved InventoryRemove and
			// not put back, so createSalesRemove sees the order's price.
			Price elementPrice = convertToPrice(element.getPrice());
			if (!remove.getPrice().approximatelyEquals(elementPrice)) {
				remove.setPrice(elementPrice);
			}
			parent.addMinus(remove.createSalesRemove(parent));
		} else {
			BigInteger removeId = null;
			if (element.getMenuMod() != null) {
				removeId = element.getMenuMod().getMenuID();
			}
			// The id is null when the line has no menu reference; it is passed under the key
			// salesRemoveId.
			logErrorAndThrowException("Failed to import SalesRemove with ID: " + removeId, parent, element, "salesRemoveId",
					removeId);
		}
		// Checked after the minus is added, so the placeholder is both on the component and
		// described in the notes.
		if (remove != null && remove.getLabel().equals("!Unknown Online Remove!")) {
		    addUnknownToNotes(parent.getSalesItem(), element);
		}
	}
	
	private InventoryRemove resolveInventoryRemove(SalesComponent parent, ExportSaleRemoves element) {
	    MenuRef ref = element.getMenuMod();
	    // A null id resolves to null, and import treats that as a failure.
	    BigInteger intID = ref.getMenuID();
	    String UNKNOWN = "unknown online item";
	    if (intID == null)
            return null;
	    
        InventoryRemove remove = findExportable(InventoryRemove.class, intID.longValue());
        MelveFenSale melveFenSale = getIntegrationContext().getCurrentObject(MelveFenSale.class);
        SalesUnknownInventoryRemoveResolver sutr = new SalesUnknownInventoryRemoveResolver(melveFenSale);
        // Read up front because an unknown remove is linked to this unit further down.
        Long unitId = parent.getUnit().getID();
       
        // Look through sales unknown to see if the menu remove has been previously saved
        if (remove == null)
            remove = sutr.resolveFromSalesUnknown(intID.longValue());
        
        // If it still can't be found, add the menu remove to sales unknown and resolve an unknown removes
        if (remove == null) {
            if (intID != null) {
                SalesUnknown salesUnknown = sutr.saveToSalesUnknown(intID.longValue(), SalesUnknownType.Remove, ref.getName());
                // Example: a unit labelled "!Unknown Online Item!" lowercases to text containing
                // "unknown online item", so the new unknown record gets no parent. For any other
                // unit, the unit id is set as parent and the record is saved.
                String parentName = parent.getUnit().getLabel().toLowerCase();
                if(!parentName.contains(UNKNOWN)){
                    salesUnknown.setParent(unitId);
                    salesUnknown.save();
                }
            }
            // The result stays null when no missing-object strategy applies, which sends import
            // into its failure branch.
            MissingObjectHandler missingObjHandler = missingObjectHelper.resolveStrategyHandler(getIntegrationContext());
            if (missingObjHandler != null)
                remove = missingObjHandler.resolveUnknownRemove();
        }
        return remove;
	}
	
    private void addUnknownToNotes(SalesItem item, ExportSaleRemoves exportComponent) {
        StringBuilder allNotes = item.getNotes() == null ? new StringBuilder() : new StringBuilder(item.getNotes());
        if (exportComponent != null) {
            // Same format as the option notes but with a "Remove:" prefix; for example a remove
            // named "Onion" priced 0 appends "\n Remove: Onion, $0.0\n".
            allNotes.append("\n Remove: ");
            
            MenuRef menuMod = exportComponent.getMenuMod();
            
            if (menuMod != null) {
                if (StringUtils.isEmpty(menuMod.getName())) {
                    allNotes.append(exportComponent.getMenuMod().getMenuID());
                } else {
                    allNotes.append(exportComponent.getMenuMod().getName());
                }
                if (exportComponent.getPrice() != null) {
                    allNotes.append(", $").append(exportComponent.getPrice().doubleValue());
                }
                allNotes.append("\n");
            }

        }
        item.setNotes(allNotes.toString());
    }
}
