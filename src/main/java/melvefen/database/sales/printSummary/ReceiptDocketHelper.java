/*
 * Prepares an item group's contents for receipt docket printing and exposes them as cursors that a
 * print template walks. The constructor reads the group's receipt print reason to decide whether
 * deleted, adjusted or normal items are shown, and builds the docket title. It then groups the
 * orderable line items into summary collections, using the printer's docket grouping or else the
 * system receipt grouping, and indexes combo summaries by combo ID. Callers step with
 * nextCollection and then getNextSalesItemSummary; each step updates per-summary counts and
 * running deleted and refunded totals that the getters read back. Other methods report tips,
 * weights, taxes, vouchers and trigger images for the same group.
 */
package melvefen.database.sales.printSummary;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import melvefen.database.config.ExperimentalFeature;
import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.VoucherTransaction;
import melvefen.database.hardware.DocketGrouping;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryWeightUnit;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.resource.DocketImage;
import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.SalesComboSummary;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesComponentTax;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemSummary;
import melvefen.database.sales.SalesItemSummaryCreator;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.itemfilter.ItemFilter;
import melvefen.database.sales.itemfilter.OrderableItemFilter;
import melvefen.database.sales.printSummary.collecting.SalesItemSummaryCollection;
import melvefen.database.sales.printSummary.collecting.SalesItemSummaryCollectionStrategy;
import melvefen.database.sales.printSummary.collecting.SalesItemSummaryCollectionStrategyFactory;
import melvefen.database.sales.printSummary.sorting.SortingStrategyVendor;
import melvefen.database.tables.LogicalTable;
import melvefen.internationalization.Internationalization;

public class ReceiptDocketHelper {

