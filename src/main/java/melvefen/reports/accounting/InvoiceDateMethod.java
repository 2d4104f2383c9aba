/*
 * Says which stock invoice date property, the invoice date or the creation date, a report dates
 * invoices by. The static register maps each constant's name to it.
 */
package melvefen.reports.accounting;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.stock.StockInvoice;

public enum InvoiceDateMethod {
	
	Invoice(StockInvoice.Properties.DATE), Creation(StockInvoice.Properties.CREATION_DATE);
	
	public static final Map<String, InvoiceDateMethod> register;

	static {
		// Keys come from toString, which for these constants is the name, so "Creation" maps to
		// Creation and an unknown key returns null.
		register = new HashMap<String, InvoiceDateMethod>();
		for (InvoiceDateMethod group : InvoiceDateMethod.values()) {
			register.put(group.toString(), group);
		}
	}
	
	/**
	 * The invoice property read for dates, fixed per constant when the enum is created.
	 */
	private final PropertiedObject.Property dateProperty;

	private InvoiceDateMethod(PropertiedObject.Property dateProperty) {
		this.dateProperty = dateProperty;
	}
	
	public PropertiedObject.Property getDateProperty() {
		return dateProperty;
	}

	public static final Map<String, InvoiceDateMethod> getRegister() {
		return register;
	}
}
