/*
 * Maps DebtorConfig onto debtor_config_system as a row class. The constructor names the Name and
 * Value columns, and each RowPropertyMapping pairs a config property with a key string. The keys
 * cover how many days of paid sales to show, the statement column titles and the two report
 * locations.
 */
package melvefen.maps.finance.debtors;

import au.com.melvefen.persistence.database.AbstractRowClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.finance.debtors.DebtorConfig;

public class DebtorConfigMap extends AbstractRowClassMap{

	public DebtorConfigMap() {
		super("debtor_config_system", DebtorConfig.class,"Name","Value");
	}
	
	@Override
	public RowPropertyMapping[] getRawMappings(){
		return maps;
	}

	/**
	 * The key strings mix snake_case (days_paid_sales_to_show) and camelCase (stmtColTitleBalance)
	 * and are used exactly as written.
	 */
	private RowPropertyMapping[] maps= {
		new InstanceVarMapping(DebtorConfig.Properties.DAYS_PAID_SALES_TO_SHOW,"days_paid_sales_to_show"),
		new InstanceVarMapping(DebtorConfig.Properties.STMT_COL_TITLE_BALANCE,"stmtColTitleBalance"),
		new InstanceVarMapping(DebtorConfig.Properties.STMT_COL_TITLE_CHARGES,"stmtColTitleCharges"),
		new InstanceVarMapping(DebtorConfig.Properties.STMT_COL_TITLE_DESCRIPTION,"stmtColTitleDescription"),
		new InstanceVarMapping(DebtorConfig.Properties.STMT_COL_TITLE_INVOICE_NUM,"stmtColTitleInvoiceNum"),
		new InstanceVarMapping(DebtorConfig.Properties.STMT_COL_TITLE_SALE_DATE,"stmtColTitleSaleDate"),
		new InstanceVarMapping(DebtorConfig.Properties.STMT_COL_TITLE_PAYMENTS,"stmtColTitlePayments"),
		new InstanceVarMapping(DebtorConfig.Properties.STATEMENT_REPORT_LOCATION,"statementReportLocation"),
		new InstanceVarMapping(DebtorConfig.Properties.SUMMARY_REPORT_LOCATION,"summaryReportLocation")
	};

}
