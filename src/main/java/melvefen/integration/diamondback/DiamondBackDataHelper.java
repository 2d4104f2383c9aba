/*
 * Builds a one-trading-day summary report of account and payment figures from persisted accounts,
 * finance transactions, price adjustments, shifts and event log records.
 * createDiamondBackSummaryReport is the only public method. It starts from a report tree whose
 * amount fields are all zero and sets the date range. It then fills the payment section from
 * closed accounts and shift tips, and the account section by classifying every account of the day.
 * The summarise methods change the shared report objects in place by reading each current value
 * and adding to it, so the zero seeds must exist before any accumulation.
 */
package melvefen.integration.diamondback;

import au.com.diamondback.xmlintegration.report.DiamondAccountAmountSummary;
import au.com.diamondback.xmlintegration.report.DiamondAccountCountSummary;
import au.com.diamondback.xmlintegration.report.DiamondAccountSummary;
import au.com.diamondback.xmlintegration.report.DiamondPaymentAmountSummary;
import au.com.diamondback.xmlintegration.report.DiamondPaymentCountSummary;
import au.com.diamondback.xmlintegration.report.DiamondPaymentSummary;
import au.com.diamondback.xmlintegration.report.DiamondSummaryReport;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.JSONUtil;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.finance.Shift;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.EventLogRecord;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.misc.TradingDayQueries;
import melvefen.database.queries.sales.AccountQueries;
import melvefen.database.reports.general.NumberReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.User;

public class DiamondBackDataHelper {

  /**
   * Creates the account and payment sections, each with a count part and an amount part, and links
   * them into the report. Every BigDecimal amount starts at ZERO because later steps call add on
   * the getter's result, and a null there would throw. The count parts get no explicit values
   * here.
   */
  private DiamondSummaryReport getDiamondSummaryReport() {
    DiamondSummaryReport summaryReport = new DiamondSummaryReport();

    DiamondAccountSummary accSummary = new DiamondAccountSummary();
    summaryReport.setAccountSummary(accSummary);

    DiamondAccountCountSummary accCountSummary = new DiamondAccountCountSummary();
    accSummary.setCountSummary(accCountSummary);

    DiamondAccountAmountSummary accAmountSummary = new DiamondAccountAmountSummary();
    accAmountSummary.setClosed(BigDecimal.ZERO);
    accAmountSummary.setCompleted(BigDecimal.ZERO);
    accAmountSummary.setDeleted(BigDecimal.ZERO);
    accAmountSummary.setFullyRefunded(BigDecimal.ZERO);
    accAmountSummary.setOpen(BigDecimal.ZERO);
    accAmountSummary.setPartiallyRefunded(BigDecimal.ZERO);
    accAmountSummary.setTotal(BigDecimal.ZERO);
    accSummary.setAmountSummary(accAmountSummary);

    DiamondPaymentSummary paymentSummary = new DiamondPaymentSummary();
    summaryReport.setPaymentSummary(paymentSummary);

    DiamondPaymentCountSummary paymentCountSummary = new DiamondPaymentCountSummary();
    paymentSummary.setCountSummary(paymentCountSummary);

    DiamondPaymentAmountSummary paymentAmountSummary = new DiamondPaymentAmountSummary();
    paymentAmountSummary.setDiscounts(BigDecimal.ZERO);
    paymentAmountSummary.setSurcharges(BigDecimal.ZERO);
    paymentAmountSummary.setTips(BigDecimal.ZERO);
    paymentAmountSummary.setTotal(BigDecimal.ZERO);
    paymentSummary.setAmountSummary(paymentAmountSummary);

    return summaryReport;
  }

  /**
   * Counts "No Sale" event log records through a count query mapped onto a NumberReport. The
   * filter uses TradingDay.getCurrentTradingDay() rather than the day being reported, so a report
   * for an earlier day still gets the current day's count.
   */
  private long getNumberOfNoSales() {
    NumberReport report = PersistenceManager.getObject(
        NumberReport.class,
        Query
            .count(EventLogRecord.class, "value")
            .select(EventLogRecord.Properties.ID, "ID")
            .equals(EventLogRecord.Properties.TRADING_DAY, TradingDay.getCurrentTradingDay())
            .equals(EventLogRecord.Properties.TYPE, "No Sale")
            .toString()
    );
    return report.getValue();
  }

