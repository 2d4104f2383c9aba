/*
 * Builds an accounting report of supplier stock invoices: one row for each active invoice entry
 * whose invoice date lies in a range, loaded by a summary query whose column aliases match this
 * class's fields. generateReport narrows that query by invoice type, export state and invoice IDs.
 * addAdditionalReports then inserts freight, administration and discount rows after each invoice's
 * entries, built from createTemplate copies of the invoice header. Derived values such as GL code,
 * account name, ex-tax amount, tax code and description are worked out on demand from each row and
 * from shared settings in SystemProperty, BaseAccountingConfiguration and AccountingExportManager.
 */
package melvefen.reports.accounting;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.integration.accounting.GLAccountCode;
import melvefen.database.integration.accounting.settings.BaseAccountingConfiguration;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.misc.SystemProperty;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockInvoice;
import melvefen.database.stock.StockInvoiceEntry;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockSupplier;
import melvefen.integration.finance.AccountingExportManager;

public class InvoiceReport extends PersistentSummaryObject implements GLAccountCode
{

	/**
	 * Shared property set; each DerivedProperty names a getter below, so "glCode" is read through
	 * getGlCode.
	 */
	public static final Props Properties = new Props();

	public static class Props extends PersistentSummaryObject.Props
	{
		public Property SUPPLIER_NAME;
		public Property ORDER_NUMBER;
		public Property SUPPLIER_INVOICE_NUMBER;
		public Property INVOICE_DATE;
		public Property ITEM_AMOUNT;
		public Property ITEM_TAX;
		public Property DISCOUNT_AMOUNT;
		public Property FREIGHT_AMOUNT;
		public Property ADMIN_COST_AMOUNT;
		public Property NUM_RECEIVED;
		public Property BONUS_RECEIVED;
		public Property STOCK_ITEM_NAME;

		public Property INVOICE_ID;
		public Property<StockArea> STOCK_AREA;
		public Property<StockGroup> STOCK_GROUP;
		public Property<StockSupplier> STOCK_SUPPLIER;

		public Property<String> INVOICE_TYPE;

		/**
		 * Derived properties are computed per row from loaded fields and current settings, not
		 * selected by the query.
		 */
		public DerivedProperty<String> GL_CODE = new DerivedProperty<String>(InvoiceReport.class, "glCode");
		public DerivedProperty<String> ACCOUNT_NAME = new DerivedProperty<String>(InvoiceReport.class, "accountName");
		public DerivedProperty<Price> EX_TAX_AMOUNT = new DerivedProperty<Price>(InvoiceReport.class, "exTaxAmount");
		public DerivedProperty<TaxCode> TAX_CODE = new DerivedProperty<TaxCode>(InvoiceReport.class, "taxCode");
		public DerivedProperty<String> TAX_LABEL = new DerivedProperty<String>(InvoiceReport.class, "taxLabel");
		public DerivedProperty<String> DESCRIPTION = new DerivedProperty<String>(InvoiceReport.class, "description");
		public DerivedProperty<Price> FREIGHT_EX_TAX = new DerivedProperty<Price>(InvoiceReport.class, "freightExTax");
		/**
		 * Maps to getFreightTaxAmount despite the spelling of the field name.
		 */
		public DerivedProperty<Price> FRIEGHT_TAX_AMOUNT = new DerivedProperty<Price>(InvoiceReport.class, "freightTaxAmount");
		public DerivedProperty<String> JOURNAL_MEMO = new DerivedProperty<String>(InvoiceReport.class, "journalMemo");
	}

	private String supplierName = "";
	private String orderNumber = "";
	private String supplierInvoiceNumber = "";
	private Date invoiceDate = new Date();
	private Price freightAmount = new Price(0.0, 0.0);
	private Price itemAmount = new Price(0.0, 0.0);
	private Price itemTax = new Price(0.0, 0.0);
	private Price discountAmount = new Price(0.0, 0.0);
	private Price adminCostAmount = new Price(0.0, 0.0);
	/**
	 * Defaults to 1 so template rows made by createTemplate describe themselves as one unit at
	 * their full amount.
	 */
	private double numReceived = 1;
	private double bonusReceived = 0;
	private String stockItemName = "";
	/**
	 * Start and end dates are used only as the two query parameters in generateReport.
	 */
	private Date startDate = new Date();
	private Date endDate = new Date();
	private long invoiceId;
	private String invoiceType;

	private Reference<StockArea> stockArea = createReference(Properties.STOCK_AREA);
	private Reference<StockGroup> stockGroup = createReference(Properties.STOCK_GROUP);
	private Reference<StockSupplier> stockSupplier = createReference(Properties.STOCK_SUPPLIER);

