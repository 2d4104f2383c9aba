/*
 * Builds the customer sales list served by the web service, plus a variant that lists customers
 * modified within a period. createCustomerList turns the from and to strings into dates through
 * the inherited helper and stamps the business name, period and area id. It then adds the stock
 * areas and customer categories, and pages through customers in batches of 1000. Each customer
 * gets one entry per sales component on a closed account in the period, carrying price, gross
 * profit and price adjustments scaled to the quantity sold. Both public builders return an empty
 * list when the helper is absent.
 */
package melvefen.webresource.customers;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.sales.OnlineAccount;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.usage.PersistentStockUsage;
import melvefen.integration.jaxb.webservice.customer.CustomerCategoryEntry;
import melvefen.integration.jaxb.webservice.customer.CustomerEntry;
import melvefen.integration.jaxb.webservice.customer.CustomerSalesComponentEntry;
import melvefen.integration.jaxb.webservice.customer.CustomerSalesList;
import melvefen.integration.jaxb.webservice.customer.ObjectFactory;
import melvefen.integration.jaxb.webservice.customer.PriceAdjustmentEntry;
import melvefen.integration.jaxb.webservice.customer.StockAreaEntry;
import melvefen.webresource.WebResourceExporter;

public class CustomerSalesExporter extends WebResourceExporter<CustomerSalesList>
{

	/**
	 * Creates every export object except the anonymous placeholder customer, which is built
	 * directly.
	 */
	private final ObjectFactory factory = new ObjectFactory();

	public CustomerSalesList createCustomerList(final String from, final String to, final Long stockAreaId)
	{
		// Passing null for both flags exports only customers with sales in the period and leaves
		// out anonymous sales.
		return createCustomerList(from, to, stockAreaId, null, null);
	}

	public CustomerSalesList createCustomerList(final String from, final String to, final Long stockAreaId,
		final Boolean allCustomers, final Boolean includeAnonymous)
	{
		// Without the helper the dates cannot be parsed, so an empty list is returned and nothing
		// is queried.
		if (helper == null)
		{
			MelveFen.LOG.warn("Helper not present, cannot export customers.");
			return factory.createCustomerSalesList();
		}
		Date fromDate = helper.convertLongStringToDate(from);
		Date toDate = helper.convertLongStringToDate(to);

		// A null flag counts as false.
		boolean exportAllCustomers = allCustomers != null && allCustomers.booleanValue();

		CustomerSalesList exportList = factory.createCustomerSalesList();

		exportList.setBusinessName(BusinessInfo.getInstance().getName());
		exportList.setFromDate(helper.makeDateTime(fromDate));
		exportList.setToDate(helper.makeDateTime(toDate));
		// The raw id is echoed even when it is zero or negative, although such values apply no
		// area filter below.
		exportList.setArea(stockAreaId);

		makeStockAreas(exportList);
		makeCustomerCategories(exportList);

		StockArea area = null;
		// A null, zero or negative id leaves area null, so components from every stock area are
		// exported and their stock area stays null.
		if (stockAreaId != null && stockAreaId > 0)
		{
			area = PersistenceManager.getByID(stockAreaId, StockArea.class);
		}

		makeCustomersSalesList(exportList, fromDate, toDate, area, exportAllCustomers, includeAnonymous);

		return exportList;
	}