    /**
     * Used when a weight unit's factor is 1: always three decimals, so 1.5 prints as 1.500.
     */
    private final DecimalFormat weightFormat = new DecimalFormat("#0.000");
    /**
     * Used for scaled weights: at most one decimal, so 0.25 times a factor of 1000 prints as 250.
     */
    private final DecimalFormat unitFormat = new DecimalFormat("0.#");
    private final DecimalFormat priceFormat = new DecimalFormat(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00#####");
    public static final String DEFAULT_TITLE = "TAX INVOICE";
    private ItemGroup groupToPrint;
    /**
     * Set only from the receipt print reason in the constructor; all three stay false when the
     * reason is null.
     */
    private boolean printDeleted;
    private boolean printRefunded;
    private boolean printAdjusted;
    private boolean printAllItems;
    /**
     * totalRefunded starts at ZERO_DOLLAR here and the other deleted and refunded-tax totals are
     * set in the constructor. All of them grow with each summary visited and are never reset.
     */
    private Price totalDeleted, totalDeletedExTax, totalDeletedTax, totalRefunded = new Price(Price.ZERO_DOLLAR), totalRefundedTax, newDeletedPrice;
    /**
     * numNewDeleted and numNormalItems are reset for every summary, while numRefunded accumulates
     * across every summary visited.
     */
    private SalesQuantity numNewDeleted, numRefunded = new SalesQuantity("0"), numNormalItems;
    private int numAdjusted;
    private String[] docketTitle;
    /**
     * Iterates over a copy of the current collection's summaries, replaced on each successful
     * nextCollection call.
     */
    private Iterator summaries;
    private SalesItemSummary currentSummary;
    private GiftVoucherTransaction topupVoucherTxn;
    private Iterator<SalesItemSummaryCollection> collections;
    /**
     * Filled by getVoucherTopupsInGroup and consumed by getNextVoucherTxn.
     */
    private Iterator<GiftVoucherTransaction> voucherTopupTxns;
    private SalesItemSummaryCollection<?> currentCollection;
    /**
     * One SalesComboSummary per combo ID, filled once by buildSalesComboItems.
     */
    private Map<Long, SalesComboSummary> combos = new HashMap<Long, SalesComboSummary>();
    /**
     * Matched with contains against the print reason, so a reason holding several comma-separated
     * parts can enable both this and AUTO_PRINT_REASON_DELETE.
     */
    public final static String AUTO_PRINT_REASON_ADJ = "Price Adjustment";
    public final static String AUTO_PRINT_REASON_DELETE = "Items Deleted";

    /**
     * Create a helper for printing the contents of an ItemGroup, such as a CashSale, Account, or BarTabAccount.
     *
     * This object provides a single interface which simplifies the source code associated with printing an Account.
     */
    public ReceiptDocketHelper(ItemGroup toBePrinted, VirtualPrinter printer) {
        if (toBePrinted.getCustomer() != null && toBePrinted.getCustomer().hasChanged()) {
            //customer has been modified, re-acquire the reference
            toBePrinted.updateCustomerReference();

        }

        this.groupToPrint = toBePrinted;
        String receiptPrintReason = null;
        receiptPrintReason = groupToPrint.getReceiptPrintReason();

        // For example, the reason "Items Deleted,Price Adjustment" sets both printDeleted and
        // printAdjusted.
        if (receiptPrintReason != null) {
            printDeleted = receiptPrintReason.contains(AUTO_PRINT_REASON_DELETE);
            printAdjusted = receiptPrintReason.contains(AUTO_PRINT_REASON_ADJ);
        }
        makeDocketTitle(receiptPrintReason);


        /*
         * Print normal items when: neither printDeleted nor printAdjusted is enabled, or
         * printAdjusted is true AND there is at least one price adjustment
         */
        printAllItems = (!printDeleted && !printAdjusted) || (printAdjusted && groupToPrint.getPriceAdjustments().size() > 0);

        SalesItemSummaryCollectionStrategyFactory factory = new SalesItemSummaryCollectionStrategyFactory();
        SalesItemSummaryCollectionStrategy collectionStrategy = null;

        // The printer's own docket grouping takes precedence. The system receipt grouping is used
        // when there is no printer or when the factory gives no strategy for the printer's
        // grouping.
        if (printer != null) {
            collectionStrategy = factory.createStrategy(printer.getDocketGroupingRec());
        }
        if (collectionStrategy == null) {
            collectionStrategy = factory.createStrategy(SystemProperty.getInstance().getReceiptGrouping());
        }

        SalesItemSummaryCreator creator = makeSummaryCreator(printer);

        // Zero-priced options are dropped unless the experimental feature exists and is true; a
        // missing value counts as FALSE.
        ExperimentalFeature honourZeroPrice = ExperimentalFeature.find("honour_zero_price_options");
        if (honourZeroPrice == null || !honourZeroPrice.getBooleanValue(Boolean.FALSE)) {
            creator.ignoreZeroPricedOptions();
        }

        // Only items accepted by OrderableItemFilter are summarised. The collections iterator is
        // made once, so a helper can walk its collections only one time.
        collectionStrategy.makeCollections(creator.getSummaries(getSellableItems(groupToPrint.getAllItems())));
        collections = collectionStrategy.getCollections().iterator();
        // These accumulators start at zero with default rounding before any summary is visited.
        totalDeleted = new Price(0.00, Price.DEFAULT_ROUND_AMOUNT);
        totalDeletedExTax = new Price(0.00, Price.DEFAULT_ROUND_AMOUNT);
        totalDeletedTax = new Price(0.00, Price.DEFAULT_ROUND_AMOUNT);
        totalRefundedTax = new Price(0.00, Price.DEFAULT_ROUND_AMOUNT);

        // Runs after the collections exist, because the combo index is built from their summaries.
        buildSalesComboItems(collectionStrategy.getCollections());
    }

    private List<? extends SalesLineItem> getSellableItems(List<SalesLineItem> allItems) {
        return ItemFilter.filterItems(allItems, new OrderableItemFilter());
    }

    /**
     * Without a printer the default creator is used, and it keeps its default seat handling. With
     * a printer, the creator sorts by the printer's docket sorting settings and ignores seats
     * unless a grouping exists.
     */
    private SalesItemSummaryCreator makeSummaryCreator(VirtualPrinter printer){
        if(printer == null){
            return new SalesItemSummaryCreator();
        }
        
        boolean ignoreSeats = true;
        DocketGrouping grouping = printer.getDocketGroupingRec();

        if(grouping != null){
            StringBuilder builder = new StringBuilder(
                    grouping.getGroup1()).append(grouping.getGroup2()).append(grouping.getGroup3())
                .append(grouping.getGroup4()).append(grouping.getGroup5());
            // Seats are kept only when the concatenation of the five grouping fields contains
            // "#seat"; for example, group3 set to "#seat" is enough.
            ignoreSeats = !builder.toString().contains("#seat");
        }

        SalesItemSummaryCreator creator = new SalesItemSummaryCreator(SortingStrategyVendor.getSortingStrategy(printer.getDocketSortingRec(), printer.getDocketSortingStrategy()));
        if(!ignoreSeats){
            creator.dontIgnoreSeat();
        }

        return creator;
    }

    /**
     * Visits every component of every sales item in every summary. Each component whose sales item
     * has a parent combo makes that combo be absorbed into the summary for its combo ID, created
     * on first sight, so absorbCombo runs once per such component. Always returns true.
     */
    private boolean buildSalesComboItems(List sourceCollections) {


        List<SalesItemSummaryCollection<?>> siscCollections = sourceCollections;
        for (SalesItemSummaryCollection<?> sisc : siscCollections) {
            for (SalesItemSummary salesItemSum : sisc.getSummaries()) {

                for (SalesItem salesItem : salesItemSum.getSalesItems()) {
                    for (SalesComponent salesComp : salesItem.getComponentList()) {
                        if (salesComp.getSalesItem().getParentCombo() != null) {
                            Long comboKey = salesComp.getSalesItem().getParentCombo().getCombo().getID();
                            if (!combos.containsKey(comboKey)) {
                                combos.put(comboKey, new SalesComboSummary());
                            }
                            combos.get(comboKey).absorbCombo(salesComp.getSalesItem().getParentCombo());
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * A null reason gives the single DEFAULT_TITLE line. Otherwise each comma-separated part
     * becomes one title line, untrimmed; for example, "Items Deleted,Price Adjustment" gives two
     * lines.
     */
    private void makeDocketTitle(String receiptPrintReason) {
        if (receiptPrintReason == null) {
            docketTitle = new String[]{DEFAULT_TITLE};
        } else {
            docketTitle = receiptPrintReason.split(",");
        }
    }

    /**
     * Advances to the next collection and resets the summary cursor to its start. Once the
     * collections are exhausted it clears the current collection, so the label and total methods
     * return null and this returns false.
     */
    public boolean nextCollection() {
        if (collections.hasNext()) {
            currentCollection = collections.next();
            summaries = new ArrayList(currentCollection.getSummaries()).iterator();
        } else {
            currentCollection = null;
        }
        return currentCollection != null;
    }

    public String getCollectionLabel() {
        if (currentCollection != null) {
            return currentCollection.getDocketLabel();
        }
        return null;
    }

    /**
     * Sums getTotalPrice over every summary in the current collection and formats the result with
     * toString(true).
     */
    public String getCollectionTotal() {
        if (currentCollection != null) {
            Price total = Price.ZERO_DOLLAR;
            for (SalesItemSummary summary : currentCollection.getSummaries()) {
                total = total.add(summary.getTotalPrice());
            }
            return total.toString(true);
        }

        return null;
    }

    /**
     * Requires a prior nextCollection call that returned true, since the summary cursor is created
     * there. Each call moves to the next summary, recomputes its deleted, refunded, normal and
     * adjusted figures, and returns null at the end of the collection.
     */
    public SalesItemSummary getNextSalesItemSummary() {
        if (summaries.hasNext()) {
            currentSummary = (SalesItemSummary) summaries.next();

            // Reset before the printDeleted check, so the count stays zero when deleted items are
            // not printed.
            numNewDeleted = SalesQuantity.ZERO;
            /*
             * numNewDeleted counts all the deleted items of this summary
             *
             * newDeletedPrice is their total cost
             */
            if (printDeleted) {
                // Committed quantities of DELETED and DELETED_WASTED are combined. For example, 2
                // deleted plus 1 deleted-wasted at 5.00 each with tax-inclusive pricing gives
                // newDeletedPrice 15.00, and totalDeleted grows by 15.00.
                numNewDeleted = numNewDeleted.add(currentSummary.getTotalCommittedQuantity(false, "DELETED"));
                numNewDeleted = numNewDeleted.add(currentSummary.getTotalCommittedQuantity(false, "DELETED_WASTED"));


                Price oneItemPrice = currentSummary.getSalesItem().getItemLevelPricePerItem();
                Price unitTax = currentSummary.getSalesItem().getUnitTax();

                // manages tax
                Price currentTotalNewDeletedPrice = oneItemPrice.multiply(numNewDeleted);
                // In ex-tax mode the unit tax is added back, so 3 items at 5.00 ex tax with 0.50
                // unit tax give 16.50, while totalDeletedExTax grows by only 15.00.
                newDeletedPrice = SystemProperty.getInstance().isExTax() ? currentTotalNewDeletedPrice.add(unitTax.multiply(numNewDeleted))
                        : currentTotalNewDeletedPrice;
                totalDeleted = totalDeleted.add(newDeletedPrice);
                totalDeletedExTax = totalDeletedExTax.add(currentTotalNewDeletedPrice);
                totalDeletedTax = totalDeletedTax.add(unitTax.multiply(numNewDeleted));
                // Negated after the totals are updated, so getNumNewDeleted returns for example -3
                // while the price totals stay positive.
                numNewDeleted = numNewDeleted.negate();
            }

            /*
             * numRefunded accumulates the refunded items across summaries.
             * Refunds record negative quantities.
             * 
             * newRefundedPrice is the total cost of this summary's refunded items
             */
            numNormalItems = SalesQuantity.ZERO;
            // Refund figures are computed only when normal items are printed; otherwise
            // numNormalItems stays zero for this summary.
            SalesQuantity numNewRefunded = SalesQuantity.ZERO;

            if (printAllItems) {
                numNewRefunded = numNewRefunded.add(currentSummary.getTotalQuantity("REFUNDED"));
                numNewRefunded = numNewRefunded.add(currentSummary.getTotalQuantity("REFUNDED_WASTED"));
                if (numNewRefunded.lessThan(0l)) {// count refunds as a positive quantity
                    numNewRefunded = numNewRefunded.negate();
                }
                Price refundedPerItemPrice = currentSummary.getSalesItem().getItemLevelPricePerItem();
                Price unitTax = currentSummary.getSalesItem().getUnitTax();
                Price newRefundedPrice = refundedPerItemPrice.multiply(numNewRefunded);
                // The same ex-tax rule as for deleted items: 2 refunded at 4.00 ex tax with 0.40
                // unit tax add 8.80 to totalRefunded and 0.80 to totalRefundedTax.
                newRefundedPrice = SystemProperty.getInstance().isExTax() ? newRefundedPrice.add(unitTax.multiply(numNewRefunded))
                        : newRefundedPrice;
                totalRefunded = totalRefunded.add(newRefundedPrice);

                totalRefundedTax = totalRefundedTax.add(unitTax.multiply(numNewRefunded));
                // Never reset, so after three summaries with 1, 0 and 2 refunded items
                // getNumRefunded returns 3.
                numRefunded = numRefunded.add(numNewRefunded);

                // numNormalItems counts only new or unaffected items of this summary (Sales)
                numNormalItems = currentSummary.getTotalQuantity();
            }

            /*
             * numAdjusted counts all the adjusted items of this summary
             */
            numAdjusted = 0;

            // Counts adjustment entries rather than quantities, and a null adjustment list leaves
            // the count at zero.
            if (printAdjusted) {
                List adj = currentSummary.getAdjustments();
                if (adj != null) {
                    numAdjusted = adj.size();
                }
            }
        } else {
            // Clearing the current summary here leaves getQuantityString without a summary to
            // read.
            currentSummary = null;
        }

        return currentSummary;
    }

    public String[] getDocketTitle() {
        return docketTitle;
    }

    public boolean isPrintNormalItems() {
        return printAllItems;
    }

    public boolean isPrintNewDeleted() {
        return printDeleted;
    }

    public boolean isPrintAdjusted() {
        return printAdjusted;
    }

    /**
     * True only for Account groups that have a unique debtor sale.
     */
    public boolean isDebtorSale() {
        return groupToPrint.isAccount() && ((Account) groupToPrint).getUniqueDebtorSale() != null;
    }

    /**
     * Casts the group to Account, so it expects the group to be one and is meant to follow a true
     * isDebtorSale.
     */
    public List<DebtorPayment> getDebtorPayments() {
        List<DebtorPayment> payments = DebtorSale.getDebtorPayments(Collections.singletonList(((Account) groupToPrint).getUniqueDebtorSale()));
        return payments;
    }

    public SalesQuantity getNumNewDeleted() {
        return numNewDeleted;
    }

    public SalesQuantity getNumRefunded() {
        return numRefunded;
    }

    /**
     * Holds the deleted cost of the most recent summary. It is null until a summary has been
     * visited with printDeleted set.
     */
    public Price getCostOfNewDeleted() {
        return newDeletedPrice;
    }

    public Price getTotalCostOfNewDeleted() {
        return totalDeleted;
    }

    public Price getTotalCostOfNewDeletedExTax() {
        return totalDeletedExTax;
    }

    public Price getTotalDeletedTax() {
        return totalDeletedTax;
    }

    public int getNumAdjusted() {
        return numAdjusted;
    }

    /**
     * Zero for the current summary whenever printAllItems is false.
     */
    public SalesQuantity getNumNormal() {
        return numNormalItems;
    }

    /**
     * Reads the current summary, so it is valid only while a summary is being visited. A single
     * inventory item with a weight unit other than NA gets a weight string; everything else uses
     * the quantity's own toString.
     */
    public String getQuantityString(SalesQuantity qty, String weightSuffix) {
        InventoryItem item = currentSummary.getSalesItem().getInventoryItemIfSingle();
        if (item != null && !InventoryWeightUnit.NA.equals(item.getInventoryWeightUnit())) {
            return createCompliantWeightString(item.getInventoryWeightUnit(), qty, weightSuffix);
        }
        return qty.toString();
    }

    /**
     * With factor 1 a quantity of 1.25, a display of "kg" and the suffix "*" give "1.250kg*". With
     * any other factor the value is scaled first, so 0.5 times 1000 gives "500" plus the unit
     * display.
     */
    private String createCompliantWeightString(InventoryWeightUnit unit, SalesQuantity qty, String weightSuffix) {
        StringBuilder sb;
        if (unit.getFactor() == 1) {
            sb = new StringBuilder(weightFormat.format(qty.getValue()));
        } else {
            sb = new StringBuilder(unitFormat.format(qty.getValue().doubleValue() * unit.getFactor()));
        }
        sb.append(unit.getDisplay());
        if (weightSuffix != null) {
            sb.append(weightSuffix);
        }
        return sb.toString();

    }

    /**
     * Begins with the saved unit price, which excludes surcharges and discounts. Weighted
     * components instead show the base price without surcharges, followed by "/" and the weight
     * unit display. All other components show the price followed by "ea".
     */
    public String makePerUnitPrice(SalesComponent comp) {
        Price price = comp.getSavedUnitPrice(); // excluding surcharges/discounts
        
        // Only a sales item with exactly one component switches to its unadjusted price, and only
        // when the report property value is exactly "1".
        if(comp.getSalesItem().getComponentList()!=null && comp.getSalesItem().getComponentList().size()==1){
            if("1".equals(ReportProperty.find(ReportGroup.General,"Items in Receipt Docket show default price").getValue())){
                price = comp.getSalesItem().getUnadjustedPrice();
            }
        }
        
        Price compPrice = comp.getPrice(); // including surcharges/discounts

        // In ex-tax mode the component's tax is taken off the displayed price.
        if (SystemProperty.getInstance().isExTax()) {
            price = price.subtract(comp.getTax());
            compPrice = compPrice.subtract(comp.getTax());
        }

        InventoryWeightUnit weightUnit = comp.getInventoryItem().getInventoryWeightUnit();

        StringBuilder sb = new StringBuilder();
        if (weightUnit != null && !InventoryWeightUnit.NA.equals(weightUnit)) {
            sb.append(comp.getBasePriceWithoutSurcharges().toString(true)).append("/").append(weightUnit.getDisplay());
        } else {
            sb.append(price.toString(true)).append("ea");
        }

        return sb.toString();
    }

    /**
     * Returns the helper's own map, so changes made by a caller are seen by getCombo.
     */
    protected Map<Long, SalesComboSummary> getCombos() {
        return combos;
    }

    /**
     * Returns null for a combo ID that no summarised component belongs to.
     */
    public SalesComboSummary getCombo(Long comboKey) {
        return combos.get(comboKey);
    }

    /**
     * Only a bar tab account with a logical table gets a label, such as "Table " followed by the
     * table's group and label; every other group gets null.
     */
    public String getExtraLabelFor(ItemGroup account) {
        if (account instanceof BarTabAccount) {
            LogicalTable table = ((BarTabAccount) account).getLogicalTable();
            if (table != null) {
                return "Table " + table.getGroupAndLabel();
            }
        }
        return null;
    }

    /**
     * Returns true at the first transaction with a tip that is neither null nor ZERO_DOLLAR.
     */
    public boolean accountHasTip(ItemGroup account) {
        List<FinanceTransaction> transactions = account.getFinanceTransactions();
        for (FinanceTransaction transaction : transactions) {
            if (transaction.getTip() != null && !transaction.getTip().equals(Price.ZERO_DOLLAR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums the same non-null, non-zero tips at 0.01 rounding; with no tips the formatted zero
     * price is returned.
     */
    public String getTotalTip(ItemGroup account) {
        List<FinanceTransaction> transactions = account.getFinanceTransactions();
        Price totalTip = new Price(0.00, 0.01);
        for (FinanceTransaction transaction : transactions) {
            if (transaction.getTip() != null && !transaction.getTip().equals(Price.ZERO_DOLLAR)) {
                totalTip = totalTip.add(transaction.getTip());
            }
        }

        return totalTip.toString(true);
    }

    /*
     * Returns true if the group being printed contains any weighted items.
     */
    public boolean containsWeightedItems() {
        // Scans all of the group's items, not only the orderable ones that are summarised, and
        // stops at the first single inventory item with a weight unit other than NA.
        List<SalesLineItem> lineItems = groupToPrint.getAllItems();
        for (SalesLineItem lineItem : lineItems) {
            List<SalesItem> salesItems = lineItem.getSalesItems();
            for (SalesItem salesItem : salesItems) {
                InventoryItem item = salesItem.getInventoryItemIfSingle();
                if (item != null && !InventoryWeightUnit.NA.equals(item.getInventoryWeightUnit())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isWeighted(SalesComponent comp) {
        boolean toReturn = false;
        // A component without an inventory item is treated as not weighted.
        InventoryItem item = comp.getInventoryItem();
        if (item != null) {
            toReturn = InventoryWeightUnit.NA != item.getInventoryWeightUnit();
        }
        return toReturn;
    }

    /*
     * Returns true if the salesItem containing this component had its weight entered manually.
     */
    public boolean hasManuallyEnteredWeight(SalesComponent comp) {
        return comp.getSalesItem().isWeightManuallyEntered();
    }

    /**
     * Loads the images of the given group ordered by sequence and returns the first one active for
     * the context, or null when none is active.
     */
    public DocketImage triggerImage(String group, TriggerActivationContext context) {
        List<DocketImage> docketImages = PersistenceManager.getObjectList(DocketImage.class,
                Query.select(DocketImage.class).
                equals(DocketImage.Properties.IMAGE_GROUP, group).
                orderBy(DocketImage.Properties.SEQUENCE).toString());
        for (DocketImage nextImage : docketImages) {
            if (nextImage.isActive(context)) {
                return nextImage;
            }
        }

        return null;
    }

    /**
     * Collects top-ups, or top-up reversals when reversal is true, from the account's active
     * voucher transactions. It also resets the cursor used by getNextVoucherTxn, so it must run
     * before that method is called. Without voucher activity the list is empty.
     */
    public List<GiftVoucherTransaction> getVoucherTopupsInGroup(boolean reversal) {
        List<GiftVoucherTransaction> voucherTopups = new ArrayList<GiftVoucherTransaction>();

        if (hasAnyVoucherActivity()) {
            Account account = (Account) groupToPrint.getAccount();
            for (GiftVoucherTransaction vTxn : account.getActiveVoucherTxns()) {
                if (!reversal) {
                    if (vTxn.isTopup()) {
                        voucherTopups.add(vTxn);
                    }
                } else {
                    if (vTxn.isTopupReversal()) {
                        voucherTopups.add(vTxn);
                    }
                }
            }
        }
        voucherTopupTxns = voucherTopups.iterator();
        return voucherTopups;
    }

    public boolean hasAnyVoucherActivity() {
        // Only Account groups can have voucher activity; they need a non-null, non-empty voucher
        // transaction list.
        if (groupToPrint instanceof Account) {
            Account account = (Account) groupToPrint.getAccount();
            return account.getVoucherTxns() != null && account.getVoucherTxns().size() > 0;
        }
        return false;
    }

    /**
     * Returns null before getVoucherTopupsInGroup has run and once its list is exhausted.
     */
    public GiftVoucherTransaction getNextVoucherTxn() {
        if (voucherTopupTxns != null && voucherTopupTxns.hasNext()) {
            topupVoucherTxn = (GiftVoucherTransaction) voucherTopupTxns.next();
        } else {
            topupVoucherTxn = null;
        }

        return topupVoucherTxn;
    }

    /**
     * A voucher is returned only for a VoucherTransaction with a non-empty auth code whose gift
     * voucher transaction has a negative amount. The gift voucher is then reacquired through
     * PersistenceManager; every other case returns null.
     */
    public GiftVoucher getVoucher(FinanceTransaction transaction) {
        GiftVoucher voucher = null;
        if (transaction != null && transaction instanceof VoucherTransaction) {
            VoucherTransaction voucherTxn = (VoucherTransaction) transaction;
            if (voucherTxn.getAuthCode() != null && !voucherTxn.getAuthCode().isEmpty()
                    && voucherTxn.getGiftVoucherTxn() != null && voucherTxn.getGiftVoucherTxn().getAmount().lessThan(Price.ZERO_NO_ROUND)) {
                voucher = (GiftVoucher) PersistenceManager.reacquire(((VoucherTransaction) transaction).getGiftVoucherTxn().getGiftVoucher());
            }
        }
        return voucher;
    }

    /**
     *
     * Gets a list of taxes that where applied to components of this docket.
     * Paired with a list of their summed value
     */
    public List<Pair<TaxCode, Price>> getAllTaxes() {
        // Tax is summed per tax code as the component tax value times the sales item quantity:
        // 0.50 on an item of quantity 3 plus 0.20 on one of quantity 1 gives 1.70. A null account
        // gives an empty list.
        Account account = (Account) groupToPrint.getAccount();
        List<Pair<TaxCode, Price>> multipleTaxes = new ArrayList<Pair<TaxCode, Price>>();
        if (account != null) {
            Map<TaxCode, Price> map = new HashMap<TaxCode, Price>();
            for (SalesLineItem lineItem : (List<SalesLineItem>) account.getItems()) {
                for (SalesItem item : (List<SalesItem>) lineItem.getSalesItems()) {
                    for (SalesComponent comp : item.getComponentList()) {
                        for (SalesComponentTax tax : comp.getTaxes()) {
                            if (!map.containsKey(tax.getTaxCode())) {
                                map.put(tax.getTaxCode(), tax.getValue());
                                map.put(tax.getTaxCode(), (tax.getValue().multiply(item.getQuantity())));
                            } else {
                                Price taxPrice = map.get(tax.getTaxCode());
                                map.put(tax.getTaxCode(), taxPrice.add(tax.getValue().multiply(item.getQuantity())));
                            }
                        }
                    }
                }
            }

            for (TaxCode code : map.keySet()) {
                Price taxValue = map.get(code);
                // Codes whose totals come to ZERO_DOLLAR are left off the docket.
                if (!Price.ZERO_DOLLAR.equals(taxValue)) {
                    multipleTaxes.add(new Pair<TaxCode, Price>(code, taxValue));
                }
            }
            //if the pair only contains 1 tax, no need to check what order it's in.
            if (multipleTaxes.size() > 1) {
                Comparator priceComparator = new Comparator<Pair<TaxCode, Price>>() {

                    @Override
                    public int compare(Pair first, Pair second) {
                        // Orders by tax code label using String.compareTo, so the ordering is
                        // case-sensitive.
                        return ((TaxCode) first.key).getLabel().compareTo(((TaxCode) second.key).getLabel());
                    }
                };
                Collections.sort(multipleTaxes, priceComparator);
            }
        }
        return multipleTaxes;
    }
}
