/*
 * Converts sales items between stored SalesItem objects and their XML form for online sales. Each
 * component is handed to the handler registered for SalesComponent, and the customer to the
 * Customer handler. Export builds either one menu-unit description or a two-half partial item, and
 * gives null when there is nothing to send. Import goes through the injected
 * SalesComponentHandler, then sets the quantity, runs price-level adjustments, may replace the
 * calculated price with the order's price, and copies seat, external id, notes and course. Whether
 * the order's price may replace the calculated one depends on the experimental feature found in
 * the constructor and on the kind of parent account.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.PriceAdjustmentCalculator;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.TableAccount;
import melvefen.integration.jaxb.online.sales.ExportCustomer;
import melvefen.integration.jaxb.online.sales.ExportCustomerRef;
import melvefen.integration.jaxb.online.sales.ExportMenuUnitDesc;
import melvefen.integration.jaxb.online.sales.ExportSalesItem;
import melvefen.integration.jaxb.online.sales.ExportSalesPartialItem;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.DetailedHandlerException;

class SalesItemHandler extends AbstractHandler<SalesItem, ExportSalesItem, ObjectFactory> {

	/**
	 * Shared context whose event context is passed to each quantity and price change made on
	 * import.
	 */
	private final SalesXMLIntegrationContext salesHandlerVendor;
	
	/**
	 * Used directly on import, while export looks up the component handler through getHandler.
	 */
	private final SalesComponentHandler salesComponentHandler;
	
	/**
	 * Upper bound on the stored notes length once the online notes have been appended.
	 */
	private static final int MAX_ITEM_NOTES = 512;
	
	/**
	 * Import rejects quantities above this (twelve nines) before they are converted.
	 */
	private static final BigDecimal MAX_QUANTITY = new BigDecimal("999999999999");
	
	/**
	 * Null when no feature with that name exists, and canOverridePrice treats null as override
	 * allowed; when present, its value is read on each call.
	 */
	private ExperimentalFeature disallowTableOverride;

	protected SalesItemHandler(SalesComponentHandler salesComponentHandler, SalesXMLIntegrationContext vendor) {
		super(SalesItem.class, ExportSalesItem.class, vendor);
		this.salesHandlerVendor = vendor;
		this.salesComponentHandler = salesComponentHandler;
        disallowTableOverride = ExperimentalFeature.find("Disallow Table Override");
	}

	/**
	 * @see au.com.melvefen.integration.jaxb.AbstractHandler#exportDomainObject(au.com.melvefen.persistence.PersistentObject, java.lang.Object)
	 */
	@Override
	public ExportSalesItem exportDomainObject(SalesItem domainObj, ObjectFactory objectFactory) throws ExportException {

		ExportSalesItem exportItem = objectFactory.createExportSalesItem();
		if (domainObj.getID() != null) {
			exportItem.setID(domainObj.getID());
		}

		// The customer is exported in full by its own handler and wrapped in an ExportCustomerRef
		// whose XMLRefID points at it, so the item refers to the customer object instead of
		// holding its fields.
		if (domainObj.getCustomer() != null) {
			ExportCustomer exportCustomer = (ExportCustomer) getHandler(Customer.class, ExportCustomer.class).exportDomainObject(
					domainObj.getCustomer(), objectFactory);
			ExportCustomerRef customerRef = new ExportCustomerRef();
			customerRef.setXMLRefID(exportCustomer);

			exportItem.setCustomer(customerRef);
		}		

		exportItem.setExtId(domainObj.getExtId());
		exportItem.setLabel(domainObj.getLabel());
		boolean hasContent = false;

		exportItem.setQty(domainObj.getQuantity().getValue());
		exportItem.setRedeemPoints(BigInteger.valueOf(domainObj.getLoyaltyPointsCost()));
		exportItem.setEarnPoints(BigInteger.valueOf(domainObj.getLoyaltyPointsEarned()));
		exportItem.setSeat(BigInteger.valueOf(domainObj.getSeat()));
		
		// The component count decides the shape: one becomes a plain menu-unit description, two
		// become the first and second halves of a partial item, and any other count, zero
		// included, logs a warning and drops the item.
		if (domainObj.getComponentList().size() == 1) {
			ExportMenuUnitDesc exportSalesComponent = exportSalesComponent((SalesComponent) domainObj.getComponentList().get(0),
					objectFactory);
			hasContent = exportSalesComponent != null;
			exportItem.setMenuUnitDesc(exportSalesComponent);
		}
		else if (domainObj.getComponentList().size() == 2) {
			ExportMenuUnitDesc exportSalesCompFirstHalf = exportSalesComponent((SalesComponent) domainObj.getComponentList().get(0),
					objectFactory);
			ExportMenuUnitDesc exportSalesCompSecondHalf = exportSalesComponent((SalesComponent) domainObj.getComponentList().get(1),
					objectFactory);
			ExportSalesPartialItem partialItem = objectFactory.createExportSalesPartialItem();
			// Both halves must export for the item to count; if either is null, the whole item
			// returns null at the end.
			hasContent = exportSalesCompFirstHalf != null && exportSalesCompSecondHalf != null;
			partialItem.setFirstHalf(exportSalesCompFirstHalf);
			partialItem.setSecondHalf(exportSalesCompSecondHalf);
			// The total comes from the item's own price per item, not from the prices of the
			// halves.
			partialItem.setTotalUnitPrice(domainObj.getPricePerItem().toBigDecimal());
			exportItem.setPartialSalesItem(partialItem);
		}
		else {
			MelveFen.LOG.warn("Sales item with more than 2 components being skipped ID:" + domainObj.getID());
			return null;
		}

		// Null tells the caller to leave this item out.
		return hasContent ? exportItem : null;
	}

	private ExportMenuUnitDesc exportSalesComponent(SalesComponent salesComponent, ObjectFactory factory) {
		ExportMenuUnitDesc exportSalesComponent = (ExportMenuUnitDesc) getHandler(SalesComponent.class, ExportMenuUnitDesc.class)
				.exportDomainObject(salesComponent, factory);
		return exportSalesComponent;
	}

	/**
	 * @see au.com.melvefen.integration.jaxb.AbstractHandler#importElement(java.lang.Object, au.com.melvefen.persistence.PersistentObject)
	 */
	@Override
	public SalesItem importElement(ExportSalesItem element, PersistentObject parent) throws UnmarshalException {
		SalesItem item = createDomainInstance(element);
		boolean hasContent = false;
		Price elementPrice = null;
		if (element.getMenuUnitDesc() != null) {
			// A single unit takes its sale price as the order's price; for halves the price is
			// derived below, and only once both halves have imported.
			elementPrice = new Price(element.getMenuUnitDesc().getUnitSalePrice(), 0.01);
			hasContent = salesComponentHandler.importElement(item, element.getMenuUnitDesc(), element) != null;
		} else if (element.getPartialSalesItem() != null) {
			ExportSalesPartialItem partialItem = element.getPartialSalesItem();
			ExportMenuUnitDesc exportFirstHalf = partialItem.getFirstHalf();
			ExportMenuUnitDesc exportSecondHalf = partialItem.getSecondHalf();
			// Halves are imported with no owning element, unlike the single-unit case, which
			// passes the ExportSalesItem. Both must succeed: once either fails, &= keeps
			// hasContent false.
			hasContent = salesComponentHandler.importElement(item, exportFirstHalf, null) != null;
			hasContent &= salesComponentHandler.importElement(item, exportSecondHalf, null) != null;
		
			if (hasContent) {
				// Example: halves priced 12.00 and 8.00 give 12.00 when the price-by-dearest
				// property is on and the item holds more than one component, and 20.00 otherwise.
				if (SystemProperty.getInstance().isPriceByDearest() && item.getComponentList().size() > 1) {
					elementPrice = new Price(Math.max(exportFirstHalf.getUnitSalePrice().doubleValue(), exportSecondHalf.getUnitSalePrice()
							.doubleValue()), 0.01);
				} else {
					elementPrice = new Price(exportFirstHalf.getUnitSalePrice().add(exportSecondHalf.getUnitSalePrice()), 0.01);
				}
			}
		}
		// A missing unit, or either half failing, stops the import with a DetailedHandlerException
		// that carries the element. If the parent is an Account, it is unlocked first.
		if (!hasContent) {
			if (parent instanceof Account && parent != null) {
				Account acc = (Account) parent;
				acc.unlock();
			}
			DetailedHandlerException poop = new DetailedHandlerException("Could not import sales item: " + item.getLabel(), element);
			throw poop;
		}
		// Checked before conversion, so an oversized value never reaches setQuantity; for example
		// 1000000000000 fails and 999999999999 passes.
		if (element.getQty().compareTo(MAX_QUANTITY) > 0) {
			DetailedHandlerException detailException = new DetailedHandlerException("Could not import sales item: "
					+ item.getLabel() + " because quantity was too large", element);
			throw detailException;
		}

		item.setQuantity(convertToSalesQuantity(element.getQty()), salesHandlerVendor.getEventContext());

		// Price-level adjustments run first, so the check below compares against the adjusted
		// price per item. The order's price replaces it only when the two differ beyond
		// approximatelyEquals.
		PriceAdjustmentCalculator.calcPriceLevelAdjustments(item, false);
		
		if (canOverridePrice(parent)) {
		    if (elementPrice != null && !item.getPricePerItem().approximatelyEquals(elementPrice)) {
		        item.setPrice(elementPrice, salesHandlerVendor.getEventContext());
		    }
		}
		// A missing seat, and likewise a missing course, becomes 0.
		item.setSeat(element.getSeat() != null ? element.getSeat().intValue() : 0);
		item.setExtId(element.getExtId());
        // Online notes are appended to any notes already on the item. A result longer than
        // MAX_ITEM_NOTES is cut with substring(0, MAX_ITEM_NOTES - 1), so 600 characters keep
        // their first 511.
        StringBuilder notes = item.getNotes() == null ? new StringBuilder() : new StringBuilder(item.getNotes());
		if (!StringUtils.isEmpty(element.getSalesItemNotes())) {
            notes.append(element.getSalesItemNotes());
        }
        item.setNotes(notes.length() <= MAX_ITEM_NOTES ? notes.toString() : notes.substring(0, MAX_ITEM_NOTES - 1));
        item.setCourse(element.getCourse() != null ? element.getCourse().intValue() : 0);
		return hasContent ? item : null;
	}

    /**
     * Returns false only when the feature exists, its value (default false) is true, and the
     * parent is both an Account and a TableAccount; in every other case, a null parent included,
     * the override is allowed.
     */
    private boolean canOverridePrice(PersistentObject parent) {
        if(disallowTableOverride != null && disallowTableOverride.getBooleanValue(Boolean.FALSE) 
                && parent instanceof Account && parent != null ) {
            return !(parent instanceof TableAccount);               
        }
        else {
            return true;
        }
    }

}
