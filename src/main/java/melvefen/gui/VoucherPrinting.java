/*
 * Prints the gift vouchers touched by an account's active voucher transactions. Each transaction's
 * voucher configuration decides, through its printing strategy, whether redemptions, top-ups or
 * both qualify; vouchers with no configuration are skipped. Qualifying vouchers are gathered into
 * an insertion-ordered set so each prints once in first-seen order, and a failed print is logged
 * without stopping the rest.
 */
package melvefen.gui;

import au.com.melvefen.persistence.PersistenceManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;
import melvefen.database.integration.giftvoucher.VoucherPrintingStrategy;
import melvefen.database.queries.finance.voucher.VoucherQueries;
import melvefen.database.sales.Account;
import melvefen.docketprocessor.DocketProcessor;

class VoucherPrinting {

    private EventContext context;

    VoucherPrinting(EventContext yourContext) {
        this.context = yourContext;
    }

    public void printPrintClose(Account toClose) {
        List<GiftVoucherTransaction> txns = toClose.getActiveVoucherTxns();
        if (txns == null || txns.isEmpty()) {
            return;
        }
        Set<GiftVoucher> vouchers = new LinkedHashSet<GiftVoucher>();
        for (GiftVoucherTransaction txn : txns) {
            GiftVoucherConfiguration config = VoucherQueries.getConfigForVoucher(txn.getGiftVoucher());
            if (config == null) {
                continue;
            }
            VoucherPrintingStrategy strategy = config.getPrinting();
            // Switching on a null enum throws NullPointerException, so getPrinting must return a
            // value here.
            switch (strategy) {
                case Both:
                    vouchers.add(txn.getGiftVoucher());
                    break;
                case Redeem:
                    if (txn.isRedeeming()) {
                        vouchers.add(txn.getGiftVoucher());
                    }
                    break;
                case Topup:
                    if (!txn.isRedeeming()) {
                        vouchers.add(txn.getGiftVoucher());
                    }
                    break;
                default:
                    break;
            }
        }
        for (GiftVoucher voucher : vouchers) {
            try {
                // Only IOException is caught here; any other exception ends the loop and leaves
                // the remaining vouchers unprinted.
                DocketProcessor.printVoucher((GiftVoucher) PersistenceManager.reacquire(voucher), context);
            } catch (IOException ex) {
                MelveFen.LOG.warn("Cannot print out voucher", ex);
            }
        }

    }
}
