/*
 * Gathers the takings figures for one shift and serves them to report code through getters. Some
 * values are pushed in from outside through setters: drawer takings, tips, loyalty, voucher totals
 * and per-location sales. The rest are loaded by the inner calculate task, which queries accounts,
 * tax, no-sales, price adjustments and staff costs, and only then sets the init flag. Getters that
 * call checkInit throw until that task has finished, while debtor totals are fetched lazily on
 * first access instead. Discounts and surcharges are accumulated in maps keyed by inventory price
 * adjustment, and discounts are also split per sales location through LocationSales.
 */
package melvefen.database.finance.reports;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.glazedlists.PropertyComparator;
import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.guicore.task.Task;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.image.IconLoader;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import melvefen.MelveFen;
import melvefen.database.Data;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.finance.Shift;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.CustomPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.finance.priceadjustment.sales.SalesPriceAdjustmentI;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.combos.InventoryAdjustmentCombo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.DeterminePatrons;
import melvefen.database.queries.sales.AccountQueries;
import melvefen.database.queries.sales.PhoneAccountQueries;
import melvefen.database.reports.StaffCostReportHelper;
import melvefen.database.reports.StaffCostReportSummary;
import melvefen.database.reports.tax.TaxCodeReportItem;
import melvefen.database.reports.tax.TaxCodeReportSearcher;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.TableAccount;
import melvefen.database.users.User;

/**
 * Serializable, as are its nested report classes, because RemoteTask returns the whole populated
 * object and getSummary obtains it through a call that can throw RemoteException.
 */
public class RestaurantTakingsSummary implements Serializable {
    private Shift shift;
    /**
     * Label given to the single merged entry that groupAllCustomSurcharges puts in place of every
     * CUSTOM-type surcharge.
     */
    private final static String CUSTOM_SURCHARGE = "CUSTOM";

    // Money related
    private final Map<CashDrawer, Double> cashdrawerTakings;
    /**
     * Set only through setTotalTakings and rounded to 0.01 there; it is null until then, and the
     * calculate task never touches it.
     */
    private Price totalTakings;
    private Price totalLoyalty;
    /**
     * Cash, card and web tips stay null until their setters run, because unlike totalTips they get
     * no starting value in the constructor.
     */
    private Price cashTips;
    private Price cardTips;
    private Price webTips;
    private Price totalTips;
    /**
     * Null until setTotalTabsDiscounted is called; hasDiscountedDebtors treats null and zero alike
     * as "no discounted debtors".
     */
    private Price totalTabsDiscounted;

    // Sales Reports
    private final Map<SalesLocation, LocationSales> locationSales;
    /**
     * Held as a field but rebuilt from scratch on every getClockedOnUser call, so it never carries
     * state between calls.
     */
    private final List<User> clockedOnUserList;
    /**
     * One running total and count per discount adjustment, kept in insertion order. It is filled
     * by doAdjustments and the combo pass, and entries whose total nets to about zero are pruned
     * at the end of the calculation.
     */
    private final Map<InventoryPriceAdjustment, PriceAdjustmentReport> discountReport;
    /**
     * Same layout as discountReport but for surcharges. It can also be seeded with empty entries
     * by addSurchargeToReport and collapsed by groupAllCustomSurcharges.
     */
    private final Map<InventoryPriceAdjustment, PriceAdjustmentReport> surchargeReport;
    /**
     * Null until the first step of the calculate task, so every method that iterates it calls
     * checkInit first.
     */
    private List<AccountTotalsReport> accountTypeTotals;
    private List<TaxCodeReportItem> taxPaidTotals;
    private List<TaxCodeReportItem> taxSalesTotals;

    /**
     * Starts at zero from the constructor and is replaced by the query result during calculation;
     * the getter falls back to zero if the query gave null.
     */
    private Price totalCostOfDeletedItems;
    private Price totalCostOfRefundedItems = new Price(0, 0);
    private Price totalCostOfRefundedItemsFromPrevShift = new Price(0, 0);
    /**
     * These four voucher totals and two applied-transaction totals are only ever set from outside;
     * they read as zero if no setter was called.
     */
    private Price appliedPreviousTransactions = Price.ZERO_DOLLAR;
    private Price appliedPreviousTransactionsToday = Price.ZERO_DOLLAR;
    private Price totalVoucherTopups = Price.ZERO_DOLLAR;
    private Price totalVoucherRedeems = Price.ZERO_DOLLAR;
    private Price totalVoucherTopupReversals = Price.ZERO_DOLLAR;
    private Price totalVoucherRedeemReversals = Price.ZERO_DOLLAR;
    /**
     * Kept as a raw double and wrapped in a Price each time getDeliveryFees reads it.
     */
    private double deliveryFees;
    private int numPatrons;
    /**
     * Cache filled by getTotalTax on first read after calculation; null means not yet summed.
     */
    private Price totalTax;

    // Others
    private int totalNumberOfNoSales = 0;

    // Vars for debtors
    private DebtorGroupTakings debtorTakings;

    // Staff Cost Summary
    private StaffCostReportSummary previousHourSummary;
    private StaffCostReportSummary currentHourStaffCostSummary;
    private StaffCostReportSummary todayStaffCostSummary;

    // Other
    boolean init = false;
    /**
     * Read once from the system properties at construction; it decides whether doAdjustments also
     * runs the combo pass.
     */
    private boolean combosAsDiscounts;
    /**
     * Synthetic discount used as the one map key under which every combo discount is reported, so
     * all combos appear as a single "Combos" line.
     */
    private CustomPriceAdjustment comboAdj;

    /**
     * Several totals start as zero Prices rounded to 0.01. comboAdj is built here as a zero-value
     * dollar discount labelled Combos with its amount hidden, so combo discounts can accumulate
     * under it before any query runs.
     */
    public RestaurantTakingsSummary(Shift newShift) {
        shift = newShift;
        cashdrawerTakings = new LinkedHashMap<CashDrawer, Double>();
        totalLoyalty = new Price(0, 0.01);
        totalTips = new Price(0, 0.01);
        discountReport = new LinkedHashMap<InventoryPriceAdjustment, PriceAdjustmentReport>();
        surchargeReport = new LinkedHashMap<InventoryPriceAdjustment, PriceAdjustmentReport>();
        locationSales = new LinkedHashMap<SalesLocation, LocationSales>();
        clockedOnUserList = new ArrayList<User>();
        totalCostOfDeletedItems = new Price(0, 0.01);
        combosAsDiscounts = SystemProperty.getInstance().isCombosAsDiscount();
        comboAdj = (CustomPriceAdjustment) PriceAdjustmentType.CUSTOM.createPriceAdjustment(0, PriceAdjustmentUnit.DOLLAR_UNIT,
                PriceAdjustmentDirection.DISCOUNT);
        comboAdj.setLabel("Combos");
        comboAdj.setShouldDisplayAmount(false);
    }