  /**
   * Discounts and surcharges each raise their own count by one and add the saved value to the
   * matching amount; any other direction is skipped. Example: a discount saved as 5.00 and a
   * surcharge of 2.50 add 1 and 5.00 to discounts, and 1 and 2.50 to surcharges.
   */
  private void summarizePriceAdjustments(List<SalesPriceAdjustment> priceAdjustments, DiamondSummaryReport diamondSummaryReport) {
    for (SalesPriceAdjustment adj : priceAdjustments) {
      DiamondPaymentCountSummary paymentCountSummary = diamondSummaryReport.getPaymentSummary().getCountSummary();
      DiamondPaymentAmountSummary paymentAmountSummary = diamondSummaryReport.getPaymentSummary().getAmountSummary();
      PriceAdjustmentDirection direction = adj.getDirection();
      if (PriceAdjustmentDirection.DISCOUNT.equals(direction)) {
        Price discountAmount = adj.getSavedValue();
        paymentCountSummary.setDiscounts(paymentCountSummary.getDiscounts() + 1);
        paymentAmountSummary.setDiscounts(paymentAmountSummary.getDiscounts().add(discountAmount.toBigDecimal()));
      } else if (PriceAdjustmentDirection.SURCHARGE.equals(direction)) {
        Price surchargeAmount = adj.getSavedValue();
        paymentCountSummary.setSurcharges(paymentCountSummary.getSurcharges() + 1);
        paymentAmountSummary.setSurcharges(paymentAmountSummary.getSurcharges().add(surchargeAmount.toBigDecimal()));
      }
    }
  }

  /**
   * Sums the system tips of every shift on the given trading day, building a ShiftReconciliation
   * as the system user for each shift. If the day has no shifts, the result is zero.
   */
  private BigDecimal getTotalTips(TradingDay tradingDay) {
    List<Shift> shifts = PersistenceManager.getObjectList(
        Shift.class,
        Query
            .select(Shift.class)
            .equals(Shift.Properties.TRADING_DAY, tradingDay)
            .toString()
    );

    BigDecimal tipsTotal = BigDecimal.ZERO;
    for (Shift shift : shifts) {
      ShiftReconciliation rec = new ShiftReconciliation(shift, User.getSystemUser());
      Price shiftTips = rec.getSystemTipsTotal();
      tipsTotal = tipsTotal.add(shiftTips.toBigDecimal());
    }
    return tipsTotal;
  }

  /**
   * The transaction count grows by the list size in a single step. Each transaction's paid amount
   * is then added to the payment total. The account argument is not read.
   */
  private void summarizeTransactions(List<FinanceTransaction> trans, DiamondSummaryReport diamondSummaryReport, Account account) {
    DiamondPaymentCountSummary paymentCountSummary = diamondSummaryReport.getPaymentSummary().getCountSummary();
    paymentCountSummary.setTransactions(paymentCountSummary.getTransactions() + trans.size());
    for (FinanceTransaction tran : trans) {
      DiamondPaymentAmountSummary paymentAmountSummary = diamondSummaryReport.getPaymentSummary().getAmountSummary();
      paymentAmountSummary.setTotal(paymentAmountSummary.getTotal().add(tran.getPaid().toBigDecimal()));
    }
  }

  /**
   * The report always covers one trading day, and null selects the last closed day. The payment
   * section is filled before the account section, and the two write to separate parts of the
   * report.
   */
  public DiamondSummaryReport createDiamondBackSummaryReport(TradingDay tradingDay) {
    // summary report period is one trading day
    // if parameter left blank, assume last closed trading day
    TradingDay tday = tradingDay;
    if (tday == null) {
      tday = TradingDayQueries.getLastClosedTradingDay();
    }

    DiamondSummaryReport diamondSummaryReport = getDiamondSummaryReport();
    Date startDT = tday.getOpenDateTime();
    Date endDT = tday.getCloseDateTime();
    // A missing open or close time is stored as 0 epoch milliseconds instead of being left unset.
    diamondSummaryReport.setFromDate(startDT != null ? startDT.getTime() : 0);
    diamondSummaryReport.setToDate(endDT != null ? endDT.getTime() : 0);

    // Payments
    createPaymentSummary(tday, diamondSummaryReport);

    // Accounts
    createAccountSummary(tday, diamondSummaryReport);

    // The whole report is logged as JSON before it is returned.
    MelveFen.LOG.info("Sending DiamondBackSummaryReport for Trading Day " + tday + ".\n" + JSONUtil.toJson(diamondSummaryReport));
    return diamondSummaryReport;
  }

