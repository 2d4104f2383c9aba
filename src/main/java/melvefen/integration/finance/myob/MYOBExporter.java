/*
 * MYOB implementation of AccountingExporter. Each export function builds a mapping over report
 * data and hands it to a CSVExporter. The export method returns null on success or a reason string
 * on failure. Sales and takings can also write a separate reconciliation file. The mapping class
 * is picked from the "MYOB Multi Tax" experimental feature and the configured API version.
 */
package melvefen.integration.finance.myob;

import au.com.melvefen.application.GuiApp;
import au.com.melvefen.gui.GuiHandler;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.formats.DefaultReportFormat;
import melvefen.database.integration.accounting.formats.ReportFormat;
import melvefen.database.integration.accounting.reports.AccountingReport;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.stock.StockInvoice;
import melvefen.integration.csv.CSVExporter;
import melvefen.integration.finance.AccountingExportFunction;
import melvefen.integration.finance.AccountingExportParams;
import melvefen.integration.finance.AccountingExporter;
import melvefen.integration.finance.SalesAndFinanceEntryType;
import melvefen.integration.finance.myob.mapping.AccountsSetupMapping;
import melvefen.integration.finance.myob.mapping.DoubleEntryMapping;
import melvefen.integration.finance.myob.mapping.FinanceExportStyle;
import melvefen.integration.finance.myob.mapping.MYOBMultiTaxSalesAndFinanceMapping;
import melvefen.integration.finance.myob.mapping.PreferredSalesAndFinanceMapping;
import melvefen.integration.finance.myob.mapping.SalesAndFinanceMapping;
import melvefen.integration.finance.myob.mapping.StockInvoiceMYOBServicePurchasesMapping;
import melvefen.reports.accounting.InvoiceReport;

public class MYOBExporter extends AccountingExporter {
	
	/**
	 * Passes a null GUI handler and event context to the superclass.
	 */
	public MYOBExporter() {
		this(null, null);
	}

	public MYOBExporter(GuiHandler guiHandler, EventContext context) {
		super(guiHandler, context);
	}
	
	@Override
	protected String exportSalesAndTakings(AccountingExportParams param) {
		String reason = super.exportSalesAndTakings(param);
		if (reason != null) {
			return reason;
		}
		
		// If reconciliation entries should be split into their own export,
		// remove them from the list and export them to a separate file.
		List<AccountingReport> salesAndFinanceReportList = getSalesAndFinanceReport().generateReport();
		if (AccountingIntegrationConfig.getInstance().isExportReconciliationSeparately()) {
			List<AccountingReport> reconciliationReportList = getAndStripReconciliationEntries(salesAndFinanceReportList);			
			DoubleEntryMapping mapping = getMappings(reconciliationReportList);
			CSVExporter exporter = new CSVExporter(mapping);
			String postBatchFileName = getReconciliationFileName(param.getFileName(), param);
			// The return value of this reconciliation write is not checked; only the main file's
			// result decides success.
			exporter.createExportFile(postBatchFileName);
		} 

        DoubleEntryMapping mapping = getMappings(salesAndFinanceReportList);
        CSVExporter exporter = new CSVExporter(mapping);
        if (exporter.createExportFile(param.getFileName())) {
            return null;
        } else {
            return "create Export File fails ";
        }
	}

	/**
	 * Picks the mapping. If the "MYOB Multi Tax" feature exists and is on (an unset value counts
	 * as false), it uses the multi-tax mapping with MYOBReportFormat. Otherwise API version
	 * "V2011+" selects PreferredSalesAndFinanceMapping, and anything else selects
	 * SalesAndFinanceMapping, both with DefaultReportFormat.
	 */
	private DoubleEntryMapping getMappings(List<AccountingReport> salesAndFinanceReportList) {
		
		ExperimentalFeature feature = ExperimentalFeature.find("MYOB Multi Tax");
		if (feature != null && Boolean.TRUE.equals(feature.getBooleanValue(Boolean.FALSE))) {
			return new MYOBMultiTaxSalesAndFinanceMapping(salesAndFinanceReportList, new MYOBReportFormat());
        } else {
        	if ("V2011+".equals(AccountingIntegrationConfig.getInstance().getApiVersion())) {
        		return new PreferredSalesAndFinanceMapping(salesAndFinanceReportList, new DefaultReportFormat()) ;
        	} else {
        		return new SalesAndFinanceMapping(salesAndFinanceReportList, new DefaultReportFormat()) ;
        	}            
        }
	}

