/*
 * Maps the six money totals of DebtorsSummary, from outstanding and overdue through thirtyDays,
 * sixtyDays and sixtyPlusDays, to named result columns, each as a PriceMapping with 0.01.
 */
package melvefen.maps.finance.debtors;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.finance.debtors.DebtorsSummary;

public class DebtorSummaryMap extends AbstractColumnClassMap{

	public DebtorSummaryMap() {
		// Only the class is passed, with no table name, unlike the table-bound maps in this
		// package.
		super(DebtorsSummary.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}
	
	/**
	 * Every entry passes null as its third argument, between the column name and the precision.
	 */
	private final ColumnPropertyMapping maps[]=
	{
		new PriceMapping(DebtorsSummary.Properties.OUTSTANDING, "outstanding",null,0.01),
		new PriceMapping(DebtorsSummary.Properties.OVERDUE, "overdue",null,0.01),
		new PriceMapping(DebtorsSummary.Properties.CURRENT, "current",null,0.01),
		new PriceMapping(DebtorsSummary.Properties.THIRTY_DAYS, "thirtyDays",null,0.01),
		new PriceMapping(DebtorsSummary.Properties.SIXTY_DAYS,"sixtyDays",null,0.01),
		new PriceMapping(DebtorsSummary.Properties.SIXTY_PLUS_DAYS,"sixtyPlusDays",null,0.01),
	};
	
}
