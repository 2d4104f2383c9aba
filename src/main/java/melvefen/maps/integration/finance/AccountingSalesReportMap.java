/*
 * Builds per-shift sales summaries for accounting export. One SQL statement sums sales component
 * amounts by shift, inventory group and tax code, and sometimes by sales location, and the column
 * mappings load each row into an AccountingSalesReport. getSalesReport then adds a blank report
 * for each shift in the range that has no rows. After that, two optional experimental features
 * adjust the rows: one moves the tax of secondary tax codes onto separate lines, and one corrects
 * tax figures that are off by one cent. The statement text is rebuilt on every call from the
 * current accounting integration config.
 */
package melvefen.maps.integration.finance;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.config.ExperimentalFeature;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.reports.AccountingSalesReport;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.misc.TradingDay;
import melvefen.integration.finance.myob.mapping.FinanceExportStyle;

import org.apache.commons.collections.map.MultiKeyMap;

public class AccountingSalesReportMap extends AbstractColumnClassMap {
    /**
     * Rounding step passed to each PriceMapping for the money columns below.
     */
    private static final double PRICE_ROUNDING = 0.01;
    /**
     * Kept as a String so that new BigDecimal(ONE_CENT) is exactly 0.01, which a double argument
     * would not give.
     */
    private static final String ONE_CENT = "0.01";

    public AccountingSalesReportMap() {
        super(AccountingSalesReport.class);
    }

    /**
     * Returns null when either shift is null. Otherwise both IDs bind to an inclusive range (>=
     * and <=) on the shift foreign key. Blank reports are inserted before the feature adjustments
     * run, so the adjustments see them too.
     */
    public static List<AccountingSalesReport> getSalesReport(Shift startShift, Shift endShift) {
        if (startShift != null && endShift != null) {
            java.util.List<AccountingSalesReport> reportList = PersistenceManager.getObjectList(AccountingSalesReport.class, getSelectStmt(), new Object[]{startShift.getID(), endShift.getID()});
            AccountingSalesReportMap.ensureAtLeastOne(reportList, startShift, endShift);
            // The multi-tax adjustment is enabled by the feature record merely existing. Its
            // string value is read again inside adjustForMultipleTaxesPatWay as the tax-code
            // mapping.
            ExperimentalFeature feature = ExperimentalFeature.find("MYOB Multi Tax Codes");
            if (feature != null)
                adjustForMultipleTaxesPatWay(reportList);
            // Optionally recalculate the tax from the sales amount
            ExperimentalFeature recalculateTAXBySalesAmountFeature = ExperimentalFeature.find("Calculate Tax by Sales Amount");
            // Unlike the multi-tax feature, this one must both exist and report true from
            // getBooleanValue, which is called with true as its default argument.
            if (recalculateTAXBySalesAmountFeature != null && recalculateTAXBySalesAmountFeature.getBooleanValue(true)) {
                recalculateTAXBySalesAmount(reportList);
            }
            return reportList;
        }
        return null;
    }

    /**
     * Buckets rows by shift, group name and sales location. In each bucket with more than one row,
     * the first row is kept as the main one. Each later row keeps only its tax amount as both nett
     * and gross, and its surcharge and discount are zeroed. The main row's gross and nett each
     * drop by that tax amount. Example: main nett 100, second row tax 5, so main nett becomes 95
     * and the second row's nett becomes 5.
     */
    private static void adjustForMultipleTaxes(java.util.List<AccountingSalesReport> reportList) {
        MultiKeyMap map = new MultiKeyMap();
        for (AccountingSalesReport report : reportList) {
            // MultiKeyMap matches keys by equals on all three parts in order, so rows differing
            // only in location land in separate buckets.
            java.util.List<AccountingSalesReport> reports = (java.util.List<AccountingSalesReport>) map.get(report.getShift(), report.getGroupName(), report.getSalesLocation());
            if (reports == null) {
                reports = new ArrayList<AccountingSalesReport>();
                map.put(report.getShift(), report.getGroupName(), report.getSalesLocation(), reports);
            }
            reports.add(report);
        }
        for (Object reportObject : map.values()) {
            java.util.List<AccountingSalesReport> reports = (java.util.List<AccountingSalesReport>) reportObject;
            if (reports.size() > 1) {
                AccountingSalesReport mainReport = reports.get(0);
                for (int i = 1; i < reports.size(); i++) {
                    AccountingSalesReport report = reports.get(i);
                    report.setNettSales(report.getTaxAmount());
                    report.setGrossSales(report.getTaxAmount());
                    report.setSurcharge(Price.ZERO_DOLLAR);
                    report.setDiscount(Price.ZERO_DOLLAR);
                    mainReport.setGrossSales(mainReport.getGrossSales().subtract(report.getTaxAmount()));
                    mainReport.setNettSales(mainReport.getNettSales().subtract(report.getTaxAmount()));
                }
            }
        }
    }


