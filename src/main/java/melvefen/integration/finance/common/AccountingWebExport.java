/*
 * Provides one export strategy per export type. Each constant loads its source data through a
 * report, a query or a persistence lookup, hands it to AccountingConverter, and then stamps the
 * result with its type and period through setExportListHeader. CUSTOMER always throws
 * UnsupportedOperationException. ORDER and SUPPLIER leave the header unset when their source
 * returns null, while the other constants set it whenever they return normally.
 */
package melvefen.integration.finance.common;

import au.com.melvefen.persistence.PersistenceManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.queries.stock.StockAreaQueries;
import melvefen.database.queries.stock.StockSupplierQueries;
import melvefen.database.queries.stock.StockTakeQueries;
import melvefen.database.reports.periodstock.PeriodStockAreaReportCreator;
import melvefen.database.reports.periodstock.PeriodStockAreaReportItem;
import melvefen.database.reports.stock.StockAreaReport;
import melvefen.database.stock.StockSupplier;
import melvefen.database.stock.StockTake;
import melvefen.integration.finance.SalesAndFinanceReport;
import melvefen.integration.jaxb.webservice.accounting.AccountExportList;
import melvefen.integration.jaxb.webservice.accounting.AccountExportType;
import melvefen.jaxb.exporter.XMLHelper;
import melvefen.reports.accounting.InvoiceReport;

public enum AccountingWebExport implements AccountingExportStrategy {
	
	SHIFT_LINE_ITEM {

		@Override
		public AccountExportList getAccountExportList(AccountExportInput accountExportInput) {
			AccountExportList exportList = new AccountExportList();
			// generateReport is called only after the balance check, so an unbalanced period
			// throws before any conversion.
			SalesAndFinanceReport report = new SalesAndFinanceReport(accountExportInput.getFrom(), accountExportInput.getTo());

			if (isReportTransformable(accountExportInput, report)) {
				exportList = AccountingConverter.INSTANCE.transformSalesAndFinance(report.generateReport());
	            setExportListHeader(exportList, AccountExportType.SHIFT_LINE_ITEM, accountExportInput);
			}
			
			return exportList;
			
		}

        // getAccountExportList passes a freshly constructed report, so from there this returns
        // true or throws; it is never false.
        private boolean isReportTransformable(
				AccountExportInput accountExportInput,
				SalesAndFinanceReport report) {
			if (report == null) {
				return false;
			} else if (!report.isBalanced()) {
				throw new IllegalStateException("Unbalanced finance and sales date.  List should both contain elements "
						+ "Sales Report size: " + report.getSalesReports().size() + ", "
						+ "Finance report size: " + report.getFinanceReports().size());
			} 
			
			return true;
		}
		
		
	},
	
	STOCK_MOVEMENT {

		@SuppressWarnings("unchecked")
		@Override
		public AccountExportList getAccountExportList(AccountExportInput accountExportInput) {
			AccountExportList exportList = new AccountExportList();
			
			// Each lookup runs a query string against persistence, the first take based on the
			// from date and the last based on the to date.
			StockTake firstTake = PersistenceManager.getObject(StockTake.class, StockTakeQueries.getFirstCompletedStockTake(accountExportInput.getFrom()).toString());
			StockTake lastTake = PersistenceManager.getObject(StockTake.class, StockTakeQueries.getLastCompletedStockTake(accountExportInput.getTo()).toString());
			
			// Three outcomes: no first take throws; a missing last take, or the same take at both
			// ends, returns empty lists with a header; otherwise movements between the two takes
			// are exported.
			if (firstTake != null) {
				if (lastTake != null && !firstTake.equals(lastTake)) {
					PeriodStockAreaReportCreator creator = new PeriodStockAreaReportCreator();
					List<PeriodStockAreaReportItem> reports = creator.createAndCompileReports(firstTake, lastTake);
					if (reports != null) {
						// The items are copied into a raw ArrayList, which is why unchecked
						// warnings are suppressed. The last take's date becomes the stocktake date
						// on every movement.
						exportList = AccountingConverter.INSTANCE.transformStockMovements(new ArrayList(reports), lastTake.getDate());
					}
				}
			} else {
				throw new IllegalStateException("There should be at least one completed stock take greater than the given date: " + accountExportInput.getFrom());
			}
			
			setExportListHeader(exportList, AccountExportType.STOCK_MOVEMENT, accountExportInput);
			return exportList;
		}
		
	},
	
	ORDER {

		@Override
		public AccountExportList getAccountExportList(AccountExportInput accountExportInput) {
			AccountExportList exportList = new AccountExportList();
			
			InvoiceReport report = new InvoiceReport(accountExportInput.getFrom(), accountExportInput.getTo());
			
			// The input's types are passed through and may be null if the builder's types() was
			// never called.
			List<? extends InvoiceReport> reportList = report.generateReport(false, false, false,false,accountExportInput.getTypes());
			if (reportList != null) {
				exportList = AccountingConverter.INSTANCE.transformInvoices(reportList);
				setExportListHeader(exportList, AccountExportType.ORDER, accountExportInput);
			}
			return exportList;
		}
		
	},
	
	SUPPLIER {
            
		@Override
		public AccountExportList getAccountExportList(AccountExportInput accountExportInput) {
			AccountExportList exportList = new AccountExportList();
			// Only the from date drives the supplier query; the to date is used just for the
			// header.
			List<StockSupplier> supplierList = PersistenceManager.getObjectList(StockSupplier.class, StockSupplierQueries.getChangedSuppliers(accountExportInput.getFrom()).toString());
			
			if (supplierList != null) {
				exportList = AccountingConverter.INSTANCE.transformSuppliers(supplierList);
				setExportListHeader(exportList, AccountExportType.SUPPLIER, accountExportInput);
			}
			return exportList;
		}
		
	},
	
	CUSTOMER {

		@Override
		public AccountExportList getAccountExportList(
				AccountExportInput accountExportInput) {
			throw new UnsupportedOperationException("Customer export is not supported!");
		}
		
	},
	
	STOCK_REPORT {

		@Override
		public AccountExportList getAccountExportList(
				AccountExportInput accountExportInput) {
			
			AccountExportList exportList = new AccountExportList();
			// Both dates are dereferenced here, so this strategy needs a non-null to date even
			// though the header would tolerate null.
			List<StockAreaReport> reports = StockAreaQueries.getStockAreaReports(new Timestamp(accountExportInput.getFrom().getTime()), new Timestamp(accountExportInput.getTo().getTime()));
			if (reports != null) {
				exportList = AccountingConverter.INSTANCE.transformStockAreaReport(reports);
			} 
			setExportListHeader(exportList, AccountExportType.STOCK_REPORT, accountExportInput);
			return exportList;
		}
		
	};
	
	
	/**
	 * A null to date is stamped as the current time, while the from date is passed through
	 * unchanged.
	 */
	private static void setExportListHeader(AccountExportList exportList, AccountExportType exportType, AccountExportInput accountExportInput) {
		exportList.setExportType(exportType);
        exportList.setFromDate(XMLHelper.getDateType(accountExportInput.getFrom()));
        exportList.setToDate(XMLHelper.getDateType(accountExportInput.getTo() != null ? accountExportInput.getTo() : new Date()));
	}
	
}
