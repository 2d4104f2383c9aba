/*
 * Converts ingredient removals, which are stocked removes on a sales component, to and from
 * online-order XML through the stock usage link between the component's unit and the stock item.
 * Export finds the unit's link for the removed stock item and writes the link's ID and label with
 * the removal price, or returns null when no link matches. Import resolves the link by ID, accepts
 * it only if it is removable and belongs to the component's unit, and adds a stocked remove priced
 * from the exported price.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesRemoveStocked;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.integration.jaxb.online.sales.ExportSaleIngredientRemove;
import melvefen.integration.jaxb.online.sales.MenuRef;
import melvefen.integration.jaxb.online.sales.ObjectFactory;

import org.apache.commons.lang.NotImplementedException;

public class SalesIngredientHandler extends AbstractSalesHandler<SalesRemoveStocked, ExportSaleIngredientRemove> {

	protected SalesIngredientHandler(SalesXMLIntegrationContext vendor) {
		super(SalesRemoveStocked.class, ExportSaleIngredientRemove.class, vendor);
	}

	@Override
	public ExportSaleIngredientRemove exportDomainObject(SalesRemoveStocked domainObj, ObjectFactory objectFactory) throws ExportException {
		StockInventoryUsageLink link = null;
		StockItem item = domainObj.getStockItem();
		InventoryItemUnit unit = domainObj.getComponent().getUnit();
		// The first link whose stock item equals the removed one is used.
		for (StockInventoryUsageLink nextLink : unit.getStockInventoryUsageLinks()) {
			if (item.equals(nextLink.getStockItem())) {
				link = nextLink;
				break;
			}
		}

		if (link != null) {
			ExportSaleIngredientRemove exportRemove = new ExportSaleIngredientRemove();
			exportRemove.setIngredient(makeReference(link, objectFactory));
			exportRemove.setPrice(domainObj.getPrice().toBigDecimal());
			return exportRemove;
		}

		return null;
	}

	private MenuRef makeReference(StockInventoryUsageLink link, ObjectFactory factory) {
		MenuRef menuRef = factory.createMenuRef();
		menuRef.setMenuID(BigInteger.valueOf(link.getID()));
		menuRef.setName(link.getLabel());
		return menuRef;
	}

	/**
	 * Rejected because an ingredient remove must be attached to a known component; the overload
	 * taking the component is used instead.
	 */
	@Override
	public SalesRemoveStocked importElement(ExportSaleIngredientRemove element, PersistentObject parent) throws UnmarshalException {
		throw new NotImplementedException("Use importElement(parent, element");
	}

	public void importElement(SalesComponent parent, ExportSaleIngredientRemove element) {
		StockInventoryUsageLink remove = resolveUsageRemove(element.getIngredient());
		// A null link, from a missing or unknown ID, and a non-removable link both end in the same
		// warning, and nothing is added.
		if (remove != null && remove.isRemovable()) {
			if (remove.getInventoryItemUnit().equals(parent.getUnit())) {
				BigDecimal price = element.getPrice();
				// A missing price is read as zero, so a created remove whose price is not
				// approximately zero is reset to zero.
				if (price == null)
					price = BigDecimal.ZERO;
				Price elementPrice = convertToPrice(price);
				SalesRemoveStocked stockedRemove = remove.createSalesRemove(parent);
				if (!stockedRemove.getPrice().approximatelyEquals(elementPrice)) // prices differ, we must set the new price
					stockedRemove.setPrice(elementPrice);
				parent.addMinus(stockedRemove);
			} else {
				MelveFen.LOG.warn("Will not remove ingredient, this doesn't belong to the unit" + remove);
			}
		} else {
			MelveFen.LOG.warn("Will not remove ingredient, not removable:" + remove);
		}
	}

	private StockInventoryUsageLink resolveUsageRemove(MenuRef ref) {
		BigInteger intID = ref.getMenuID();
		// Without an ID no link is returned; the reference name is not used as a fallback.
		if (intID == null)
			return null;
		return PersistenceManager.getByID(intID.longValue(), StockInventoryUsageLink.class);
	}
}