    /**
     * Precondition: the feature exists and its string value, split on ':' and ',', yields at least
     * one key/value pair. Keys are tax codes and values are GL codes. The first pair's key is the
     * main tax code.
     */
    private static void adjustForMultipleTaxesPatWay(java.util.List<AccountingSalesReport> reportList) {
        ExperimentalFeature includeManipulation = ExperimentalFeature.find("MYOB Multi Tax Codes");
        java.util.List<Pair<String, String>> moveToPair = includeManipulation == null ? null : StringUtils.splitToPairs(includeManipulation.getStringValue(""), ":", ",");
        String main = moveToPair.get(0).getKey();
        Map<String, String> contains = new HashMap<String, String>();
        for (Pair<String, String> pair : moveToPair)
            contains.put(pair.key, pair.value);

        MultiKeyMap map = new MultiKeyMap();
        for (AccountingSalesReport report : reportList) {
            // Buckets by shift and group name only. Rows for different sales locations in the same
            // shift and group therefore share one bucket and one main row.
            java.util.List<AccountingSalesReport> reports = (java.util.List<AccountingSalesReport>) map.get(report.getShift(), report.getGroupName());
            if (reports == null) {
                reports = new ArrayList<AccountingSalesReport>();
                map.put(report.getShift(), report.getGroupName(), reports);
            }
            reports.add(report);
        }
        for (Object reportObject : map.values()) {
            java.util.List<AccountingSalesReport> reports = (java.util.List<AccountingSalesReport>) reportObject;
            if (reports.size() > 1) {
                // The main row is the first row carrying the main tax code. If no row has it, the
                // loop's reassignment leaves the bucket's last row as the main row.
                AccountingSalesReport mainReport = null;
                for (AccountingSalesReport report : reports) {
                    if (report.getTaxCode().getCode().equals(main)) {
                        mainReport = report;
                        break;
                    }
                    mainReport = report;
                }
                for (int i = 0; i < reports.size(); i++) {
                    AccountingSalesReport report = reports.get(i);
                    String taxCode = report.getTaxCode().getCode();
                    // Only non-main rows whose tax code is a mapping key are rewritten. Rows with
                    // unmapped codes keep their figures.
                    if (mainReport != reports.get(i) && contains.containsKey(taxCode)) {
                        report.setNettSales(report.getTaxAmount());
                        report.setGrossSales(report.getTaxAmount());
                        // Tax share of a tax-inclusive amount. For a rate of 0.1, ratio = 1 -
                        // 1/1.1 ≈ 0.0909, so a surcharge of 11.00 becomes 1.00 of surcharge tax.
                        double ratio = 1d - (1d / (1d + report.getTaxCode().getRate()));
                        Price surchargeTax = report.getSurcharge().multiply(ratio);
                        report.setSurcharge(surchargeTax);
                        report.setDiscount(Price.ZERO_DOLLAR);
                        // The secondary row's tax and surcharge-tax are moved out of the main row,
                        // so the bucket's combined gross, nett and surcharge stay the same.
                        mainReport.setGrossSales(mainReport.getGrossSales().subtract(report.getTaxAmount()));
                        mainReport.setNettSales(mainReport.getNettSales().subtract(report.getTaxAmount()));
                        mainReport.setSurcharge(mainReport.getSurcharge().subtract(report.getSurcharge()));
                        report.setTaxCode(TaxCode.getNotTaxable());
                        report.setTaxAmount(Price.ZERO_DOLLAR);
                        // The secondary row is posted to the GL account whose code is the mapping
                        // value for its original tax code.
                        report.setGLAccount(GLAccount.getGLAccountForGLCode(contains.get(taxCode)));
                    }
                }
            }
        }

    }

