/*
 * Maps database suppliers and reports into the web-service AccountExportList, always returning a
 * fresh list. Suppliers and stock area reports are converted item by item here. Sales and finance,
 * invoice and stock movement lists go to wrapper classes that group the items, and the grouped
 * results are copied into the matching list. Every public method except transformSuppliers returns
 * an empty export list for null input.
 */
package melvefen.integration.finance.common;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import melvefen.database.integration.accounting.reports.AccountingReport;
import melvefen.database.reports.periodstock.PeriodStockAreaReportItem;
import melvefen.database.reports.stock.StockAreaReport;
import melvefen.database.stock.StockSupplier;
import melvefen.integration.jaxb.webservice.accounting.AccountExportList;
import melvefen.integration.jaxb.webservice.accounting.StockReport;
import melvefen.integration.jaxb.webservice.accounting.Supplier;
import melvefen.jaxb.exporter.XMLHelper;
import melvefen.reports.accounting.InvoiceReport;

public enum AccountingConverter {
	
	INSTANCE;
	
	/**
	 * The list must be non-null because its iterator is taken directly. Suppliers are appended in
	 * list order, one per input, and an empty list gives an empty export list.
	 */
	public AccountExportList transformSuppliers(List<StockSupplier> supplierList) {
		AccountExportList acctExportList = new AccountExportList();
		for (Iterator<StockSupplier> iter = supplierList.iterator(); iter.hasNext();) {
			StockSupplier stockSupplier = iter.next();
			acctExportList.getStockSuppliers().add(transform(stockSupplier));
		}
		return acctExportList;
	}
	
	private Supplier transform(StockSupplier input){
		Supplier supplier = new Supplier();
		supplier.setName(input.getName());
		supplier.setAccountNumber(input.getAccountNumber());
		supplier.setAddress1(input.getAddress1());
		supplier.setAddress2(input.getAddress2());
		supplier.setEmail(input.getEmail());
		supplier.setPhone(input.getPhone());
		supplier.setFax(input.getFax());
		supplier.setOmId(input.getID());
		supplier.setUpdateDate(XMLHelper.getDateType(input.getUpdateDate()));
		// The literal is compared first, so a null state maps to 1 like any value other than
		// "DELETED", which maps to 0.
		supplier.setSystemState("DELETED".equals(input.getSystemState()) ? 0 : 1);
		return supplier;
	}
	
	public AccountExportList transformSalesAndFinance(List<AccountingReport> reportList) {
		AccountExportList acctExportList = new AccountExportList();
		
		if (reportList == null || reportList.isEmpty()) {
			return acctExportList;
		} 
		
		// The wrapper keys rows by shift, trading day and sales location. Its items come from a
		// HashMap, so shift lines are not in report order.
		ShiftLineWrapper shiftLineWrapper = new ShiftLineWrapper(reportList);
		if (!shiftLineWrapper.getShiftLineItems().isEmpty()) {
			acctExportList.getShiftLineItems().addAll(shiftLineWrapper.getShiftLineItems());
		} 
		return acctExportList;
	}
	
	
	public AccountExportList transformInvoices(List<? extends InvoiceReport> reportList) {
		AccountExportList acctExportList = new AccountExportList();
		if (reportList == null || reportList.isEmpty()) {
			return acctExportList;
		} 
		
		// Any InvoiceReport subtype is accepted through the wildcard, and the wrapper's stock
		// orders are copied over unchanged.
		StockOrderWrapper orderWrapper = new StockOrderWrapper(reportList);
		if (!orderWrapper.getStockOrders().isEmpty()) {
			acctExportList.getStockOrders().addAll(orderWrapper.getStockOrders());
		} 
		
		return acctExportList;
	}
	
	public AccountExportList transformStockMovements(List<PeriodStockAreaReportItem> reportList, Date dateOfLastStockTake) {
		AccountExportList acctExportList = new AccountExportList();
		
		if (reportList == null || reportList.isEmpty()) {
			return acctExportList;
		} 
		
		// The wrapper throws IllegalArgumentException on a null date, but only when the list is
		// non-empty, because the empty check above returns first.
		StockMovementWrapper movementWrapper = new StockMovementWrapper(reportList, dateOfLastStockTake);
		if (!movementWrapper.getStockMovements().isEmpty()) {
			acctExportList.getStockMovements().addAll(movementWrapper.getStockMovements());
		}
		return acctExportList;
	}
	
	public AccountExportList transformStockAreaReport(List<StockAreaReport> areaReports) {
		AccountExportList acctExportList = new AccountExportList();
		
		// Only null is checked here; an empty list just skips the loop and gives an empty export
		// list.
		if (areaReports == null) {
			return acctExportList;
		}
		
		for (Iterator<StockAreaReport> iter = areaReports.iterator(); iter.hasNext();) {
			StockAreaReport report = iter.next();
			acctExportList.getStockReports().add(transform(report));
		}
		return acctExportList;
	}
	
	private StockReport transform(StockAreaReport input) {
		StockReport report = new StockReport();
		report.setStockArea(input.getStockArea());
		// A missing COGS is exported as zero rather than left out.
		report.setCogs(input.getCogs() != null ? input.getCogs().toBigDecimal() : BigDecimal.ZERO);
		return report;
	}
}
