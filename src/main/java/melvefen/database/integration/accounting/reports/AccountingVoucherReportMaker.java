/*
 * Builds per-shift accounting totals for confirmed, active gift voucher transactions, split four
 * ways: topups, redeems and the reversal of each. makeVoucherReports loads the shifts whose IDs
 * fall between the two given shifts and calls generateReports four times for each shift. Each call
 * builds a single SUM query over that shift's transactions and wraps the result in one
 * AccountingVoucherReport. The GL account comes from getGLAccountFor, which falls back to
 * configured default codes. The topup or redeem flag selects both the account and the sign applied
 * to the sum.
 */
package melvefen.database.integration.accounting.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.Shift;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.integration.accounting.settings.BaseAccountingConfiguration;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;
import melvefen.database.integration.giftvoucher.GiftVoucherConfigurationGLAccountLink;
import melvefen.database.reports.general.PriceReport;

public class AccountingVoucherReportMaker {

    /**
     * Makes the voucher reports (topup, redeem and their reversals) for every shift between the two given shifts, keyed by shift id.
     */
    public Map<Long, List<AccountingVoucherReport>> makeVoucherReports(Shift from, Shift to) {
    	// HashMap, so the order of shifts in the map is not kept even though the shift query is
    	// ordered by ID.
    	Map<Long, List<AccountingVoucherReport>> voucherReportMap = new HashMap<Long, List<AccountingVoucherReport>>();    	

    	List<Shift> shifts = PersistenceManager.getObjectList(
    			Shift.class, 
    			new ObjectQuery().select(Shift.class)
    			.wherePropertyBetween(Shift.Properties.ID, from.getID(), to.getID())
    			.orderBy(Shift.Properties.ID).toString(), null);

    	// Each generateReports call returns a one-element list, so each shift maps to four reports
    	// in this order: topup reversal, topup, redeem reversal, redeem.
    	for (Shift shift : shifts) {
	    	List<AccountingVoucherReport> reports = new ArrayList<AccountingVoucherReport>();
	    	reports.addAll(generateReports(shift, true, true));
	    	reports.addAll(generateReports(shift, true, false));
	    	reports.addAll(generateReports(shift, false, true));
	    	reports.addAll(generateReports(shift, false, false));
	    	voucherReportMap.put(shift.getID(), reports);
    	}
    	
    	return voucherReportMap;
    }

	/**
	 * The memo is "Voucher Topup" or "Voucher Redeem", with " Reversal" appended when reversal is
	 * true, so the four flag pairs give four distinct memos.
	 */
	private List<AccountingVoucherReport> generateReports(Shift shift, boolean topup, boolean reversal) {
		String memo = topup ? "Voucher Topup" : "Voucher Redeem";
		if(reversal) {
			memo += " Reversal";
		}
		PersistenceManager.getObjectList(
				GiftVoucherConfiguration.class, 
				Query.select(GiftVoucherConfiguration.class).toString());
		
		// The query selects transaction IDs plus one aggregate column aliased "price", which is
		// read back through PriceReport.getPrice.
		ObjectQuery query = Query.select(GiftVoucherTransaction.Properties.ID);
		List<AccountingVoucherReport> reports = new ArrayList<AccountingVoucherReport>();
		
		// no voucher config is used here, so the account falls back to the default codes
		GLAccount account = getGLAccountFor(null, topup);
		if(!topup) { // redeem, so accounting has to be negated
			query.selectFunc("-1 * SUM(amount) as price");
		} else {
			query.selectFunc("SUM(amount) as price");
		}
		// Common filters: the auth ID must be present, the transaction must be confirmed and
		// active, and it must belong to the given shift.
		query.not().isNull(GiftVoucherTransaction.Properties.AUTH_ID).linkUsing(
				GiftVoucherTransaction.Properties.GIFT_VOUCHER).equals(
						GiftVoucherTransaction.Properties.CONFIRMED, 
						true).equals(
								GiftVoucherTransaction.Properties.SYSTEM_STATE, 
								SystemState.ACTIVE_STATE).equals(
										GiftVoucherTransaction.Properties.SHIFT, 
										shift);
		// Original transactions have no reversed-transaction link. Topups are positive and redeems
		// negative; for example, redeems of -20 and -5 sum to -25, which the negated SUM reports
		// as 25.
		if(!reversal) {
			query.isNull(GiftVoucherTransaction.Properties.REVERSED_VOUCHER_TRANSACTION);
			if(topup) {
				query.greaterThan(GiftVoucherTransaction.Properties.AMOUNT, 0.0);
			} else {
				query.lessThan(GiftVoucherTransaction.Properties.AMOUNT, 0.0);
			}
		} else {
			// Reversals carry a link to the reversed transaction and the opposite sign. A topup
			// reversal of -10 reports -10, while a redeem reversal of 5 is negated to -5.
			query.not().isNull(GiftVoucherTransaction.Properties.REVERSED_VOUCHER_TRANSACTION);
			if(topup) {
				query.lessThan(GiftVoucherTransaction.Properties.AMOUNT, 0.0);
			} else {
				query.greaterThan(GiftVoucherTransaction.Properties.AMOUNT, 0.0);
			}
		}

		AccountingVoucherReport report = new AccountingVoucherReport(account, memo, topup, reversal, shift);
		report.setAmount(
				PersistenceManager.getObject(
						PriceReport.class, 
						query.toString()).getPrice());
		reports.add(report);
		
		return reports;
	}
	
	/**
	 * Resolves the account in this order: a matching link on the config, then the type-specific
	 * default, then a broader default. Topup uses the sales income code and redeem uses the
	 * finance code. With a null config, only the defaults are consulted.
	 */
	private GLAccount getGLAccountFor(GiftVoucherConfiguration config, boolean topup) {
		GLAccount account = null;
		if(topup) {
			if(config != null) {
				// Either TOPUP or TOPUP_REVERSAL matches, and the first matching link is taken.
				for(GiftVoucherConfigurationGLAccountLink link : config.getGlLinks()) {
					if(GiftVoucherTransaction.VoucherTransactionType.TOPUP.equals(link.getType())  ||
							GiftVoucherTransaction.VoucherTransactionType.TOPUP_REVERSAL.equals(link.getType())) {
						account = link.getGlAccount(); 
						break;
					}
				}
			} 
			if(account == null) {
				account = BaseAccountingConfiguration.getInstance().getDefaultVoucherTopupCode();
				if(account == null) {
					account = BaseAccountingConfiguration.getInstance().getDefaultSalesIncomeGLCode();
				}
			}
		} else {
			if(config != null) {
				// There is no break here, so when several REDEEM or REDEEM_REVERSAL links exist,
				// the last one in iteration order is kept.
				for(GiftVoucherConfigurationGLAccountLink link : config.getGlLinks()) {
					if(GiftVoucherTransaction.VoucherTransactionType.REDEEM.equals(link.getType())  ||
							GiftVoucherTransaction.VoucherTransactionType.REDEEM_REVERSAL.equals(link.getType())) {
						account = link.getGlAccount();
					}
				}
			}
			if(account == null) {
				account = BaseAccountingConfiguration.getInstance().getDefaultVoucherRedeemCode();
				if(account == null) {
					account = BaseAccountingConfiguration.getInstance().getDefaultFinanceGLCode();
				}
			}
		}
		return account;
	}

}
