/*
 * Holds one summary row of sales data: a sales type, the name of the sold object, its sales value
 * as a Price, its count as a SalesQuantity, and a day part label. The compiler groups these rows
 * by sales object and day part. It treats the value "All Day" specially, and otherwise drops the
 * first two characters of the day part before matching it to a configured label.
 */
package melvefen.database.reports.sales.bydaypart;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

public class SalesByDayPartReport extends PersistentSummaryObject
{

	/**
	 * Shared property descriptor set for this summary type, exposed as a single static instance.
	 */
	public static final Props Properties = new Props();

	static public class Props extends PersistentSummaryObject.Props
	{
		public PropertiedObject.Property<String> SALES_TYPE;
		public PropertiedObject.Property<String> SALES_OBJECT;
		public PropertiedObject.Property<Price> SALES_VALUE;
		public PropertiedObject.Property<SalesQuantity> SALES_COUNT;
		public PropertiedObject.Property<String> DAY_PART;
	}

	private String salesType;
	private String salesObject;
	private Price salesValue;
	private SalesQuantity salesCount;
	private String dayPart;

	public String getSalesType()
	{
		return salesType;
	}

	public void setSalesType(String salesType)
	{
		this.salesType = salesType;
	}

	public String getSalesObject()
	{
		return salesObject;
	}

	public void setSalesObject(String salesObject)
	{
		this.salesObject = salesObject;
	}

	public Price getSalesValue()
	{
		return salesValue;
	}

	public void setSalesValue(Price salesValue)
	{
		this.salesValue = salesValue;
	}

	public SalesQuantity getSalesCount()
	{
		return salesCount;
	}

	public void setSalesCount(SalesQuantity salesCount)
	{
		this.salesCount = salesCount;
	}

	public String getDayPart()
	{
		return dayPart;
	}

	public void setDayPart(String dayPart)
	{
		this.dayPart = dayPart;
	}
}
