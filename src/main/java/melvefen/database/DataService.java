package melvefen.database;

import au.com.melvefen.util.Price;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import melvefen.database.config.Quantity;
import melvefen.database.finance.Shift;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.reports.CashDrawerTakingsSummary;
import melvefen.database.finance.reports.RestaurantTakingsSummary;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockTake;
import melvefen.database.stock.usage.StockWastage;
import melvefen.database.users.User;

/**
 * Remote interface for RMI. Every method must declare RemoteException, and each argument and
 * return value must be Serializable or itself Remote to cross the connection. Callers should
 * expect any call to fail with RemoteException when the server cannot be reached.
 */
public interface DataService extends Remote
{
    String getAbout() throws RemoteException;

    //**********Users namespace**********//
    boolean isUserClockedOn(long userID) throws RemoteException;

    void clockUserOn(long userID, long terminalID, double openingFloat) throws RemoteException;

    /**
     * Needs only the user ID. The terminal and opening float given to clockUserOn are not passed
     * again.
     */
    long clockUserOff(long userID) throws RemoteException;
    //**********End Users namespace**********//

    //**********Inventory namespace**********//
    String searchStreetDirectory(String street, String suburb, String postcode) throws RemoteException;

    /**
     * When a new stock item is added, we also need to add live stock entries for it in each area. Where those live stock entries don't
     * already exist. This method does that.
     */
    void addLiveStockEntriesForNewStockItem(long stockItemID) throws RemoteException;

    /**
     * When a new stock area is added, we also need to add live stock entries for it for each item. Where those live stock entries don't
     * already exist. This method does that.
     */
    void addLiveStockEntriesForNewStockArea(long stockAreaID) throws RemoteException;

    /**
     * quantity, cost and tax are adjacent doubles, and supplierID and stockAreaID are both longs.
     * A swapped argument still compiles, so check the order at each call site.
     */
    long createStockInvoiceEntry(long stockItemID, double quantity, double cost, double tax, long supplierID, String invoiceNumber, boolean paid, long stockAreaID) throws RemoteException;

    /**
     * This parameter order differs from transferStock: here userID comes right after
     * fromStockAreaID, then reason. dateOfEvent, isWastage and costValue end both lists in the
     * same order.
     */
    long useStock(long stockItemID, double quantity, long fromStockAreaID, long userID, String reason, String state, long underlyingRecID, Date dateOfEvent, boolean isWastage, double costValue) throws RemoteException;

    /**
     * reason comes straight after fromStockAreaID, and userID after toStockAreaID. Three long IDs
     * sit close together, so a swapped area or user ID still compiles.
     */
    long transferStock(long stockItemID, double quantity, long fromStockAreaID, String reason, long toStockAreaID, long userID, Date dateOfEvent, boolean isWastage, double costValue) throws RemoteException;

    void addStockItemBarcode(long stockItemID, String barcode) throws RemoteException;

    StockTake createStockTake() throws RemoteException;

    /**
     * Adjust the stock on hand for a particular stock area for a the given stock item.
     * This adjusts the stock on hand in the live stock table.
     *
     * @param stockItemID      You guessed it, the ID of the stock item to adjust the stock on hand for.
     * @param qtyDelta         The delta value to appply to the stock on hand. This delta is in terms of atomic units.
     *                         If the stock level should go negative as a result of the adjustment call, the stock level will be bumped to 0.
     * @param historicalCost   The cost of the stock adjustment
     * @param stockAreaID      The ID of the stock area to adjust the stock for.
     * @param recordAdjustment if true, a stock adjustment entry is recorded for this live stock adjustment.
     */
    void adjustStockOnHand(long stockItemID, double qtyDelta, double historicalCost, long stockAreaID, boolean recordAdjustment) throws RemoteException;

    /**
     * Log a command and its response to the command_log table.
     *
     * @param cmd              The command that was passed into the command processor.
     * @param response         The response that the command processor issued.
     * @param melveFenElement the id of the melveFen element that issued/processed the command.
     */
    void logCommandResponse(String cmd, String response, int melveFenElement) throws RemoteException;


    void logSmsSend(final String cellPhoneNumber, String msg, String ref, User sender) throws RemoteException;

    /**
     * Removes and deletes an adjustment code. Along with any used adjustment codes.
     */
    void removeAdjustmentFromDb(SalesPriceAdjustment adj) throws RemoteException;

