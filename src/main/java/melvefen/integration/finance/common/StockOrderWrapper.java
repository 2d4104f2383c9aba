/*
 * Groups invoice report rows into stock orders, one per invoice id. The constructor feeds each row
 * to addInvoice. That calls getStockOrder, which returns the order already built for the row's
 * invoice id or builds a new one from the row's header fields and stores it. A line item is then
 * made from the row and appended to that order. Header values therefore come from the first row
 * seen for each invoice; later rows with the same id only add items.
 */
package melvefen.integration.finance.common;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.integration.jaxb.webservice.accounting.StockOrder;
import melvefen.integration.jaxb.webservice.accounting.StockOrderItem;
import melvefen.integration.jaxb.webservice.accounting.StockOrderType;
import melvefen.jaxb.exporter.XMLHelper;
import melvefen.reports.accounting.InvoiceReport;

public class StockOrderWrapper {
	/**
	 * Keyed by invoice id, so rows sharing an id end up as items of a single order; HashMap gives
	 * no ordering of the orders.
	 */
	private Map<Long, StockOrder> ordersMap = new HashMap<Long, StockOrder>();
	
	public StockOrderWrapper(List<? extends InvoiceReport> reportList) {
		for (InvoiceReport report : reportList) {
			addInvoice(report);
		}
	}
	
	/**
	 * Returns a new list over the map's values, so callers can change the list without touching
	 * the map; order follows the HashMap, not the input rows.
	 */
	public List<StockOrder> getStockOrders() {
		return new ArrayList<StockOrder>(ordersMap.values());
	}
	
	private void addInvoice(InvoiceReport report) {
		StockOrder stockOrder = getStockOrder(report);
		StockOrderItem orderItem = new StockOrderItem();
		orderItem.setValue(report.getItemAmount().toBigDecimal());
		orderItem.setTax(report.getItemTax().toBigDecimal());
		orderItem.setGl(report.getGlAccountCode());
		orderItem.setName(report.getStockItemName());
		orderItem.setQty(BigDecimal.valueOf(report.getNumReceived()));
		orderItem.setBonusQty(BigDecimal.valueOf(report.getBonusReceived()));
		orderItem.setStockGroup(report.getStockGroup().getName());
		
		stockOrder.getStockOrderItems().add(orderItem);
	}
	
	private StockOrder getStockOrder(InvoiceReport report) {
		Long invoiceId = report.getInvoiceId();
		StockOrder order = ordersMap.get(invoiceId);
		if (order == null) {
			order = getNewStockOrder(report);
			ordersMap.put(invoiceId, order);
		}
		
		return order;
	}
	
	private StockOrder getNewStockOrder(InvoiceReport report) {
		StockOrder order = new StockOrder();
		// A row with no stock supplier gets supplier id 0 rather than a null.
		order.setSupplierId(report.getStockSupplier() != null ? report.getStockSupplier().getID() : 0l);
		order.setSupplierName(report.getSupplierName());
		order.setInvoiceNumber(report.getSupplierInvoiceNumber());
		order.setOmId(report.getInvoiceId());
		order.setOrderNumber(report.getOrderNumber());
		order.setStockArea(report.getStockArea().getLabel());
		order.setOrderType(getOrderType(report.getInvoiceType()));
		order.setInvoiceDate(XMLHelper.getDateType(report.getInvoiceDate()));
		// Discount, admin cost and freight fall back to BigDecimal.ZERO when the row has no
		// amount, so the order fields are never left null.
		order.setDiscount(report.getDiscountAmount() != null ? report.getDiscountAmount().toBigDecimal() : BigDecimal.ZERO);
		order.setAdminCost(report.getAdminCostAmount() != null ? report.getAdminCostAmount().toBigDecimal() : BigDecimal.ZERO);
		order.setFreightCost(report.getFreightAmount() != null ? report.getFreightAmount().toBigDecimal() : BigDecimal.ZERO);
		return order;
	}

	/**
	 * Matches the invoice type text exactly and case-sensitively; any other value, including null,
	 * throws IllegalArgumentException, which aborts the whole constructor.
	 */
	private StockOrderType getOrderType(String invoiceType) {
		if ("Purchase Order".equals(invoiceType)) {
			return StockOrderType.PURCHASE;
		} else if ("Credit Note".equals(invoiceType)) {
			return StockOrderType.CREDIT;
		} else if ("Invoice".equals(invoiceType)) {
			return StockOrderType.INVOICE;
		} else if ("Delivery Note".equals(invoiceType)) {
			return StockOrderType.DELIVERY;
		} else {
			throw new IllegalArgumentException("Invalid invoice type! " + invoiceType);
		}
	}
}
