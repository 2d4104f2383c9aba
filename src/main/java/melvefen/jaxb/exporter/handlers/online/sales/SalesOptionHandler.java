/*
 * Turns an order's option lines into options on a sales component, and exports stored options back
 * as a menu reference plus a price. Import looks up the referenced inventory option by id, then in
 * earlier unknown records for the current sale, then falls back to the missing-object strategy's
 * placeholder. It then adds the option, or, for excluded lines, removes the matching current
 * option. When an option is added at the order's price, that price sits on the inventory option
 * only while the add runs. Lines that resolve to the unknown placeholder also have their name or
 * id and price written into the owning sales item's notes.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.math.BigInteger;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroupLink;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesOption;
import melvefen.database.sales.unknown.SalesUnknownType;
import melvefen.integration.jaxb.online.sales.ExportSaleOption;
import melvefen.integration.jaxb.online.sales.MenuRef;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.jaxb.exporter.handlers.online.sales.resolver.SalesUnknownInventoryOptionResolver;

class SalesOptionHandler extends AbstractSalesHandler<SalesOption, ExportSaleOption> {

	protected SalesOptionHandler(SalesXMLIntegrationContext context) {
		super(SalesOption.class, ExportSaleOption.class, context);
	}

	/**
	 * @see au.com.melvefen.integration.jaxb.AbstractHandler#exportDomainObject(au.com.melvefen.persistence.PersistentObject,
	 *      java.lang.Object)
	 */
	@Override
	public ExportSaleOption exportDomainObject(SalesOption domainObj, ObjectFactory objectFactory) throws ExportException {
		ExportSaleOption exportOption = objectFactory.createExportSaleOption();
		exportOption.setMenuMod(exportMenuRef(domainObj.getOption(), objectFactory));
		exportOption.setPrice(domainObj.getPrice().toBigDecimal());
		return exportOption;
	}

	/**
	 * @see au.com.melvefen.integration.jaxb.AbstractHandler#importElement(java.lang.Object,
	 *      au.com.melvefen.persistence.PersistentObject)
	 */
	@Override
	public SalesOption importElement(ExportSaleOption element, PersistentObject parent) throws UnmarshalException {
		// The generic form is not supported; callers use the SalesComponent overload, which
		// returns nothing and changes the component in place.
		throw new UnsupportedOperationException("use importElement(SalesComponent parent, ExportSaleOption element)");
	}
	
	/**
	 * 
	 * @param parent The sales component the option will be added to
	 * @param element The element from online
	 */
	public void importElement(SalesComponent parent, ExportSaleOption element) {
	    
	    // Resolution runs before the exclude check, so an unknown id is recorded as unknown even
	    // on an excluded line.
	    InventoryOption inventoryOption = resolveInventoryOption(element.getMenuMod());
	    
		// A null exclude flag counts as not excluded; only Boolean.TRUE removes an option.
		if (!Boolean.TRUE.equals(element.getExclude())) {
			// An option that could not be resolved (no id, and no placeholder) is skipped with a
			// warning and leaves no note.
			if (inventoryOption == null) {
				Object detailVal = element.getMenuMod() != null ? element.getMenuMod().getMenuID() : null;
				MelveFen.LOG.warn("Ignoring Option Rule For Online Order! Details: Cannot add " + 
						"SalesOption of ID: " + detailVal + " to " + parent);
				return;
			}
			
			// Confirm parent's unit is linked to the option's option group
			boolean found = false;
			// The option is accepted normally only if one of the unit's option-group links points
			// at the option's own group.
			for (InventoryOptionGroupLink link : parent.getUnit().getOptionGroupLinks()) {
				if (link.getOptionGroup().equals(inventoryOption.getOptionGroup())) {
					found = true;
					break;
				}
			}
			if (found) {
				addOptionWithOrderPrice(inventoryOption, parent, element);
			} else {
				// If the unconfirmed inventoryOption is unknown, no point asserting...
				if (!inventoryOption.getLabel().equals("!Unknown Online Option!") &&
						!parent.getInventoryItem().getLabel().equals("!Unknown Online Item!")) {
					MelveFen.LOG.warn("Ignoring Option Rule For Online Order! Details: Cannot add " + 
									"SalesOption of ID: " + element.getMenuMod().getMenuID() 
									+ " to " + parent);
					addOptionWithOrderPrice(inventoryOption, parent, element);
				} else {
					// Still need to add it so we know what is unknown
					parent.addOption(inventoryOption);
				}
			}
		} else {
			if (inventoryOption == null) {
				MelveFen.LOG.warn("Cannot find inventoryOption to exclude with id:"
						+ element.getMenuMod().getMenuID());
				return;
			} else {
				SalesOption toRemove = null;
				/* Find the option that matches the inventory option to remove */
				for (SalesOption option : parent.getCurrentOptions()) {
					if (inventoryOption.equals(option.getOption())) {
						toRemove = option;
						break;
					}
				}
				
				if (toRemove != null)
					parent.removeOption(toRemove);
			}
		} 
		
        // Runs for both added and excluded lines whenever the resolved option is the unknown
        // placeholder.
        if (inventoryOption != null && inventoryOption.getLabel().equals("!Unknown Online Option!")) {
            addUnknownToNotes(parent.getSalesItem(), element);
        }
	}

	/**
	 * The order's price is put on the shared InventoryOption only for the addOption call, and the
	 * old price is restored afterwards, so the stored inventory price is unchanged when this
	 * returns. The restore must come after the add.
	 */
	private void addOptionWithOrderPrice(InventoryOption inventoryOption, SalesComponent parent, ExportSaleOption element) {
		Price oldPrice = inventoryOption.getPrice();
		inventoryOption.setPrice(new Price(element.getPrice(), 0.01));
		parent.addOption(inventoryOption);
		inventoryOption.setPrice(oldPrice);
	}
	
    private InventoryOption resolveInventoryOption(MenuRef ref) {
        // A line without a menu id resolves to null without touching the unknown records.
        BigInteger intID = ref.getMenuID();
        
        if (intID == null)
            return null;
        
        InventoryOption invOption = findExportable(InventoryOption.class, intID.longValue());
        MelveFenSale melveFenSale = getIntegrationContext().getCurrentObject(MelveFenSale.class);
        // Unknown records are kept per current MelveFenSale, taken from the integration context.
        SalesUnknownInventoryOptionResolver sutr = new SalesUnknownInventoryOptionResolver(melveFenSale);          
        
        // Look through sales unknown to see if the menu option has been previously saved
        if (invOption == null)
            invOption = sutr.resolveFromSalesUnknown(intID.longValue());
        
        // If it still can't be found, add the menu option to sales unknown and resolve an unknown options
        if (invOption == null) {
            if (intID != null)
                sutr.saveToSalesUnknown(intID.longValue(), SalesUnknownType.Option, ref.getName());
            MissingObjectHandler missingObjHandler = missingObjectHelper.resolveStrategyHandler(getIntegrationContext());
            if (missingObjHandler != null)
                invOption = missingObjHandler.resolveUnknownOption();
        }
        return invOption;    
    }
    
    private void addUnknownToNotes(SalesItem item, ExportSaleOption exportComponent) {
        StringBuilder allNotes = item.getNotes() == null ? new StringBuilder() : new StringBuilder(item.getNotes());
        if (exportComponent != null) {
            // Example: a menu mod named "Extra shot" priced 0.50 appends "\n Option: Extra shot,
            // $0.5\n". An empty name uses the menu id instead, and a missing menu mod leaves only
            // the "\n Option: " prefix.
            allNotes.append("\n Option: ");
            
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
