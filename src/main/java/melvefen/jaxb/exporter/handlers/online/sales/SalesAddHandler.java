/*
 * Converts sale adds between the database and the online sales XML. Export writes the add's menu
 * reference and price. Import never creates a SalesAdd. Instead it resolves the referenced
 * InventoryAdd, falling back first to a recorded unknown add and then to the missing-object
 * strategy. It then applies the add to the parent component: it removes a matching plus when the
 * element is marked excluded, or adjusts price and size and adds it. An add labelled as the
 * unknown online add is also written into the sales item's notes.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.math.BigInteger;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.ModificationSize;
import melvefen.database.inventory.ModificationSizeType;
import melvefen.database.queries.inventory.ModificationSizeQueries;
import melvefen.database.sales.SalesAdd;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.unknown.SalesUnknownType;
import melvefen.integration.jaxb.online.sales.ExportSaleAdds;
import melvefen.integration.jaxb.online.sales.MenuRef;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.jaxb.exporter.handlers.online.sales.resolver.SalesUnknownInventoryAddResolver;

import org.apache.commons.lang.NotImplementedException;

/**
 * For importing or exporting {@link SalesAdd} objects from/to XML
 */
public class SalesAddHandler extends AbstractSalesHandler<SalesAdd, ExportSaleAdds>
{
    protected SalesAddHandler(SalesXMLIntegrationContext vendor)
    {
        super(SalesAdd.class, ExportSaleAdds.class, vendor);
    }

    /**
     * Only the menu reference and price are exported; quantity and the exclude flag are not set
     * here.
     */
    @Override
    public ExportSaleAdds exportDomainObject(SalesAdd domainObj, ObjectFactory objectFactory)
                                                                                             throws ExportException
    {
        ExportSaleAdds exportAdd = objectFactory.createExportSaleAdds();
        exportAdd.setMenuMod(exportMenuRef(domainObj.getInventoryAdd(), objectFactory));
        exportAdd.setPrice(domainObj.getPrice().toBigDecimal());
        return exportAdd;
    }

    /**
     * The generic entry point is refused. Callers must use the overload that takes a
     * SalesComponent, which supplies the component to add to or remove from.
     */
    @Override
    public SalesAdd importElement(ExportSaleAdds element, PersistentObject parent)
        throws UnmarshalException
    {
        throw new NotImplementedException("Use importElement(parent, element)");
    }

    /**
     * Returns null on every path that completes; the effect is the change to the parent's pluses.
     * When no InventoryAdd resolves, logErrorAndThrowException is called with the menu ID, or with
     * a null ID if the element has no menu reference.
     */
    public SalesAdd importElement(SalesComponent parent, ExportSaleAdds element)
    {
        InventoryAdd invAdd = resolveInventoryAdd(element.getMenuMod());
        if(invAdd != null)
        {
            // Exclusion removes only the first current plus whose InventoryAdd equals the resolved
            // one; if none matches, nothing changes.
            if(Boolean.TRUE.equals(element.getExclude()))
            {
                SalesAdd toRemove = null;
                for(SalesAdd nextAdd : parent.getCurrentPluses())
                {
                    if(invAdd.equals(nextAdd.getInventoryAdd()))
                    {
                        toRemove = nextAdd;
                        break;
                    }
                }
                if(toRemove != null)
                {
                    parent.removePlus(toRemove);
                }
            }
            else
            {
                // The resolved InventoryAdd object itself takes the incoming price when the two
                // prices are not approximately equal, before it is added to the parent.
                Price elementPrice  = new Price(element.getPrice(), 0.01);
                if(!invAdd.getPrice().approximatelyEquals(elementPrice))
                {
                    invAdd.setPrice(elementPrice);
                }
                // A compareTo result of 1 means a quantity above one. For example, qty 3 looks up
                // the ADD modification size for 3 and falls back to the default size when none is
                // stored. A qty of 1, or no qty, leaves the size unchanged.
                if(element.getQty() != null && element.getQty().compareTo(BigInteger.ONE) == 1)
                {
                    ModificationSize modificationSize = PersistenceManager.getObject(ModificationSize.class, ModificationSizeQueries.getModificationSize(ModificationSizeType.ADD, element.getQty().intValue()).toString());
                    invAdd.setModificationSize(modificationSize != null ? modificationSize : ModificationSize.getDefaultSize());
                }
                parent.addPlus(invAdd);
            }
        }
        else
        {
            BigInteger addId = null;
            if(element.getMenuMod() != null){
                addId = element.getMenuMod().getMenuID();

            }
            logErrorAndThrowException("Failed to import SalesAdd with ID: " + addId,
                                      parent, element, "salesAddId", addId);
        }


        // The label check runs after either branch, so an excluded unknown add is noted too.
        if(invAdd != null && invAdd.getLabel().equals("!Unknown Online Add!"))
            addUnknownToNotes(parent.getSalesItem(), element);

        return null; // No SalesAdd created
    }

    /**
     * Resolution order is: an exportable add by menu ID, then a previously saved unknown record,
     * then a new unknown record plus the missing-object strategy. A missing menu ID yields null,
     * which leads to the import error in importElement.
     */
    private InventoryAdd resolveInventoryAdd(MenuRef ref)
    {
        BigInteger intId = ref.getMenuID();

        if(intId == null)
            return null;

        InventoryAdd add = findExportable(InventoryAdd.class, intId.longValue());

        MelveFenSale melveFenSale = getIntegrationContext().getCurrentObject(MelveFenSale.class);

        SalesUnknownInventoryAddResolver sutr = new SalesUnknownInventoryAddResolver(melveFenSale);

        //Find existing unknown add
        if(add==null)
            add = sutr.resolveFromSalesUnknown(intId.longValue());

        //Not found, try to resolve unknown add
        if(add==null)
        {
            //create salesunknown object
            if (intId != null)
            {
                // Records the unknown ID and name before the fallback, so the record exists even
                // when no strategy handler is available.
                sutr.saveToSalesUnknown(intId.longValue(), SalesUnknownType.Add, ref.getName());
            }

            //Resolve with missing object strategy
            MissingObjectHandler missingObjHandler = missingObjectHelper.resolveStrategyHandler(getIntegrationContext());
            // No handler is returned when the context holds no current sale; in that case the add
            // stays null.
            if(missingObjHandler != null)
                add = missingObjHandler.resolveUnknownAdd();
        }
        
        return add;
    }

    /**
     * Appends a line such as "Add: name, $1.5, Qty: 2" to the item's existing notes, using the
     * menu ID when the name is empty. The price and quantity parts appear only when present.
     */
    private void addUnknownToNotes(SalesItem item, ExportSaleAdds exportComponent)
    {
        StringBuilder allNotes = item.getNotes() == null ? new StringBuilder() : new StringBuilder(item.getNotes());

        if(exportComponent != null)
        {
            allNotes.append("\n Add: ");
            MenuRef menuMod = exportComponent.getMenuMod();
            if(menuMod != null)
            {
                if(StringUtils.isEmpty(menuMod.getName()))
                    allNotes.append(exportComponent.getMenuMod().getMenuID());
                else
                    allNotes.append(exportComponent.getMenuMod().getName());
                if(exportComponent.getPrice() != null)
                    allNotes.append(", $").append(exportComponent.getPrice().doubleValue());
                if(exportComponent.getQty() != null)
                    allNotes.append(", Qty: ").append(exportComponent.getQty());
                allNotes.append("\n");
            }
        }
        item.setNotes(allNotes.toString());
    }
}