    /**
     * Guard for calculated values: it throws IllegalStateException until the calculate task has
     * set init. Callers must run getCalculateTask first, or obtain a summary that RemoteTask has
     * already filled.
     */
    private void checkInit() {
        if (!init)
            throw new IllegalStateException("Attempt to get calculated variable before calculate task has been called.");
    }

    /**
     * Most shift-dependent code reads the shift through here, so a null shift fails fast with
     * IllegalArgumentException instead of being passed into queries.
     */
    public Shift getShift() {
        if (shift == null)
            throw new IllegalArgumentException("Shift has not been set for this takings summary");
        return shift;
    }

    public void setShift(Shift newShift) {
        shift = newShift;
    }

    /**
     * Returns the recorded drawer takings minus that drawer's skims for the shift, rounded to
     * 0.01; for example, takings of 500.00 and skims of 120.00 give 380.00. A drawer with no
     * recorded takings returns 0 without consulting skims at all.
     */
    public Price getCashDrawerLevel(CashDrawer cashdrawer) {
        double takings = 0;
        Object o = cashdrawerTakings.get(cashdrawer);
        if (o != null) {
            takings = (Double) o;

            takings -= cashdrawer.getSkimTotalForShift(getShift()).doubleValue();
        }
        return new Price(takings, 0.01);
    }

    /**
     * Raw recorded takings before skims; a drawer never passed to setCashdrawerTakings reads as
     * zero.
     */
    public Price getCashDrawerTakings(CashDrawer cashdrawer) {
        double takings = 0;
        Object o = cashdrawerTakings.get(cashdrawer);
        if (o != null) {
            takings = (Double) o;
        }
        return new Price(takings, 0.01);
    }

    /**
     * Null for a null drawer; otherwise the drawer's skim total for this summary's shift, which
     * also requires a shift to be set.
     */
    public Price getCashDrawerSkims(CashDrawer cashDrawer) {
        if (cashDrawer == null) {
            return null;
        } else {
            return (cashDrawer.getSkimTotalForShift(getShift()));
        }
    }

    /**
     * True only when the skim total exists and is positive; a zero or negative total counts as no
     * skims.
     */
    public boolean getCashDrawerHasSkims(CashDrawer cashDrawer) {
        return getCashDrawerSkims(cashDrawer) != null && getCashDrawerSkims(cashDrawer).doubleValue() > 0.0;
    }

    /**
     * Returns a fresh copy of the drawer keys sorted by label, so sorting or changing it does not
     * affect the takings map.
     */
    public List<CashDrawer> getCashDrawers() {
        List<CashDrawer> cashdrawers = new ArrayList<CashDrawer>(cashdrawerTakings.keySet());
        Collections.sort(cashdrawers, new PropertyComparator(CashDrawer.Properties.LABEL));
        return cashdrawers;
    }

    /**
     * Sums every recorded drawer's takings before skims, e.g. 300.00 and 450.50 give 750.50,
     * rounded to 0.01; with no drawers it returns 0.
     */
    public Price getCashDrawerTakingsTotal() {
        double total = 0.0;
        for (Double cdTakings : cashdrawerTakings.values()) {
            total += cdTakings;
        }
        return new Price(total, 0.01);
    }

    /**
     * Combines every account-totals report whose filter accepts the type and open flag. The first
     * match is the starting value and each further match is combined with it through add. The
     * result's total is returned with or without discounts, and zero when nothing matches.
     */
    public Price getAccounts(AccountType type, boolean open, boolean incDiscounts) {
        checkInit();

        AccountTotalsReport total = null;
        for (AccountTotalsReport currentTotal : accountTypeTotals) {
            if (currentTotal.filter(type, open)) {
                if (total == null) {
                    total = currentTotal;
                } else {
                    total = total.add(currentTotal);
                }
            }
        }
        if (total == null) {
            return Price.ZERO_DOLLAR;
        } else if (incDiscounts) {
            return total.getTotal();
        } else {
            return total.getTotalExDiscounts();
        }
    }

    public Price getAccounts(AccountType type, boolean open) {
        return getAccounts(type, open, true);
    }

    /**
     * These total overloads pass a null type to filter and choose the open flag and discount
     * handling as their names say.
     */
    public Price getAccountsTotal(boolean open) {
        return getAccounts(null, open, true);
    }

    public Price getAccountsTotalExDiscounts(boolean open) {
        return getAccounts(null, open, false);
    }

    /**
     * Open plus closed account totals, both with discounts included.
     */
    public Price getAccountsTotal() {
        Price open = getAccountsTotal(true);
        Price closed = getAccountsTotal(false);
        return open.add(closed);
    }

    /**
     * Adds the open and closed ex-discount totals as doubles, then rounds the sum once to 0.01.
     */
    public Price getAccountsTotalExDiscounts() {
        double open = getAccounts(null, true, false).doubleValue();
        double closed = getAccounts(null, false, false).doubleValue();
        return new Price(open + closed, 0.01);
    }

    /**
     * Sums the tax-payable report amounts once and caches the result in totalTax; every later call
     * returns that cached value.
     */
    public Price getTotalTax() {
        checkInit();

        if (totalTax == null) {
            totalTax = new Price(0, 0);
            for (TaxCodeReportItem reportItem : taxPaidTotals) {
                totalTax = totalTax.add(reportItem.getAmount());
            }
        }
        return totalTax;
    }

    /**
     * Open plus closed totals with discounts, less tax paid; for example, 1100.00 with 100.00 tax
     * gives 1000.00.
     */
    public Price getAccountsTotalExTax() {
        return getAccountsTotal().subtract(getTotalTax());
    }

    /**
     * These two tax lists are returned as loaded by the calculate task, without checkInit, so they
     * are null before calculation.
     */
    public List<TaxCodeReportItem> getTaxPaidTotals() {
        return taxPaidTotals;
    }

    public List<TaxCodeReportItem> getTaxSalesTotals() {
        return taxSalesTotals;
    }

    /**
     * Adds up the account counts of every report the filter accepts; a null type is passed by the
     * total overloads below.
     */
    public int getNumAccounts(AccountType type, boolean open) {
        checkInit();

        int count = 0;
        for (AccountTotalsReport report : accountTypeTotals) {
            if (report.filter(type, open))
                count += report.getCount();
        }
        return count;
    }

    public int getNumAccountsTotal(boolean open) {
        return getNumAccounts(null, open);
    }