	/**
	 * An empty list means no invoice ID filter is applied.
	 */
	private List<Integer> invoiceIDs;

	@Deprecated
	public InvoiceReport()
	{
	}

	/**
	 * Uses an empty ID list, so every invoice in the date range qualifies.
	 */
	public InvoiceReport(Date start, Date end)
	{
		this(start, end, Collections.<Integer> emptyList());
	}

	/**
	 * The invoiceIDs argument must not be null, because ArrayList.addAll throws
	 * NullPointerException on null.
	 */
	public InvoiceReport(Date start, Date end, List<Integer> invoiceIDs)
	{
		startDate = start;
		endDate = end;

		// No field initializer sets invoiceIDs, so this branch runs on every call and the caller's
		// list is copied rather than kept.
		if (this.invoiceIDs == null)
			this.invoiceIDs = new ArrayList<Integer>();
		this.invoiceIDs.addAll(invoiceIDs);
	}

	/**
	 * Copies only invoice-level values; item amount, tax, stock item name, bonus and invoice ID
	 * keep their defaults, and numReceived stays 1, so the caller must set the row-specific
	 * values.
	 */
	public static InvoiceReport createTemplate(InvoiceReport other)
	{
		InvoiceReport report = new InvoiceReport();
		report.supplierName = new String(other.supplierName);
		report.orderNumber = new String(other.orderNumber);
		report.supplierInvoiceNumber = new String(other.supplierInvoiceNumber);
		report.invoiceDate = new Date(other.invoiceDate.getTime());
		report.freightAmount = new Price(other.freightAmount);
		report.discountAmount = new Price(other.discountAmount);
		report.adminCostAmount = new Price(other.adminCostAmount);
		report.stockGroup.set(other.stockGroup.get());
		report.stockArea.set(other.stockArea.get());
		report.stockSupplier.set(other.stockSupplier.get());
		report.invoiceType = other.getInvoiceType();
		return report;
	}

	/**
	 * Includes freight, admin and discount rows with discounts negated, applies no type filter and
	 * keeps exported invoices.
	 */
	public List<? extends InvoiceReport> generateReport()
	{
		return generateReport(true, true, true, true, null);
	}

	/**
	 * Same as the full overload with exported invoices kept.
	 */
	public List<? extends InvoiceReport> generateReport(boolean incFreightReports, boolean incAdminChargeReports, boolean incDiscountReports, boolean isDiscountNegative,
			List<String> invoiceTypes)
	{
		return generateReport(incFreightReports, incAdminChargeReports, incDiscountReports, isDiscountNegative, false, invoiceTypes);
	}

	public List<? extends InvoiceReport> generateReport(boolean incFreightReports, boolean incAdminChargeReports, boolean incDiscountReports, boolean isDiscountNegative,
			boolean excludeExported, List<String> invoiceTypes)
	{
		// Order matters: the query's greaterThanParam binds params[0] and lessThanParam binds
		// params[1].
		Object[] params = new Object[2];
		params[0] = startDate;
		params[1] = endDate;

		ObjectQuery query = getSummaryQuery();
		// A null or empty type list applies no type filter.
		if (invoiceTypes != null && !invoiceTypes.isEmpty())
			query.wherePropertyIn(StockInvoice.Properties.INVOICE_TYPE, invoiceTypes);

		// Added as a raw SQL condition on the date_exported column.
		if (excludeExported)
			query.whereFunction("date_exported is null");

		if (!invoiceIDs.isEmpty())
			query.wherePropertyIn(StockInvoice.Properties.ID, invoiceIDs);
		// Loads rows as getClass(), so a subclass gets instances of its own type.
		List<? extends InvoiceReport> invoiceReportList = PersistenceManager.getObjectList(getClass(), query.toString(), params);

		// With all three extras turned off, the query rows are returned unchanged.
		if (!incFreightReports && !incAdminChargeReports && !incDiscountReports)
			return invoiceReportList;

		return addAdditionalReports(invoiceReportList, incFreightReports, incAdminChargeReports, incDiscountReports, isDiscountNegative);
	}

