/*
 * Groups sales items that count as equivalent into one summary, so they can be printed with a
 * combined quantity, price and seat list. Items enter only through absorbSalesItem. The first item
 * is always accepted and becomes the reference. Each later item is accepted only if it is
 * equivalent to that first item and its quantity is compatible. Many getters (price, discounts,
 * label, notes, category) read only the first item, so they throw IndexOutOfBoundsException on an
 * empty summary. Quantity totals and seat strings instead sum over every absorbed item, and the
 * seat set is filled in step with the item list.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeatureHelper;
import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryWeightUnit;
import melvefen.database.misc.SystemProperty;
import melvefen.internationalization.Internationalization;

/**
 *   This bean is used to group SalesItems by similar service, such that they can
 *   be displayed/printed with total price and quantity.
 */
public class SalesItemSummary implements Serializable, PropertiedObject {

    /**
     * Property handles for the PropertiedObject interface; values for them are looked up through
     * PropsHelper in getPropertyValue.
     */
    public static class Props extends PropertiedObject.Props {

        public PropertiedObject.Property<Integer> SEAT_NUMBERS;

        
        public PropertiedObject.Property<SalesItem> SALES_ITEMS;

        
        public PropertiedObject.Property<InventoryWeightUnit> WEIGHT_UNIT;

        public PropertiedObject.Property<Boolean> SORTING_ITEM_NAME;

        public PropertiedObject.Property<Boolean> SHOW_COMBO_NAME;

    }

    /**
     * A single static instance, returned by getProperties of every summary.
     */
    public static final SalesItemSummary.Props Properties = new SalesItemSummary.Props();

    /**
     * Seats of all absorbed items; being a set, repeated seats collapse to one entry, and seat 0
     * is printed as "ALL" by getSeatNumbersAsString.
     */
    private Set<Integer> seatNumbers = new HashSet<Integer>();

    /**
     * Absorbed items in arrival order; index 0 is the reference item that equivalence is tested
     * against and that the single-item getters read.
     */
    private List<SalesItem> salesItems = new ArrayList<SalesItem>();

    /**
     * Taken from the first item when it has a single inventory item; once this is anything but NA,
     * absorbSalesItem refuses every further item, so such a summary holds exactly one item.
     */
    private InventoryWeightUnit weightUnit = InventoryWeightUnit.NA;

    private boolean sortingItemName = false;
    /**
     * Cache for getLowestSeat, filled on its first call and then reused; null means not yet
     * computed, and being transient it is recomputed after deserialization.
     */
    private transient Integer lowestSeat;
    private boolean showComboName = true;

    @Deprecated
    public SalesItemSummary() {
    }

    /**
     * Copies the contents into this instance's own set and list, so later absorbs on either
     * summary do not show in the other; the SalesItem objects themselves are shared.
     */
    protected SalesItemSummary(SalesItemSummary summary) {
        this.seatNumbers.addAll(summary.seatNumbers);
        this.salesItems.addAll(summary.salesItems);
        this.weightUnit = summary.weightUnit;
        this.sortingItemName = summary.sortingItemName;
        this.lowestSeat = summary.lowestSeat;
        this.showComboName = summary.showComboName;
    }

    /**
     * Used by the creator's comparator to sort summaries by their reference item.
     */
    public SalesItem getSalesItem() {
        return salesItems.get(0);
    }

    /**
     * Read-only view; the list can only grow through absorbSalesItem.
     */
    public List<SalesItem> getSalesItems() {
        return Collections.unmodifiableList(salesItems);
    }

    /**
     * A combo with several absorbed items is added once per distinct SalesCombo, as the HashSet
     * judges equality.
     */
    public Set<SalesCombo> getUniqueCombos() {
        Set<SalesCombo> combos = new HashSet<SalesCombo>();
        for (SalesItem item : salesItems) {
            if (item.isComboItem()) {
                combos.add(item.getParentCombo());
            }
        }
        return combos;
    }

    /**
     * Starts from ZERO, so an empty summary yields ZERO rather than failing.
     */
    public SalesQuantity getTotalQuantity() {
        SalesQuantity quantity = SalesQuantity.ZERO;
        for (SalesLineItem item : salesItems) {
            quantity = quantity.add(item.getQuantity());
        }
        return quantity;
    }

