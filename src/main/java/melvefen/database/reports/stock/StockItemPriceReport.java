/*
 * Maps one row of the stock item price report: the quantity of a stock item received on one
 * supplier invoice and the total price paid for it, along with the invoice number, date and system
 * state. The column names match the aliases that StockItemPriceReportSearcher selects. The unit
 * price is not stored; it is worked out from the paid total and the received quantity each time it
 * is read.
 */
package melvefen.database.reports.stock;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
public class StockItemPriceReport extends PersistentSummaryObject {
	/**
	 * A boxed zero that setReceived stores in place of a null quantity.
	 */
	private static final Double ZERO = Double.valueOf(0);

	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property<String> SUPPLIER;
		public PropertiedObject.Property<Double> RECEIVED;
		public PropertiedObject.Property<String> STOCK_ITEM;
		public PropertiedObject.Property<String> INVOICE_NUMBER;
		public PropertiedObject.Property<Date> DATE;
		public PropertiedObject.Property<Price> PRICE_PAID;
		/**
		 * The only derived property: it is backed by getPricePerUnit, not by a column.
		 */
		public PersistentObject.DerivedProperty<Double> PRICE_PER_UNIT = new PersistentObject.DerivedProperty<Double>(StockItemPriceReport.class, "pricePerUnit");
		public PropertiedObject.Property<String> INVOICE_SYSTEM_STATE;
	}

	public static final Props Properties = new Props();

	/**
	 * Supplier reads "No Supplier" until a value is set; stock item and invoice number start out
	 * null.
	 */
	private String supplier="No Supplier", stockItem, invoiceNumber;
	private Date date;
	private Double received;
	/**
	 * The paid total starts at zero dollars, so a new row has a Price to divide.
	 */
	private Price pricePaid = Price.ZERO_DOLLAR;
	private String invoiceSystemState;

	@Column(name = "supplier_label")
	public String getSupplier() {
		return supplier;
	}
	public void setSupplier(String value) {
		this.supplier = value;
	}
	@Column(name = "stock_label")
	public String getStockItem() {
		return stockItem;
	}
	public void setStockItem(String value) {
		this.stockItem = value;
	}
	@Column(name = "invoice_number")
	public String getInvoiceNumber() {
		return invoiceNumber;
	}
	public void setInvoiceNumber(String value) {
		this.invoiceNumber = value;
	}
	@Column(name = "received")
	public Double getReceived() {
		return received;
	}
	public void setReceived(Double value) {
		// A null quantity becomes zero, so getPricePerUnit can unbox it and take its zero branch.
		this.received = value == null ? ZERO : value;
	}
	@Transient
	public Double getPricePerUnit() {
		// Divides the paid total by the units received, for example 24.00 over 8 units gives 3.0.
		// A quantity of zero returns zero instead of dividing.
		if (getReceived().doubleValue() != 0)
			return getPricePaid().divide(getReceived()).doubleValue();
		return Price.ZERO_DOLLAR.doubleValue();
	}
	/**
	 * Holds only the date, with no time of day, matching the SQL DATE comparison used by the
	 * searcher's date filter.
	 */
	@Column(name = "the_date")
	@Temporal(TemporalType.DATE)
	public Date getDate() {
		return date;
	}
	public void setDate(Date value) {
		this.date = value;
	}
	/**
	 * Read and written through PriceMapping with its rounding parameter set to 0.01.
	 */
	@Column(name = "price_paid")
	@Type(
		type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(
			name = "rounding", value = "0.01"
		)}
	)
	public Price getPricePaid() {
		return pricePaid;
	}
	public void setPricePaid(Price value) {
		this.pricePaid = value;
	}
	@Column(name = "invoice_system_state")
	public String getInvoiceSystemState() {
		return invoiceSystemState;
	}
	public void setInvoiceSystemState(String value) {
		this.invoiceSystemState = value;
	}
}