    /**
     * Open plus closed account counts.
     */
    public int getNumAccountsTotal() {
        return getNumAccountsTotal(true) + getNumAccountsTotal(false);
    }

    public Price getDeliveryFees() {
        checkInit();
        return new Price(deliveryFees);
    }

    /**
     * The query result replaces the constructor's zero, so this null check covers a query that
     * returned nothing.
     */
    public Price getCostOfDeletedItems() {
        checkInit();

        if (totalCostOfDeletedItems == null) {
            return new Price(0, 0);
        } else {
            return totalCostOfDeletedItems;
        }
    }

    public Price getCostOfRefundedItems() {
        checkInit();

        if (totalCostOfRefundedItems == null) {
            return Price.ZERO_DOLLAR;
        }
        return totalCostOfRefundedItems;
    }

    public Price getCostOfRefundsFromPreviousShifts() {
        checkInit();
        return totalCostOfRefundedItemsFromPrevShift != null ? totalCostOfRefundedItemsFromPrevShift : Price.ZERO_DOLLAR;
    }

    public int getTotalNumberOfNoSales() {
        checkInit();

        return totalNumberOfNoSales;
    }

    public Price getTotalUncategorizedDiscounts() {
        checkInit();
        
        return Price.ZERO_DOLLAR;
    }

    public Price getTotalUncategorizedSurcharges() {
        checkInit();
        return Price.ZERO_DOLLAR;
    }

    public int getNumPatrons() {
        checkInit();
        return numPatrons;
    }

    public int getNumOfAccountsWithSalesOnOtherShifts() {

        return 0;
    }

    /**
     * The sales base depends on the DeterminePatrons setting: with Item, every account-type report
     * counts; otherwise only table accounts do. The sum is divided by the patron count and rounded
     * to 0.01, so 300.00 over 12 patrons gives 25.00. Zero patrons yields 0 instead of a division
     * by zero.
     */
    public Price getDollarsPerHead() {
        checkInit();

        double salesPerCust = 0;
        double sales = 0;

        if (DeterminePatrons.Item.equals(SystemProperty.getInstance().getDeterminePatrons())) {
            for (AccountTotalsReport report : accountTypeTotals)
                sales += report.getTotal().doubleValue();
        } else {
            for (AccountTotalsReport report : accountTypeTotals) {
                if (TableAccount.TYPE.equals(report.getAccountType()))
                    sales += report.getTotal().doubleValue();
            }
        }

        if (getNumPatrons() != 0)
            salesPerCust = sales / (double) getNumPatrons();
        return new Price(salesPerCust, 0.01);
    }

    /**
     * Clears and refills the shared list from all users, keeping those clocked on. The list
     * returned is the field itself, so a later call changes what an earlier caller holds. It needs
     * no prior calculation.
     */
    public List getClockedOnUser() {
        clockedOnUserList.clear();
        List userList = User.getUsers();
        Iterator itUser = userList.iterator();
        while (itUser.hasNext()) {
            User user = (User) itUser.next();
            if (user.isClockedOn()) {
                clockedOnUserList.add(user);
            }
        }
        return clockedOnUserList;
    }

    /**
     * Loyalty and tip getters need no calculation; they return whatever the setters or constructor
     * stored.
     */
    public Price getLoyalty() {
        return totalLoyalty;
    }

    public boolean isLoyaltyZero() {
        return totalLoyalty.isZero();
    }

    public Price getCashTips() {
        return cashTips;
    }

    public Price getCardTips() {
        return cardTips;
    }

    public Price getWebTips() {
        return webTips;
    }

    public Price getTotalTips() {
        return totalTips;
    }

    /**
     * Every debtor getter goes through getDebtorTakings, which loads the totals on first use
     * without needing the calculate task.
     */
    public Price getTotalNettDebtorsAdded() {
        return getDebtorTakings().getNettAdded();
    }

    public Price getTotalDebtorsAdjustments() {
        return getDebtorTakings().getAdjustments();
    }

    public Price getTotalGrossDebtorsAdded() {
        return getDebtorTakings().getGrossAdded();
    }

    public Price getTotalRefundedDebtorSales() {
        return getDebtorTakings().getRefundedSales();
    }

    public boolean hasRefundedDebtorSales() {
        return !getDebtorTakings().getRefundedSales().isZero();
    }

    public Price getTotalNettDebtorsPaid() {
        return getDebtorTakings().getNettPaid();
    }

    public Price getTotalVoucherTopups() {
        return totalVoucherTopups;
    }

    public Price getTotalVoucherTopupReversals() {
        // Topup reversals and redeems are returned as absolute values so they read positive
        // whatever sign is stored, while topups and redeem reversals are returned as stored.
        return totalVoucherTopupReversals.abs();
    }

    public Price getTotalVoucherRedeems() {
        return totalVoucherRedeems.abs();
    }

    public Price getTotalVoucherRedeemReversals() {
        return totalVoucherRedeemReversals;
    }

    public Price getTotalGrossDebtorsPaid() {
        return getDebtorTakings().getGrossPaid();
    }

    public Price getTotalRefundedDebtorPayments() {
        return getDebtorTakings().getRefundedPayments();
    }

    public boolean hasRefundedDebtorPayments() {
        return !getDebtorTakings().getRefundedPayments().equals(Price.ZERO_DOLLAR);
    }

    public boolean hasAdjustedDebtorPayments() {
        return !getDebtorTakings().getDiscounted().equals(Price.ZERO_DOLLAR) || !getDebtorTakings().getSurcharged().equals(Price.ZERO_DOLLAR);
    }

    public boolean hasPaid() {
        return getDebtorTakings().hasPaid();
    }

    public boolean hasDiscounted() {
        return getDebtorTakings().hasDiscounted();
    }

    public Price getDiscounted() {
        return getDebtorTakings().getDiscounted();
    }

    public Price getTotalDebtorsDiscounted() {
        return getDebtorTakings().getDiscounted();
    }

    public Price getTotalDebtorsSurcharged() {
        return getDebtorTakings().getSurcharged();
    }

    /**
     * Merges the shift's per-group debtor summaries into one total. Calling it again reloads and
     * replaces the cached value.
     */
    public void calculateDebtorTotals() {
        debtorTakings = DebtorGroupTakings.getTotal(DebtorGroupTakings.getTakingsSummary(getShift()));
    }

    /**
     * Loads debtor totals on first access and reuses them afterwards; call calculateDebtorTotals
     * to refresh.
     */
    public DebtorGroupTakings getDebtorTakings() {
        if (debtorTakings == null) {
            calculateDebtorTotals();
        }
        return debtorTakings;
    }