    public SalesQuantity getTotalQuantity(String itemState) {
        SalesQuantity quantity = SalesQuantity.ZERO;
        for (SalesLineItem item : salesItems) {
            quantity = quantity.add(item.getQuantity(itemState));

        }
        return quantity;
    }

    /**
     * Counts only items on the given seat, using each item's saved quantity for the printed flag
     * and state; the seat map and seat strings call this once per seat.
     */
    public SalesQuantity getTotalCommittedQuantity(boolean printed, String itemState, int seat) {
        SalesQuantity quantity = SalesQuantity.ZERO;
        for (SalesItem item : salesItems) {
            if (item.getSeat() == seat) {
                quantity = quantity.add(item.getSavedQuantity(printed, itemState));

            }

        }
        return quantity;
    }

    public SalesQuantity getTotalCommittedQuantity(boolean printed, String itemState) {
        SalesQuantity quantity = SalesQuantity.ZERO;
        for (SalesItem item : salesItems) {
            quantity = quantity.add(item.getSavedQuantity(printed, itemState));

        }
        return quantity;
    }

    public SalesQuantity getTotalCommittedQuantity(String itemState) {
        SalesQuantity quantity = SalesQuantity.ZERO;
        for (SalesLineItem nextItem : salesItems) {
            quantity = quantity.add(nextItem.getSavedQuantity(itemState));
        }
        return quantity;
    }

    /**
     * Multiplies the first item's per-item price by the quantity of all items, so it holds only
     * while every item shares that price; e.g. 3 items at 4.50 give 13.50. If items were absorbed
     * with ignorePrice, their own prices never enter the total.
     */
    public Price getTotalPrice() {
        SalesItem item = salesItems.get(0);
        Price total = new Price(getSalesItemPrice(item).multiply(getTotalQuantity()), 0.01);
        return total;
    }

    /**
     * Same total as getTotalPrice, except that when the report property is "1" the first item's
     * unadjusted price is used instead.
     */
    public Price getTotalPriceForReceipt() {
        SalesItem item = salesItems.get(0);
        Price total = new Price(getSalesItemPrice(item).multiply(getTotalQuantity()), 0.01);
        if ("1".equals(ReportProperty.find(ReportGroup.General, "Items in Receipt Docket show default price").getValue())) {
            // we use unadj price to avoid the item level discount adjustment
            total = new Price(item.getUnadjustedPrice().multiply(getTotalQuantity()), 0.01);
        }
        return total;
    }

    /**
     * Both price totals go through this method, so they share one price source.
     */
    public Price getSalesItemPrice(
            SalesItem item
    ) {
        return item.getItemLevelPricePerItem();
    }

    /**
     * Returns the live set, so changes by a caller alter this summary's seats.
     */
    public Set<Integer> getSeatNumbers() {
        return seatNumbers;
    }


    /**
     * Maps each seat to its committed quantity; intValue drops any fractional part, e.g. 1.5
     * becomes 1.
     */
    public Map<Integer, Integer> getSeatNumbersWithCount(boolean printed, String state) {
        Map<Integer, Integer> seatNumsToCount = new HashMap<Integer, Integer>();

        for (Integer seatNum : seatNumbers) {
            seatNumsToCount.put(seatNum, new Integer(getTotalCommittedQuantity(printed, state, seatNum).getValue().intValue()));
        }

        return seatNumsToCount;
    }


    /**
     * Passes incQty false, which makes both quantity flags false; with a null state every seat is
     * listed with no quantity.
     */
    public String getSeatNumbersAsString() {
        return getSeatNumbersAsString(false, true, null);
    }

    /**
     * Always includes quantities, which (through the next overload) are shown only when above one.
     */
    public String getSeatNumbersAsString(boolean printed, String state) {
        return getSeatNumbersAsString(true, printed, state);
    }

    /**
     * Passes incQty as both flags, so the precondition in the four-argument form always holds.
     */
    public String getSeatNumbersAsString(boolean incQty, boolean printed, String state) {
        return getSeatNumbersAsString(incQty, incQty, printed, state);
    }