    /**
     * Stock quantities travel as double, so fractional amounts can be returned and sums may carry
     * floating-point rounding. Compare them with a tolerance rather than ==.
     */
    double getTotalStockOnHandForItem(long stockItemID) throws RemoteException;

    double getAreaStockOnHandForItem(long stockItemID, long areaID) throws RemoteException;

    double getTotalSOHValueForArea(long areaID) throws RemoteException;

    void adjustAllInvoiceQuantitiesForItem(long stockItemID, double factor) throws RemoteException;

    void setStockItemAverageCostPerUnit(long stockItemID, long stockAreaID, double costPerUnit) throws RemoteException;

    /**
     * deltaOfUnitInGrams is a long, so only whole-gram differences between the two measure units
     * can be passed.
     */
    void adjustStockForChangedStockItemMeasureUnit(long deltaOfUnitInGrams, String fromMeasureUnit, String toMeasureUnit) throws RemoteException;

    void cloneComponentStockUsage(long oldID, long newID) throws RemoteException;

    /**
     * Returns the reason why a particular stock usage happened.
     */
    String getStockUsageReason(long stockUsageID) throws RemoteException;

    /**
     * set the stock usage reason
     */
    void setStockUsageReason(long stockUsageID, String reason) throws RemoteException;

    /**
     * Returns the state of a stock usage
     */
    String getStockUsageState(long stockUsageID) throws RemoteException;

    /**
     * set the stock usage state
     */
    void setStockUsageState(long stockUsageID, String state) throws RemoteException;

    /**
     * Returns the user who is responsible for the stock usage.
     */

    User getStockUsageUser(long stockUsageID) throws RemoteException;

    /**
     * set the stock usage user
     */

    void setStockUsageUser(long stockUsageID, long userID) throws RemoteException;

    /**
     * Returns the stock area that the stock was drawn from.
     */
    StockArea getStockUsageArea(long stockUsageID) throws RemoteException;

    /**
     * Sets the stock area that the stock was drawn from.
     */
    void setStockUsageArea(long stockUsageID, long stockAreaID) throws RemoteException;


    /**
     * Returns the stock area that the stock was moved to (for stock transfers).
     */
    StockArea getStockUsageAreaTransferredTo(long stockUsageID) throws RemoteException;

    /**
     * Sets the stock area that the stock was moved to (for stock transfers).
     */
    void setStockUsageAreaTransferredTo(long stockUsageID, long toStockAreaID) throws RemoteException;


    /**
     * Returns the date of the stock usage.
     */
    Date getStockUsageDate(long stockUsageID) throws RemoteException;

    /**
     * set the date of the stock usage.
     */
    void setStockUsageDate(long stockUsageID, Date creationDate) throws RemoteException;

    /**
     * Returns how much stock was used.
     */
    double getStockUsageQty(long stockUsageID) throws RemoteException;

    /**
     * set how much stock was used.
     */
    void setStockUsageQty(long stockUsageID, double quantity) throws RemoteException;

    /**
     * Returns the stock item which got used.
     */
    StockItem getStockUsageItem(long stockUsageID) throws RemoteException;

    /**
     * what stock item got used
     */
    void setStockUsageItem(long stockUsageID, long stockItemID) throws RemoteException;

    /**
     * the historical cost attached to this stock usage event.
     */

    double getStockUsageHistoricalCost(long stockUsageID) throws RemoteException;

    /**
     * Set the historical cost attached to a particular stock usage. This is translated into a cost per unit value
     * using the sold quantity.
     */
    void setStockUsageHistoricalCost(long stockUsageID, double costTotalValue) throws RemoteException;

    /**
     * Returns a typed list, while getStockAdjustments and getStockTransfers return raw Lists whose
     * elements callers have to cast.
     */
    List<StockWastage> getStockWastages(Date start, Date end) throws RemoteException;

    /**
     * Cancel a stock usage. This will bump the stock_on_hand for the corresponding stock area as well.
     */
    void cancelStockUsage(long stockUsageID, boolean preventMultiCancellation) throws RemoteException;

    /**
     * This method returns a list of the corrections that were made between the two supplied dates.
     * No Time Component is used, use date.setHours(0) or similar to work between in say a
     * whole number of days. Alternative pass null for start date or end date if you don't want to specify start
     * or end respectively.
     */
    List getStockAdjustments(Date startDate, Date endDate) throws RemoteException;