	private void makeCustomersSalesList(CustomerSalesList exportList, Date from, Date to, StockArea stockArea,
		boolean exportAllCustomers, Boolean includeAnonymous)
	{
		// Customers are fetched in pages so that one query never loads them all at once.
		final int batchSize = 1000;
		int offset = 0;
		ObjectQuery baseQuery;
		// The all-customers query lists every active customer by last then first name. The other
		// query comes from Customer.getAllCustomersWithSales for the period.
		if (exportAllCustomers)
		{
			baseQuery = Query.select(Customer.class).active(Customer.class).orderBy(Customer.Properties.LAST_NAME)
				.orderBy(Customer.Properties.FIRST_NAME);
		}
		else baseQuery = Customer.getAllCustomersWithSales(from, to);

		MelveFen.LOG.info("Running customer list in batches of " + batchSize);
		List<Customer> customers;
		do
		{
			// The limit is set on the copy returned by copy(), not on baseQuery.
			ObjectQuery query = baseQuery.copy();
			query.limit(batchSize, offset);
			customers = PersistenceManager.getObjectList(Customer.class, query.toString());
			for (Customer nextCustomer : customers)
			{
				CustomerEntry exportCustomer = populateCustomer(nextCustomer);
				makeCustomerSalesComponents(exportCustomer, nextCustomer, from, to, stockArea);
				exportList.getCustomer().add(exportCustomer);
			}

			// The offset also advances after the final empty page. With 2,500 customers, pages at
			// 0, 1000 and 2000 return 1000, 1000 and 500 rows, the page at 3000 is empty, and
			// offset ends at 4000.
			offset += batchSize;
		}
		while (!customers.isEmpty());

		// Sales without a customer are reported under a placeholder entry.
		if (Boolean.TRUE.equals(includeAnonymous))
		{
			// Id -1 and the name "<Anonymous>" mark this entry, and passing a null customer makes
			// the sales query match only items with no customer.
			CustomerEntry fakeyBoi = new CustomerEntry();
			fakeyBoi.setCustomerId(-1L);
			fakeyBoi.setFirstName("<Anonymous>");
			makeCustomerSalesComponents(fakeyBoi, null, from, to, stockArea);
			exportList.getCustomer().add(fakeyBoi);
		}
		MelveFen.LOG.info("Customers went to " + offset);
	}

	private CustomerEntry populateCustomer(Customer customer)
	{
		CustomerEntry customerEntry = factory.createCustomerEntry();
		// Active is true only when the system state is exactly "ACTIVE".
		customerEntry.setActive("ACTIVE".equals(customer.getSystemState()));
		// Customers without a category are reported under the default category's id.
		if (customer.getCategory() != null) customerEntry.setCategory(customer.getCategory().getID());
		else customerEntry.setCategory(CustomerCategory.getDefaultCategory().getID());
		customerEntry.setDateOfBirth(helper.makeDate(customer.getDOB()));
		customerEntry.setFirstName(customer.getFirstName());
		customerEntry.setLastName(customer.getLastName());
		customerEntry.setPostcode(customer.getPostcode());
		customerEntry.setState(customer.getState());
		customerEntry.setSuburb(customer.getSuburb());
		customerEntry.setTitle(customer.getTitle());
		// Loyalty points are widened to BigInteger to fit the export field.
		customerEntry.setLoyaltyPoints(BigInteger.valueOf(customer.getLoyaltyPoints()));
		customerEntry.setEmail(customer.getEmail());
		customerEntry.setCardId(customer.getCardID());
		customerEntry.setCustomerId(customer.getID());
		customerEntry.setHouseNumber(customer.getHouseNumber());
		customerEntry.setPrimaryPhone(customer.getPrimaryPhoneNumber());
		customerEntry.setReceiveMarketing(customer.getReceiveMarketing());
		customerEntry.setSecondaryPhone(customer.getSecondaryPhoneNumber());
		customerEntry.setStreetDirRef(customer.getStreetDirRef());
		customerEntry.setStreetName(customer.getStreetName());
		customerEntry.setStreetType(customer.getStreetType());
		customerEntry.setCreationDate(helper.makeDate(customer.getCreationTime()));
		return customerEntry;
	}