    /**
     * Produces the COVER or COVERS literal followed by the seats in set iteration order, e.g.
     * seats 1 and 2 with committed quantities 2 and 1 (both flags true) give "(1x2,2)" after the
     * plural literal.
     */
    public String getSeatNumbersAsString(boolean incQty, boolean incOnlyMultipleSeats, boolean printed, String state) {
        // Showing quantities only for multiple seats makes no sense unless quantities are shown at
        // all, so that combination is rejected.
        if (!incQty && incOnlyMultipleSeats) {
            throw new IllegalArgumentException("invOnlyMultipleSeats cannot be true unless incQty is true");
        }

        StringBuffer seatString = new StringBuffer();
        if (seatNumbers.size() > 1) {
            seatString.append(Internationalization.getLiteralFor("COVERS") + " (");
        } else {
            seatString.append(Internationalization.getLiteralFor("COVER") + " (");
        }
        Iterator seatIterator = seatNumbers.iterator();
        while (seatIterator.hasNext()) {
            Integer seatNumber = (Integer) seatIterator.next();
            // A null state lists every seat; otherwise a seat is listed only when its committed
            // quantity is above zero.
            boolean existsForThisSeat = (state == null) ||
                    getTotalCommittedQuantity(printed, state, seatNumber).greaterThan(0L);
            if (existsForThisSeat) {
                if (seatNumber == 0) {
                    seatString.append("ALL");
                } else {
                    seatString.append(seatNumber);
                }
                SalesQuantity totalCommitedQuantity = getTotalCommittedQuantity(printed, state, seatNumber);
                // The "x" suffix appears when quantities are on and either every quantity is
                // wanted or this seat's quantity exceeds one.
                if (incQty && ((incOnlyMultipleSeats && totalCommitedQuantity.greaterThan(1L)) || (!incOnlyMultipleSeats))) {
                    seatString.append("x");
                    seatString.append(totalCommitedQuantity);
                }

                if (seatIterator.hasNext()) {
                    seatString.append(',');
                }

            }
        }
        seatString.append(')');


        return seatString.toString();
    }