    /**
     * Loads every shift whose ID lies between the two bounds and, for each one with no report row,
     * inserts a blank report. The variable index is a cursor that persists across shifts, so the
     * scan assumes both lists ascend by shift ID, as the query's ORDER BY gives for the reports.
     * Example: reports for shifts 1 and 3 with shifts 1, 2, 3. Shift 2 stops at the shift-3 row
     * (index 1), so a blank report is inserted there, giving 1, 2, 3.
     */
    private static final void ensureAtLeastOne(java.util.List<AccountingSalesReport> reportList, Shift startShift, Shift endShift) {
        java.util.List<Shift> shifts = PersistenceManager.getObjectList(Shift.class, new ObjectQuery().select(Shift.class).wherePropertyBetween(Shift.Properties.ID, startShift.getID(), endShift.getID()).toString(), null);
        int index = 0;
        for (Shift shift : shifts) {
            boolean found = false;
            long id = shift.getID();
            for (int i = index; i < reportList.size(); i++) {
                AccountingSalesReport report = reportList.get(i);
                // The first row with a higher shift ID marks the insertion point for a missing
                // shift.
                if (report.getShift().getID() > id) {
                    index = i;
                    break;
                } else if (report.getShift().getID() == id) {
                    found = true;
                    break;
                }
            }
            if (!found)
                reportList.add(index, AccountingSalesReport.generateBlankReport(shift));
        }
    }

    /**
     * Each column name must equal an alias selected in BASE_QUERY, so renaming one side alone
     * stops that property from loading. The reference mappings turn the selected IDs into objects
     * through CachedFKReference.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
            new InstanceVarMapping(AccountingSalesReport.Properties.DATE, "date", null),
            new PriceMapping(AccountingSalesReport.Properties.DISCOUNT, "total_discount", null, PRICE_ROUNDING),
            new PriceMapping(AccountingSalesReport.Properties.SURCHARGE, "total_surcharge", null, PRICE_ROUNDING),
            new PriceMapping(AccountingSalesReport.Properties.NETT_SALES, "total_nett", null, PRICE_ROUNDING),
            new PriceMapping(AccountingSalesReport.Properties.GROSS_SALES, "total_gross", null, PRICE_ROUNDING),
            new PriceMapping(AccountingSalesReport.Properties.TAX_AMOUNT, "tax_amount", null, PRICE_ROUNDING),
            new InstanceVarMapping(AccountingSalesReport.Properties.GROUP_NAME, "group_name", null),
            new InstanceVarMapping(AccountingSalesReport.Properties.LOCATION_NAME, "location_name", null),
            new ReferenceMapping(AccountingSalesReport.Properties.TAX_CODE, "tax_code", new CachedFKReference(TaxCode.class), null),
            new ReferenceMapping(AccountingSalesReport.Properties.INVENTORY_GROUP, "FK_inventory_group", new CachedFKReference(InventoryGroup.class), null),
            new ReferenceMapping(AccountingSalesReport.Properties.SALES_LOCATION, "FK_config_sales_location", new CachedFKReference(SalesLocation.class), null),
            new ReferenceMapping(AccountingSalesReport.Properties.TRADING_DAY, "FK_finance_trading_day", new CachedFKReference(TradingDay.class), null),
            new ReferenceMapping(AccountingSalesReport.Properties.SHIFT, "FK_finance_shift", new CachedFKReference(Shift.class), null),
            new ReferenceMapping(AccountingSalesReport.Properties.GL_ACCOUNT, "FK_config_integration_acc_gl_account", new CachedFKReference(GLAccount.class), null)
    };

    /**
     * Returns the instance's own array, not a copy.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

    /**
     * Every per-component amount is multiplied by the sold quantity. Nett is unit price times
     * quantity. Gross adds back item and account discounts and subtracts the account surcharge.
     * The LEFT JOIN to sales_component_tax yields one row per tax row, so a component with two tax
     * codes contributes its sales to two groups, one per code. A component with no tax row falls
     * into a group with a null tax code.
     */
    private final static String BASE_QUERY =
            // Select
            "SELECT\tfinance_shift.ID as ID, finance_trading_day.day as date , " +
                    // Discount Total
                    "SUM((sales_component.item_discount_total + account_discount_total) * sales_item_quantity.quantity) AS total_discount, " +
                    // Surcharge
                    "SUM((sales_component.account_surcharge_total + sales_component.item_surcharge_total) * sales_item_quantity.quantity) AS total_surcharge," +
                    // Nett
                    "SUM(sales_component.unit_price * sales_item_quantity.quantity) AS total_nett, " +
                    // Gross
                    "SUM((sales_component.unit_price " +
                    "\t\t+ sales_component.item_discount_total " +
                    "\t\t+ account_discount_total  " +
                    "\t\t- account_surcharge_total" +
                    "\t)* sales_item_quantity.quantity) " +
                    "\t\t\tAS total_gross, " +
                    // Tax Code and Tax Amount
                    "sales_component_tax.fk_system_tax_code" +
                    "\t\t\tAS tax_code, " +
                    "SUM(sales_component_tax.value * sales_item_quantity.quantity) AS tax_amount, " +
                    // Group Name
                    "inventory_group.name " +
                    "\t\t\t\t\t\t\tAS group_name, " +
                    // Location Name
                    "config_sales_location.name  " +
                    "\t\t\t\tAS location_name, " +
                    // FK Inventory Group
                    "inventory_group.ID " +
                    "\t\t\t\t\t\t\tAS FK_inventory_group ," +
                    // FK Sales Location
                    "config_sales_location.ID " +
                    "\t\t\t\t\tAS FK_config_sales_location , " +
                    // FK Finance Trading Day
                    "finance_trading_day.ID " +
                    "\t\t\t\t\t\tAS FK_finance_trading_day, " +
                    // FK Finance Shift
                    "finance_shift.ID " +
                    "\t\t\t\t\t\t\t\tAS FK_finance_shift, " +
                    // FK GL Account
                    "inventory_group.FK_config_integration_acc_gl_account" +
                    "\t\t\tAS FK_config_integration_acc_gl_account " +
                    // From 
                    "FROM sales_component " +
                    // Link to Sales Item, to get Quantity
                    "INNER JOIN sales_item " +
                    "\tON sales_component.FK_sales_item = sales_item.ID " +
                    // Link to Sales Component Tax
                    "LEFT JOIN sales_component_tax ON sales_component.ID = sales_component_tax.fk_sales_component " +
                    // Link to Sales Item Quantity 
                    "INNER JOIN sales_item_quantity " +
                    "\tON sales_item.ID = sales_item_quantity.FK_sales_item " +
                    // Link to Sales Location 
                    "LEFT JOIN config_sales_location " +
                    "\tON sales_item_quantity.FK_config_sales_location = config_sales_location.ID " +
                    // Link to Inventory Item, to get Group 
                    "INNER JOIN inventory_item " +
                    "\tON inventory_item.ID = sales_component.FK_inventory_item " +
                    // Link to Inventory Group, to get ID 
                    "INNER JOIN inventory_group " +
                    "\tON inventory_item.FK_inventory_group = inventory_group.ID " +
                    // Link to Shift 
                    "INNER JOIN finance_shift " +
                    "\tON sales_item_quantity.FK_finance_shift = finance_shift.ID  " +
                    // Link to Trading Day 
                    "INNER JOIN finance_trading_day " +
                    "\tON finance_shift.FK_finance_trading_day = finance_trading_day.ID " +
                    // add Filtering
                    "WHERE " +
                    "\tsales_item_quantity.FK_finance_shift >= ? " +
                    "\tAND sales_item_quantity.FK_finance_shift <= ? ";