    /**
     * False when the value was never set or is zero.
     */
    public boolean hasDiscountedDebtors() {
        if (totalTabsDiscounted == null || totalTabsDiscounted.isZero()) {
            return false;
        }
        return true;
    }

    public boolean hasDiscounts() {
        return !getAllDiscounts().isEmpty();
    }
    
    /**
     * Returns the live key set of the discount map in insertion order, which follows the query's
     * unit-then-label order with Combos added during the combo pass; it requires calculation.
     */
    public Collection<InventoryPriceAdjustment> getAllDiscounts() {
        return getDiscountReport().keySet();

    }
    
    public Price getTotalDiscounts() {
        return getTotalDiscounts(getDiscountReport());
    }
    
    /**
     * Counts are signed per entry, so a reversal that decremented a count also lowers this total.
     */
    public int getTotalDiscountsCount() {
        int totalCount = 0;
        for (PriceAdjustmentReport toAdd : getDiscountReport().values()) {
            totalCount += toAdd.count;
        }
        return totalCount;
    }

    /**
     * Null, not zero, when the adjustment has no entry, as for any adjustment pruned at the end of
     * calculation.
     */
    public Price getMoneyLostToDiscount(InventoryPriceAdjustment invAdjustment) {
        return getMoneyLostToDiscount(invAdjustment, getDiscountReport());
    }

    public int getDiscountCount(InventoryPriceAdjustment invAdjustment) {
        return getDiscountCount(invAdjustment, getDiscountReport());
    }

    public boolean hasSurcharges() {
        return !getAllSurcharges().isEmpty();
    }

    /**
     * Copies the surcharge keys and sorts them by the adjustments' natural ordering, whereas
     * getAllDiscounts returns discounts unsorted.
     */
    public Collection<InventoryPriceAdjustment> getAllSurcharges() {
        List<InventoryPriceAdjustment> sortedSurcharges = new ArrayList(getSurchargeReport().keySet()); 
        Collections.sort(sortedSurcharges);
        return sortedSurcharges;
    }

    /**
     * Each surcharge total is rounded to 0.01 before being added, so the sum can differ slightly
     * from rounding the raw doubles once.
     */
    public Price getTotalSurcharges() {
        Price toReturn = Price.ZERO_DOLLAR;
        for (Iterator it = getSurchargeReport().values().iterator(); it.hasNext();) {
            PriceAdjustmentReport toAdd = (PriceAdjustmentReport) it.next();
            toReturn = toReturn.add(new Price(toAdd.total, 0.01));
        }
        return toReturn;
    }

    /**
     * Null when the adjustment has no entry; like the other surcharge reads it requires
     * calculation.
     */
    public Price getMoneyGainedToSurchages(InventoryPriceAdjustment invAdjustment) {
        if (getSurchargeReport().containsKey(invAdjustment)) {
            PriceAdjustmentReport report = (PriceAdjustmentReport) getSurchargeReport().get(invAdjustment);
            return new Price(report.total, 0.01);
        }
        return null;
    }

    public int getSurchargeCount(InventoryPriceAdjustment invAdjustment) {
        if (getSurchargeReport().containsKey(invAdjustment)) {
            PriceAdjustmentReport report = (PriceAdjustmentReport) getSurchargeReport().get(invAdjustment);
            return report.count;
        }
        return 0;
    }

    /**
     * Copy of the per-location results in the order they were added.
     */
    public List<LocationSales> getLocationSales() {
        return new ArrayList<LocationSales>(locationSales.values());
    }

    /**
     * Keyed by drawer, so a later call for the same drawer replaces the earlier value instead of
     * adding to it.
     */
    public void setCashdrawerTakings(CashDrawer drawer, double takings) {
        cashdrawerTakings.put(drawer, takings);
    }

    public void setLoyalty(Price newLoyalty) {
        totalLoyalty = newLoyalty;
    }

    public void setCashTips(double tips) {
        // Cash tips round with Price.DEFAULT_ROUND_AMOUNT, while card, web and total tips round to
        // 0.01.
        cashTips = new Price(tips, Price.DEFAULT_ROUND_AMOUNT);
    }

    public void setCardTips(double tips) {
        cardTips = new Price(tips, 0.01);
    }

    public void setWebTips(double tips) {
        webTips = new Price(tips, 0.01);
    }

    public void setTotalTips(double tips) {
        totalTips = new Price(tips, 0.01);
    }

    public void setTotalVoucherTopups(Price voucherTopups) {
        totalVoucherTopups = voucherTopups;
    }

    public void setTotalVoucherTopupReversals(Price voucherTopupReversals) {
        totalVoucherTopupReversals = voucherTopupReversals;
    }

    public void setTotalVoucherRedeems(Price voucherRedeems) {
        totalVoucherRedeems = voucherRedeems;
    }

    public void setTotalVoucherRedeemReversals(Price voucherRedeemReversals) {
        totalVoucherRedeemReversals = voucherRedeemReversals;
    }

    public void setTotalTabsDiscounted(double newTabsDiscounted) {
        totalTabsDiscounted = new Price(newTabsDiscounted, 0);
    }

    /**
     * Locations must be registered before the calculate task runs for discounts to be split per
     * location; the task skips discounts whose location has no entry here.
     */
    public void addLocationSales(SalesLocation location, LocationSales toAdd) {
        locationSales.put(location, toAdd);
    }

    /**
     * Returns a new task on each call; running it fills this summary's fields and sets init.
     */
    public Task getCalculateTask() {
        return new CalculateRestaurantTakingsSummaryTask();
    }

    /**
     * Seeds an empty entry so the surcharge is listed with zero total and count; calling it again
     * for the same adjustment resets whatever was accumulated.
     */
    public void addSurchargeToReport(InventoryPriceAdjustment invAdj) {
        surchargeReport.put(invAdj, new PriceAdjustmentReport());
    }

    /**
     * Collapses every CUSTOM-type surcharge into one entry labelled CUSTOM that carries their
     * summed amount. It loops over the sorted copy from getAllSurcharges, so removing map entries
     * inside the loop is allowed. For example, custom surcharges of 2.50 and 3.00 become one entry
     * totalling 5.50 with count 1. It requires calculation.
     */
    public void groupAllCustomSurcharges() {
        int customSurchargeCount = 0;
        Price totalCustomSurchargeAmount = Price.ZERO_DOLLAR;

        for (InventoryPriceAdjustment invAdj : getAllSurcharges()) {

            if (PriceAdjustmentType.CUSTOM.equals(invAdj.getType())) {
                Price money = getMoneyGainedToSurchages(invAdj);
                totalCustomSurchargeAmount = totalCustomSurchargeAmount.add(money);
                customSurchargeCount++;
                surchargeReport.remove(invAdj);
            }
        }
        if (customSurchargeCount > 0) {
            InventoryPriceAdjustment customAdj =
                    PriceAdjustmentType.CUSTOM.createPriceAdjustment(totalCustomSurchargeAmount.doubleValue(),
                                                                     PriceAdjustmentUnit.DOLLAR_UNIT,
                                                                     PriceAdjustmentDirection.SURCHARGE);
            customAdj.setLabel(CUSTOM_SURCHARGE);
            PriceAdjustmentReport report = new PriceAdjustmentReport();
            surchargeReport.put(customAdj, report);
            // A single add gives the merged entry a count of 1 when the total is positive, and -1
            // otherwise.
            report.add(totalCustomSurchargeAmount.doubleValue());
        }
    }