  /**
   * The total count is the number of accounts that getAllAccounts returns for the day. That
   * includes open accounts, which summariseAccount counts separately.
   */
  private void createAccountSummary(TradingDay tradingDay, DiamondSummaryReport diamondSummaryReport) {
    List<Account> accs = AccountQueries.getAllAccounts(tradingDay);
    DiamondAccountSummary accountSummary = diamondSummaryReport.getAccountSummary();
    accountSummary.getCountSummary().setTotal(accs.size());
    accountSummary.getCountSummary().setNoSale(getNumberOfNoSales());
    for (Account account : accs) {
      // summarize accounts
      summariseAccount(account, accountSummary);
    }
  }

  /**
   * Payment figures come only from closed accounts. Tips come from shifts and are set after the
   * loop, replacing the seeded zero rather than adding to it.
   */
  private void createPaymentSummary(TradingDay tradingDay, DiamondSummaryReport diamondSummaryReport) {
    List<Account> closedAccs = AccountQueries.getClosedAccounts(tradingDay);
    for (Account account : closedAccs) {

      // get account finance transactions
      List<FinanceTransaction> trans = account.getAllFinanceTransactions();
      // get account payment adjustments (includes discount, surcharge)
      List<SalesPriceAdjustment> priceAdjustments = account.getPriceAdjustments();

      summarizePriceAdjustments(priceAdjustments, diamondSummaryReport);

      summarizeTransactions(trans, diamondSummaryReport, account);
    }

    //Tips
    BigDecimal totalTips = getTotalTips(tradingDay);
    diamondSummaryReport.getPaymentSummary().getAmountSummary().setTips(totalTips);
  }

  /**
   * A closed account is a refund if it has any refund quantities. Otherwise it is a void if it has
   * no items and every transaction paid zero. Otherwise, if it has items, it is completed. A
   * closed account with no items but a non-zero payment lands in none of these groups. Every
   * closed account still adds to the closed count and amount, and every account adds its paid
   * amount to the total. Example: a closed account with items that paid 20.00 adds 1 and 20.00 to
   * completed, 1 and 20.00 to closed, and 20.00 to total.
   */
  private void summariseAccount(Account account, DiamondAccountSummary accountSummary) {
    DiamondAccountCountSummary accountCountSummary = accountSummary.getCountSummary();
    DiamondAccountAmountSummary accountAmountSummary = accountSummary.getAmountSummary();
    if (AccountState.CLOSED == account.getAccountState()) {
      if (isRefund(account)) {
        // refund
        summariseRefund(account, accountSummary);
      } else if (account.getItems().isEmpty()) {
        // Any non-zero transaction clears the flag, and the loop keeps going after that. An
        // account with no transactions counts as void.
        boolean isVoid = true;
        for (FinanceTransaction tran : account.getFinanceTransactions()) {
          if (!tran.getPaid().isZero()) {
            isVoid = false;
          }
        }
        if (isVoid) {
          // void
          accountCountSummary.setDeleted(accountCountSummary.getDeleted() + 1);
          // The deleted count is raised here, and summariseVoid adds only the amount.
          summariseVoid(account, accountSummary);
        }
      } else {
        // completed
        accountCountSummary.setCompleted(accountCountSummary.getCompleted() + 1);
        accountAmountSummary.setCompleted(accountAmountSummary.getCompleted().add(account.getPaid().toBigDecimal()));
      }
      accountCountSummary.setClosed(accountCountSummary.getClosed() + 1);
      accountAmountSummary.setClosed(accountAmountSummary.getClosed().add(account.getPaid().toBigDecimal()));
    } else {
      // open
      accountCountSummary.setOpen(accountCountSummary.getOpen() + 1);
    }
    // total
    accountAmountSummary.setTotal(accountAmountSummary.getTotal().add(account.getPaid().toBigDecimal()));
  }