    /**
     * Sales location becomes a grouping key when the config groups by location or the export type
     * is Xero. Ordering by shift first is what the cursor in ensureAtLeastOne depends on.
     */
    private static String getGrouping() {

        if (AccountingIntegrationConfig.getInstance().isGroupBySalesLocation() || FinanceExportStyle.Xero.equals(AccountingIntegrationConfig.getInstance().getType())) {
            return "GROUP BY sales_item_quantity.FK_finance_shift, " +
                    "inventory_group.ID, " +
                    "sales_component_tax.FK_system_tax_code, " +
                    "sales_item_quantity.fk_config_sales_location " +
                    "ORDER BY sales_item_quantity.FK_finance_shift, " +
                    "inventory_group.ID, " +
                    "sales_component_tax.FK_system_tax_code, " +
                    "sales_item_quantity.fk_config_sales_location ";
        } else {
            return "GROUP BY sales_item_quantity.FK_finance_shift, " +
                    "inventory_group.ID, " +
                    "sales_component_tax.FK_system_tax_code " +
                    "ORDER BY sales_item_quantity.FK_finance_shift, " +
                    "inventory_group.ID, " +
                    "sales_component_tax.FK_system_tax_code ";
        }

    }

    /**
     * GROUP BY is appended before the link-table join is inserted, which is safe because the join
     * is placed at the first "WHERE", ahead of the grouping clause.
     */
    private static String getSelectStmt() {
        StringBuffer query = new StringBuffer(BASE_QUERY);

        query.append(getGrouping());

        // Only the group-by-location setting adds the link table. A Xero export without that
        // setting groups by location but still takes the GL account from the inventory group.
        if (AccountingIntegrationConfig.getInstance().isGroupBySalesLocation()) {
            // Link to Group Location intersection
            int idx = query.indexOf("WHERE");
            query.insert(idx, "LEFT JOIN config_integration_acc_group_location_link ON " +
                    "((config_sales_location.ID = config_integration_acc_group_location_link.fk_config_sales_location) " +
                    "AND (inventory_group.ID = config_integration_acc_group_location_link.fk_inventory_group)) ");

            // Pull account code from Link table, otherwise from group
            String GL_CODE_STR = "inventory_group.FK_config_integration_acc_gl_account" +
                    "\t\t\tAS FK_config_integration_acc_gl_account ";
            // GL_CODE_STR must match BASE_QUERY character for character, tabs included. Otherwise
            // indexOf returns -1 and replace throws StringIndexOutOfBoundsException.
            idx = query.indexOf(GL_CODE_STR);
            // COALESCE prefers the account linked to this group and location pair and falls back
            // to the group's own account when no link row matches.
            query.replace(idx, idx + GL_CODE_STR.length(),
                    "COALESCE(config_integration_acc_group_location_link.fk_config_integration_acc_gl_account, " +
                            "inventory_group.FK_config_integration_acc_gl_account) " +
                            "AS FK_config_integration_acc_gl_account ");
        }
        return query.append(";").toString();
    }