    /**
     * Runs the calculation synchronously on the summary it was given and returns that same object,
     * now with init set.
     */
    public static class RemoteTask extends Executable<RestaurantTakingsSummary> {
        private final RestaurantTakingsSummary summary;

        public RemoteTask(RestaurantTakingsSummary sum) {
            summary = sum;
        }

        public RestaurantTakingsSummary execute() {
            summary.getCalculateTask().run();
            return summary;
        }

    }

    /**
     * Loads every calculated field step by step, emitting one progress signal after each step.
     */
    private class CalculateRestaurantTakingsSummaryTask extends AbstractTask {
        private static final int NUM_PROGRESS_SIGNALS_EMITTED_OUTSIDE_LOOP = 10;

        public Icon getIcon() {
            return IconLoader.get("/waitermate/images/pay.png");
        }

        /**
         * performTask emits progress exactly eleven times, matching the ten signals plus one
         * reported here.
         */
        public int getTotalSubTasks() {
            return NUM_PROGRESS_SIGNALS_EMITTED_OUTSIDE_LOOP + 1;
        }

        public String getName() {
            return "Calculating takings for " + getShift().getLabel();
        }

        /**
         * Steps run in a fixed order, and init is set only after all of them succeed, so any
         * exception leaves the guarded getters failing.
         */
        protected void performTask() throws Exception {
            emitProgress("Started");

            accountTypeTotals = AccountTotalsReportHelper.getAccountTotalsReport(getShift());
            emitProgress("Got account totals");

            deliveryFees = PhoneAccountQueries.DeliveryFees.getTotalDeliveryFees(getShift()).doubleValue();
            emitProgress("Got delivery fees");

            numPatrons = AccountQueries.getTotalNumberOfPatrons(getShift());
            emitProgress("Got number of patrons");

            totalCostOfDeletedItems = AccountQueries.getCostOfDeletedItems(getShift());
            emitProgress("Got cost of deleted items");

            totalCostOfRefundedItems = AccountQueries.getCostOfRefundedItems(getShift());
            emitProgress("Got cost of refunded items");

            totalCostOfRefundedItemsFromPrevShift = AccountQueries.getCostOfRefundedItemsFromOtherShifts(getShift());
            emitProgress("Got cost of refunds from previous shifts");

            // One searcher is reused for both lists: the shift filter set here stays in place
            // while the search type switches from tax payable to total tax sales.
            TaxCodeReportSearcher taxSearcher = new TaxCodeReportSearcher();
            taxSearcher.setSearchType(TaxCodeReportSearcher.TaxSearchType.TaxPayable);
            taxSearcher.getShiftFilter().setSearchValue(getShift());
            taxPaidTotals = taxSearcher.search();
            taxSearcher.setSearchType(TaxCodeReportSearcher.TaxSearchType.TotalTaxSales);
            taxSalesTotals = taxSearcher.search();
            emitProgress("Got tax report");
            
            totalNumberOfNoSales = AccountQueries.getTotalNumberOfNoSales(getShift());
            emitProgress("Got num no sales");

            // Fills the discount and surcharge maps before the zero-total pruning further down,
            // which depends on them being complete.
            doAdjustments();
            emitProgress("Discounts");

            // Staff-cost windows end now, or at the trading day's close if the day is closed and
            // that is earlier. For example, at 14:37 on an open day the current hour is
            // 14:00–14:37, the previous hour 13:00–14:00, and today runs from day open to 14:37.
            // If the day closed at 11:20, the windows become 11:00–11:20 and 10:00–11:00.
            Calendar previousHour = Calendar.getInstance();

            if (!(getShift().getTradingDay().isOpen())) {
                Calendar closeTradingDay = Calendar.getInstance();
                closeTradingDay.setTime(getShift().getTradingDay().getCloseDateTime());
                if (previousHour.after(closeTradingDay)) {
                    previousHour = closeTradingDay;
                }
            }

            // Captured before the calendar is truncated to the hour, so the current-hour window
            // ends at the exact time rather than on the hour.
            Date currentHourEndTime = previousHour.getTime();
            previousHour.set(Calendar.MINUTE, 0);
            previousHour.set(Calendar.SECOND, 0);
            previousHour.set(Calendar.MILLISECOND, 0);
            Date previousHourEndTime = previousHour.getTime();
            previousHour.add(Calendar.HOUR_OF_DAY, -1);
            Date previousHourStartTime = previousHour.getTime();

            StaffCostReportHelper staffCostReportHelper = new StaffCostReportHelper();
            previousHourSummary = staffCostReportHelper.getStaffCostReportSummary(previousHourStartTime, previousHourEndTime);
            currentHourStaffCostSummary = staffCostReportHelper.getStaffCostReportSummary(previousHourEndTime, currentHourEndTime);
            todayStaffCostSummary =
                    staffCostReportHelper.getStaffCostReportSummary(getShift().getTradingDay().getOpenDateTime(), currentHourEndTime);

            // Do removals. We can't remove from the map as we are iterating,
            // so we have to create a list first.
            List<InventoryPriceAdjustment> invAdjs = new ArrayList<InventoryPriceAdjustment>(discountReport.keySet());
            // Drops discounts whose total nets to about zero, as happens when subtractDiscount
            // fully cancels an adjustment; approxEquals absorbs floating-point leftovers.
            for (InventoryPriceAdjustment invAdj : invAdjs) {
                if (MathsUtils.approxEquals(0, discountReport.get(invAdj).total)) {
                    discountReport.remove(invAdj);
                }
            }

            init = true;
            emitProgress("Finished");
        }

        /**
         * Advances the base task's progress and logs which step just finished.
         */
        private void emitProgress(String progressInfo) {
            super.emitProgress();
            MelveFen.LOG.info("Takings progress : " + progressInfo);
        }