  /**
   * True when the refund-quantity query returns at least one row for the account.
   */
  private boolean isRefund(Account account) {
    List<SalesItemQuantity> qtys = AccountQueries.getRefundQuantities(account);
    if (!qtys.isEmpty()) {
      return true;
    }
    return false;
  }

  /**
   * Net paid is the sum of all transaction amounts, and refundedAmount sums only the negative
   * ones, so refunded amounts are recorded as negative values. A net of exactly zero means a full
   * refund. Example: 30.00 and -30.00 give a net of 0, so fully refunded grows by 1 and -30.00.
   * 30.00 and -10.00 give a partial refund of -10.00.
   */
  private void summariseRefund(Account account, DiamondAccountSummary accountSummary) {
    BigDecimal refundedAmount = BigDecimal.ZERO;
    boolean isFullyRefuned = false;

    BigDecimal paidAmount = BigDecimal.ZERO;
    for (FinanceTransaction transaction : account.getFinanceTransactions()) {
      BigDecimal tranPaid = transaction.getPaid().toBigDecimal();
      paidAmount = paidAmount.add(tranPaid);
      if (BigDecimal.ZERO.compareTo(tranPaid) > 0) {
        refundedAmount = refundedAmount.add(tranPaid);
      }
    }
    if (BigDecimal.ZERO.compareTo(paidAmount) == 0) {
      isFullyRefuned = true;
    }

    DiamondAccountCountSummary accountCountSummary = accountSummary.getCountSummary();
    DiamondAccountAmountSummary accountAmountSummary = accountSummary.getAmountSummary();
    if (isFullyRefuned) {
      // full refund
      accountCountSummary.setFullyRefunded(accountCountSummary.getFullyRefunded() + 1);
      accountAmountSummary.setFullyRefunded(accountAmountSummary.getFullyRefunded().add(refundedAmount));
    } else {
      //part refund
      accountCountSummary.setPartiallyRefunded(accountCountSummary.getPartiallyRefunded() + 1);
      accountAmountSummary.setPartiallyRefunded(accountAmountSummary.getPartiallyRefunded().add(refundedAmount));
    }
  }

  /**
   * Selects the account's item quantities whose item_state is DELETED or DELETED_WASTED, joined
   * through their sales line items and ordered by ID. Each quantity is priced at the saved unit
   * price of the first component of the first sales item on its line. That price is multiplied by
   * the quantity, and the results are summed.
   */
  private void summariseVoid(Account account, DiamondAccountSummary accountSummary) {
    ObjectQuery query = Query
        .select(SalesItemQuantity.class)
        .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
        .whereFunction("sales_item_quantity.item_state IN ('DELETED', 'DELETED_WASTED')")
        .equals(SalesLineItem.Properties.ACCOUNT, account)
        .orderBy(SalesItemQuantity.Properties.ID);
    List<SalesItemQuantity> qtys = PersistenceManager.getObjectList(SalesItemQuantity.class, query.toString());
    BigDecimal deletedAmount = BigDecimal.ZERO;
    for (SalesItemQuantity qty : qtys) {
      SalesLineItem salesLineItem = qty.getSalesLineItem();
      SalesItem saleItem = salesLineItem.getSalesItems().get(0);
      SalesComponent salesComponent = saleItem.getComponentList().get(0);
      BigDecimal unitPrice = salesComponent.getSavedUnitPrice().toBigDecimal();
      // Each product is rounded to 5 decimal places, half-even, before it is added. Example: 4.50
      // × 2 gives 9.00000.
      BigDecimal amount = unitPrice.multiply(qty.getQuantity().getValue()).setScale(5, BigDecimal.ROUND_HALF_EVEN);
      deletedAmount = deletedAmount.add(amount);
    }
    DiamondAccountAmountSummary accountAmountSummary = accountSummary.getAmountSummary();
    accountAmountSummary.setDeleted(accountAmountSummary.getDeleted().add(deletedAmount));
  }
}
