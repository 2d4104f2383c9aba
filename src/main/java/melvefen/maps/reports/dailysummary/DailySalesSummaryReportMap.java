/*
 * Maps daily sales summary rows onto DailySalesSummaryReport objects: a label, a set of money
 * columns, the patron count, volume, day part and the sales location, all added after the
 * inherited id and day_of_week. Money values use PriceMapping with 0d and the patron count uses an
 * IntegerMapping. Label, volume and day_part use plain InstanceVarMapping.
 */
package melvefen.maps.reports.dailysummary;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.util.LangUtils;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.reports.dailysummary.DailySalesSummaryReport;

public class DailySalesSummaryReportMap extends AbstractDailyReportMap
{
	/**
	 * Column names and property names do not always match: the sales column feeds SALES_EX.
	 * Discounts and surcharges each come in two columns, one plain and one ending in _ex, and each
	 * column is mapped to its own property.
	 */
	private ColumnPropertyMapping[] cols =
		{
			new InstanceVarMapping(DailySalesSummaryReport.Properties.LABEL, "label", null),	//$NON-NLS-1$
			new PriceMapping(DailySalesSummaryReport.Properties.SALES_EX, "sales", null, 0d),	//$NON-NLS-1$
			new PriceMapping(DailySalesSummaryReport.Properties.TAX, "tax", null, 0d),	//$NON-NLS-1$
			new PriceMapping(DailySalesSummaryReport.Properties.REFUNDS, "refunds", null, 0d),	//$NON-NLS-1$
			new PriceMapping(DailySalesSummaryReport.Properties.DISCOUNTS, "discounts", null, 0d),	//$NON-NLS-1$
			new PriceMapping(DailySalesSummaryReport.Properties.DISCOUNTS_EX, "discounts_ex", null, 0d),	//$NON-NLS-1$
			new PriceMapping(DailySalesSummaryReport.Properties.SURCHARGES, "surcharges", null, 0d),	//$NON-NLS-1$
			new PriceMapping(DailySalesSummaryReport.Properties.SURCHARGES_EX, "surcharges_ex", null, 0d),	//$NON-NLS-1$
			new PriceMapping(DailySalesSummaryReport.Properties.PATRON_SALES, "patron_sales", null, 0d),	//$NON-NLS-1$
			new PriceMapping(DailySalesSummaryReport.Properties.PATRON_SALES_BEFORE_ADJ, "patron_sales_before_adj", null, 0d),	//$NON-NLS-1$
			new IntegerMapping(DailySalesSummaryReport.Properties.NUM_PATRONS, "num_patrons", null), //$NON-NLS-1$
			new InstanceVarMapping(DailySalesSummaryReport.Properties.VOLUME, "volume", null),	//$NON-NLS-1$
			new InstanceVarMapping(DailySalesSummaryReport.Properties.DAY_PART, "day_part", null),	//$NON-NLS-1$
			new ReferenceMapping(DailySalesSummaryReport.Properties.LOCATION, "fk_config_sales_location", new CachedFKReference<SalesLocation>(SalesLocation.class), null)	//$NON-NLS-1$
		};
		
	public DailySalesSummaryReportMap()
	{
		super(DailySalesSummaryReport.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		// The inherited pair comes first, then these fourteen mappings. The last one is the
		// location reference, which links through fk_config_sales_location to SalesLocation.
		return LangUtils.joinArrays(super.getRawMappings(), cols, ColumnPropertyMapping.class);
	}
}
