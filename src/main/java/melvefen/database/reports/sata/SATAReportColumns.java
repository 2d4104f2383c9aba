/*
 * Fixed display names for the report's columns; getName is the text that hidden-column settings
 * are checked against.
 */
package melvefen.database.reports.sata;

public enum SATAReportColumns {
	
	DATE("Date"),
	DAY_PART("Day Part"),
	TOTAL_EX("Total"),
	NET_SALES("Net"),
	GROSS_SALES("Gross"),
	TAX_FREE("Tax Free"),
	TOTAL_TAX("Total Tax"),
	DEBTORS("Debtors"),
	DISCOUNTS("Dis"),
	SURCHARGES("Sur"),
	SYSTEM_TAKINGS("System Takings"),
	ACTUAL_TAKINGS("Actual Takings"),
	VOUCHER_TOPUP("Voucher Topup"),
	VOUCHER_REDEEM("Voucher Redeem"),
	PETTY_CASH("Petty Cash"),
	VARIANCE("Variance"),
	COVERS("Covers"),
	EFTPOS_PREFIX("EFTPOS "),
	CASH("Cash"),
	OTHER("Other"),;
	
	private final String colName;

	SATAReportColumns(String name){
		this.colName = name;
	}
	
	public String getName(){
		return colName;
	}

}