    List getStockTransfers(Date startDate, Date endDate) throws RemoteException;
    //**********End Inventory namespace**********//

    //**********StockTake namespace**********//

    /**
     * Uses currentcost for every stock take entries item to calculate expected cost variance.
     */
    Price getStockTakeCurrentCostVarianceValue(long stockTakeID, long stockAreaID) throws RemoteException;

    // Get the value of the variance for the given stock take ID.
    // set includeUncounted to true if you want uncounted items to be included
    // in the total. If you set this to false, it only sums items in the stock take with values.
    Price getStockTakeVarianceValue(long stockTakeID, long stockAreaID, boolean includeUncounted) throws RemoteException;

    StockItem getStockTakeEntryItem(long id) throws RemoteException;

    StockTake getStockTakeForEntry(long stockTakeEntryID) throws RemoteException;

    /**
     * How much stock should be counted for this entry
     */
    double getStockTakeEntryExpectedQty(long id) throws RemoteException;

    /**
     * How much stock was counted? will be null if a value has not been assigned.
     */
    Double getStockTakeEntryActualQty(long id) throws RemoteException;

    /**
     * Takes a primitive double, so it cannot record "not counted". clearStockTakeEntryActualQty is
     * the call that returns an entry to the null actual quantity reported by
     * getStockTakeEntryActualQty.
     */
    void setStockTakeEntryActualQty(long stockTakeEntryID, double actualQty) throws RemoteException;

    /**
     * This is the only call here that puts an entry back to having no counted value.
     */
    void clearStockTakeEntryActualQty(long stockTakeEntryID) throws RemoteException;

    /**
     * How much does a particular stock take entry cost to purchase per atomic unit.
     */
    double getStockTakeEntryCostPerAtomicUnit(long id) throws RemoteException;

    /**
     * Fetch the last stock take that was created. Will return null if there aren't any stock takes saved yet.
     * Uses the creation date of the stock take as a criteria for 'last', not the close date.
     */
    StockTake getLastSavedStockTake() throws RemoteException;

    Date getStockTakeDate(long id) throws RemoteException;

    void setStockTakeDate(long stockTakeID, Date date) throws RemoteException;

    /**
     * Raw Vector: callers cast each element.
     */
    Vector getStockTakes() throws RemoteException;

    Vector getSavedStockTakes() throws RemoteException;

    /** * Get the stock takes which were created within a certain date range. */
    List getStockTakesForDateRange(Date dateFrom, Date dateTo) throws RemoteException;

    StockTake getStockTake(long id) throws RemoteException;

    StockTake getLiveStockTake() throws RemoteException;

    /**
     * The IDs are ordered area, item, stock take, unlike most methods here, which put the stock
     * item ID first. All three are longs, so a swapped ID still compiles.
     */
    List getStockTakeEntries(long stockAreaID, long stockItemID, long stockTakeID) throws RemoteException;

    /**
     * Takes a Quantity object rather than the double delta used by adjustStockOnHand, and has no
     * stock area parameter.
     */
    void updateStockOnHand(long stockItemID, Quantity quantity) throws RemoteException;

    boolean updateStockTake(long loggedInUserID) throws RemoteException;
    //**********End StockTake namespace**********//

    //**********Accounting namespace**********//

    /**
     * Add up the following items to find out how much stock was received into a stock area
     * from creation date to creation date.
     * 0. Add up the invoice totals for this particular stock area.
     * NOTE: It does NOT include the invoices from other stock areas that
     * sent stock to this area.
     */
    double getStockAreaTotalInvoiceValue(long stockAreaID, Date fromDate, Date toDate) throws RemoteException;

    /**
     * Add up the following items to find out the total value for a set of stock transfers.
     */
    double getStockAreaTotalTransferValue(long stockAreaID, Date fromDate, Date toDate) throws RemoteException;

    /**
     * Add up the following items to find out the total value for a set of stock transfers.
     */
    double getStockAreaTotalTransferValueHistorical(long stockAreaID, Date fromDate, Date toDate) throws RemoteException;

    /**
     * Gets the total value of the wasted stock (stock usage value totals) for particular area.
     */
    double getStockAreaTotalWastageValue(long stockAreaID, Date fromDate, Date toDate) throws RemoteException;

