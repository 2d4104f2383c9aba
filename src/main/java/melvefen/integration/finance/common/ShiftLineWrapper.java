/*
 * Groups accounting sales and finance rows into one ShiftLineItem per shift, trading day and sales
 * location, all in the constructor. Each non-zero finance row adds a debit GL line and each
 * non-zero sales row a credit GL line to its key's item, which is created on first use. Debtor
 * reports throw, and any other type is logged and skipped. getShiftLineItems returns a new list of
 * the map's values, in HashMap order.
 */
package melvefen.integration.finance.common;

import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.integration.accounting.reports.AccountingDebtorReport;
import melvefen.database.integration.accounting.reports.AccountingFinanceReport;
import melvefen.database.integration.accounting.reports.AccountingReport;
import melvefen.database.integration.accounting.reports.AccountingSalesReport;
import melvefen.integration.jaxb.webservice.accounting.GlLineItem;
import melvefen.integration.jaxb.webservice.accounting.GlLineType;
import melvefen.integration.jaxb.webservice.accounting.ShiftLineItem;
import melvefen.jaxb.exporter.XMLHelper;

public class ShiftLineWrapper {
	
	/**
	 * Filled only during construction and read by getShiftLineItems; equal ShiftLineKeys share one
	 * entry.
	 */
	private Map<ShiftLineKey, ShiftLineItem> shiftLineMap = new HashMap<>(); 
	
	public ShiftLineWrapper(List<AccountingReport> reportList) {
		// The list must be non-null. Rows are handled once in order, so GL lines within a shift
		// follow input order.
		for (Iterator<AccountingReport> iterator = reportList.iterator(); iterator.hasNext();) {
			AccountingReport report = iterator.next();
			addSalesAndFinanceReport(report);
		}
	}
	
	public List<ShiftLineItem> getShiftLineItems() {
		return new ArrayList<>(shiftLineMap.values());
	}
	
	private void addSalesAndFinanceReport(AccountingReport report) {
		// debtor reports are not expected here and are rejected
		if (report instanceof AccountingFinanceReport) {
			addFinanceReport((AccountingFinanceReport)report);
		} else if (report instanceof AccountingSalesReport) { 
			addSalesReport((AccountingSalesReport)report);
		} else if (report instanceof AccountingDebtorReport) {
			throw new IllegalArgumentException("Do we really get AccountingDebtorReport instance???");
		} else {
			// A null row also ends up here, since every instanceof test fails for null, so it is
			// logged rather than thrown.
			MelveFen.LOG.error("Error exporting sales & finance report object, invalid report type: " + report);
		}
	}
	
	private void addFinanceReport(AccountingFinanceReport report) {
		// Rows with a null or zero amount produce no GL line and create no shift line item.
		if (report.getAmount() == null || report.getAmount().equals(Price.ZERO_DOLLAR)) {
			return;
		}
		
		ShiftLineItem shiftLineItem = getShiftLineItem(report);
		
		GlLineItem lineItem = new GlLineItem();
		lineItem.setValue(report.getAmount() != null ? report.getAmount().toBigDecimal() : BigDecimal.ZERO);
		lineItem.setTax(report.getTaxAmount() != null ? report.getTaxAmount().toBigDecimal() : BigDecimal.ZERO);
		// The tax code is dereferenced without a check, so every finance row that reaches this
		// point needs one.
		lineItem.setTaxCode(report.getTaxCode().getLabel());
		lineItem.setGl(report.getGlAccountCode());
		// Finance rows become debits carrying the cash drawer, payment method and unit type; sales
		// rows become credits without those fields.
		lineItem.setGlLineType(GlLineType.DEBIT);
		lineItem.setCashDrawer(report.getCashDrawerName());
		lineItem.setPaymentMethod(report.getPaymentMethod());
		lineItem.setUnitType(report.getUnitType());
		lineItem.setDescription(report.getAllocationMemo());
		
		shiftLineItem.getGlLineItems().add(lineItem);
	}
	
	private void addSalesReport(AccountingSalesReport report) {
		if (report.getNettSales() == null || report.getNettSales().equals(Price.ZERO_DOLLAR)) {
			return;
		}
		
		ShiftLineItem shiftLineItem = getShiftLineItem(report);
		GlLineItem lineItem = new GlLineItem();
		lineItem.setValue(report.getNettSales() != null ? report.getNettSales().toBigDecimal() : BigDecimal.ZERO);
		lineItem.setTax(report.getTaxAmount() != null ? report.getTaxAmount().toBigDecimal() : BigDecimal.ZERO);
		lineItem.setTaxCode(report.getTaxCode().getLabel());
		lineItem.setGl(report.getGlAccountCode());
		lineItem.setGlLineType(GlLineType.CREDIT);
		lineItem.setDescription(report.getAllocationMemo());
		
		shiftLineItem.getGlLineItems().add(lineItem);
	}
	
	/**
	 * Looks up the key, creating and storing a new item on a miss. For example, two finance rows
	 * and one sales row for the same shift, day and location give one item with three GL lines.
	 */
	private ShiftLineItem getShiftLineItem(AccountingReport report) {
		ShiftLineKey shiftLineKey = getShiftLineKey(report);
		ShiftLineItem shiftLineItem = shiftLineMap.get(shiftLineKey);
		
		if (shiftLineItem == null) {
			shiftLineItem = getNewShiftLineItem(shiftLineKey);
			shiftLineMap.put(shiftLineKey, shiftLineItem);
		}
		
		return shiftLineItem;
	}
	
	private ShiftLineKey getShiftLineKey(AccountingReport report) {
		if (report instanceof AccountingFinanceReport) {
			AccountingFinanceReport financeReport = (AccountingFinanceReport) report;
			return new ShiftLineKey.ShiftLineKeyBuilder(financeReport.getShift(), financeReport.getTradingDay(), financeReport.getSalesLocation()).build();
		} else if (report instanceof AccountingSalesReport) {
			AccountingSalesReport salesReport = (AccountingSalesReport) report;
			return new ShiftLineKey.ShiftLineKeyBuilder(salesReport.getShift(), salesReport.getTradingDay(), salesReport.getSalesLocation()).build();
		} 
		
		// Reached only for report types other than finance and sales.
		throw new IllegalArgumentException("SalesFinanceMapper#getShiftLineKey: Accounting report type is INVALID! " + report);
	}
	
	private ShiftLineItem getNewShiftLineItem(ShiftLineKey lineKey) {
		ShiftLineItem shiftLine = new ShiftLineItem();
		// The shift and trading day are dereferenced here, so unlike the key they must be
		// non-null; the sales location may be null.
		shiftLine.setShiftId(lineKey.getShift().getID());
		shiftLine.setShiftName(lineKey.getShift().getName());
		shiftLine.setTradingDay(XMLHelper.getDateType(lineKey.getTradingDay().getDate()));
		shiftLine.setLocation(getTerminalLocationText(lineKey));
		return shiftLine;
	}
	
	/**
	 * Prefers the key's sales location, then the default terminal location, and returns an empty
	 * string when neither exists.
	 */
	private String getTerminalLocationText(ShiftLineKey lineKey) {
		// falls back to the default terminal location when no sales location is set
		if (lineKey.getSalesLocation() != null) {
			return lineKey.getSalesLocation().getLabelNoFormat();
		} else if (TerminalLocation.getDefaultLocation() != null) {
			return TerminalLocation.getDefaultLocation().getLabelNoFormat();
		}
		
		return "";
	}

}