    /**
     * Runs the same range query without the link-table rewrite or either feature adjustment. Blank
     * reports are still inserted for shifts that end up with no rows.
     */
    public static List<AccountingSalesReport> getSalesReportExcludingZeroAmounts(Shift startShift, Shift endShift) {
        if (startShift != null && endShift != null) {
            List<AccountingSalesReport> reportList = PersistenceManager.getObjectList(AccountingSalesReport.class, getSelectStmtExcludingZeroAmounts(), new Object[]{startShift.getID(), endShift.getID()});
            AccountingSalesReportMap.ensureAtLeastOne(reportList, startShift, endShift);
            return reportList;
        }
        return null;
    }

    private static String getSelectStmtExcludingZeroAmounts() {
        // The added condition drops groups whose nett total sums to zero.
        return BASE_QUERY + getGrouping() + "HAVING SUM(sales_component.unit_price * sales_item_quantity.quantity) <> 0;";
    }


    /**
     * Returns at once for a null or empty list, so callers may pass either.
     */
    private static void recalculateTAXBySalesAmount(List<AccountingSalesReport> accountingSalesReportList) {
        if (accountingSalesReportList == null || accountingSalesReportList.isEmpty()) {
            return;
        }

        for (AccountingSalesReport accountingSalesReport : accountingSalesReportList) {

            // Rows with a null total or tax amount are skipped and left as loaded.
            Price totalPrice = accountingSalesReport.getTotal();
            Price taxAmount = accountingSalesReport.getTaxAmount();
            if (totalPrice == null || taxAmount == null) {
                continue;
            }

            // Dividing a tax-inclusive total by 11 equals tax at a 10% rate. This divide overload
            // keeps the dividend's scale and rounds half-even: a total of 110.01 at scale 2 gives
            // 10.0009, which rounds to 10.00.
            BigDecimal taxCalculatedBySalesAmount = totalPrice.toBigDecimal().divide(BigDecimal.valueOf(11), RoundingMode.HALF_EVEN);

            /*
             * The tax is recalculated as 1/11 of the total sales amount. When it differs
             * from the original tax amount by exactly one cent, the recalculated amount is used.
             */
            BigDecimal originalTax = taxAmount.toBigDecimal();

            // compareTo ignores scale, so 0.010 counts as one cent. Example: total 110.01 gives
            // 10.00 against an original tax of 9.99, a difference of 0.01, so the tax becomes
            // 10.00. A difference of 0.00 or 0.02 leaves the tax unchanged.
            if (taxCalculatedBySalesAmount.subtract(originalTax).abs().compareTo(new BigDecimal(ONE_CENT)) == 0) {

                // The replacement Price is built with the same one-cent rounding step used by the
                // column mappings.
                accountingSalesReport.setTaxAmount(new Price(taxCalculatedBySalesAmount, 0.01));

            }

        }
    }
}