	private void makeCustomerSalesComponents(CustomerEntry customerEntry, Customer customer, Date from, Date to,
		StockArea area)
	{
		// Trading day range is widened by one day on each side of the requested period.
		Calendar calBuffer = Calendar.getInstance();
		// For example, a period from the 10th to the 12th searches trading days from the 9th to
		// the 13th, while the account creation time must still fall within the exact period.
		calBuffer.setTime(from);
		calBuffer.add(Calendar.DAY_OF_MONTH, -1);

		Date tdFrom = calBuffer.getTime();

		calBuffer.setTime(to);
		calBuffer.add(Calendar.DAY_OF_MONTH, 1);

		Date tdTo = calBuffer.getTime();
		
		// Selects components whose sales item belongs to a closed account created within the
		// period and linked to a trading day within the widened range.
		ObjectQuery sql = Query.select(SalesComponent.class).equals(Account.Properties.ACCOUNT_STATE, "CLOSED")
			.linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
			.linkUsing(SalesItem.Properties.ACCOUNT, Account.Properties.ID)
			.linkUsing(Account.Properties.TRADING_DAY, TradingDay.Properties.ID)
			.wherePropertyBetween(Account.Properties.CREATION_DATE_TIME, from, to, SQLDateType.TIMESTAMP)
			.greaterThanOrEqual(TradingDay.Properties.DATE, tdFrom, SQLDateType.DATE)
			.lessThanOrEqual(TradingDay.Properties.DATE, tdTo, SQLDateType.DATE);
		// A null customer selects sales with no customer, which is how the anonymous entry is
		// filled.
		if (customer != null)
		{
			sql.equals(SalesItem.Properties.CUSTOMER, customer);
		}
		else
		{
			sql.isNull(SalesItem.Properties.CUSTOMER);
		}
		if (area != null)
		{
			// With an area, only components whose stock usage points at that stock area are kept.
			sql.joinLeft(PersistentStockUsage.class, SalesComponent.Properties.STOCK_USAGE)
				.linkUsing(PersistentStockUsage.Properties.STOCK_AREA, StockArea.Properties.ID)
				.equals(PersistentStockUsage.Properties.STOCK_AREA, area).lastFrom("sales_component");
		}
		List<SalesComponent> componentList = PersistenceManager.getObjectList(SalesComponent.class, sql.toString());

		List<CustomerSalesComponentEntry> entries = new ArrayList<CustomerSalesComponentEntry>();
		for (SalesComponent component : componentList)
		{
			CustomerSalesComponentEntry entry = factory.createCustomerSalesComponentEntry();
			SalesItem item = component.getSalesItem();

			entry.setAccountId(item.getAccount().getID());
			entry.setAccountType(item.getAccount().getAccountType().getLabel());
			entry.setItemId(component.getUnit().getID());
			entry.setItemCategory(component.getInventoryItem().getCategory().getLabel());
			entry.setComponentLabel(component.getUnit().getLabel());
			entry.setComponentId(component.getID());
			entry.setStockArea(((area != null) ? area.getID() : null));
			entry.setPortion(component.getUnit().getPortionLabel());
			// Only online accounts carry an order source. Other accounts leave it null.
			entry.setOrderSource((item.getAccount() instanceof OnlineAccount)? ((OnlineAccount) item.getAccount()).getSource() : null);

			// Fields are set from each qualifying quantity in turn, so the values left on the
			// entry come from the last one.
			for (SalesItemQuantity qty : item.getSalesItemQuantities())
			{
				// A zero item quantity is skipped because makePriceAdjustments divides by it. Zero
				// line quantities add nothing to price or profit.
				if ((!item.getQuantity().equals(SalesQuantity.ZERO) && !qty.getQuantity().equals(SalesQuantity.ZERO)))
				{
					// Saved unit price times this quantity, e.g. 4.50 × 2 gives 9.00.
					entry.setFinalPrice(component.getSavedUnitPrice().multiply(qty.getQuantity()).toBigDecimal());
					entry.setQuantity(qty.getQuantity().getValue());
					entry.setWhenOrdered(helper.makeDateTime(qty.getCreationTime()));
					// Gross profit per unit comes from the saved unit price, tax and ingredient
					// cost ex tax, and is then scaled by the quantity like the final price.
					entry.setGrossProfit(FinanceUtils
						.calcGrossProfit(component.getSavedUnitPrice(), component.getTax(),
							component.getIngredientCostExTax()).multiply(qty.getQuantity()).toBigDecimal());
					// This must run after the final price is set, because the original price is
					// derived from it.
					makePriceAdjustments(item, qty, component, entry);
				}
			}
			// The entry is added even when no quantity qualified, leaving its price, quantity and
			// profit unset.
			entries.add(entry);
		}
		customerEntry.getSalesComponent().addAll(entries);
	}