	@Override
	protected String exportStockInvoices(AccountingExportParams param) {
		// Builds the invoice report for the date range, with the freight, admin charge and
		// discount flags read from a default report format, limited to accountable invoice types.
		InvoiceReport report = new InvoiceReport(param.getStartDate(), param.getEndDate());
		DefaultReportFormat format = new DefaultReportFormat();
		List<? extends InvoiceReport> reportList = report.generateReport(format.isFreightShownInvoiceReports(),
																		 format.isAdminChargeShownInvoiceReports(),
																		 format.isDiscountReportsShownInvoiceReports(),
																		 format.isInvoiceDiscountNegative(),
																		 StockInvoice.getAccountableInvoiceTypes());
		StockInvoiceMYOBServicePurchasesMapping mapping = new StockInvoiceMYOBServicePurchasesMapping(reportList, new DefaultReportFormat());
		CSVExporter exporter = new CSVExporter(mapping);
        if (exporter.createExportFile(param.getFileName())) {
            return null;
        } else {
            return "create Export File fails ";
        }
	}
	
	@Override
	public boolean isSetup() {
		return true;
	}

	@Override
	protected ReportFormat createReportFormat() {
		return new MYOBReportFormat();
	}
	
	@Override
	protected String exportPayRoll(AccountingExportParams param) {
		return "Export PayRoll fails";
	}
	
	@Override
	protected String exportCustomers(AccountingExportParams param) {
		// Any exception from the customer export is logged and turned into a reason string instead
		// of propagating.
		try {
			Export.exportAllCustomers(param.getFileName());
			return null;
		} catch (Exception ex) {
			String reason = "Error while exporting Customer data.";
			MelveFen.LOG.error(reason, ex);
			return reason;
		}
	}
	
	@Override
	protected String exportAccountSetup(AccountingExportParams param) {
		AccountsSetupMapping mapping = new AccountsSetupMapping(GLAccount.getGLAccounts());
		CSVExporter integrator = new CSVExporter(mapping);
        if (integrator.createExportFile(param.getFileName())) {
            return null;
        } else {
            return "create Export File fails ";
        }
	}
	
	@Override
	protected String exportCustomerAccounts(AccountingExportParams param) {
		Export.exportCustomerAccount(param.getFileName(), GuiApp.getAppComplex().getApplicationSecurity().getUser(), 
				param.getDebtorsToExport(), param.getCustomer(), param.getForGroup(), param.getStartDate(), param.getEndDate(), null);
		return null;
	}

	@Override
	public List<AccountingExportFunction> getAccountingExportFunctions() {
		List<AccountingExportFunction> supportedList = new ArrayList<AccountingExportFunction>();
		supportedList.add(AccountingExportFunction.SALES_AND_TAKINGS);
		supportedList.add(AccountingExportFunction.INVOICES);
		supportedList.add(AccountingExportFunction.ACCOUNT_SETUP);
		supportedList.add(AccountingExportFunction.CUSTOMERS);
		supportedList.add(AccountingExportFunction.CUSTOMER_ACCOUNTS);
		return supportedList;
	}

	@Override
	public FinanceExportStyle getFinanceExportStyle() {
		return FinanceExportStyle.MYOB;
	}

	@Override
	public boolean supportsNegativeEntries() {
		return AccountingIntegrationConfig.getInstance().getApiVersion().equals("V2011+");
	}

	@Override
	public boolean supportsNegativeEntries(SalesAndFinanceEntryType entryType){
		if (entryType.equals(SalesAndFinanceEntryType.Surcharge) && "V2011+".equals(AccountingIntegrationConfig.getInstance().getApiVersion())) {
			return false;
		}

		return super.supportsNegativeEntries(entryType);
	}


}
