/*
 * Immutable bundle of report parameters: start date, end date and whether values include tax. The
 * Date objects are stored as passed in, without copying.
 */
package melvefen.database.reports.sales.bydaypart;

import java.util.Date;

public class SalesByDayPartReportParams
{

	private final Date startDate;
	private final Date endDate;
	private final boolean taxInclusive;

	public SalesByDayPartReportParams(Date start, Date end, boolean inclTax)
	{
		startDate = start;
		endDate = end;
		taxInclusive = inclTax;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public Date getEndDate()
	{
		return endDate;
	}

	public boolean isTaxInclusive()
	{
		return taxInclusive;
	}
}