	/**
	 * Relies on the query's ordering keeping one invoice's rows together. Example: rows A1, A2, B1
	 * with freight on A give A1, A2, A-freight, B1, then B's extras. Pending extras are flushed
	 * only when a new invoice ID appears, so if an invoice's rows were split by another invoice,
	 * its later rows would come after its extras.
	 */
	private List<InvoiceReport> addAdditionalReports(List<? extends InvoiceReport> invoiceReportList, boolean incFreightReports, boolean incAdminChargeReports,
			boolean incDiscountReports, boolean isDiscountNegative)
	{
		// Invoice IDs whose extra rows have already been created, so each invoice gets its extras
		// only once.
		Set<Long> invoicesDealtWith = new HashSet<Long>();
		List<InvoiceReport> orderedReportList = new ArrayList<InvoiceReport>();
		List<InvoiceReport> additionalReportList = new ArrayList<InvoiceReport>();
		// The base tax rate is read once and used for every extra row in this call.
		double taxRate = SystemProperty.getInstance().getBaseTaxRate();
		for (InvoiceReport report : invoiceReportList)
		{

			if (invoicesDealtWith.contains(report.getInvoiceId()))
			{
				orderedReportList.add(report);
			}
			else
			{
				invoicesDealtWith.add(report.getInvoiceId());

				// A first sighting of a new invoice means the previous invoice's rows are
				// complete, so its pending extras go out before this row.
				if (!additionalReportList.isEmpty())
				{
					orderedReportList.addAll(additionalReportList);
					additionalReportList.clear();
				}

				orderedReportList.add(report);

				// Freight reports
				if (incFreightReports && !report.getFreightAmount().isZero())
				{
					// Freight row: amount is the invoice freight, and its tax comes from
					// FinanceUtils.getTaxValue at the base rate.
					Price freightAmnt = report.getFreightAmount();
					InvoiceReport freightEntry = InvoiceReport.createTemplate(report);
					freightEntry.setItemAmount(freightAmnt);
					freightEntry.setItemTax(FinanceUtils.getTaxValue(freightAmnt, taxRate));
					freightEntry.setStockItemName("Freight cost");
					freightEntry.setInvoiceId(report.getInvoiceId());
					additionalReportList.add(freightEntry);
				}

				// Admin charge reports
				if (incAdminChargeReports && !report.getAdminCostAmount().isZero())
				{
					InvoiceReport adminCostEntry = InvoiceReport.createTemplate(report);
					adminCostEntry.setItemAmount(report.getAdminCostAmount());
					adminCostEntry.setItemTax(FinanceUtils.getTaxValue(report.getAdminCostAmount(), taxRate));
					adminCostEntry.setStockItemName("Administration cost");
					adminCostEntry.setInvoiceId(report.getInvoiceId());
					additionalReportList.add(adminCostEntry);
				}
				// Discount reports
				if (incDiscountReports && !report.getDiscountAmount().isZero())
				{
					InvoiceReport discountEntry = InvoiceReport.createTemplate(report);
					// With isDiscountNegative the stored discount's sign is flipped, so 10 becomes
					// -10 and -10 becomes 10; otherwise amount and tax are both taken as absolute
					// values.
					discountEntry.setItemAmount(isDiscountNegative ? report.getDiscountAmount().multiply(-1) : report.getDiscountAmount().abs());
					discountEntry
							.setItemTax(isDiscountNegative ? FinanceUtils.getTaxValue(report.getDiscountAmount().multiply(-1), taxRate) : FinanceUtils.getTaxValue(
									report.getDiscountAmount(), taxRate).abs());
					// The trailing space in the label is kept as written.
					discountEntry.setStockItemName("Discount ");
					discountEntry.setInvoiceId(report.getInvoiceId());
					additionalReportList.add(discountEntry);
				}
			}
		}
		// Flushes the last invoice's extras, which no following invoice triggered.
		if (!additionalReportList.isEmpty())
		{
			orderedReportList.addAll(additionalReportList);
			additionalReportList.clear();
		}
		return orderedReportList;
	}