	private void makePriceAdjustments(SalesItem item, SalesItemQuantity qty, SalesComponent component,
		CustomerSalesComponentEntry entry)
	{
		List<SalesPriceAdjustmentUsage> usages = component.getPriceAdjustmentUsages();
		List<PriceAdjustmentEntry> adjs = new ArrayList<PriceAdjustmentEntry>();
		Price totalAdj = Price.ZERO_DOLLAR;

		for (SalesPriceAdjustmentUsage usage : usages)
		{
			PriceAdjustmentEntry adj = factory.createPriceAdjustmentEntry();
			adj.setAdjustmentId(usage.getSalesPriceAdjustment().getInventoryPriceAdjustment().getID());
			adj.setName(usage.getSalesPriceAdjustment().getLabel());
			// The adjustment's saved total is spread evenly over the item's whole quantity, scaled
			// to this quantity, and its sign flipped. For example, 3.00 over quantity 3 for a
			// quantity of 2 gives -2.00.
			Price value = usage.getSavedTotalValue().divide(item.getQuantity().getValue()).multiply(qty.getQuantity())
				.negate();
			adj.setValue(value.toBigDecimal());
			totalAdj = totalAdj.add(value);
			adjs.add(adj);
		}
		entry.getPriceAdjustment().addAll(adjs);
		entry.setTotalAdjustment(totalAdj.toBigDecimal());
		// Removing the signed total recovers the pre-adjustment price, e.g. a final price of 9.00
		// with a total of -2.00 gives 11.00.
		entry.setOriginalPrice(entry.getFinalPrice().subtract(totalAdj.toBigDecimal()));
	}

	private void makeStockAreas(CustomerSalesList exportList)
	{
		List<StockArea> allAreas = StockArea.getStockAreas();
		List<StockAreaEntry> stockAreaEntries = new ArrayList<StockAreaEntry>();
		for (StockArea area : allAreas)
		{
			StockAreaEntry entry = factory.createStockAreaEntry();
			entry.setStockareaId(area.getID());
			entry.setLabel(area.getLabel());
			// Every listed area is marked active, whatever its state.
			entry.setIsActive(true);
			stockAreaEntries.add(entry);

		}
		exportList.getStockArea().addAll(stockAreaEntries);
	}

	private void makeCustomerCategories(CustomerSalesList exportList)
	{
		List<CustomerCategory> allCategories = CustomerCategory.getAllCategories();
		List<CustomerCategoryEntry> categories = new ArrayList<CustomerCategoryEntry>();
		for (CustomerCategory nextCategory : allCategories)
		{
			CustomerCategoryEntry entry = factory.createCustomerCategoryEntry();
			entry.setCategoryId(nextCategory.getID());
			entry.setLabel(nextCategory.getLabel());
			entry.setIsDefault(nextCategory.getIsDefault());
			// Activity is derived from the system state, unlike stock areas.
			entry.setIsActive("ACTIVE".equals(nextCategory.getSystemState()));
			categories.add(entry);
		}
		exportList.getCustomerCategory().addAll(categories);

	}

	@Override
	public String getName()
	{
		// Name this exporter reports to the WebResourceExporter base.
		return "Customers";
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Class[] getBoundClasses()
	{
		// Classes handed to the base exporter along with the exported list.
		return new Class[] { CustomerSalesComponentEntry.class, CustomerSalesList.class,
			CustomerCategoryEntry.class, PriceAdjustmentEntry.class };
	}

	/**
	 * Method createCustomerModifiedList.
	 * @param from String
	 * @param to String
	 * @return CustomerSalesList
	 */
	public CustomerSalesList createCustomerModifiedList(final String from, final String to)
	{
		// Uses the same helper guard and header fields as createCustomerList, but with no area.
		if (helper == null)
		{
			MelveFen.LOG.warn("Helper not present, cannot export customers.");
			return factory.createCustomerSalesList();
		}
		Date fromDate = helper.convertLongStringToDate(from);
		Date toDate = helper.convertLongStringToDate(to);

		CustomerSalesList exportList = factory.createCustomerSalesList();

		exportList.setBusinessName(BusinessInfo.getInstance().getName());
		exportList.setFromDate(helper.makeDateTime(fromDate));
		exportList.setToDate(helper.makeDateTime(toDate));
		exportList.setArea(null);

		makeStockAreas(exportList);
		makeCustomerCategories(exportList);

		// Active customers whose MOD value lies within the period, ordered by last then first
		// name. They are fetched in one query, with no paging and no sales components.
		ObjectQuery query = Query.select(Customer.class).active(Customer.class).orderBy(Customer.Properties.LAST_NAME).
				orderBy(Customer.Properties.FIRST_NAME).wherePropertyBetween(Customer.Properties.MOD, fromDate, toDate, SQLDateType.TIMESTAMP);
		for (Customer nextCustomer : PersistenceManager.getObjectList(Customer.class, query.toString()))
		{
			CustomerEntry exportCustomer = populateCustomer(nextCustomer);
			exportList.getCustomer().add(exportCustomer);
		}

		return exportList;
	}

}
