/*
 * Holds a supplier document (invoice, credit note, delivery note or purchase order) with a list of
 * entries plus admin, freight and discount amounts. The total cost sums the entries and these
 * amounts. The tax adds each entry's included tax and applies the base tax rate to the extra
 * amounts. Switching the type to or from credit note flips the sign of the entries, the expected
 * total and the extra amounts. save persists the invoice, then its entries, passing them the old
 * and new stock area for an invoice that already exists. delete is soft. Static finders query
 * active invoices, and isFrozen compares the creation time with the last saved stock take.
 */
package melvefen.database.stock;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Assert;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.Data;
import melvefen.database.misc.SystemProperty;

import stockmate.database.interfaces.stock.StockInvoiceI;

public class StockInvoice extends PersistentObject implements Saveable, StockInvoiceI, Displayable
{
	public static final Props Properties = new Props();

	public static class Props extends PersistentObject.Props
	{
		public Property<String> SYSTEM_STATE;
		public Property<String> ORDER_NUMBER;
		public Property<String> INVOICE_NUMBER;
		public Property<StockSupplier> SUPPLIER;
		public Property<StockArea> STOCK_AREA;
		public Property<Date> DATE;
		public Property<Price> EXPECTED_TOTAL;
		public Property<String> INVOICE_TYPE;
		public Property<Date> CREATION_DATE;
		public Property ADMIN_COST;
		public Property FREIGHT_COST;
		public Property DISCOUNT;
		public Property<StockInvoiceEntry> ENTRIES;
		public Property<Date> DATE_EXPORTED;
	}

	public static StockInvoice getInvoice(Long id)
	{
		// A null id is logged and answered with null, without querying.
		if (id == null)
		{
			MelveFen.LOG.warn("Invoice id should not be null");
			return null;
		}
		return (StockInvoice)PersistenceManager.getByID(id, StockInvoice.class);
	}

	public static final String INVOICE = "Invoice";
	public static final String CREDIT_NOTE = "Credit Note";
	public static final String DELIVERY_NOTE = "Delivery Note";
	public static final String PURCHASE_ORDER = "Purchase Order";
	public static final List<String> availableTypes = Collections.unmodifiableList(Arrays.asList(
		new String[]{INVOICE, CREDIT_NOTE, DELIVERY_NOTE, PURCHASE_ORDER}));
	/**
	 * Same types as availableTypes minus purchase orders; both lists are unmodifiable.
	 */
	public static final List<String> accountableTypes = Collections.unmodifiableList(Arrays.asList(
		new String[]{INVOICE, CREDIT_NOTE, DELIVERY_NOTE}));

	private String systemState = "ACTIVE";
    private String orderNumber = "";
    private String invoiceNumber = "";
    private Reference<StockSupplier> supplier = createReference(Properties.SUPPLIER);
    private Reference<StockArea> stockArea = createReference(Properties.STOCK_AREA);
    private Date date = new Date();
	private Date creationDate = null;
	private Date dateExported = null;
	private String invoiceType = INVOICE;
    private Price expectedTotal = null;
	private Price adminCost = new Price(0, 0);
	private Price freightCost = new Price(0, 0);
	private Price discount = new Price(0, 0);
    private PersistentWriteableList<StockInvoiceEntry> entries = (PersistentWriteableList) this.createList(Properties.ENTRIES);
	/**
	 * In-memory creation time, used by getCreationDate while creationDate is null.
	 */
	private Date localCreationTime = new Date();

	public StockInvoice()
	{
    }

	/**
	 * Test for active system state
	 *
	 * @return boolean
	 */
	public boolean isActive()
	{
		// Compares against the literal "ACTIVE"; delete sets "DELETED".
		return getSystemState().equals("ACTIVE");
	}