	/**
	 * Subclasses may override this to change the selected columns or filters before generateReport
	 * adds its own conditions.
	 */
	protected ObjectQuery getSummaryQuery()
	{
		// Falls back to filtering by the invoice date when no date method is configured.
		InvoiceDateMethod dateMethod = BaseAccountingConfiguration.getInstance().getInvoiceDateMethod() != null ? BaseAccountingConfiguration.getInstance()
				.getInvoiceDateMethod() : InvoiceDateMethod.Invoice;
		// Aliases match field names such as item_amount. item_tax is computed in SQL: PricePaid
		// times the tax multiplier when the entry is tax-inclusive, else 0. Invoices without a
		// supplier are excluded, and ordering by date then order number keeps each invoice's
		// entries adjacent for addAdditionalReports.
		ObjectQuery sql = Query.select(StockInvoiceEntry.Properties.ID, "ID").select(StockSupplier.Properties.LABEL, "supplier_name")
				.select(StockInvoice.Properties.ORDER_NUMBER, "order_num").select(StockInvoice.Properties.INVOICE_NUMBER, "supplier_invoice_number")
				.select(StockInvoice.Properties.DATE, "invoice_date").select(StockInvoiceEntry.Properties.PRICE_PAID, "item_amount")
				.selectFunc(
						"IF( stock_invoice_entry.tax_included = 1, stock_invoice_entry.PricePaid * "
								+ FinanceUtils.getTaxMultiplier(SystemProperty.getInstance().getBaseTaxRate()) + ", 0) AS item_tax")
				.select(StockInvoice.Properties.FREIGHT_COST, "freight_amount").select(StockInvoice.Properties.ADMIN_COST, "admin_cost_amount")
				.select(StockInvoice.Properties.DISCOUNT, "discount_amount").select(StockInvoiceEntry.Properties.NUM_RECEIVED, "num_received")
				.select(StockInvoiceEntry.Properties.BONUS_RECEIVED, "bonus_received").select(StockItem.Properties.LABEL, "stock_item_name")
				.select(StockInvoice.Properties.ID).select(StockInvoice.Properties.INVOICE_TYPE, "invoice_type")
				.select(StockInvoice.Properties.STOCK_AREA, "stock_area").select(StockItem.Properties.STOCK_GROUP, "stock_group")
				.select(StockInvoice.Properties.SUPPLIER, "stock_supplier").linkUsing(StockInvoiceEntry.Properties.INVOICE)
				.linkUsing(StockInvoice.Properties.SUPPLIER).linkUsing(StockInvoice.Properties.STOCK_AREA).linkUsing(StockInvoiceEntry.Properties.STOCK_ITEM)
				.active(StockInvoice.class).active(StockInvoiceEntry.class).not().isNull(StockInvoice.Properties.SUPPLIER)
				.greaterThanParam(dateMethod.getDateProperty()).lessThanParam(dateMethod.getDateProperty()).orderBy(StockInvoice.Properties.DATE)
				.orderBy(StockInvoice.Properties.ORDER_NUMBER);

		return sql;
	}

	public String getSupplierName()
	{
		return supplierName;
	}

	public String getOrderNumber()
	{
		return orderNumber;
	}

	public Date getInvoiceDate()
	{
		return invoiceDate;
	}

	/**
	 * Picks the code by the configured GL grouping: stock group (walking up parents), stock area,
	 * or for any other setting the default invoice GL code.
	 */
	public String getGlCode()
	{
		InvoiceGLGroup group = AccountingExportManager.getInstance().getAccountingSettings().getInvoiceGLGroup();
		String glCode = null;
		if (InvoiceGLGroup.StockGroup.equals(group))
		{
			StockGroup currentGroup = getStockGroup();
			// The loop below re-reads the starting group before moving to parents. Example: item
			// group with no code whose parent has code X gives X.
			glCode = currentGroup.getGlCode() != null ? currentGroup.getGlCode().getGlCode() : null;

			// Walk up the group hierarchy until a group with a GL code is found
			while (currentGroup != null && (glCode == null || glCode.isEmpty()))
			{
				glCode = currentGroup.getGlCode() != null ? currentGroup.getGlCode().getGlCode() : null;

				currentGroup = currentGroup.getParentGroup();
			}
		}
		else if (InvoiceGLGroup.StockArea.equals(group))
		{
			glCode = getStockArea().getGlCode() != null ? getStockArea().getGlCode().getGlCode() : null;
		}
		// The default applies only when glCode is null; an empty string found at the top of a
		// group chain is returned as it is.
		if (glCode == null)
			glCode = AccountingExportManager.getInstance().getAccountingSettings().getDefaultInvoiceGlCode().getGlCode();

		return glCode;
	}

	public StockArea getStockArea()
	{
		return stockArea.get();
	}

	public void setStockArea(StockArea value)
	{
		this.stockArea.set(value);
	}

	/**
	 * Lets accounting export treat each row as a GL account code holder.
	 */
	@Override
	public String getGlAccountCode()
	{
		return getGlCode();
	}

	public Price getItemAmount()
	{
		return itemAmount;
	}

	public Price getItemTax()
	{
		return itemTax;
	}

	public Price getDiscountAmount()
	{
		return discountAmount;
	}

	public Price getFreightAmount()
	{
		return freightAmount;
	}

	public Price getAdminCostAmount()
	{
		return adminCostAmount;
	}

	public double getNumReceived()
	{
		return numReceived;
	}

