/*
 * Adds gift voucher redeems, top-ups and their reversals within the range and sales locations onto
 * the reports, keyed by trading day or by trading day and the day part of the transaction's
 * creation date.
 */
package melvefen.database.reports.sata;

import java.util.List;
import java.util.Map;

import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.misc.DayPart;
import melvefen.database.searchers.reports.vouchers.VoucherTransactionSearcher;

public class GiftVoucherSalesCompiler extends AbstractSATACompiler {
	private VoucherTransactionSearcher searcher = new VoucherTransactionSearcher();

	@Override
	public void populateMap(Map<Long, SATAReport> reportMap) {
		searcher.getTradingDayDateRangeFilter().setStart(getFrom());
		searcher.getTradingDayDateRangeFilter().setEnd(getTo());
		searcher.getSalesLocationFilter().setSearchOptions(salesLocations);

		List<GiftVoucherTransaction> transactions = searcher.search();

		for (GiftVoucherTransaction txn : transactions) {
			Long id;

			if (groupByDayParts) {
				id = SATAReport.createId(txn.getTradingDay(), DayPart.getDayPart(txn.getCreationDate()));
			}
			else {
				id = txn.getTradingDay().getID();
			}

			// Checks run in this order, so a transaction counts once under the first match and one
			// matching none is skipped; redeem amounts are negated before adding.
			if (txn.isRedeeming()) {
				reportMap.get(id).addVoucherRedeem(txn.getAmount().negate());
			}
			else if (txn.isTopup()) {
				reportMap.get(id).addVoucherTopup(txn.getAmount());
			}
			else if (txn.isTopupReversal()) {
				reportMap.get(id).addVoucherTopupReversal(txn.getAmount());
			}
			else if (txn.isRedeemReversal()) {
				reportMap.get(id).addVoucherRedeemReversal(txn.getAmount());
			}
		}
	}
}
