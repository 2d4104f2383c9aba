/*
 * Holds one printable group of sales item summaries that share a quantity, description and state,
 * plus combo data, headers and identifiers used when the group is printed. The first summary in
 * the list stands in for the whole group: the weight unit, the hold time and getSummary all read
 * it. The constructor copies the given summaries into an internal list, and callers only see that
 * list through an unmodifiable view. getDocketSummaries hands the group to a DocketSummaryBuilder.
 * Properties exposes named property handles so the PropertiedObject helpers can read values
 * generically.
 */
package melvefen.database.sales.printSummary;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.units.SalesQuantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melvefen.database.inventory.InventoryWeightUnit;
import melvefen.database.sales.SalesItemSummary;

public class SalesItemSummaryGroup implements Serializable,PropertiedObject {
    
    /**
     * Shared static property descriptor; getProperties returns this same instance for every group.
     */
    public static final Props Properties = new Props();
    public static class Props extends PropertiedObject.Props {
        public Property<SalesQuantity> QUANTITY;
        public Property<SalesQuantity> COMBO_QUANTITY;
        public Property<String> DESCRIPTION;
        public Property<SalesItemSummary> SUMMARIES;
        public Property<Integer> COMBO_QUANTITY_INDEX; 
        public Property<Integer> HOLD_TIME;
        public Property<String> STATE;
        public Property<Object> IDENTIFIERS;
        public Property<Object> HEADERS;
    }
    
    private SalesQuantity quantity;
    private SalesQuantity comboQuantity;
    private String description = "";
    /**
     * Final and owned by the group; setSummaries replaces its contents rather than the reference,
     * so views already returned by getSummaries show the new contents.
     */
    private final List<SalesItemSummary> summaries = new ArrayList<SalesItemSummary>();
    private String state;
    /**
     * Null means not yet looked up; getHoldTime fills it lazily from the first summary's sales
     * item.
     */
    private Integer holdTime; // cached value
    private List<? extends Object> identifiers;
    private List<? extends Object> headers;
    /**
     * Holds -1 until setComboQuantityIndex is called.
     */
    private int comboQuantityIndex = -1;
    
    @Deprecated
    public SalesItemSummaryGroup() {
    }

    public SalesItemSummaryGroup(List<SalesItemSummary> summaries, SalesQuantity newQuantity,
            String newDescription, String newState) {
        // setSummaries copies the list, so later changes to the caller's list do not affect the
        // group; a null list makes addAll throw.
        setSummaries(summaries);
        quantity = newQuantity;
        description = newDescription;
        state = newState;
    }

    /**
     * Takes the unit from the first summary only, and the other summaries are not checked; an
     * empty group reports NA.
     */
    public InventoryWeightUnit getWeightUnit() {
        if (summaries.size() > 0) {
            return summaries.get(0).getInventoryWeightUnit();
        }
        return InventoryWeightUnit.NA;
    }

    public void setQuantity(SalesQuantity newQuantity) {
        quantity = newQuantity;
    }

    public SalesQuantity getQuantity() {
        return quantity;
    }
    
    /**
     * Formats quantity in the group's weight unit, so an empty group formats with NA.
     */
    public String getQuantityString() {
        return InventoryWeightUnit.convertToString(getWeightUnit(),quantity);
    }

    /**
     * The result of SalesQuantity.add replaces the field; quantity must already be set, or the
     * call throws NullPointerException.
     */
    public void addQuantity(SalesQuantity newQuantity) {
        quantity = quantity.add(newQuantity);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String newDescription) {
        // Normalize the description to an empty string.
        // This will avoid NPE's when |getDescription().equals("");| used.
        if (newDescription == null) {
            description = "";
        } else {
            description = newDescription;
        }
    }

    public void setSummaries(List<SalesItemSummary> newSummaries) {
        summaries.clear();
        summaries.addAll(newSummaries);
    }

    public List<SalesItemSummary> getSummaries() {
        return Collections.unmodifiableList(summaries);
    }

    /**
     * Returns the first summary; on an empty group get(0) throws IndexOutOfBoundsException.
     */
    public SalesItemSummary getSummary() {
        return summaries.get(0);
    }

    public void setState(String newState) {
        state = newState;
    }

    public String getState() {
        return state;
    }

    /**
     * A group is printable only when the quantity is nonzero and the description is non-empty;
     * with the "" left by the no-arg constructor or by setDescription(null), it is never
     * printable.
     */
    public boolean isPrintable() {
        return quantity.notEquals(0) && !description.isEmpty();
    }

    public int getSummariesSize() {
        return summaries.size();
    }

    /**
     * Each call builds with a new DocketSummaryBuilder, which receives this group and both flags.
     */
    public List<DocketSummary> getDocketSummaries(boolean isDeliverable, boolean isReprint) {
        DocketSummaryBuilder docketSumBuilder = new DocketSummaryBuilder(this, isDeliverable, isReprint);
        return docketSumBuilder.buildDocketSummaries();
    }

    /**
     * Example: the first call on a group whose first summary's sales item has hold time 5 caches 5
     * and returns it. An empty group, or a null hold time, returns 0 and retries the lookup on the
     * next call.
     */
    public int getHoldTime() {
        if (holdTime == null && !summaries.isEmpty()) {
            SalesItemSummary itemSum = summaries.get(0);
            holdTime = itemSum.getSalesItem().getHoldTime();
        }

        if (holdTime != null)
            return holdTime;
        else
            return 0;
    }
    
    public void setHeaders(List<? extends Object> value) {
        this.headers = value;
    }
    public List<? extends Object> getHeaders(){
        return headers;
    }
    public void setIdentifiers(List<? extends Object> value) {
        this.identifiers = value;
    }
    public List<? extends Object> getIdentifiers(){
        return identifiers;
    }
    public SalesQuantity getComboQuantity() {
        return comboQuantity;
    }

    public void setComboQuantity(SalesQuantity value) {
        this.comboQuantity = value;
    }
        

    public int getComboQuantityIndex() {
        return comboQuantityIndex;
    }

    public void setComboQuantityIndex(int value) {
        this.comboQuantityIndex = value;
    }    

    public Props getProperties() {
        return Properties;
    }
   
    /**
     * Delegates to PropsHelper, passing this instance.
     */
    public <T> T getPropertyValue(Property<T> prop) {
        return PropertiedObject.PropsHelper.<T>getPropertyValue(this, prop);
    }   
        
}
