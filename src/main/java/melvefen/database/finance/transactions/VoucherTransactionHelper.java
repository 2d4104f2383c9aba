/*
 * Helper methods for gift voucher payments: reading a voucher's cached balance from a finance
 * transaction, building a balance label, finding the account's last valid redemption, and working
 * out expiry times from a period in days. It is used through one lazily created shared instance.
 */
package melvefen.database.finance.transactions;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.Calendar;
import java.util.Date;

import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.sales.Account;
import melvefen.integration.voucher.VoucherAdministratorRMI;
import melvefen.internationalization.Internationalization;

public class VoucherTransactionHelper {

	private static VoucherTransactionHelper helper;

	public static VoucherTransactionHelper getInstance() {

		if (helper == null) {
			helper = new VoucherTransactionHelper();
		}

		return helper;
	}

	private VoucherTransactionHelper() {

	}

	/**
	 * Follows the chain from voucher transaction to gift voucher transaction to gift voucher. It
	 * returns null if the transaction is another type or any link is missing. A voucher with
	 * changes is reloaded before its cached value is read.
	 */
	public Price getRemainingBalance(FinanceTransaction transaction) {
		if (transaction instanceof VoucherTransaction) {
			VoucherTransaction txn = (VoucherTransaction) transaction;
			if (txn.getGiftVoucherTxn() != null) {
				GiftVoucher voucher = txn.getGiftVoucherTxn().getGiftVoucher();
				if (voucher != null) {
					if (voucher.hasChanged()) {
						voucher = PersistenceManager.reacquire(voucher);
					}

					return voucher.getCachedValue();
				}
			}
		}
		return null;
	}

	/**
	 * Returns null for any transaction that is not a voucher transaction. Otherwise it returns the
	 * localised label, a colon, and the balance.
	 */
	public String getRemainingBalanceString(FinanceTransaction transaction) {
		String remaining = null;

		if (transaction instanceof VoucherTransaction) {
			Price balance = getRemainingBalance(transaction);
			remaining = Internationalization.getLiteralFor("REMAINING_BALANCE") + ": " + balance;
		}

		return remaining;
	}

	/**
	 * Finds the last active, authorised redemption on the account.
	 * 
	 * @return the redeemed gift voucher, or null if there is none
	 */
	public GiftVoucher getLastValidRedeemVoucher(Account account) {

		GiftVoucher voucherRedeemed = null;
		if (account.getVoucherTxns() != null && !account.getVoucherTxns().isEmpty()) {
			// get latest one.
			for (GiftVoucherTransaction txn : account.getVoucherTxns()) {
				if (txn.getGiftVoucher() != null && txn.isActive() && txn.isAuthorised() && txn.getAmount().lessThan(Price.ZERO_NO_ROUND))
					voucherRedeemed = txn.getGiftVoucher();
			}
		}

		if (voucherRedeemed != null)
			voucherRedeemed = PersistenceManager.reacquire(voucherRedeemed);

		return voucherRedeemed;
	}

	public Date returnExpiryDateTime(final Integer expiryPeriod, Date creationDateTime) {

		// A null period gives a null date. A null creation time leaves the calendar at the current
		// time.
		if (expiryPeriod == null) {
			return null;
		}

		Calendar cal = Calendar.getInstance();

		if (creationDateTime != null)
			cal.setTime(creationDateTime);
		// Adds whole days and keeps the time of day. For example, a period of 30 from a creation
		// time of 10:15 gives 10:15 thirty days later. A negative period moves the date back.
		cal.add(Calendar.DATE, expiryPeriod);

		return cal.getTime();
	}

	public Date returnExpiryDateForVoucher(GiftVoucher voucher) throws IllegalStateException {
		// Asks the voucher service for the default period by the voucher's unique ID. If the "One
		// More Day for Expiry" setting is "1", one day is added, so 90 becomes 91. The result is
		// counted from now.
		Integer defaultPeriod = VoucherAdministratorRMI.getInstance().getVoucherDefaultExpiryPeriod(voucher.getUniqueId());
		if ("1".equals(ReportProperty.find(ReportGroup.General, "One More Day for Expiry").getValue()))
			defaultPeriod++;

		return returnExpiryDateTime(defaultPeriod, new Date());
	}

}
