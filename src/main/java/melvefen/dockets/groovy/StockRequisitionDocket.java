/*
 * Lays out a stock requisition docket in one build pass: a centred header, the two areas and the
 * requester, an optional reason, a rule, one line per requisition, then a cut.
 */
package melvefen.dockets.groovy;

import java.util.List;

import melvefen.database.stock.requisition.StockRequisition;
import melvefen.database.stock.requisition.StockRequisitionOrder;

/**
 * A stock requisition: who asks which area for what, one stock item and quantity a line. Params,
 * in order: the requisition order and its requisitions.
 */
public class StockRequisitionDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		StockRequisitionOrder order = (StockRequisitionOrder) getParam(0);
		List requisitions = (List) getParam(1);
		line("title", "center", "big", "Stock Requisition");
		line("order", "center", null, order.getLabel());
		// An order with no creation time gets no created line, rather than a blank one.
		if (order.getCreationDateTime() != null) {
			line("created", "center", null, shortDateTime(order.getCreationDateTime()));
		}
		// From shows the receiving area, the one asking, and To shows the sending area it asks; a
		// missing area prints an empty value instead of failing.
		columns("from", "From", order.getStockAreaReceiver() == null ? "" : order.getStockAreaReceiver().getLabel());
		columns("to", "To", order.getStockAreaSender() == null ? "" : order.getStockAreaSender().getLabel());
		if (order.getUserCreated() != null) {
			columns("user", "By", order.getUserCreated().getLabel());
		}
		// A null or empty reason adds no line.
		if (order.getReason() != null && !order.getReason().isEmpty()) {
			line("reason", order.getReason());
		}
		rule();
		// Each element is cast to StockRequisition, so the list must hold only those; an empty
		// list prints the header with no item lines.
		for (Object next : requisitions) {
			StockRequisition requisition = (StockRequisition) next;
			columns("requisition", requisition.getStockItem().getLabel(), requisition.getStockQty());
		}
		cut();
	}
}
