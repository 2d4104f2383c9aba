/*
 * Fixed set of report group names, with no data attached.
 */
package melvefen.database.config.report;

public enum ReportGroup {
	General,
	DailySummary,
	SATA,
	Invoice,
	Config,
	PurchaseOrder,
	PeriodTrend,
	WMTakings,
	ItemSold,
	ShelfLabel
}