	public void save()
	{
		if (!isPersistent())
		{
			// make sure the creation date is inserted as NULL
			creationDate = null;
		}


		StockInvoiceEntrySaveContext context = null;
		// record the old and new stock areas so the entries can be adjusted when they are saved
		if (isPersistent())
		{
			context = new StockInvoiceEntrySaveContext();
			// An invoice that is already persistent must have a stock area here, or this call
			// throws.
			context.newStockAreaID = getStockArea().intID();
			try
			{
				// The stored area must be read before PersistenceManager.save below; reading it
				// afterwards would return the new area. On a RemoteException, oldStockAreaID is
				// left unset and the context is still passed on.
				long existingAreaID = Data.database.getInvoiceStockArea(this.intID());
				context.oldStockAreaID = existingAreaID;
			}
			catch (RemoteException e)
			{
				Data.handleException(e);
			}
		}

		PersistenceManager.save(this);
		// If the invoice is still not persistent after the save, the local creation time is reset
		// to now.
		if (!isPersistent())
		{
			localCreationTime = new Date();
		}
		if (context != null)
		{
			// Entries get the area context before saveChild writes them, and only for invoices
			// that were already persistent.
			entries.prepareForSave(context);
		}
		entries.saveChild();
    }

	public void prepareForSave(SaveContext context)
	{

	}

	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}

	public void delete()
	{
		// Marks the invoice and each of its entries as deleted, then saves the invoice itself.
		setSystemState("DELETED");

		// delete all entries
		for (Iterator<StockInvoiceEntry> i = entries.iterator(); i.hasNext();)
		{
			StockInvoiceEntry entry = i.next();
			entry.deleteChild();
		}
		PersistenceManager.save(this);
	}

    public static List<String> getInvoiceTypes()
    {
        return availableTypes;
    }

    public static List<String> getAccountableInvoiceTypes()
    {
        return accountableTypes;
    }

	public Date getDate()
	{
		// The getter and setter copy the date, so callers cannot change it through a shared
		// object; a null argument to setDate throws.
		return new Date(date.getTime());
	}

	public void setDate(Date invoiceDate)
	{
		this.date = new Date(invoiceDate.getTime());
	}

    /**
     * Returns the total cost of the invoice.
     * Total cost is the sum of the costs of all entries plus any freight, admin costs
	 * less any discount.
     *
     * @return Price
     */
    public Price getTotalCost()
    {
        // Example: entries of 10 and 20, freight 5, admin 2 and discount 3 give 34. For a credit
        // note all these values are negative, so the total is negative too.
        Price cost = new Price(0, 0);
        for(Iterator i = entries.iterator(); i.hasNext();)
        {
            StockInvoiceEntry entry = (StockInvoiceEntry)i.next();
            cost = cost.add(entry.getPricePaid());
        }
		cost = cost.add(freightCost);
		cost = cost.add(adminCost);
		cost = cost.subtract(discount);
        return cost;
    }

	public Price getTotalCostExTax()
	{
		return getTotalCost().subtract(getTaxAmount());
	}

	public Price getTaxAmount()
	{
		// Tax on freight and admin is added and tax on the discount is subtracted, each at the
		// base rate; entries supply their own included tax.
		double baseRate = SystemProperty.getInstance().getBaseTaxRate();
		double tax = 0;
		for (Iterator i = entries.iterator(); i.hasNext();)
		{
			StockInvoiceEntry entry = (StockInvoiceEntry)i.next();
			tax += entry.getIncludedTax().doubleValue();
		}
		tax += FinanceUtils.getTaxValue(freightCost.doubleValue(), baseRate);
		tax += FinanceUtils.getTaxValue(adminCost.doubleValue(), baseRate);
		tax -= FinanceUtils.getTaxValue(discount.doubleValue(), baseRate);

		return new Price(tax, 0);
	}

	public List<StockInvoiceEntry> getEntries()
	{
		return entries.getUnmodifiable();
	}

    public void addEntry(StockInvoiceEntry received)
    {
		// The back-reference is always set, but an entry already in the list is not added a second
		// time.
		received.setInvoice(this);

		if (!entries.contains(received))
		{
			entries.add(received);
		}
    }

	public void setInvoiceType(String type)
	{
		invoiceType = type;

		//need to set values as postive or negative
		boolean positiveValues = !type.equals(CREDIT_NOTE);

		//update entries
		for (Iterator i = entries.iterator(); i.hasNext();)
		{
			StockInvoiceEntry entry = (StockInvoiceEntry)i.next();

			entry.setValueSign(positiveValues);
		}

		if (expectedTotal != null)
		{
			double expectedTotalVal = expectedTotal.doubleValue();
			expectedTotalVal = (positiveValues == true ? java.lang.Math.abs(expectedTotalVal) : -java.lang.Math.abs(expectedTotalVal));
			expectedTotal = new Price(expectedTotalVal, 0.01);
		}

		//update costs
		double admin = (positiveValues == true ? java.lang.Math.abs(adminCost.doubleValue()) : -java.lang.Math.abs(adminCost.doubleValue()));
		double freight = (positiveValues == true ? java.lang.Math.abs(freightCost.doubleValue()) : -java.lang.Math.abs(freightCost.doubleValue()));
		double disc = (positiveValues == true ? java.lang.Math.abs(discount.doubleValue()) : -java.lang.Math.abs(discount.doubleValue()));
		adminCost = new Price(admin, 0);
		freightCost = new Price(freight, 0);
		discount = new Price(disc, 0);
	}

	public String getInvoiceType()
	{
		return invoiceType;
	}

	/**
	 *  Will not actually do anything until these updates have been saved
	 */
    public void removeEntry(StockInvoiceEntry received)
    {
		// The entry is set back to ACTIVE before it leaves the list.
		received.setSystemState("ACTIVE");
		entries.remove(received);
    }

    public String getInvoiceNumber()
    {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String number)
    {
        invoiceNumber = number;
    }

    public String getOrderNumber()
    {
        return orderNumber;
    }

    public void setOrderNumber(String number)
    {
        orderNumber = number;
    }

    public StockSupplier getSupplier()
    {
        return supplier.get();
    }

    public void setSupplier(StockSupplier stockSupplier)
    {
        supplier.set(stockSupplier);
    }

    public StockArea getStockArea()
    {
        return stockArea.get();
    }

    public Price getExpectedTotal()
    {
        return expectedTotal;
    }

    public void setExpectedTotal(Price expectedTotalCost)
    {
        this.expectedTotal = expectedTotalCost;
    }

    public void setStockArea(StockArea newArea)
    {
       stockArea.set(newArea);
    }

	public void setAdminCost(Price cost)
	{
		adminCost = cost;
	}

	public Price getAdminCost()
	{
		return adminCost;
	}

	public void setFreightCost(Price cost)
	{
		freightCost = cost;
	}

	public Price getFreightCost()
	{
		return freightCost;
	}

	public void setDiscount(Price discountValue)
	{
		discount = discountValue;
	}

	public Date getCreationDate()
	{
		// Returns a copy of the stored creation date, or of the local creation time when none is
		// stored.
		return creationDate != null ? new Date(creationDate.getTime()) : new Date(localCreationTime.getTime());
	}
	
	public Price getDiscount()
	{
		return discount;
	}

	public void setDateExported(Date dateExported)
	{
		this.dateExported = dateExported;
	}

	public Date getDateExported()
	{
		return dateExported;
	}
	
	public boolean isFrozen()
	{
		// Frozen means created before the last saved stock take. Purchase orders, and invoices
		// when no stock take exists, are never frozen. Example: created before the take's date
		// gives true.
		long invoiceCreationDate = getCreationDate().getTime();
		StockTake lastSavedStockTake = StockTake.getLastSavedStockTake();

		if (lastSavedStockTake != null)
		{
			// Purchase orders are not frozen
			if (!PURCHASE_ORDER.equals(invoiceType))
			{
				return invoiceCreationDate < lastSavedStockTake.getDate().getTime();
			}
		}
		
		return false;
	}
			

	/**
	 *
	 * @return label
	 * Implements Displayable
	 */
	public String getLabel()
	{
		String orderNum = getOrderNumber();
		// orderNumber defaults to "", so "<Invoice>" shows only after it has been set to null.
		return (orderNum != null ? orderNum : "<Invoice>");
	}

	public String getIcon()
	{
		return "";
	}

	public Color getForegroundColor()
	{
		return null;
	}

	public Color getBackgroundColor()
	{
		return null;
	}

	private void setSystemState(String systemState)
	{
		this.systemState = systemState;
	}

	private String getSystemState()
	{
		return this.systemState;
	}

	public String toString()
	{
		return getLabel();
	}

	public StockInvoice convertPurchaseOrderToInvoice()
	{
		// Only a purchase order can be converted. The result is a new, unsaved invoice that reuses
		// the order number as its invoice number. Admin, freight, discount and expected total are
		// not copied, so they keep their defaults. The type is set while the new invoice has no
		// entries, so copied entries keep the values from the copy constructor.
		Assert.isEqual(invoiceType, PURCHASE_ORDER, "Invoice must be a purchase order in order to convert");
		StockInvoice invoice = new StockInvoice();
		invoice.setInvoiceType(INVOICE);
		invoice.setDate(getDate());
		invoice.setOrderNumber(getOrderNumber());
		invoice.setInvoiceNumber(getOrderNumber());
		invoice.setSupplier(getSupplier());
		invoice.setStockArea(getStockArea());

		for (Iterator i = entries.iterator(); i.hasNext();)
		{
			StockInvoiceEntry entry = (StockInvoiceEntry)i.next();
			StockInvoiceEntry newEntry = new StockInvoiceEntry(entry);
			invoice.addEntry(newEntry);
		}

		return invoice;
	}

	public static List getAllStockInvoices()
	{
		// Returns active invoices only, ordered by creation date.
		return PersistenceManager.getObjectList(StockInvoice.class, "SELECT stock_invoice.* FROM stock_invoice WHERE stock_invoice.system_state = 'ACTIVE' ORDER BY CreationDate ", null);
	}

	public static List getStockInvoicesForSupplier(StockSupplier supplier)
	{
		String sql = Query.select(StockInvoice.class).equalsParam(Properties.SUPPLIER).active(StockInvoice.class).orderBy(Properties.CREATION_DATE).toString();
		// The supplier's ID is bound as the parameter, so supplier must not be null.
		Object[] params = {supplier.getID()};

		return PersistenceManager.getObjectList(StockInvoice.class, sql, params);
	}

    public static List getStockInvoicesForDates(Date from, Date to)
	{
		Object[] params = {from, to};
		// Both date bounds are inclusive.
		return PersistenceManager.getObjectList(StockInvoice.class, "SELECT stock_invoice.* FROM stock_invoice WHERE stock_invoice.system_state = 'ACTIVE' AND Date >= ? AND Date <= ? ORDER BY Date ", params);
	}

	public static List getStockInvoicesForCreationDates(Date from, Date to)
	{
		Object[] params = {from, to};
		return PersistenceManager.getObjectList(StockInvoice.class, "SELECT stock_invoice.* FROM stock_invoice WHERE stock_invoice.system_state = 'ACTIVE' AND CreationDate >= ? AND CreationDate <= ? ORDER BY CreationDate ", params);
	}

	public static StockInvoice getStockInvoiceForNumber(String invoiceNumber)
	{
		Object[] params = {invoiceNumber};
		// LIMIT 1 returns at most one active invoice, even when several share the number.
		return (StockInvoice)PersistenceManager.getObject(StockInvoice.class, "SELECT stock_invoice.* FROM stock_invoice WHERE stock_invoice.system_state = 'ACTIVE' AND InvoiceNumber = ? LIMIT 1 ", params);
	}

}