        /**
         * Loads the shift's sales price adjustments ordered by unit and then label, which fixes
         * the insertion order of the report maps. Zero saved values are skipped. Discounts are
         * recorded against the creating terminal's sales location, or none when there is no
         * terminal, and surcharges get no location split. Other directions are ignored.
         */
        private void doAdjustments() {
            ObjectQuery query =
                    Query.select(SalesPriceAdjustment.class).equals(SalesPriceAdjustment.Properties.SHIFT, shift).orderBy(SalesPriceAdjustment.Properties.UNIT).orderBy(SalesPriceAdjustment.Properties.LABEL);
            List<SalesPriceAdjustment> priceAdjustments = PersistenceManager.getObjectList(SalesPriceAdjustment.class, query.toString());
            for (SalesPriceAdjustment adj : priceAdjustments) {
                if (Price.ZERO_DOLLAR.equals(adj.getSavedValue()))
                    continue;
                if (PriceAdjustmentDirection.DISCOUNT.equals(adj.getDirection())) {
                    addDiscount(adj.getInventoryPriceAdjustment(), adj.getSavedValue(),
                                adj.getCreationContext().getTerminal() != null ? adj.getCreationContext().getTerminal().getSalesLocation() : null);
                } else if (PriceAdjustmentDirection.SURCHARGE.equals(adj.getDirection())) {
                    addSurcharge(adj, adj.getSavedValue());
                }
            }

            if (combosAsDiscounts) {
                performCombosAsDiscounts();
            }

        }

