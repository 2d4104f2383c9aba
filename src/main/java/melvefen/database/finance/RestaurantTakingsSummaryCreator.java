/*
 * Builds a RestaurantTakingsSummary for one shift by running SQL and object queries and writing
 * their totals into it. createSummary creates the summary and then fills it in a fixed order:
 * total takings, cash drawer totals, payments applied to earlier transactions, loyalty, tips and
 * vouchers, and debtor totals. It then seeds a zero entry for every category in every sales
 * location and adds category sales on top of those entries. The private helpers write into the
 * summary field, so they only work after createSummary has set it. A SQLException is passed to the
 * service's handler, and the partly filled summary is still returned.
 */
package melvefen.database.finance;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.ObjectQuerySQLAdapter;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.DBConnectionInterface;
import melvefen.database.DatabaseService;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.reports.RestaurantTakingsSummary;
import melvefen.database.finance.reports.RestaurantTakingsSummary.LocationSales;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.misc.SystemProperty;
import melvefen.database.queries.finance.reports.RestaurantTakingsSummaryQueries;
import melvefen.database.queries.finance.voucher.VoucherTransactionQueries;
import melvefen.database.reports.general.PriceReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class RestaurantTakingsSummaryCreator {

    private final DatabaseService service;
    private final Shift shift;
    private final DBConnectionInterface dc;
    /**
     * Replaced on every createSummary call; it is null before the first call.
     */
    private RestaurantTakingsSummary summary;

    public RestaurantTakingsSummaryCreator(DatabaseService service, DBConnectionInterface dc, Shift shift) {
        this.service = service;
        this.dc = dc;
        this.shift = shift;
    }

    public RestaurantTakingsSummary createSummary() {
        summary = new RestaurantTakingsSummary(shift);
        try {
            doTotalTakings();
            doCashdrawerTotals();
            doAppliedPreviousTransactions();
            doPaymentAndTips();
            summary.calculateDebtorTotals();

            // For each location set its sales categories to zero.
            for (SalesLocation location : SalesLocation.getSalesLocations()) {
                LocationSales sales = new LocationSales(location);
                summary.addLocationSales(location, sales);
                for (InventoryCategory category : InventoryCategory.getAllCategories()) {
                    sales.addSales(category.getName(), new Price(0.0, 0.01d), 0);
                }
            }
            doCategories();

        } catch (SQLException e) {
            service.handleSQLError(e);
        }

        return summary;
    }

    /**
     * Each params array follows the placeholder order: shift ID first, then the transaction types.
     * The tips query is built with one type placeholder for CASH and WEB and two for CREDIT plus
     * DEBIT. A missing voucher report counts as zero.
     */
    private void doPaymentAndTips() throws SQLException {
        Object[] params = new Object[]{shift.getID()};
        summary.setLoyalty(new Price(service.getSumQueryResult(getGetTotalLoyaltyPS(), params, "total"), 0.01d));
        params = new Object[]{shift.getID(), "CASH"};
        summary.setCashTips(service.getSumQueryResult(getGetRestaurantTipsPS(1), params, "total"));
        params = new Object[]{shift.getID(), "CREDIT", "DEBIT"};
        summary.setCardTips(service.getSumQueryResult(getGetRestaurantTipsPS(2), params, "total"));
        params = new Object[]{shift.getID(), "WEB"};
        summary.setWebTips(service.getSumQueryResult(getGetRestaurantTipsPS(1), params, "total"));
        params = new Long[]{shift.getID()};
        summary.setTotalTips(service.getSumQueryResult(getGetRestaurantTotalTipsPS(), params, "total"));
        PriceReport report = PersistenceManager.getObject(PriceReport.class, VoucherTransactionQueries.getQueryOfVoucherTopupsSum(shift).toString());
        summary.setTotalVoucherTopups(report != null ? report.getPrice() : Price.ZERO_DOLLAR);
        report = PersistenceManager.getObject(PriceReport.class, VoucherTransactionQueries.getQueryOfVoucherRedeemsSum(shift).toString());
        summary.setTotalVoucherRedeems(report != null ? report.getPrice() : Price.ZERO_DOLLAR);
        report = PersistenceManager.getObject(PriceReport.class, VoucherTransactionQueries.getQueryOfVoucherTopupReversalsSum(shift).toString());
        summary.setTotalVoucherTopupReversals(report != null ? report.getPrice() : Price.ZERO_DOLLAR);
        report = PersistenceManager.getObject(PriceReport.class, VoucherTransactionQueries.getQueryOfVoucherRedeemReversalsSum(shift).toString());
        summary.setTotalVoucherRedeemReversals(report != null ? report.getPrice() : Price.ZERO_DOLLAR);
    }

    /**
     * Each row overwrites the total, so the last row wins. With no rows, the takings are never
     * set.
     */
    private void doTotalTakings() throws SQLException {
        ResultSet rs = dc.executeQuery(RestaurantTakingsSummaryQueries.getTotalsPS().toString(), shift.getID());
        try {
            while (rs.next()) {
                double total = rs.getDouble("total");
                summary.setTotalTakings(total);
            }
        } finally {
            dc.release(rs);
        }
    }

    /**
     * Each row holds a drawer ID and its total; the drawer is loaded by ID and given that total.
     */
    private void doCashdrawerTotals() throws SQLException {
        Object[] params = new Object[]{shift.getID()};
        ResultSet rs = dc.executeQuery(RestaurantTakingsSummaryQueries.getCashdrawerTotalsPS().toString(), params);
        try {
            while (rs.next()) {
                double total = rs.getDouble("total");
                long cashDrawerID = rs.getLong("ID");
                CashDrawer drawer = PersistenceManager.getByID(cashDrawerID, CashDrawer.class);
                summary.setCashdrawerTakings(drawer, total);
            }
        } finally {
            dc.release(rs);
        }
    }

    /**
     * Each result row is one category in one location. Its inclusive total goes to the category
     * sales, and its base-price total goes to the figures without discounts.
     */
    private void doCategories() throws SQLException {
// get all sales in shift. Assign to location and group by category.
        Map<Long, LocationSales> locSalesMap = new HashMap<>();
        for (LocationSales sales : summary.getLocationSales()) {
            locSalesMap.put(sales.getLocation().getID(), sales);
        }

        Object[] params = new Object[]{shift.getID()};
        ResultSet rs = null;
        try {
            rs = dc.executeQuery(getGetSalesByLocationPS().toString(), params);
            while (rs.next()) {
                String category = rs.getString("name");
                double incTotal = rs.getDouble("inc_total");
                double exTotal = rs.getDouble("ex_total");
                int numItems = rs.getInt("numItems");
                // JDBC getLong returns 0 for SQL NULL, so a row with no location looks up key 0
                // and, if that misses, falls back to the default location.
                Long currentSalesLocation = rs.getLong("fk_config_sales_location");
                LocationSales sales = locSalesMap.get(currentSalesLocation);
                if (sales == null) {  // Sometimes sales location for the account may have been deleted.
                    MelveFen.LOG.info("Sales from Deleted Sales Location " + currentSalesLocation + " will be added to default Terminal Location");
                    SalesLocation defaultLocation = SalesLocation.getDefaultSalesLocation();
                    MelveFen.LOG.info("Allocating Sales of Deleted SalesLocation " + currentSalesLocation + " to the default SalesLocation " + defaultLocation.getLabel() + " IncTotal : " + incTotal + " Ex Total " + exTotal);
                    sales = locSalesMap.get(defaultLocation.getID());
                }

                // The LEFT join on category gives null names for items without a category; these
                // are filed under the default category label.
                if (category == null || category.isEmpty()) { // null category means uncategorised items.
                    category = InventoryCategory.getDefaultCategory().getLabel();
                }
                sales.addSales(category, new Price(incTotal, 0.01d), numItems);
                sales.addSalesExDiscounts(category, new Price(exTotal, 0.01d), numItems);

            }
            for (LocationSales sales : locSalesMap.values()) {
                sales.putLastOrClear(InventoryCategory.getDefaultCategory().getLabel());
            }
        } finally {
            dc.release(rs);
        }

        // Adds combo discounts to the figures without discounts only, with an item count of zero
        // so quantities are not counted twice. The shift is built into this query, so no
        // parameters are passed. Unlike the loop above, this lookup has no fallback to the default
        // location.
        if(SystemProperty.getInstance().isCombosAsDiscount()){
            try {
                rs = dc.executeQuery(getSalesByLocationExComboDiscountsSupplement().toString(), new Object[]{});
                while(rs.next()){
                    double total = rs.getDouble("total");
                    String category=rs.getString("name");
                    if (category == null || category.isEmpty()) { // Items that do not have category
                        category = InventoryCategory.getDefaultCategory().getLabel();
                    }
                    Long location = rs.getLong("location");
                    LocationSales sales = locSalesMap.get(location);
                    sales.addSalesExDiscounts(category, new Price(total, 0.01d), 0);
                }

            } finally {
                dc.release(rs);
            }
        }
    }

    //Gets the total of payments applied to previous transactions.
    private void doAppliedPreviousTransactions() throws SQLException {
        // The range runs from the trading day's open time to its close time, or to now while the
        // day is still open. from and to are passed twice, once for each BETWEEN pair in the
        // query.
        Date from = shift.getTradingDay().getOpenDateTime(); //trading day open time.
        Date to = shift.getTradingDay().getCloseDateTime(); //trading day close time.
        if (to == null) { //trading day not closed yet.
            to = new Date(); // now
        }
        ResultSet rs = dc.executeQuery(getAppliedPreviousTransactions().toString(), from, to, from, to);
        try {
            // An aggregate query with no GROUP BY always returns one row, and getDouble gives 0
            // when SUM is NULL. "other" holds payments outside the range, and "rangeTotal" holds
            // payments inside it.
            rs.next();
            summary.setAppliedPreviousTransactionsToday(new Price(rs.getDouble("other"), 0.01d));
            summary.setAppliedPreviousTransactions(new Price(rs.getDouble("rangeTotal"), 0.01d));
        } finally {
            dc.release(rs);
        }

    }

    /**
     * A typeCount of 2 produces "AND type IN (?, ?)", and 1 produces "AND type = ?". The caller
     * must pass the shift ID plus typeCount type values, and only ACTIVE transactions are summed.
     */
    private ObjectQuery getGetRestaurantTipsPS(int typeCount) {
        //This returns the total Restaurant tips paid by customer
        ObjectQuery objQ = null;
        StringBuilder SB = new StringBuilder("SELECT SUM(tip) AS total ");
        SB.append("FROM finance_transaction ");
        SB.append("WHERE FK_finance_shift = ? ");
        if (typeCount > 1) {
            SB.append("AND type IN (");
            for (int i = 0; i < typeCount; ++i) {
                SB.append("?");
                if (i < typeCount - 1) {
                    SB.append(", ");
                }
            }
            SB.append(") ");
        } else {
            SB.append("AND type = ? ");
        }
        SB.append("AND system_state = 'ACTIVE'");
        objQ = new ObjectQuerySQLAdapter(SB.toString());
        return objQ;
    }

    /**
     * Takes only the shift ID and sums tips over every transaction type, unlike the per-type query
     * above.
     */
    private ObjectQuery getGetRestaurantTotalTipsPS() {
        //This returns the total Restaurant tips of the shift across all transaction types
        return new ObjectQuerySQLAdapter(
                "SELECT SUM(tip) AS total "
                + "FROM finance_transaction "
                + "WHERE FK_finance_shift = ? AND system_state = 'ACTIVE'");
    }

    /**
     * Sums the combo discounts per category and sales location for the shift.
     * @return
     */
    private ObjectQuery getSalesByLocationExComboDiscountsSupplement()
    {
        // For each component with an open price inside a combo that is not a SalesAdjustmentCombo
        // or SimpleCombo, this adds (menu_price − open_price) × quantity. For example, menu 12.00,
        // open 9.00 and quantity 2 add 6.00. The LEFT join keeps uncategorised items, and results
        // are grouped by category ID and location.
        return Query.
                        select(InventoryCategory.Properties.LABEL, "name").
                        selectFunc("SUM(IF(sales_component.open_price IS NOT NULL AND sales_combo.id IS NOT NULL" +
                                " AND sales_combo.type NOT IN ('SalesAdjustmentCombo', 'SimpleCombo')," +
                                " sales_component.menu_price - sales_component.open_price, 0) * sales_item_quantity.quantity) as total").
                        select(SalesItemQuantity.Properties.SALES_LOCATION, "location").
                        from("sales_item", "sales_combo").
                        from("inventory_item", "inventory_item").
                        linkUsing(SalesComponent.Properties.SALES_ITEM).
                        linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).
                        linkUsing("sales_item", "fk_sales_combo", "sales_combo", "ID").
                        linkUsing(SalesItem.Properties.ACCOUNT).
                        linkUsing(SalesComponent.Properties.INVENTORY_ITEM).
                        joinLeft(InventoryCategory.class, InventoryItem.Properties.CATEGORY).
                        equals(Account.Properties.SHIFT, shift).
                        groupBy(InventoryCategory.Properties.ID).
                        groupBy(SalesItemQuantity.Properties.SALES_LOCATION);
    }

    /**
     * Sums the combo discounts of uncategorised items for the shift at the given location.
     * @param location
     * @return
     */
    private ObjectQuery getSalesByLocationNoCategoryExDiscountComboDiscountsSupplement(SalesLocation location){
        return Query.
                select(InventoryItem.Properties.ID).
                selectFunc("SUM(IF(sales_component.open_price IS NOT NULL AND sales_combo.id IS NOT NULL" +
                        " AND sales_combo.type NOT IN ('SalesAdjustmentCombo', 'SimpleCombo')," +
                        " sales_component.menu_price - sales_component.open_price, 0) * sales_item_quantity.quantity) as total").
                from("sales_item", "sales_combo").
                linkUsing(SalesComponent.Properties.INVENTORY_ITEM).
                linkUsing(SalesComponent.Properties.SALES_ITEM).
                linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).
                linkUsing("sales_item", "fk_sales_combo", "sales_combo", "ID").
                linkUsing(SalesItem.Properties.ACCOUNT).
                equals(Account.Properties.SHIFT, shift).
                isNull(InventoryItem.Properties.CATEGORY).
                equals(SalesItemQuantity.Properties.SALES_LOCATION, location);
    }


    //Gets the Sum of Sales by Location, using the base price for the ex total
    private ObjectQuery getGetSalesByLocationPS() {
        // numItems sums quantities. inc_total uses unit_price and ex_total uses the base price
        // fragment, each multiplied by quantity. The LEFT join on category groups all
        // uncategorised items into one null-name row per location. The only placeholder is the
        // shift ID.
        return new ObjectQuerySQLAdapter(
                "SELECT SUM(sales_item_quantity.quantity) as numItems, SUM("+getBasePriceForSalesComponentQueryFragment()+" * sales_item_quantity.quantity) as ex_total, "
                + "SUM(sales_component.unit_price * sales_item_quantity.quantity) as inc_total,"
                + "inventory_category.name as name, "
                + "sales_item_quantity.fk_config_sales_location as fk_config_sales_location "
                + "FROM  sales_item_quantity  inner join sales_item ON sales_item_quantity.FK_sales_item = sales_item.ID  "
                + "inner join sales_component ON sales_component.FK_sales_item = sales_item.ID  "
                + "inner join inventory_item ON sales_component.FK_inventory_item = inventory_item.ID  "
                + "LEFT join inventory_category ON inventory_category.ID = inventory_item.FK_inventory_category  "
                + "inner join sales_account ON sales_account.ID = sales_item.FK_sales_account "
                + "WHERE sales_account.FK_finance_shift = ? "
                + "GROUP BY inventory_category.ID, sales_item_quantity.fk_config_sales_location "
                + "ORDER BY inventory_category.ID, sales_item_quantity.fk_config_sales_location ");
    }

    //Gets the sum of Loyalties
    private ObjectQuery getGetTotalLoyaltyPS() {
        // Sums amount_paid over active, paid transactions whose finance unit has type LOYALTY in
        // the shift.
        return new ObjectQuerySQLAdapter(
                "SELECT SUM(finance_transaction.amount_paid) as total "
                + "FROM finance_transaction, finance_unit "
                + "WHERE finance_transaction.paid = 1 "
                + "AND finance_transaction.FK_finance_unit = finance_unit.ID "
                + "AND finance_unit.unit_type = 'LOYALTY' "
                + "AND finance_transaction.system_state = 'ACTIVE' "
                + "AND finance_transaction.FK_finance_shift = ? ");
    }

    //gets total applied on previous transaction, for trading day and other.
    private ObjectQuery getAppliedPreviousTransactions() {
        // Selects payments linked to an earlier transaction that has a debtor_payment row, where
        // the payoff account belongs to this shift. The shift ID is concatenated into the SQL, so
        // only the four date placeholders are bound. The WHERE test on sales_account drops rows
        // where the left join found no account.
        return new ObjectQuerySQLAdapter("SELECT SUM( if(finance_transaction.timestamp BETWEEN ? AND ?, finance_transaction.amount_paid, 0)) as 'rangeTotal', "
                + "SUM( if(finance_transaction.timestamp BETWEEN ? AND ?, 0, finance_transaction.amount_paid)) as 'other' "
                + "from finance_transaction inner join finance_transaction as linked_transaction on finance_transaction.fk_finance_transaction = linked_transaction.id "
                + "inner join debtor_payment on linked_transaction.id=debtor_payment.FK_finance_transaction "
                + "left join sales_account on sales_account.id = finance_transaction.fk_payoff_account "
                + "where sales_account.fk_finance_shift = " + shift.getID() + " AND finance_transaction.system_state = 'ACTIVE'");
    }

    /**
     * Adds the account surcharge, account discount and item discount totals back onto unit_price.
     * With values 9.00, 0.00, 1.00 and 0.50, the fragment yields 10.50 per unit.
     */
    private String getBasePriceForSalesComponentQueryFragment() {
        String basePrice = "(sales_component.unit_price + sales_component.account_surcharge_total" +
                " + sales_component.account_discount_total + sales_component.item_discount_total)";
        return basePrice;
    }


}