	public double getBonusReceived()
	{
		return bonusReceived;
	}

	public String getStockItemName()
	{
		return stockItemName;
	}

	/**
	 * Item amount divided by quantity, for example 120 over 12 received gives 10. With zero
	 * received the double division gives infinity or NaN, so getDescription does not call it in
	 * that case.
	 */
	public Price getUnitPrice()
	{
		return new Price(getItemAmount().doubleValue() / getNumReceived(), 0.0);
	}

	public String getSupplierInvoiceNumber()
	{
		return supplierInvoiceNumber;
	}

	public void setSupplierName(String newSupplierName)
	{
		supplierName = newSupplierName;
	}

	public void setOrderNumber(String newOrderNumber)
	{
		orderNumber = newOrderNumber;
	}

	public void setSupplierInvoiceNumber(String newSupplierInvoiceNumber)
	{
		supplierInvoiceNumber = newSupplierInvoiceNumber;
	}

	public void setInvoiceDate(Date newInvoiceDate)
	{
		invoiceDate = newInvoiceDate;
	}

	public void setItemAmount(Price newItemAmount)
	{
		itemAmount = newItemAmount;
	}

	public void setItemTax(Price newItemTax)
	{
		itemTax = newItemTax;
	}

	public void setFreightAmount(Price newFreightAmount)
	{
		freightAmount = newFreightAmount;
	}

	public void setNumReceived(double newNumReceived)
	{
		numReceived = newNumReceived;
	}

	public void setStockItemName(String newStockItemName)
	{
		stockItemName = newStockItemName;
	}

	public void setInvoiceId(long id)
	{
		this.invoiceId = id;
	}

	public long getInvoiceId()
	{
		return this.invoiceId;
	}

	public StockGroup getStockGroup()
	{
		return stockGroup.get();
	}

	public void setStockGroup(StockGroup newStockGroup)
	{
		stockGroup.set(newStockGroup);
	}

	/**
	 * Falls back to the label "Stock" when no GL account matches the code.
	 */
	public String getAccountName()
	{
		GLAccount account = GLAccount.getGLAccountForGLCode(getGlAccountCode());
		return account == null ? "Stock" : account.getName();
	}

	/**
	 * Ex-tax amount is the item amount minus the tax from the query or the extra-row builder.
	 */
	public Price getExTaxAmount()
	{
		return new Price(getItemAmount().subtract(getItemTax()), 0.0);
	}

	public TaxCode getTaxCode()
	{
		// Zero tax selects the tax-free acquisition code; any other tax selects the GST
		// acquisition code.
		return getItemTax().isZero() ? TaxCode.getNonCapAqFree() : TaxCode.getNonCapAqGST();
	}

	public String getTaxLabel()
	{
		return SystemProperty.getInstance().getBaseTaxLabel();
	}

	/**
	 * Example: 12 received of "Widget" with 2 bonus gives "12.0 x Widget @ <unit price> ea (plus
	 * 2.0 bonus)". Doubles print with a decimal point, and extra rows show "1.0 x" because
	 * numReceived defaults to 1.
	 */
	public String getDescription()
	{
		String description;
		// The quantity prefix is skipped when nothing was received, which avoids dividing by zero
		// in getUnitPrice.
		if (getNumReceived() != 0)
			description = getNumReceived() + " x " + getStockItemName() + " @ " + getUnitPrice() + " ea";
		else
			description = getStockItemName();
		if (getBonusReceived() != 0)
			description += " (plus " + getBonusReceived() + " bonus)";
		return description;
	}

	public Price getFreightExTax()
	{
		return new Price(getFreightAmount().subtract(getFreightTaxAmount()), 0.0);
	}

	/**
	 * Recomputed from the stored freight and the current base tax rate, not from any value loaded
	 * by the query.
	 */
	public Price getFreightTaxAmount()
	{
		return new Price(FinanceUtils.getTaxValue(getFreightAmount().doubleValue(), SystemProperty.getInstance().getBaseTaxRate()), 0.0);
	}

	/**
	 * The memo carries only the supplier label, so every row from one supplier gets the same memo.
	 */
	public String getJournalMemo()
	{
		return "Imported invoice : " + getSupplierName();
	}

	public StockSupplier getStockSupplier()
	{
		return stockSupplier.get();
	}

	public void setStockSupplier(StockSupplier newStockSupplier)
	{
		stockSupplier.set(newStockSupplier);
	}

	public String getInvoiceType()
	{
		return invoiceType;
	}

	public void setInvoiceType(String value)
	{
		this.invoiceType = value;
	}
}