        /**
         * Books combo savings as discounts in two passes: it first stores any combo discount not
         * yet saved, then aggregates the stored values per combo.
         */
        @SuppressWarnings("unchecked")
        private void performCombosAsDiscounts() {
            // Selects this shift's combo line items, meaning item types other than SalesItem and
            // SimpleCombo, whose combo discount column is still null.
            ObjectQuery query =
                    Query.select(SalesLineItem.class).linkUsing(SalesLineItem.Properties.ACCOUNT).equals(Account.Properties.SHIFT, shift).whereFunction("sales_item.type NOT IN ('SalesItem','SimpleCombo')").isNull(SalesCombo.Properties.COMBO_DISCOUNT);
            List<SalesLineItem> combos = PersistenceManager.getObjectList(SalesLineItem.class, query.toString());
            for (SalesLineItem combo : combos) {
                // Calculating the combo discount populates its value before the combo is saved
                ((SalesCombo) combo).getComboDiscount();
                // Saving persists the computed discount, so the aggregate query below, which reads
                // the stored column, includes these combos.
                PersistenceManager.saveChild(combo);
            }

            // Returns one row per combo with columns in this order: summed discount times
            // quantity, sales location ID, item type, and inventory combo ID. The loop reads them
            // by index, so the select order must stay in step.
            query =
                    Query.sumMultiplication(SalesCombo.Properties.COMBO_DISCOUNT, SalesItemQuantity.Properties.QUANTITY,
                                            "total").select(SalesItemQuantity.Properties.SALES_LOCATION,"location").selectFunc("sales_item.type as type").select(SalesCombo.Properties.COMBO,"inv_combo").linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).linkUsing(SalesLineItem.Properties.ACCOUNT).equals(Account.Properties.SHIFT, shift).whereFunction("sales_item.type NOT IN ('SalesItem','SimpleCombo')").groupBy(SalesCombo.Properties.ID);
            Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), new Object[0]);
            for (Object[] nextSet : result) {
                // Rows with a null sum are skipped, and so are zero discounts after rounding to
                // 0.01.
                if (nextSet[0] != null) {
                    Price discount = new Price(((Number)nextSet[0]).doubleValue(), 0.01);
                    SalesLocation location = (SalesLocation) PersistenceManager.getByID(((Number)nextSet[1]).longValue(), SalesLocation.class);
                    if (Price.ZERO_DOLLAR.equals(discount)) {
                        continue;
                    }
                    
                    // For adjustment combos the amount is moved: it is subtracted from the combo's
                    // own price adjustment and then added under Combos. A 4.00 discount lowers
                    // that adjustment's total by 4.00 and decrements its count, and raises Combos
                    // by 4.00.
                    if ("SalesAdjustmentCombo".equals(nextSet[2])) {
                        InventoryAdjustmentCombo adjCombo = (InventoryAdjustmentCombo) PersistenceManager.getByID(((Number)nextSet[3]).longValue(), InventoryAdjustmentCombo.class);
                        subtractDiscount(adjCombo.getPriceAdjustment(),location,discount);
                    } 
                    addDiscount(comboAdj, discount, location);
                }
            }
        }

        /**
         * Mirror of addDiscount that records the amount negated, creating the entry if absent; the
         * location split is applied the same way, only for registered locations.
         */
        private void subtractDiscount(InventoryPriceAdjustment invAdj, SalesLocation location, Price moneyReturned) {
            PriceAdjustmentReport report;
            if (discountReport.containsKey(invAdj)) {
                report = discountReport.get(invAdj);
            } else {
                report = new PriceAdjustmentReport();
                discountReport.put(invAdj, report);
            }
            report.add(moneyReturned.negate().doubleValue());

            if (location != null) {
                LocationSales locationSale = locationSales.get(location);
                if (locationSale != null) {
                    locationSale.addDiscount(invAdj, moneyReturned.negate());
                }
            }
        }

        /**
         * Creates the report entry on first use, adds the amount, then splits it to the location
         * only when that location was registered with addLocationSales.
         */
        private void addDiscount(InventoryPriceAdjustment invAdj, Price moneyLost, SalesLocation location) {
            PriceAdjustmentReport report;
            if (discountReport.containsKey(invAdj)) {
                report = discountReport.get(invAdj);
            } else {
                report = new PriceAdjustmentReport();
                discountReport.put(invAdj, report);
            }
            report.add(moneyLost.doubleValue());

            SalesLocation termLocation = location;
            if (termLocation != null) {
                LocationSales locationSale = locationSales.get(termLocation);
                if (locationSale != null) {
                    locationSale.addDiscount(invAdj, moneyLost);
                }
            }
        }

        /**
         * Records the saved value with its sign flipped, so a saved -1.50 becomes +1.50 and
         * increments the count, while a positive saved value lowers the total and decrements it.
         */
        private void addSurcharge(SalesPriceAdjustmentI surcharge, Price moneyGained) {
            InventoryPriceAdjustment invAdj = surcharge.getInventoryPriceAdjustment();
            PriceAdjustmentReport report;
            if (surchargeReport.containsKey(invAdj)) {
                report = surchargeReport.get(invAdj);
            } else {
                report = new PriceAdjustmentReport();
                surchargeReport.put(invAdj, report);
            }
            report.add(moneyGained.doubleValue() * -1);
        }
    }

    /**
     * Running total plus signed count: each positive add counts +1 and each zero or negative add
     * counts -1, so an entry and its reversal net to a count of zero. For example, adds of 5.00,
     * 3.00 and -5.00 give total 3.00 and count 1.
     */
    private static class PriceAdjustmentReport implements Serializable {
        private double total;
        private int count;

        public void add(double toAdd) {
            total += toAdd;
            if (toAdd > 0)
                count++;
            else
                count--;
        }
    }

    /**
     * Per-location sales by category, with and without discounts, plus quantities, all in
     * insertion order, and the location's own discount report.
     */
    public static class LocationSales implements Serializable {
        private final Map<String, Price> categorySales = new LinkedHashMap<String, Price>();
        private final Map<String, Price> categorySalesExDiscount = new LinkedHashMap<String, Price>();
        private final Map<String, Integer> categoryQty = new LinkedHashMap<String, Integer>();
        private final SalesLocation location;
        private final Map<InventoryPriceAdjustment, PriceAdjustmentReport> discountReport;

        public LocationSales(SalesLocation newLocation) {
            this.location = newLocation;
            discountReport = new LinkedHashMap<InventoryPriceAdjustment, PriceAdjustmentReport>();
        }

        /**
         * The first call for a category stores the price and quantity as given, and later calls
         * add to both; quantities are tracked only here.
         */
        public void addSales(String category, Price price, int numItems) {
            if (categorySales.containsKey(category)) {
                categorySales.put(category, categorySales.get(category).add(price));
                categoryQty.put(category, categoryQty.get(category).intValue() + numItems);
            } else {
                categorySales.put(category, price);
                categoryQty.put(category, numItems);

            }
        }

        /**
         * numItems is not used; quantities come only from addSales.
         */
        public void addSalesExDiscounts(String category, Price price, int numItems) {
            if (categorySalesExDiscount.containsKey(category)) {
                categorySalesExDiscount.put(category, categorySalesExDiscount.get(category).add(price));
            } else {
                categorySalesExDiscount.put(category, price);
            }
        }

        public String getLocationName() {
            return location.getLabel();
        }

        /**
         * Only categories added through addSales are listed, so one present only in the
         * ex-discount map does not appear.
         */
        public Collection<String> getCategories() {
            return categorySales.keySet();
        }

        public Price getSalesForCategory(String category) {
            if (categorySales.containsKey(category))
                return categorySales.get(category);
            else
                return Price.ZERO_DOLLAR;
        }

        public Price getSalesForCategoryExDiscounts(String category) {
            if (categorySalesExDiscount.containsKey(category))
                return categorySalesExDiscount.get(category);
            else
                return Price.ZERO_DOLLAR;
        }

        public int getNumItemsForCategory(String category) {
            if (categoryQty.containsKey(category))
                return categoryQty.get(category).intValue();
            else
                return 0;
        }

        public Price getTotalSales() {
            Price toReturn = Price.ZERO_DOLLAR;
            for (Price toAdd : categorySales.values()) {
                toReturn = toReturn.add(toAdd);
            }
            return toReturn;
        }

        public Price getTotalSalesExDiscounts() {
            Price toReturn = Price.ZERO_DOLLAR;
            for (Price toAdd : categorySalesExDiscount.values()) {
                toReturn = toReturn.add(toAdd);
            }
            return toReturn;
        }

        /**
         * Unlike the summary-level map, the entry is removed as soon as its total nets to about
         * zero, so cancelled discounts never reach the location's report.
         */
        private void addDiscount(InventoryPriceAdjustment invAdj, Price moneyLost) {
            PriceAdjustmentReport report;
            if (discountReport.containsKey(invAdj)) {
                report = discountReport.get(invAdj);
            } else {
                report = new PriceAdjustmentReport();
                discountReport.put(invAdj, report);
            }
            report.add(moneyLost.doubleValue());

            if (MathsUtils.approxEquals(0, report.total)) {
                discountReport.remove(invAdj);
            }
        }

        public Collection<InventoryPriceAdjustment> getAllDiscounts() {
            return discountReport.keySet();
        }

        public Price getMoneyLostToDiscount(InventoryPriceAdjustment invAdjustment) {
            return RestaurantTakingsSummary.getMoneyLostToDiscount(invAdjustment, discountReport);
        }

        public int getDiscountCount(InventoryPriceAdjustment invAdjustment) {
            return RestaurantTakingsSummary.getDiscountCount(invAdjustment, discountReport);
        }

        public Price getTotalDiscounts() {
            return RestaurantTakingsSummary.getTotalDiscounts(discountReport);
        }

        public SalesLocation getLocation() {
            return location;
        }
        
        /**
         * For a category present in categorySales that has no ex-discount entry, removes it from
         * all three maps. Otherwise it puts the existing values back under the same key. A
         * category absent from categorySales is left untouched.
         */
        public void putLastOrClear(String catName) {
            if (categorySales.containsKey(catName)) {
                if (categorySalesExDiscount.get(catName) == null) {
                    categorySales.remove(catName);
                    categorySalesExDiscount.remove(catName);
                    categoryQty.remove(catName);
                } else {
                    categorySales.put(catName, categorySales.get(catName));
                    categorySalesExDiscount.put(catName, categorySalesExDiscount.get(catName));
                    categoryQty.put(catName, categoryQty.get(catName));

                }
                return;
            }
        }
    }

    /**
     * Reads the price-level label from the WMTakings "PriceLevel Count" report property, and
     * returns null when the property is missing, the label is blank, or no such price level
     * exists. Otherwise it returns the label, the total quantity, and the total discount times
     * quantity for that level, shift and terminal. The figures are formatted with the default
     * locale's integer and currency formats.
     */
    public static List<String> doPriceLevelReport(Shift shift, Terminal terminal) {
        ReportProperty property = ReportProperty.find(ReportGroup.WMTakings, "PriceLevel Count");
        if (property != null) {
            String breakoutLabel = property.getStringValue(null);
            if (StringUtils.isEmpty(breakoutLabel)) {
                return null;
            }

            PriceLevel level = PriceLevel.findPriceLevel(breakoutLabel);
            if (level == null) {
                MelveFen.LOG.info("Cannot find price level " + breakoutLabel);
                return null;
            }

            ObjectQuery query =
                    Query.sum(SalesItemQuantity.Properties.QUANTITY, "value").sumMultiplication(SalesComponent.Properties.ITEM_DISCOUNT_TOTAL,
                                                                                                SalesItemQuantity.Properties.QUANTITY,
                                                                                                "discount").linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).linkUsing(SalesComponent.Properties.SALES_ITEM).equals(SalesComponent.Properties.PRICE_LEVEL, level).equals(SalesItemQuantity.Properties.SHIFT,
                                                                                                                                                                                                                                                                          shift).equals(SalesItemQuantity.Properties.TERMINAL,
                                                                                                                                                                                                                                                                                        terminal);
            Object[][] data = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), new Object[0]);
            List<String> toReturn = new ArrayList<String>();
            toReturn.add(breakoutLabel);

            // If we get no quantities, then we just return 0 for the values
            if (data == null || data.length <= 0 || data[0] == null || data[0].length <= 0 || data[0][0] == null) {
                toReturn.add("0");
                toReturn.add("$0.00");
            } else {
                toReturn.add(DecimalFormat.getIntegerInstance().format(data[0][0]));
                toReturn.add(DecimalFormat.getCurrencyInstance().format(data[0][1]));
            }
            return toReturn;
        }
        return null;
    }

    /**
     * Both private accessors run checkInit, so every public discount and surcharge read fails
     * before calculation.
     */
    private Map<InventoryPriceAdjustment, PriceAdjustmentReport> getDiscountReport() {
        checkInit();
        return discountReport;
    }

    private Map<InventoryPriceAdjustment, PriceAdjustmentReport> getSurchargeReport() {
        checkInit();
        return surchargeReport;
    }

    /**
     * Returns the summary for today. This is the period from the opening time of the shift's Trading Day until the
     * current time, or the trading day's close time if that is earlier.
     */
    public StaffCostReportSummary getStaffCostToday() {
        return todayStaffCostSummary;
    }

    /**
     * @return the last full clock hour before the current hour
     */
    public StaffCostReportSummary getStaffCostPreviousHour() {
        return previousHourSummary;
    }

    /**
     * @return the period from the beginning of the current hour up to the current time
     */
    public StaffCostReportSummary getStaffCostCurrentHour() {
        return currentHourStaffCostSummary;
    }

    /**
     * Logs and returns null on RemoteException, so callers must handle a null summary.
     */
    public static RestaurantTakingsSummary getSummary(Shift shift) {
        try {
            return Data.database.getRestaurantTakingsSummary(shift);
        } catch (RemoteException e) {
            MelveFenLog.LOG.error("Unable to get RestaurantTakingsSummary from DB", e);
            return null;
        }

    }

    /**
     * Shared with LocationSales so both levels read counts the same way; it returns zero when the
     * adjustment has no entry.
     */
    private static int getDiscountCount(InventoryPriceAdjustment invAdjustment,
                                        Map<InventoryPriceAdjustment, PriceAdjustmentReport> discountReport) {
        if (discountReport.containsKey(invAdjustment)) {
            PriceAdjustmentReport report = (PriceAdjustmentReport) discountReport.get(invAdjustment);
            return report.count;
        }
        return 0;
    }

    /**
     * Each entry's total is rounded to 0.01 before being added; an empty map gives zero.
     */
    private static Price getTotalDiscounts(Map<InventoryPriceAdjustment, PriceAdjustmentReport> discountReport) {
        Price toReturn = Price.ZERO_DOLLAR;
        for (PriceAdjustmentReport priceReport : discountReport.values()) {
            toReturn = toReturn.add(new Price(priceReport.total, 0.01));
        }
        return toReturn;
    }

    private static Price getMoneyLostToDiscount(InventoryPriceAdjustment invAdjustment,
                                                Map<InventoryPriceAdjustment, PriceAdjustmentReport> discountReport) {
        if (discountReport.containsKey(invAdjustment)) {
            PriceAdjustmentReport report = (PriceAdjustmentReport) discountReport.get(invAdjustment);
            return new Price(report.total, 0.01);
        }
        return null;
    }

    /**
     * Adds up the patron counts of every report the filter accepts.
     */
    public int getNumPatronsForAccount(AccountType type, boolean open) {
        checkInit();
        int patronsCount = 0;
        for (AccountTotalsReport report : accountTypeTotals) {
            if (report.filter(type, open))
                patronsCount += report.getTotalPatrons();
        }

        return patronsCount;
    }

    /**
     * Adds the per-head figures of the matching reports rather than dividing a combined total, so
     * reports at 20.00 and 30.00 give 50.00.
     */
    public Price getDollarsPerHeadForAccount(AccountType type, boolean open) {
        checkInit();
        Price toReturn = Price.ZERO_DOLLAR;
        for (AccountTotalsReport report : accountTypeTotals) {
            if (report.filter(type, open))
                toReturn = toReturn.add(report.getDollarsPerHead());
        }

        return toReturn;
    }

    /**
     * Binds the shift ID to both query parameters and reads the first column of the first row as a
     * Double, rounded to 0.01.
     */
    public Price getPreviousShiftSaleForAccountsInShift() {
        Object[][] result =
                PersistenceManager.getPersistenceDelegate().executeQuery(RestaurantTakingsSummaryQueryHelper.getPreviousSalesForAccountsQry(RestaurantTakingsSummaryQueryHelper.PeriodFilterBy.SHIFT),
                                                                         new Object[]{shift.getID(), shift.getID()});
        return new Price((Double) result[0][0], 0.01);
    }

    /**
     * Same binding and result handling as the previous-shift query, but using the future-sales
     * query.
     */
    public Price getFutureShiftSalesForAccountsInShift() {
        Object[][] result =
                PersistenceManager.getPersistenceDelegate().executeQuery(RestaurantTakingsSummaryQueryHelper.getFutureSalesForAccountsQry(RestaurantTakingsSummaryQueryHelper.PeriodFilterBy.SHIFT),
                                                                         new Object[]{shift.getID(), shift.getID()});
        return new Price((Double) result[0][0], 0.01);
    }

    public Price getPaidPreviousItems() {
        return RestaurantTakingsSummaryQueryHelper.getPaidPreviousItems(RestaurantTakingsSummaryQueryHelper.PeriodFilterBy.SHIFT, getShift().getID());
    }

    /**
     * Rounded to 0.01 on the way in; getTotalTakings returns null until this is called.
     */
    public void setTotalTakings(double total) {
        totalTakings = new Price(total, 0.01);
    }

    public Price getTotalTakings() {
        return totalTakings;
    }

    public Price getAppliedPreviousTransactions() {
        return appliedPreviousTransactions;
    }

    public void setAppliedPreviousTransactions(Price appliedPreviousTransactions) {
        this.appliedPreviousTransactions = appliedPreviousTransactions;
    }

    public Price getAppliedPreviousTransactionsToday() {
        return appliedPreviousTransactionsToday;
    }

    public void setAppliedPreviousTransactionsToday(Price appliedPreviousTransactionsToday) {
        this.appliedPreviousTransactionsToday = appliedPreviousTransactionsToday;
    }
}
