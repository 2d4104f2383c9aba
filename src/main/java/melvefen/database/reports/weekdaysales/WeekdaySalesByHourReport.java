/*
 * A persistent summary record holding a creation date, a sales quantity and a unit price. Each
 * value has a plain getter and setter pair, and Props gives each one a matching property handle.
 */
package melvefen.database.reports.weekdaysales;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.util.Date;

public class WeekdaySalesByHourReport extends PersistentSummaryObject {
	public static final Props Properties = new Props();

	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property<Date> CREATION_DATE;
		public PropertiedObject.Property<SalesQuantity> QUANTITY;
		public PropertiedObject.Property<Price> UNIT_PRICE;
	}

	private Date creationDate;
	/**
	 * Quantity and unit price start at their zero constants rather than null, so a fresh record
	 * reads as zero. The creation date has no default and stays null until it is set.
	 */
	private SalesQuantity quantity = SalesQuantity.ZERO;
	private Price unitPrice = Price.ZERO_DOLLAR;

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public SalesQuantity getQuantity() {
		return quantity;
	}

	public void setQuantity(SalesQuantity quantity) {
		this.quantity = quantity;
	}

	public Price getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(Price unitPrice) {
		this.unitPrice = unitPrice;
	}
	
}