    /**
     * Gets the total value of the wasted stock (stock usage value totals) for particular area.
     */
    double getStockAreaTotalWastageValueHistorical(long stockAreaID, Date fromDate, Date toDate) throws RemoteException;
    //**********End Accounting namespace**********//

    //**********Settings namespace**********//
    InventoryItemUnit findInventoryItemUnit(String barcode, String unitName, String optionalItemName, long supplierID) throws RemoteException;

    List getInventoryItemUnitBarcode(long unitID) throws RemoteException;

    void deleteUnitBarcode(String code, long unitID) throws RemoteException;

    List getBarcodePrefixes() throws RemoteException;
    //**********End Settings namespace**********//

    StockTake getLastStockTake() throws RemoteException;

    StockTake getFirstStockTake() throws RemoteException;

    String getVideoProMachineName(long videoProID) throws RemoteException;

    int getVideoProPort(long videoProID) throws RemoteException;

    long getInvoiceStockArea(long invoiceEntryID) throws RemoteException;

    /**
     * Takes no arguments, so it cannot be limited to one cash drawer or terminal.
     */
    void resetCashDrawerAssignments() throws RemoteException;

    /**
     * Sets which user is associated with a particular cash drawer. This means
     * that a particular cash drawer's drawer event can only be done (or reversed)
     * by the associated user.
     */
    void setCashDrawerUser(long cashDrawerID, long terminalID, long userID) throws RemoteException;

    /**
     * Returns the user who can do a drawer event from this cash drawer.
     */
    User getCashDrawerUser(long cashDrawerID, long terminalID) throws RemoteException;

    /**
     * The argument order differs from createStockInvoiceEntry: the entry ID comes first, item and
     * area follow cost, and tax comes last. Several longs and doubles sit side by side, so a
     * swapped argument still compiles.
     */
    void updateInvoiceEntry(long invoiceEntryID, double qty, double cost, long itemID, long areaID, long supplier, double percentTax) throws RemoteException;

    void deleteStockInvoiceEntry(long entryID, String invoiceNumber) throws RemoteException;

    /**
     * Returned as Price, unlike the double-valued invoice, transfer and wastage totals in the
     * accounting section. The bounds here are named minDate and maxDate rather than fromDate and
     * toDate.
     */
    Price getStockAreaTotalAdjustmentValue(long stockAreaID, Date minDate, Date maxDate) throws RemoteException;

    Price getStockAreaTotalAdjustmentValueHistorical(long stockAreaID, Date minDate, Date maxDate) throws RemoteException;

    void nukeAccount(long accountID) throws RemoteException;

    List getPhonePermissions(String customerPhone) throws RemoteException;

    List getEmailPermissions(String customerEmail) throws RemoteException;

    /**
     * Raw List: callers cast each element. The combined searchStreetDirectory returns a String
     * instead.
     */
    List searchStreetDirectoryStreet(String street) throws RemoteException;

    List searchStreetDirectorySuburb(String suburb) throws RemoteException;

    boolean stockAreasExist() throws RemoteException;

    /**
     * Takes CashDrawer and Shift objects rather than IDs, so both must meet RMI's
     * Serializable-or-Remote rule.
     */
    CashDrawerTakingsSummary getCashDrawerTakingsSummary(CashDrawer cashDrawer, Shift shift) throws RemoteException;

    RestaurantTakingsSummary getRestaurantTakingsSummary(Shift shift) throws RemoteException;

    Date getStockUsageCreationDate(long stockUsageID) throws RemoteException;

    void setStockTakeUncountedToZero(long stockTakeID, long stockAreaID) throws RemoteException;

    boolean isInventoryItemUnitStockOverSold(long inventoryItemUnitID, int days) throws RemoteException;

    Date getStockTakeCreationDate(long stockTakeID) throws RemoteException;

    boolean stockTakeHasUncounted(long stockTakeID) throws RemoteException;

    Price getComponentAverageUsageCostIncTax(long componentID, long appliedForItemID) throws RemoteException;

    void swapStockUsageComponent(long stockUsageID, long swappedWithID) throws RemoteException;

    StockWastage getStockWastageByID(long id) throws RemoteException;

    void clearTradingDay(long id) throws RemoteException;
}