    /**
     * Looks only at the first item; true as soon as any of its discounts has a type marked for
     * receipt display.
     */
    public boolean hasDiscount() {
        SalesItem item = salesItems.get(0);
        for (SalesPriceAdjustment adj : item.getDiscounts()) {
            if (adj.getType().isDisplayOnReceipt()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as hasDiscount, applied to the first item's surcharges.
     */
    public boolean hasSurcharge() {
        SalesItem item = salesItems.get(0);
        for (SalesPriceAdjustment adj : item.getSurcharges()) {
            if (adj.getType().isDisplayOnReceipt()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first item's own list, not a copy.
     */
    public List getDiscounts() {
        SalesItem item = salesItems.get(0);
        return item.getDiscounts();
    }

    /**
     * Returns a fresh list, so callers may change it without touching the item.
     */
    public List<SalesPriceAdjustment> getAdjustments() {
        SalesItem item = salesItems.get(0);

        return new ArrayList<SalesPriceAdjustment>(item.getPriceAdjustments());
    }

    public String getDiscountsAsString() {
        SalesItem item = salesItems.get(0);

        return item.getDiscountsAsString();
    }

    public String getSurchargesAsString() {
        SalesItem item = salesItems.get(0);
        return item.getSurchargesAsString();
    }

    /**
     * Reads the category of the first component's inventory item; it throws if the first item has
     * no components.
     */
    public InventoryCategory getCategory() {
        SalesItem item = getSalesItem();
        return ((SalesComponent) item.getComponents().get(0)).getInventoryItem().getCategory();
    }

    /**
     * A single-component item is hidden only when its base price and price are both zero and it is
     * not open-priced; a discount, an edited price or the print-zero-dollar system setting brings
     * it back. Multi-component items are always shown.
     */
    public boolean showOnReceipt() {
        SalesItem item = salesItems.get(0);
        if (item.getComponentList().size() == 1) {
            SalesComponent component = (SalesComponent) item.getComponentList().get(0);
            boolean zeroPrice = component.getBasePrice().equals(Price.ZERO_DOLLAR)
                    && !component.isOpenPriceItem()
                    && component.getPrice().equals(Price.ZERO_DOLLAR);

            if (SystemProperty.getInstance().isPrintZeroDollarItems()) {
                zeroPrice = false;
            }

            return (hasDiscount() || component.isPriceEdited() || !zeroPrice);
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        SalesItem item = salesItems.get(0);
        return getTotalQuantity() + " " + item.getLabel();
    }

    /**
     * One component gives size short name, a space, then the inventory short name (or its label
     * when the short name is null or empty); several components give size, portion label and menu
     * group label; no components gives the item's short name.
     */
    public String getLabel() {
        SalesItem item = salesItems.get(0);
        List components = item.getComponentList();
        if (components != null && !components.isEmpty()) {
            SalesComponent component = (SalesComponent) item.getComponentList().get(0);
            if (components.size() == 1) {
                StringBuilder label = new StringBuilder();
                label.append(component.getUnit().getSize().getShortName()).append(" ");

                String name = component.getInventoryItem().getShortName();
                if (name == null || name.equals("")) {
                    name = component.getInventoryItem().getLabel();
                }
                label.append(name);

                // Only logs; the label is still returned.
                if (component.getSalesItem() == null) {
                    MelveFen.LOG.warn("The component has a null SalesItem " + component);
                }
                return label.toString();
            } else {
                return component.getUnit().getSize().getShortName() + " " +
                        component.getUnit().getPortionLabel() + " " +
                        component.getInventoryItem().getMenuGroup().getLabel();
            }
        } else {
            return item.getShortName();
        }
    }

    /**
     * Returns the combo definition's short name when sorting by item name, otherwise the
     * SalesCombo's own short name; "" when the first component's item is not a combo item or there
     * are no components.
     */
    public String getComboID() {
        SalesItem item = salesItems.get(0);
        List components = item.getComponentList();
        if (components != null && !components.isEmpty()) {
            SalesComponent component = (SalesComponent) item.getComponentList().get(0);
            SalesItem salesItem = component.getSalesItem();
            if (salesItem.isComboItem()) {
                SalesCombo parentCombo = salesItem.getParentCombo();
                return sortingItemName ? parentCombo.getCombo().getShortName() : parentCombo.getShortName();
            }

        }
        return "";
    }

    public String getNotes() {
        SalesItem item = salesItems.get(0);
        return item.getNotes();
    }

    public InventoryWeightUnit getInventoryWeightUnit() {
        return weightUnit;
    }

    /**
     * Attempt to absorb this SalesItem, returns false if it
     * was unable to do so.
     * <p>All of the <code>ignoreXXXX()</code> booleans determine
     * which aspects of the items should
     * be ignored during the equivalence check i.e. setting 
     * <code>ignoreXXXX()</code> to true will make SalesItems which
     * differ only on the XXXX aspect equivalent.
     * 
     * @param equivalentItem the item to absorb
     * @param ignoreZeroPricedOptions if we should ignore options which are zero priced
     * @param ignoreCombos if we should ignore combos
     * @param ignorePrice if we should ignore price
     * @param ignoreSeats if we should ignore seats
     * @return true if absorbed
     */
    boolean absorbSalesItem(SalesItem equivalentItem, boolean ignoreZeroPricedOptions, boolean ignorePrice, boolean ignoreCombos, boolean ignoreSeats) {
        boolean absorbed = false;

        // An empty summary takes any item, whatever the ignore flags are, and sets the reference
        // item, its seat and, for a single inventory item, the weight unit.
        if (salesItems.isEmpty()) {

            // Set the first item, and seat numbers
            salesItems.add(equivalentItem);
            seatNumbers.add(equivalentItem.getSeat());
            InventoryItem item = equivalentItem.getInventoryItemIfSingle();
            if (item != null) {
                weightUnit = item.getInventoryWeightUnit();
            }
            absorbed = true;

        } else {

            SalesItem initialItem = salesItems.get(0);
            // Besides equivalence under the given ignore flags, the weight unit must be NA and the
            // quantities compatible: the incoming quantity is zero, both are whole, both are
            // equal, or combo decimals are enabled. E.g. 1 then 2 is absorbed, 0.5 then 0.5 is
            // absorbed, 0.5 then 1 is refused unless that feature is on.
            if (initialItem.isEquivalentTo(equivalentItem, ignorePrice, ignoreSeats, ignoreZeroPricedOptions, ignoreCombos) &&
                    InventoryWeightUnit.NA.equals(weightUnit) && (SalesQuantity.ZERO.equals(equivalentItem.getQuantity()) ||
                    (checkIsInteger(initialItem) && checkIsInteger(equivalentItem)) ||
                    initialItem.getQuantity().equals(equivalentItem.getQuantity()) || ExperimentalFeatureHelper.isComboDecimalEnabled())) {

                // Familiar item
                salesItems.add(equivalentItem);
                seatNumbers.add(equivalentItem.getSeat());
                absorbed = true;

            }

        }

        return absorbed;
    }

    /**
     * The strictest form, with no aspect ignored; the creator uses it only to seed a new empty
     * summary, where the flags have no effect.
     */
    public boolean absorbSalesItem(SalesItem equivalentItem) {
        return absorbSalesItem(equivalentItem, false, false, false, false);
    }

    /**
     * True when the quantity's double value is a whole number, as MathsUtils decides.
     */
    private boolean checkIsInteger(SalesItem initialItem) {
        return MathsUtils.checkIsInteger(initialItem.getQuantity().getValue().doubleValue());
    }

    public void setSortingItemName(boolean newSortingItemName) {
        sortingItemName = newSortingItemName;
    }

    public List getRefunds() {
        return null;
    }

    /**
     * Reads only the first item; true when it has any adjustment other than price-level ones,
     * false for an empty summary.
     */
    public boolean hasItemLevelDiscount() {
        //note: this should only be asked when you are dealing with "spreaded" items, i.e. there should only be one item within the summary
        SalesItem item = null;
        if (!salesItems.isEmpty()) {
            item = salesItems.get(0);
            return !item.getPriceAdjustmentsNotIncludingPriceLevelAdjs().isEmpty();
        }
        return false;
    }

    /**
     * True when any of the first item's discounts is of a price-level type.
     */
    public boolean hasPriceLevelDiscount() {
        //note: this should only be asked when you are dealing with "spreaded" items, i.e. there should only be one item within the summary
        SalesItem item = null;
        if (!salesItems.isEmpty()) {
            item = salesItems.get(0);
            for (SalesPriceAdjustment adj : item.getDiscounts()) {
                if (adj.getType() instanceof PriceAdjustmentType.PriceLevelAdjustmentType) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * True when any of the first item's surcharges is of a price-level type.
     */
    public boolean hasPriceLevelSurcharge() {
        //note: this should only be asked when you are dealing with "spreaded" items, i.e. there should only be one item within the summary
        SalesItem item = null;
        if (!salesItems.isEmpty()) {
            item = salesItems.get(0);
            for (SalesPriceAdjustment adj : item.getSurcharges()) {
                if (adj.getType() instanceof PriceAdjustmentType.PriceLevelAdjustmentType) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Joins the first item's non-price-level adjustments with ", ": open-price ones show the
     * negated value, percentage ones show label and negated value, and the rest show the label
     * only. An empty summary yields the dollar literal followed by "0.00".
     */
    public String getItemLevelDiscountAsString() {
        //note: this should only be asked when you are dealing with "spreaded" items, i.e. there should only be one item within the summary
        SalesItem item = null;
        if (!salesItems.isEmpty()) {
            item = salesItems.get(0);
            List<SalesPriceAdjustment> adjs = new ArrayList<SalesPriceAdjustment>(item.getPriceAdjustmentsNotIncludingPriceLevelAdjs());
            StringBuilder SB = new StringBuilder();
            for (SalesPriceAdjustment adj : adjs) {
                if (PriceAdjustmentType.OPEN_PRICE.equals(adj.getType())) {
                    SB.append(adj.getValue().negate().toString(true));
                } else if (PriceAdjustmentUnit.PERCENTAGE_UNIT.equals(adj.getUnit())) {
                    SB.append(adj.getLabel()).append(" ").append(adj.getValue().negate().toString(true));
                } else {
                    SB.append(adj.getLabel());
                }
                if (adjs.indexOf(adj) != adjs.size() - 1) {
                    SB.append(", ");
                }
            }
            return SB.toString();
        } else {
            return Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00";
        }
    }

    /**
     * Sums the price-level discount values and shows the sum negated, e.g. values -2.00 and -1.00
     * total -3.00 and print as 3.00, prefixed by the price-level adjustment's label and ":" when
     * one exists.
     */
    public String getPriceLevelDiscountAsString() {
        //note: this should only be asked when you are dealing with "spreaded" items, i.e. there should only be one item within the summary
        SalesItem item = null;
        if (!salesItems.isEmpty()) {
            item = salesItems.get(0);
            Price runningTotal = new Price(Price.ZERO_DOLLAR, 0.01);
            for (SalesPriceAdjustment adj : item.getDiscounts()) {
                if (adj.getType() instanceof PriceAdjustmentType.PriceLevelAdjustmentType) {
                    runningTotal = runningTotal.add(adj.getValue());
                }
            }
            String toReturn = "";
            SalesPriceAdjustment priceLevelAdj = item.getPriceLevelAdjustment();
            if (priceLevelAdj != null) {
                toReturn = priceLevelAdj.getLabel().concat(":");
            }

            toReturn = toReturn.concat(runningTotal.negate().toString(true));

            return toReturn;
        } else {
            return Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00";
        }
    }

    /**
     * Like the discount string, but it uses the absolute value of the sum, so the printed figure
     * is never negative.
     */
    public String getPriceLevelSurchargeAsString() {
        //note: this should only be asked when you are dealing with "spreaded" items, i.e. there should only be one item within the summary
        SalesItem item = null;
        if (!salesItems.isEmpty()) {
            item = salesItems.get(0);
            Price runningTotal = new Price(Price.ZERO_DOLLAR, 0.01);
            for (SalesPriceAdjustment adj : item.getSurcharges()) {
                if (adj.getType() instanceof PriceAdjustmentType.PriceLevelAdjustmentType) {
                    runningTotal = runningTotal.add(adj.getValue());
                }
            }
            String toReturn = "";
            SalesPriceAdjustment priceLevelAdj = item.getPriceLevelAdjustment();
            if (priceLevelAdj != null) {
                toReturn = priceLevelAdj.getLabel().concat(":");
            }
            toReturn = toReturn.concat(runningTotal.abs().toString(true));
            return toReturn;
        } else {
            return Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00";
        }
    }

    /**
     * returns the lowest seat number in this collection
     */
    public Integer getLowestSeat() {
        // An empty seat set leaves the cache null, so null is returned and the scan is repeated on
        // the next call.
        if (lowestSeat == null) {
            for (Integer nextSeat : seatNumbers) {
                if (lowestSeat == null || lowestSeat > nextSeat) {
                    lowestSeat = nextSeat;
                }
            }
        }
        return lowestSeat;
    }

    public int getSeatCount() {
        return seatNumbers.size();
    }

    /**
     * get whether or not this item should show its combo name on the receipt
     *
     * @return true if will show combo name
     */
    public boolean getShowComboName() {
        return showComboName;
    }

    /**
     * sets whether or not this item should show its combo name on the receipt
     *
     * @param showComboName new show combo name
     */
    public void setShowComboName(boolean showComboName) {
        this.showComboName = showComboName;
    }

    //<editor-fold defaultstate="collapsed" desc="generated setters">
    protected void setSeatNumbers(Set<Integer> seatNumbers) {
        // Stores the caller's set itself, so later changes to it by either side are shared.
        this.seatNumbers = seatNumbers;
    }

    protected void setSalesItems(List<SalesItem> salesItems) {
        // Stores the caller's list itself; absorbs then add to that list.
        this.salesItems = salesItems;
    }

    protected InventoryWeightUnit getWeightUnit() {
        return weightUnit;
    }

    protected void setWeightUnit(InventoryWeightUnit weightUnit) {
        this.weightUnit = weightUnit;
    }

    protected boolean isSortingItemName() {
        return sortingItemName;
    }

    /**
     * Sets the cache directly, bypassing the scan in getLowestSeat.
     */
    protected void setLowestSeat(Integer lowestSeat) {
        this.lowestSeat = lowestSeat;
    }
    //</editor-fold>

    @Override
    public Props getProperties() {
        return Properties;
    }

    @Override
    public <T> T getPropertyValue(PropertiedObject.Property<T> prop) {
        // Delegates the lookup of any property value to PropsHelper, passing this summary.
        return PropsHelper.getPropertyValue(this, prop);
    }

}
