/*
 * Builds the GuestItem list for one trading day from two sources. First, each sales item quantity
 * of that day on a closed account without a debtor sale becomes one line. That line is priced at
 * the saved unit price times the quantity. Second, each closed account whose debtor sale total
 * differs from the account total becomes a Partial Order Payment line for the difference. Every
 * item is stamped with the current time, and the list is logged as JSON and returned to the
 * caller, such as NonRoomSalesExporter.
 */
package melvefen.integration.piggy;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.JSONUtil;
import au.com.melvefen.xmlintegration.piggy.GuestItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.misc.TradingDayQueries;
import melvefen.database.queries.sales.AccountQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountState;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;

/**
 * PiggyDataHelper.java
 *
 * Helper class to query for and format the data needed by Push Non-Room Sales.
 *
 */
public class PiggyDataHelper {

    // get a list of non-room sales, or account sales
    public List<GuestItem> getNonRoomAccountSales(TradingDay tradingDay) {
        TradingDay tday = tradingDay;
        List<GuestItem> result = new ArrayList<>();
        // With no trading day given, the sales item query uses the last closed trading day, and
        // the final log names that day.
        if (tday == null) {
            tday = TradingDayQueries.getLastClosedTradingDay();
        }

        // perform sales item query
        ObjectQuery query = Query.select(SalesItemQuantity.class)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
                .equals(SalesItemQuantity.Properties.TRADING_DAY, tday)
                .whereFunction("sales_item.type = 'SalesItem' ")
                .orderBy(SalesItemQuantity.Properties.ID);

        // Ordered by quantity ID, so the sales lines appear in that order, ahead of all partial
        // payment lines.
        List<SalesItemQuantity> qtys = PersistenceManager.getObjectList(SalesItemQuantity.class, query.toString());

        // Taken once, so every item in this call shares the same timestamp rather than its sale
        // time.
        Date now = new Date();

        for (SalesItemQuantity qty : qtys) {
            SalesLineItem salesLineItem = qty.getSalesLineItem();
            Account account = salesLineItem.getAccount();
            // Open accounts are skipped, and so are accounts with a debtor sale; the second loop
            // handles those only when they were part paid.
            if (account.getAccountState() != AccountState.CLOSED || account.getUniqueDebtorSale() != null) {
                continue;
            }

            DayPart dayPart = DayPart.getDayPart(qty.getCreationTime());
            // Only the first sales item and its first component feed the label, category and
            // price; an empty list here makes get(0) throw and ends the whole call.
            SalesItem saleItem = salesLineItem.getSalesItems().get(0);
            SalesComponent salesComponent = saleItem.getComponentList().get(0);
            InventoryCategory category = salesComponent.getInventoryItem().getCategory();
            SalesLocation salesLocaltion = qty.getSalesLocation();

            GuestItem guestItem = new GuestItem();
            guestItem.setDayPart(dayPart.getLabel());
            guestItem.setCategory(category.getID());
            guestItem.setSalesLocation(salesLocaltion.getLabel());
            guestItem.setLabel(saleItem.getLabel());
            // Example: a saved unit price of 2.5 and a quantity of 3 give 7.5, stored as 7.50000
            // after the next line.
            BigDecimal unitPrice = new BigDecimal(salesComponent.getSavedUnitPrice().doubleValue());
            // Half-even rounding to five decimals, so a product of 0.123455 becomes 0.12346 and
            // 0.123445 becomes 0.12344.
            BigDecimal price = unitPrice.multiply(qty.getQuantity().getValue()).setScale(5, BigDecimal.ROUND_HALF_EVEN);

            guestItem.setPrice(price);
            guestItem.setDate(now.getTime()); // currently using the time now
            result.add(guestItem);
        }

        // perform debtor sale query
        List<Account> closedAccs = AccountQueries.getClosedAccounts(tradingDay);

        for (Account account : closedAccs) {
            DebtorSale debtorSale = account.getUniqueDebtorSale();

            // A compareTo result of zero means the debtor sale covered the whole account, so no
            // non-room amount remains.
            if (debtorSale == null || account.getTotal().compareTo(debtorSale.getTotal()) == 0) {
                continue;
            }

            BigDecimal total = new BigDecimal(account.getTotal().doubleValue());
            BigDecimal totalPaidToRoomAcc = new BigDecimal(debtorSale.getTotal().doubleValue());
            // Example: an account total of 50 with 30 charged to the room account gives 20.00000
            // as the non-room amount.
            BigDecimal price = total.subtract(totalPaidToRoomAcc).setScale(5, BigDecimal.ROUND_HALF_EVEN);

            GuestItem guestItem = new GuestItem();
            guestItem.setDayPart(null);
            // A category of -1 and a null day part mark this line as not tied to any inventory
            // category or time of day, and it gets no sales location.
            guestItem.setCategory(-1L);
            guestItem.setLabel("Partial Order Payment");
            guestItem.setPrice(price);
            guestItem.setDate(now.getTime()); // currently using the time now
            result.add(guestItem);
        }

        MelveFen.LOG.info("Sending RMS Non-Room Sales for Trading Day " + tday + ".\n" + JSONUtil.toJson(result));
        return result;
    }


}
