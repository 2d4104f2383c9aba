package melvefen.database;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.ObjectQuerySQLAdapter;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.SuperSaveable;
import au.com.melvefen.sql.SQL;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import melvefen.MelveFen;
import melvefen.database.config.MeasureUnit;
import melvefen.database.config.MeasureUnitHelper;
import melvefen.database.config.Quantity;
import melvefen.database.finance.CashDrawerTakingsSummaryCreator;
import melvefen.database.finance.RestaurantTakingsSummaryCreator;
import melvefen.database.finance.Shift;
import melvefen.database.finance.priceadjustment.SalesItemPriceAdjustmentLink;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.reports.CashDrawerTakingsSummary;
import melvefen.database.finance.reports.RestaurantTakingsSummary;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.AbstractSalesRemove;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesAdd;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesComponentTax;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.SalesOption;
import melvefen.database.stock.CachedStockTakeEntry;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockInvoiceEntry;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockOnHand;
import melvefen.database.stock.StockTake;
import melvefen.database.stock.usage.StockAdjustment;
import melvefen.database.stock.usage.StockTransfer;
import melvefen.database.stock.usage.StockWastage;
import melvefen.database.users.User;

/**
 * Leans on base-class helpers such as getInt, getDouble, setString, setDouble, insert-free
 * execute, getAll and handleSQLError for single-field reads and writes; the methods here add the
 * multi-step stock logic on top of them.
 */
public class DatabaseService extends AbstractDatabaseService implements DataService {

  /**
   * Base tax factor read once when the service is built and turned into text so it can be spliced
   * straight into the variance SQL; a factor of 1.1, for example, makes every tax-included
   * variance row 10% larger, and a later change to the system property is not seen by this
   * instance.
   */
  private final String taxFactor = "" + SystemProperty.getInstance().getBaseTaxFactor();

  /**
   * Hands the connection to the base class, which the whole service then uses for every query and
   * insert.
   */
  public DatabaseService(DBConnectionInterface newDc) throws RemoteException {
    super(newDc);
  }

  /**
   * Completes the linkages between a stock item and a stock area This method checks for the
   * existence of the SOH entry and the stocktake entries relevant to the new linkage and creates
   * them as needed.
   * 
   * @param areaID
   * @param itemID
   * @param checkSOH
   * @param itemCurrentCost
   */
  private void addCompleteStockLinkage(long areaID, long itemID, boolean checkSOH,
      double itemCurrentCost) {

    // Only the new-area path asks for this check; the new-item path passes false, so a new item
    // gets stock take entries here but no stock-on-hand rows. getInt gives -1 when no row matches,
    // which is what the test below relies on.
    if (checkSOH) {
      // 1. Check if a SOH entry exists for this calculated row
      long existingRow = getInt("ID", "stock_on_hand", new String[] {
          "FK_stock_item = " + itemID, "FK_stock_area = " + areaID});

      // 2. If no existing row, add it, and default it to zero entry
      if (existingRow == -1) {
        // The new stock-on-hand row starts at quantity 0 with AverageCost set to the item's
        // current cost, so the first later adjustStockOnHand averages against a real cost rather
        // than zero.
        insert("stock_on_hand", new String[] {
            "FK_stock_item", "FK_stock_area", "Quantity", "AverageCost"}, new String[] {
            String.valueOf(itemID), String.valueOf(areaID), "0",
            String.valueOf(itemCurrentCost)});
      }
    }

    // 3. Check if an existing stock take entry is available
    long existingRow = -1;
    // Finds the active stock take flagged Live; when there is none (-1) the method stops here, so
    // the stock-on-hand row above may have been created without any stock take entry.
    long stockTakeID =
        getInt("ID", "stock_take", new String[] {"Live = 1", SQL.isActive("stock_take")});
    if (stockTakeID == -1) {
      return;
    }

    // make sure that this linkage does not already exist - if so, create it
    ResultSet rs = null;
    try {
      // The array order is area then item because the existing-entry query filters FK_stock_area
      // before FK_stock_item.
      Object[] params = new Object[] {areaID, itemID};
      // Looks for an entry for this item and area in any live, active stock take; a match means
      // the linkage already exists and nothing more is inserted, which keeps repeated calls from
      // creating duplicate entries.
      rs = dc.executeQuery(getGetExistingStockTakeEntryRowQuery().toString(), params);
      if (rs.next()) {
        existingRow = rs.getInt("stock_take_entry.ID");
      }
    } catch (SQLException e) {
      handleSQLError(e);
    } finally {
      try {
        if (rs != null) dc.release(rs);
      } catch (SQLException ex) {
        MelveFen.LOG.error("Could not release result set", ex);
      }
    }

    // create linkage if it did not exist before
    if (existingRow == -1) {
      // The new entry links item, area and the live stock take found above; ActualQty is left
      // unset, so the entry counts as uncounted until someone records a quantity.
      insert("stock_take_entry", new String[] {
          "FK_stock_item", "FK_stock_area", "FK_stock_take"}, new String[] {
          String.valueOf(itemID), String.valueOf(areaID), String.valueOf(stockTakeID)});
    }

  }


  /**
   * Adds a stock item into the live stock take. This method also adds a stock on hand entry for the
   * item if none exists, with zero quantities. It is supposed to be used when linking an existing
   * item to a new area
   * 
   * @param areaID
   * @throws RemoteException
   */
  @Override
  public void addLiveStockEntriesForNewStockArea(long areaID) throws RemoteException {
    // For a newly created area, walks every active stock item and links it to the area, creating
    // both the zero stock-on-hand row and the live stock take entry where missing.
    synchronized (getMutex()) {
      try {
        ResultSet allStockItems = getAll("stock_item", true);
        while (allStockItems.next()) {
          long itemID = allStockItems.getInt("ID");
          double currentCost = allStockItems.getDouble("CurrentCost");
          // The item's CurrentCost becomes the starting AverageCost of any stock-on-hand row
          // created for this area.
          addCompleteStockLinkage(areaID, itemID, true, currentCost);
        }
        // The result set is only released on the success path; on an SQLException it is left to
        // handleSQLError.
        dc.release(allStockItems);
      } catch (SQLException e) {
        handleSQLError(e);
      }
    }
  }

  /**
   * Adds an entry to the stock take for a stock item - this method is called when a new stock item
   * or a stock area is created, to ensure that there are valid entries for them in the current
   * stock take, if one exists.
   * 
   * @param itemID
   * @throws RemoteException
   */
  @Override
  public void addLiveStockEntriesForNewStockItem(long itemID) throws RemoteException {
    // For a newly created item, walks every active stock area and adds only the live stock take
    // entries; the cost argument is 0 because no stock-on-hand row is written when checkSOH is
    // false.
    synchronized (getMutex()) {
      try {
        ResultSet allStockAreas = getAll("stock_area", true);
        while (allStockAreas.next()) {
          long areaID = allStockAreas.getInt("ID");
          addCompleteStockLinkage(areaID, itemID, false, 0d);
        }
        dc.release(allStockAreas);
      } catch (SQLException e) {
        handleSQLError(e);
      }
    }
  }

  @Override
  public void addStockItemBarcode(long stockItemID, String barcode) throws RemoteException {
    synchronized (getMutex()) {
      // The barcode text is quoted and escaped by singleQuotes before being placed in the raw
      // INSERT; no check is made for a barcode already linked to the item.
      insert("stock_barcodes", "barcode, FK_stock_item", singleQuotes(barcode) + ", " + stockItemID);
    }
  }

  @Override
  public void adjustStockOnHand(long stockItemID, double qtyToAdd, double valueOfAddedQty,
      long stockAreaID, boolean adjustLiveStocktake) throws RemoteException {
    // A zero item or area ID is rejected before any lookup, because the lookup below would
    // otherwise just find nothing and return silently.
    if (stockItemID == 0) {
      throw new IllegalArgumentException(
          "The stock item ID is null, the stock cannot be adjusted.");
    }

    if (stockAreaID == 0) {
      throw new IllegalArgumentException(
          "The stock area ID is null, the stock cannot be adjusted.");
    }

    Object[] params = new Object[] {stockItemID, stockAreaID};
    // This lookup does not filter on system_state, unlike the private overload's query, so any
    // stock-on-hand row for the pair is used for the cost calculation.
    StockOnHand soh =
        (StockOnHand) PersistenceManager.getObject(StockOnHand.class,
            "SELECT * FROM stock_on_hand WHERE FK_stock_item = ? AND FK_stock_area = ? ", params);
    // With no stock-on-hand row neither the cost nor the quantity changes; the call only logs and
    // returns.
    if (soh == null) {
      MelveFen.LOG
          .info("adjustStockOnHand - returning since StockOnHand is not available for StockItem : "
              + stockItemID + " - StockArea : " + stockAreaID);
      return;
    }

    // Number of atomic units in one purchase unit; AverageCost is kept per purchase unit, so the
    // quantity-weighted average below is scaled back up by this figure.
    double qtyPerUnit = soh.getStockItem().getPurchaseQty().getRawValue();
    double existingQty = soh.getQuantity();
    // Current total value of what is on hand, taken from the stock-on-hand object before anything
    // is changed.
    double existingCost = soh.getTotalCostValueOfStockOnHand().doubleValue();

    // qtyToAdd and valueOfAddedQty may be negative, as they are for usage, cancellation reversals
    // and invoice deletions, so the totals can shrink as well as grow.
    double totalQty = existingQty + qtyToAdd;
    double totalCost = existingCost + valueOfAddedQty;

    // When the resulting quantity is (approximately) zero no average can be formed, so the cost
    // falls back to the item's current replacement cost instead of dividing by zero.
    if (MathsUtils.approxEquals(0, totalQty)) {
      soh.setOnHandCostPerItem(soh.getStockItem().getCurrentReplacementCost());
    } else {
      // Example: 24 units per carton, 48 units on hand worth 40.00, adding 24 units worth 24.00
      // gives totalQty 72 and totalCost 64, so the average is 24 * 64 / 72 = 21.33 per carton.
      double newAverageCost = qtyPerUnit * totalCost / totalQty;
      soh.setOnHandCostPerItem(new Price(newAverageCost, 0d));
    }

    // The new average cost is saved first; the quantity itself is changed afterwards by the
    // private overload with an in-database increment.
    soh.saveChild();
    // Delegates the quantity change and the optional live stock take update to the private
    // overload without the cost argument.
    adjustStockOnHand(stockItemID, qtyToAdd, stockAreaID,
        adjustLiveStocktake);
  }

  /**
   * This is the implementation method of the adjustStockOnHand. It does not adjusts the average
   * cost of the StockOnHand. This method should only be called by the adjustStockOnHand in
   * DatabaseService!
   */
  private void adjustStockOnHand(long stockItemID, double qtyToAdd, long stockAreaID,
      boolean adjustLiveStocktake) {
    // Holds the shared lock across the lookup and the insert-or-update so two callers cannot both
    // see no row and both insert one.
    synchronized (getMutex()) {
      try {
        // Zero is the marker for no active stock-on-hand row for this item and area.
        long stockOnHandID = 0; // the stock on hand record, if it exists
        // Check for stock on hand
        Object[] params = new Object[] {stockItemID, stockAreaID};
        String query = getGetStockOnHandIDForStockItemPS().toString();
        ResultSet rs = dc.executeQuery(query, params);
        try {
          // Only the first matching row's ID is used.
          if (rs.next()) stockOnHandID = rs.getInt("ID");
        } finally {
          dc.release(rs);
        }

        // If stock entry does not exist, add it
        if (stockOnHandID == 0) {
          // With no active row a new one is inserted holding qtyToAdd as its whole quantity, with
          // no AverageCost given.
          Object[] params1 = new Object[] {stockItemID, new Double(qtyToAdd), stockAreaID};
          execute(getAddStockOnHandQuery().toString(), params1);
        }
        // If stock entry does exist, update it
        else {
          // The update adds the delta inside SQL (Quantity = Quantity + ?) rather than writing a
          // value read earlier, so the stored quantity is always moved relative to what is in the
          // table at that moment.
          String query1 = getUpdateStockOnHandQuery().toString();
          Object[] params1 = new Object[] {new Double(qtyToAdd), stockOnHandID};
          execute(query1, params1);
        }

        // Only adjust live stock if required
        if (adjustLiveStocktake) {
          // The same delta is applied to both ActualQty and unit_qty; the query only touches
          // entries whose ActualQty is not null, so uncounted entries in the live take stay
          // uncounted.
          Object[] params1 =
              new Object[] {new Double(qtyToAdd), new Double(qtyToAdd), stockItemID, stockAreaID};
          execute(getAdjustLiveStockTakeActualQuantitiesQuery().toString(), params1);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }
    }
  }

  @Override
  public long clockUserOff(long userID) throws RemoteException {
    // Closes the user's open timesheet, if any, and returns its ID or 0 when the user was not
    // clocked on.
    synchronized (getMutex()) {
      ResultSet rs = null;
      long openSheetID = 0;
      try {
        // Check if user has an open timesheet
        Object[] params = new Object[] {userID};
        rs = dc.executeQuery(getGetOpenSheetPS().toString(), params);
        // An open sheet is one with no Time_OUT; if several are open the loop keeps the ID of the
        // last row returned and only that one is closed below.
        while (rs.next()) {
          openSheetID = rs.getInt("ID");
        }

        // Only runs the clock-off update when an open sheet was found.
        if (openSheetID != 0) {
          Object[] params1 = new Object[] {openSheetID};
          execute(getClockOffQuery().toString(), params1);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      } finally {
        if (rs != null) {
          try {
            dc.release(rs);
          } catch (SQLException e) {
            MelveFen.LOG.error("Error releasing result set", e);
          }
        }
      }
      // The return sits after the finally block, so it runs after the result set has been
      // released.
      return openSheetID;
    }
  }

  @Override
  public void clockUserOn(long userID, long deptID, double payrate) throws RemoteException {
    // Opens a new timesheet row stamped with the database clock, linking user, department and pay
    // rate; the trading day comes from system_current_info through an INSERT ... SELECT, so one
    // row is inserted per row in that table.
    synchronized (getMutex()) {
      Object[] params = new Object[] {userID, deptID, payrate};
      // No check is made here for an already open sheet; callers can use isUserClockedOn first.
      execute(getClockUserOnQuery().toString(), params);
    }
  }

  @Override
  public boolean isUserClockedOn(long userID) throws RemoteException {
    // Reports whether at least one open timesheet (Time_OUT null) exists for the user.
    synchronized (getMutex()) {
      boolean clockedOn = false;
      try {
        // Check if user has an open timesheet
        Object[] params = new Object[] {userID};
        ResultSet rs = dc.executeQuery(getGetOpenSheetPS().toString(), params);
        // The loop only sets the flag; any returned row is enough.
        while (rs.next()) {
          clockedOn = true;
        }
        dc.release(rs);
      } catch (SQLException e) {
        handleSQLError(e);
      }
      return clockedOn;
    }
  }

  @Override
  public void cloneComponentStockUsage(long oldComponentID, long newComponentID)
      throws RemoteException {
    // Copies each NORMAL stock usage row of the old component onto the new component, marking the
    // copies CLONED so the originals stay untouched.
    synchronized (getMutex()) {
      try {
        Object[] params = new Object[] {oldComponentID};
        ResultSet rs = dc.executeQuery(getGetComponentStockUsageQuery().toString(), params);
        try {
          while (rs.next()) {
            // A null Reason is left as Java null, which the StringBuffer join in insert writes as
            // the bare SQL keyword NULL; a non-null reason is quoted and escaped.
            String reason = rs.getString("Reason");
            if (reason != null) {
              reason = singleQuotes(reason);
            }
            // Numeric and foreign-key columns come through getString unquoted, so a NULL column
            // also becomes the text null and is stored as SQL NULL; only text and timestamp values
            // are wrapped by singleQuotes.
            insert("stock_usage", new String[] {"system_state", "Quantity", "FK_stock_item",
                "FK_sales_component", "FK_config_user", "Reason", "usage_state",
                "FK_stock_area_transfer_to", "UsageDate", "FK_stock_area", "CreationDate",
                "HistoricalCost"},
                new String[] {
                    singleQuotes("CLONED"), rs.getString("Quantity"),
                    rs.getString("FK_stock_item"), String.valueOf(newComponentID),
                    rs.getString("FK_config_user"), reason,
                    singleQuotes(rs.getString("usage_state")),
                    rs.getString("FK_stock_area_transfer_to"),
                    singleQuotes(rs.getTimestamp("UsageDate").toString()),
                    rs.getString("FK_stock_area"),
                    singleQuotes(rs.getTimestamp("CreationDate").toString()),
                    rs.getString("HistoricalCost")});
          }

        } finally {
          // Released in finally so the result set is handed back even when an insert part-way
          // through fails.
          dc.release(rs);
        }

      } catch (SQLException e) {
        handleSQLError(e, getGetComponentStockUsageQuery());
      }
    }
  }

  @Override
  public long createStockInvoiceEntry(long stockItemID, double numReceived, double bonusReceived,
      double pricePaid, long invoiceID, String invoiceType, boolean taxIncluded, long stockAreaID)
      throws RemoteException {
    // Records one invoice line and, unless the invoice is a purchase order, puts the received
    // stock on hand in the given area at the price paid.
    synchronized (getMutex()) {
      // this value is for converting between the standard unit and the purchase unit value
      double itemQty = getDouble("Quantity", "stock_item", stockItemID);
      // The tax flag is stored as 1 or 0 and the array order matches the placeholders of the
      // invoice entry INSERT.
      Object[] params =
          new Object[] {stockItemID, new Double(numReceived), new Double(pricePaid),
              new Double(bonusReceived), (taxIncluded ? 1l : 0l), invoiceID};
      try {
        // The generated key of the new invoice entry is what the method returns.
        long invoiceEntryID = dc.executeInsert(getAddInvoiceEntryQuery().toString(), params);

        // Received and bonus units are both converted to atomic units; for example 10 cartons plus
        // 2 bonus cartons of 24 units gives (10 + 2) * 24 = 288 units.
        double qtyToAdd = (numReceived + bonusReceived) * itemQty;

        // Purchase orders are recorded without touching stock; the full pricePaid is added as
        // value, so bonus units lower the resulting average cost.
        if (!invoiceType.equals("Purchase Order")) adjustStockOnHand(
            stockItemID, qtyToAdd, pricePaid, stockAreaID, false);

        return invoiceEntryID;
      } catch (SQLException ex) {
        handleSQLError(ex);
      }
      // Reached only after an SQLException, so 0 means no entry was created.
      return 0;
    }
  }

  @Override
  public StockTake createStockTake() throws RemoteException {
    // Creates a new stock take and one entry for every active stock-on-hand row whose item and
    // area are also active.
    synchronized (getMutex()) {
      // The new stock take row gets EndDate set to the current time; its generated ID links the
      // entries below.
      long newID =
          insert("stock_take", "EndDate", "'" + new Timestamp(System.currentTimeMillis()) + "'");
      try {
        ResultSet rs = dc.executeQuery(getCreateStockTake_GetEntryDataQuery().toString());
        while (rs.next()) {
          // Columns are read by table-qualified labels because the query selects ID from two
          // tables.
          long itemID = rs.getInt("stock_item.ID");
          double cost = rs.getDouble("stock_on_hand.AverageCost");
          double qty = rs.getDouble("stock_item.Quantity");
          long areaID = rs.getInt("stock_area.ID");
          // CostPerAtomicUnit is the purchase-unit average cost divided by units per purchase
          // unit; for example 24.00 per carton of 24 gives 1.0 per unit.
          insert("stock_take_entry", "FK_stock_item, FK_stock_area, FK_stock_take, "
              + "CostPerAtomicUnit", itemID + ", " + areaID + ", " + newID + ", " + (cost / qty));
        }
        dc.release(rs);
        // The returned stock take is reloaded through the persistence layer so it reflects the
        // rows just inserted.
        return PersistenceManager.getByID(newID, StockTake.class);
      } catch (SQLException e) {
        handleSQLError(e);
        newID = 0;
      }
    }
    // Reached only when an SQLException was handled.
    return null;
  }

  @Override
  public String getAbout() throws RemoteException {
    // Builds the version text with HTML bold tags around the version number.
    return "ServerMate <B>Version " + MelveFen.VERSION + "</B>";
  }

  private long insert(String table, String column, String value) {
    synchronized (getMutex()) {
      // Builds the INSERT from raw column and value text, so values must already be valid SQL
      // literals.
      ObjectQuery sql =
          new ObjectQuerySQLAdapter("INSERT INTO " + table + " (" + column + ") VALUES (" + value
              + " )");
      long ID = -1;
      try {
        // Returns the generated key directly; the -1 below is only returned after a handled
        // SQLException.
        return dc.executeInsert(sql.toString());
      } catch (SQLException e) {
        handleSQLError(e, sql);
      }
      return ID;
    }
  }

  /**
   * Joins column names and value literals with ", " into one INSERT; for example columns {a, b}
   * and values {1, 'x'} give INSERT INTO t (a, b) VALUES (1, 'x' ). The two arrays must be the
   * same length and in the same order.
   */
  private long insert(String table, String[] columns, String[] values) {
    synchronized (getMutex()) {
      // create INSERT INTO (col_name, col_name...) segment of the query
      StringBuffer colString = new StringBuffer("");
      // The separator is written before every element except the first, so no trailing comma is
      // left.
      for (int i = 0; i < columns.length; i++) {
        if (i != 0) colString.append(", ");
        colString.append(columns[i]);
      }

      // Values are appended as given; a null element becomes the text null, which the database
      // reads as NULL.
      StringBuffer valuesString = new StringBuffer("");
      for (int i = 0; i < values.length; i++) {
        if (i != 0) valuesString.append(", ");
        valuesString.append(values[i]);
      }


      // Execute the INSERT statement
      ObjectQuery sql =
          new ObjectQuerySQLAdapter("INSERT INTO " + table + " (" + colString.toString()
              + ") VALUES (" + valuesString.toString() + " )");
      long ID = -1;
      try {
        // The generated key of the new row, which addCompleteStockLinkage and
        // cloneComponentStockUsage ignore.
        ID = dc.executeInsert(sql.toString());
        // Checks that a key came back; -1 at this point means the insert produced no key.
        assertNot(ID, -1, sql);
      } catch (SQLException e) {
        handleSQLError(e, sql);
      }
      return ID;
    }
  }

  @Override
  public void logCommandResponse(String destination, String timestamp, int commandID)
      throws RemoteException {
    // Unlike most methods here this log write does not take the shared lock; the command ID is
    // boxed for the third placeholder.
    Object[] params = new Object[] {destination, timestamp, new Integer(commandID)};
    execute(getLogCommandResponsePS().toString(), params);
  }

  @Override
  public void logSmsSend(String timestamp, String destination, String text, User user)
      throws RemoteException {
    // A null user leaves the foreign key parameter null so the log row is stored without a user
    // link.
    Long userID = null;
    if (user != null) {
      userID = user.getID();
    }
    Object[] params = new Object[] {timestamp, destination, text, userID};
    execute(getLogSmsSendQuery().toString(), params);
  }

  @Override
  public void removeAdjustmentFromDb(SalesPriceAdjustment adjustment) throws RemoteException {
    // Removes one price adjustment together with its links to sales items.
    synchronized (getMutex()) {
      // The account ID is numeric, so it is concatenated into the DELETE directly.
      String deleteLink =
          "DELETE FROM sales_item_price_adjustment_link WHERE FK_sales_price_adjustment = "
              + adjustment.getID();
      try {
        // Link rows are deleted before the adjustment itself so no link is left pointing at a
        // removed adjustment.
        dc.execute(deleteLink);
        adjustment.deleteChild();
      } catch (SQLException e) {
        handleSQLError(e);
      }
    }

  }

  /**
   * Performs a street lookup on the database
   * 
   * @param streetName
   * @param streetType
   * @param suburb
   */
  @Override
  public String searchStreetDirectory(String streetName, String streetType, String suburb)
      throws RemoteException {
    // Returns "page grid" for the first exact match of street name, type and suburb; with no match
    // the result is a single space, because both parts stay empty, and on an SQLException it is
    // null.
    String page = "";
    String grid = "";
    synchronized (getMutex()) {
      try {
        Object[] params = new Object[] {streetName, streetType, suburb};
        ResultSet rs = dc.executeQuery(getSearchStreetDirectoryQuery().toString(), params);
        try {
          if (rs.next()) {
            page = rs.getString("page");
            grid = rs.getString("grid_position");
          }
          // The return inside the try still runs the finally release before leaving.
          return page + " " + grid;
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }
      return null;
    }
  }

  // wraps the value in single quotes, escaping backslashes and quotes inside it
  private String singleQuotes(String value) {
    // Escapes backslashes and then doubles single quotes before wrapping; for example O'Brien
    // becomes 'O''Brien' and a\b becomes 'a\\b'. A null value becomes the quoted text 'null'
    // through String.valueOf.
    return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "''") + "'";
  }

  @Override
  public long transferStock(long stockItemID, double qty, long userID, String reason,
      long oldStockAreaID, long newStockAreaID, Date usageDate, boolean adjustLiveStocktake,
      double totalCost) throws RemoteException {
    // The whole transfer runs under one hold of the lock, which is re-entrant, so the nested calls
    // that also lock do not block.
    synchronized (getMutex()) {
      // Records the transfer as a TRANSFER usage in the source area, which also removes the
      // quantity and value from that area's stock.
      long usageID =
          useStock(stockItemID, qty, userID, 0, reason, "TRANSFER",
              oldStockAreaID, usageDate, adjustLiveStocktake, totalCost);
      // The destination area is stored on the usage afterwards; cancelStockUsage reads it back to
      // undo the receiving side.
      setStockUsageAreaTransferredTo(usageID, newStockAreaID);

      // The same quantity and total cost are added to the destination area, so its average cost is
      // blended with the value taken out of the source.
      adjustStockOnHand(stockItemID, qty, totalCost, newStockAreaID, adjustLiveStocktake);
      return usageID;
    }
  }

  @Override
  public long useStock(long stockItemID, double qty, long userID, long componentID, String reason,
      String usageState, long stockAreaID, Date usageDate, boolean adjustLiveStocktake,
      double totalCost) throws RemoteException {
    // IDs of zero or below are stored as NULL links rather than as a zero foreign key.
    Long userIDVal = userID > 0 ? new Long(userID) : null;
    Long compIDVal = componentID > 0 ? new Long(componentID) : null;

    long createdID = 0;
    // The order must match the ten placeholders of the stock usage INSERT; usageDate must be
    // non-null and CreationDate is always the current time.
    Object[] params =
        new Object[] {stockItemID, new Double(qty), userIDVal, compIDVal, reason, usageState,
            stockAreaID, new Timestamp(usageDate.getTime()),
            new Timestamp(System.currentTimeMillis()), new Double(totalCost)};
    try {
      // The usage row is written before the stock is moved, so a failed insert leaves stock on
      // hand untouched and the method returns 0.
      createdID = dc.executeInsert(getInsertStockUsageQuery().toString(), params);
      // Usage takes stock out, so both quantity and value are negated; for example using 5 units
      // worth 7.50 passes -5 and -7.50.
      adjustStockOnHand(stockItemID, -qty, -totalCost, stockAreaID,
          adjustLiveStocktake);
      return createdID;
    } catch (SQLException ex) {
      handleSQLError(ex);
    }
    // Reached only after an SQLException; 0 means no usage was recorded.
    return 0;
  }

  private ObjectQuery getUpdateStockOnHandQuery() {
    // Increments rather than overwrites the quantity; first placeholder is the delta, second the
    // row ID.
    return new ObjectQuerySQLAdapter("UPDATE stock_on_hand SET Quantity = Quantity + ? WHERE ID = ? ");
  }

  private ObjectQuery getSearchStreetDirectoryQuery() {
    // Exact match on all three fields in the order street name, street type, suburb.
    return new ObjectQuerySQLAdapter(
        "SELECT page, grid_position FROM  street_directory_ref WHERE street_name = ? AND street_type = ? AND suburb = ?");
  }

  ObjectQuery getLogSmsSendQuery() {
    // Placeholders are timestamp, destination, text and user link.
    return new ObjectQuerySQLAdapter(
        "INSERT INTO system_sms_log (timestamp, destination, text, FK_config_user) VALUES (?, ?, ?, ?)");
  }

  ObjectQuery getLogCommandResponsePS() {
    // Placeholders are destination, timestamp and command ID.
    return new ObjectQuerySQLAdapter(
        "INSERT INTO system_command_log (destination, timestamp, FK_config_command) VALUES (?, ?, ?) ");
  }

  ObjectQuery getInsertStockUsageQuery() {
    // The ten columns line up with the params array built in useStock.
    return new ObjectQuerySQLAdapter(
        "INSERT INTO stock_usage (FK_stock_item, Quantity, FK_config_user, FK_sales_component, Reason, usage_state, FK_stock_area, UsageDate, CreationDate, HistoricalCost) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
  }

  private ObjectQuery getGetStockOnHandIDForStockItemPS() {
    // Only ACTIVE stock-on-hand rows count, so an inactive row for the pair makes the private
    // adjustStockOnHand insert a new one.
    return new ObjectQuerySQLAdapter(
        "SELECT ID, Quantity, AverageCost FROM stock_on_hand WHERE FK_stock_item = ? AND FK_stock_area = ? AND system_state = 'ACTIVE'");
  }

  private ObjectQuery getGetOpenSheetPS() {
    // An open sheet is a timesheet for the user with no Time_OUT; the join to config_user requires
    // the user row to exist.
    return new ObjectQuerySQLAdapter(
        "SELECT finance_timesheet.ID FROM finance_timesheet, config_user WHERE finance_timesheet.Time_OUT IS NULL AND finance_timesheet.FK_config_user = config_user.ID AND finance_timesheet.FK_config_user = ?");
  }

  private ObjectQuery getGetExistingStockTakeEntryRowQuery() {
    // Placeholders are area then item; only entries belonging to a live, active stock take match.
    return new ObjectQuerySQLAdapter("SELECT stock_take_entry.ID FROM stock_take_entry, "
        + "stock_take WHERE " + SQL.join("stock_take_entry", "stock_take")
        + "AND stock_take.Live = 1 AND " + SQL.isActive("stock_take")
        + "AND FK_stock_area = ? AND FK_stock_item = ? ");
  }

  private ObjectQuerySQLAdapter getGetComponentStockUsageQuery() {
    // Only NORMAL usage rows are copied; rows in other usage states stay with the old component.
    return new ObjectQuerySQLAdapter(
        "SELECT stock_usage.* FROM stock_usage WHERE stock_usage.FK_sales_component = ? AND stock_usage.usage_state = 'NORMAL' ");
  }

  private ObjectQuery getCreateStockTake_GetEntryDataQuery() {
    // Yields one row per active item/area pair that has an active stock-on-hand row, which is
    // exactly the set of entries a new stock take receives.
    return new ObjectQuerySQLAdapter(
        "SELECT stock_item.Quantity, stock_on_hand.AverageCost, stock_item.ID, "
            + "stock_area.ID FROM stock_item, stock_on_hand, stock_area WHERE "
            + "stock_on_hand.FK_stock_item = stock_item.ID AND "
            + "stock_on_hand.FK_stock_area = stock_area.ID AND stock_on_hand.system_state = 'ACTIVE' AND stock_item.system_state = 'ACTIVE' AND stock_area.system_state = 'ACTIVE' ");
  }

  private ObjectQuery getClockUserOnQuery() {
    // Time_IN uses the database clock, and the trading day is copied from system_current_info in
    // the same statement.
    return new ObjectQuerySQLAdapter(
        "INSERT INTO finance_timesheet (Time_IN, FK_config_user, FK_config_department, pay_rate, FK_finance_trading_day) SELECT NOW(), ?, ?, ?, "
            + "FK_finance_trading_day FROM system_current_info");
  }

  private ObjectQuery getClockOffQuery() {
    // Sets Time_OUT from the database clock for one sheet ID.
    return new ObjectQuerySQLAdapter("UPDATE finance_timesheet SET Time_OUT  = Now() WHERE ID = ?");
  }

  private ObjectQuery getAdjustLiveStockTakeActualQuantitiesQuery() {
    // Uses the MySQL multi-table UPDATE form; the join to stock_take limits it to entries of the
    // live take, and the ActualQty IS NOT NULL test keeps uncounted entries null.
    return new ObjectQuerySQLAdapter("UPDATE stock_take_entry, stock_take SET "
        + "stock_take_entry.ActualQty = stock_take_entry.ActualQty + ?, "
        + "stock_take_entry.unit_qty = stock_take_entry.unit_qty + ? WHERE stock_take_entry.ActualQty "
        + "IS NOT NULL AND stock_take_entry.FK_stock_take = stock_take.ID "
        + "AND stock_take.Live AND stock_take_entry.FK_stock_item = ? "
        + "AND stock_take_entry.FK_stock_area = ? ");
  }

  private ObjectQuery getAddStockOnHandQuery() {
    // Creates a stock-on-hand row with only item, quantity and area; other columns take their
    // database defaults.
    return new ObjectQuerySQLAdapter(
        "INSERT INTO stock_on_hand (FK_stock_item, Quantity, FK_stock_area) VALUES (?, ?, ?)");
  }

  private ObjectQuery getAddInvoiceEntryQuery() {
    // Placeholder order is item, received, price, bonus, tax flag, invoice, matching
    // createStockInvoiceEntry.
    return new ObjectQuerySQLAdapter(
        "INSERT INTO stock_invoice_entry (FK_stock_item, NumReceived, PricePaid, BonusReceived, tax_included, FK_stock_invoice) VALUES (?, ?, ?, ?, ?, ?)");
  }

  @Override
  public void adjustAllInvoiceQuantitiesForItem(long stockItemID, double multiplier)
      throws RemoteException {
    // Every invoice entry of the item has its received and bonus counts multiplied; for example
    // 0.5 turns 10 received and 2 bonus into 5 and 1.
    Object[] params =
        new Object[] {new Double(multiplier), new Double(multiplier), stockItemID};
    // Runs without the shared lock and does not touch stock on hand.
    execute(getAdjustAllInvoiceQuantitiesPS().toString(), params);
  }

  @Override
  @Deprecated
  public void adjustStockForChangedStockItemMeasureUnit(long stockItemID, String newMeasureName,
      String oldMeasureName) throws RemoteException {

    // Both names are resolved to measure units whose values are compared and divided below.
    MeasureUnit oldMeasure = MeasureUnitHelper.getMeasureUnit(oldMeasureName);
    MeasureUnit newMeasure = MeasureUnitHelper.getMeasureUnit(newMeasureName);

    // only adjust if there has actually been a real change
    if (newMeasure.getValue() != oldMeasure.getValue()) {
      // Example: an old unit value of 1 and a new value of 1000 give a ratio of 1000, so every
      // stored quantity for the item is multiplied by 1000.
      double ratio = newMeasure.getValue() / oldMeasure.getValue();
      Object[] params2 = new Object[] {new Double(ratio), stockItemID};
      // The stock take update takes the ratio twice, once for TheoreticalQty and once for
      // ActualQty, and recomputes CostPerAtomicUnit from current costs.
      Object[] params3 = new Object[] {new Double(ratio), new Double(ratio), stockItemID};
      // Applied in turn to stock on hand, usage history, stock take entries, inventory unit links
      // and option links; the statements are independent, so a failure part-way leaves earlier
      // tables already rescaled.
      execute(getUpdateStockValuesForUnitChange_SOH_PS().toString(), params2);
      execute(getUpdateStockValuesForUnitChange_Usage_PS().toString(), params2);
      execute(getUpdateStockValuesForUnitChange_StockTakes_PS().toString(), params3);
      execute(getUpdateStockValuesForUnitChange_UnitsLink_PS().toString(), params2);
      execute(getUpdateStockValuesForUnitChange_OptionsLink_PS().toString(), params2);
    }
  }

  /**
   * Cancels the specified usage, and returns the used stock to the storeroom. If the usage is also
   * due to a transfer, then the transferred stock is also removed from the destination storeroom.
   */
  @Override
  public void cancelStockUsage(long stockUsageID, boolean adjustLiveStocktake)
      throws RemoteException {
    // Undoes one usage: puts its quantity and cost back in the source area, removes them again
    // from a transfer's destination, then marks the usage deleted.
    synchronized (getMutex()) {
      long stockItemID = getLong("FK_stock_item", "stock_usage", stockUsageID);
      long stockAreaID = getLong("FK_stock_area", "stock_usage", stockUsageID);
      // Quantity and HistoricalCost are read as stored, so the reversal uses the cost recorded
      // with the usage rather than the current average.
      double qty = getDouble("Quantity", "stock_usage", stockUsageID);
      String usageState = getString("usage_state", "stock_usage", stockUsageID);
      double cost = getDouble("HistoricalCost", "stock_usage", stockUsageID);

      // add the quantity used originally back into the stock on hand
      Data.database.adjustStockOnHand(stockItemID, qty, cost, stockAreaID,
          adjustLiveStocktake);

      // then deduct the amount from the location where it ended up
      if (usageState.equals("TRANSFER")) {
        // Only transfers have a destination; for other usage states this step is skipped.
        long stockAreaTransferToID =
            getLong("FK_stock_area_transfer_to", "stock_usage", stockUsageID);
        // The destination had received the stock, so the same amounts are taken back out with
        // negated signs.
        Data.database.adjustStockOnHand(stockItemID, -qty, -cost, stockAreaTransferToID,
            adjustLiveStocktake);
      }

      // mark the usage as deleted
      setString("system_state", "DELETED", "stock_usage", stockUsageID);
    }
  }

  /**
   * Sets the 'actual quantity' field for the specified stock take entry to null - this nulls the
   * entry, and unaffects the stock take.
   * 
   * @param stockTakeEntryID
   * @throws RemoteException
   */
  @Override
  public void clearStockTakeEntryActualQty(long stockTakeEntryID) throws RemoteException {
    synchronized (getMutex()) {
      // ActualQty null is the uncounted state, which updateStockTake skips when writing counts
      // back and setStockTakeUncountedToZero later fills with zero.
      setToNull("ActualQty", "stock_take_entry", stockTakeEntryID);
    }
  }

  private StockAdjustment createStockAdjustment(ResultSet rs) {
    // Builds the adjustment from the current row's ID only; a null result set or a read error
    // gives null.
    if (rs == null) {
      return null;
    }

    try {
      long id = rs.getLong("ID");
      StockAdjustment adjustment = new StockAdjustment(id);
      return adjustment;
    } catch (SQLException e) {
      handleSQLError(e);
    }

    return null;
  }

  /**
   * Loads the stock take by the row's ID column; JDBC column labels are case-insensitive, so rows
   * selected as lowercase id also work.
   */
  private StockTake createStockTake(ResultSet rs) {
    if (rs == null) {
      return null;
    }
    try {
      long id = rs.getLong("ID");
      // The cast is to the persistence layer's result for that class and ID.
      return (StockTake) PersistenceManager.getByID(id, StockTake.class);
    } catch (SQLException e) {
      handleSQLError(e);
    }

    return null;
  }

  private StockTransfer createStockTransfer(ResultSet rs) {
    // Same pattern as createStockAdjustment, producing a transfer for the current row's ID.
    if (rs == null) {
      return null;
    }
    try {
      long id = rs.getLong("ID");
      StockTransfer usage = new StockTransfer(id);
      return usage;
    } catch (SQLException e) {
      handleSQLError(e);
    }

    return null;
  }

  private StockWastage createStockWastage(ResultSet rs) {
    // Same pattern, producing a wastage for the current row's ID.
    if (rs == null) {
      return null;
    }

    try {
      long id = rs.getLong("ID");
      StockWastage usage = new StockWastage(id);
      return usage;
    } catch (SQLException e) {
      handleSQLError(e);
    }

    return null;
  }

  @Override
  public void deleteStockInvoiceEntry(long invoiceEntryID, String invoiceType)
      throws RemoteException {
    // Marks the invoice entry deleted and, for anything but a purchase order, takes its stock back
    // out of the invoice's area.
    synchronized (getMutex()) {
      // The soft delete happens first; the entry is still loaded below because the lookup by ID
      // does not depend on system_state here.
      setString("system_state", "DELETED", "stock_invoice_entry", invoiceEntryID);
      // Purchase orders never added stock in createStockInvoiceEntry, so there is nothing to
      // reverse for them.
      if (!invoiceType.equals("Purchase Order")) {
        StockInvoiceEntry entry =
            PersistenceManager.getByID(invoiceEntryID, StockInvoiceEntry.class);
        StockItem item = entry.getStockItem();
        StockArea area = entry.getInvoice().getStockArea();
        // Converts purchase units into atomic units with the item's current purchase quantity.
        double qtyPerUnit = item.getPurchaseQty().getRawValue();

        // Example: 12 cartons of 24 bought for 60.00 removes 288 units and 60.00 of value from the
        // area, which lowers or resets the average cost through adjustStockOnHand.
        Data.database.adjustStockOnHand(item.intID(), -entry.getTotalReceived()
            * qtyPerUnit, -entry.getPricePaid().doubleValue(), area.intID(),
            false);

      }
    }
  }

  @Override
  public void deleteUnitBarcode(String barcode, long unit) throws RemoteException {
    // Unlinks a barcode from one inventory unit; the barcode row itself and its links to other
    // units are kept.
    synchronized (getMutex()) {
      try {
        Object[] params = new Object[] {barcode};
        // Several barcode rows can share the same text, so each ID found is unlinked in turn.
        ResultSet idRS = dc.executeQuery(getGetBarcodeIDPS().toString(), params);
        try {
          while (idRS.next()) {
            long deleteID = idRS.getLong("ID");
            // The delete conditions are joined by the base helper and limit removal to links
            // between this barcode ID and this unit.
            delete("inventory_item_unit_barcodes_link", new String[] {
                "FK_inventory_item_unit_barcodes = " + deleteID,
                "FK_inventory_item_unit = " + unit});
          }
        } finally {
          dc.release(idRS);
        }
      } catch (SQLException e) {
        handleSQLError(e);
        MelveFen.LOG.info("Cannot delete barcode " + barcode + " from unit " + unit, e);
      }
    }
  }

  @Override
  public InventoryItemUnit findInventoryItemUnit(String itemName, String itemSize,
      String itemPortion, long itemProfile) throws RemoteException {
    // Finds the active inventory unit matching item, size and portion names within a profile.
    synchronized (getMutex()) {
      InventoryItemUnit returnItem = null;
      try {
        Object[] params = new Object[] {itemName, itemSize, itemPortion, itemProfile};
        ResultSet itemRS = dc.executeQuery(getFindInventoryItemUnitPS().toString(), params);
        try {
          while (itemRS.next()) {
            long id = itemRS.getLong("ID");
            // If several rows match, the last one read wins.
            returnItem = InventoryItemUnit.getUnitByID(id);
          }
        } finally {
          dc.release(itemRS);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      // A null result at this point is reported through assertNotNull together with the query
      // used.
      assertNotNull(returnItem, getFindInventoryItemUnitPS());

      return returnItem;
    }
  }

  @Override
  public double getAreaStockOnHandForItem(long stockItemID, long stockAreaID)
      throws RemoteException {
    // Returns 0 when the item has no active stock-on-hand row in the area.
    synchronized (getMutex()) {
      double stockOnHand = 0;
      try {
        Long[] params = new Long[] {stockItemID, stockAreaID};
        ResultSet rs = dc.executeQuery(getGetAreaStockOnHandForItemPS().toString(), params);
        try {
          if (rs.next()) stockOnHand = rs.getDouble("Quantity");
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return stockOnHand;
    }
  }

  @Override
  public List getBarcodePrefixes() throws RemoteException {
    // Lists every barcode prefix from the configuration table.
    synchronized (getMutex()) {
      List<String> barcodes = new ArrayList<String>();
      try {
        // The false argument is passed through to the base helper's getAll, as opposed to the true
        // used for stock tables.
        ResultSet rs = getAll("config_barcode_prefixes", false);
        while (rs.next()) {
          String currentPrefix = rs.getString("prefix");
          barcodes.add(currentPrefix);
        }
        // An empty list is still returned; it is only logged.
        if (barcodes.isEmpty()) {
          MelveFen.LOG.info("No barcode prefixes found in system");
        }
        dc.release(rs);
        return barcodes;

      } catch (SQLException e) {
        MelveFen.LOG.error("Couldn't acquire list of barcode prefixes", e);
        // Unlike most methods here, a read error gives null rather than an empty list.
        return null;
      }
    }
  }

  /**
   * Barcodes of one active item in barcode order; an inactive or unknown item gives an empty list.
   */
  private List<String> getBarcodesForStockItem(long stockItemID) {
    synchronized (getMutex()) {
      List<String> retval = new ArrayList<String>();
      try {
        Long[] params = new Long[] {stockItemID};
        ResultSet rs = dc.executeQuery(getGetBarcodesForStockItemPS().toString(), params);
        try {
          while (rs.next()) {
            retval.add(rs.getString("barcode"));
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  /**
   * @return the takings summary for the given cash drawer in the given shift
   */
  @Override
  public CashDrawerTakingsSummary getCashDrawerTakingsSummary(CashDrawer cashdrawer, Shift shift)
      throws RemoteException {
    synchronized (getMutex()) {
      // The summary creator gets this service and the connection and does all the work.
      CashDrawerTakingsSummaryCreator creator = new CashDrawerTakingsSummaryCreator(this);
      return creator.createSummary(cashdrawer, shift, dc);
    }
  }

  @Override
  public User getCashDrawerUser(long CashDrawerD, long terminalID) throws RemoteException {
    synchronized (getMutex()) {
      // Finds the user assigned to a cash drawer on a terminal, counting only active drawers; the
      // two placeholders are drawer then terminal.
      String sql =
          "SELECT config_user.* FROM config_user, config_terminal_cashdrawer, "
              + "config_cashdrawer WHERE config_terminal_cashdrawer.FK_config_cashdrawer = ? "
              + "AND config_terminal_cashdrawer.FK_config_terminal = ? "
              + "AND config_user.ID = config_terminal_cashdrawer.FK_config_user "
              + "AND config_cashdrawer.ID = config_terminal_cashdrawer.FK_config_cashdrawer "
              + "AND config_cashdrawer.system_state = 'ACTIVE'";
      // Returns whatever the persistence layer yields for that query, which may be null when no
      // user is assigned.
      return (User) PersistenceManager.getObject(User.class, sql, new Long[] {CashDrawerD,
          terminalID});
    }
  }

  @Override
  public Price getComponentAverageUsageCostIncTax(long componentID, long stockItemID)
      throws RemoteException {
    // Average unit cost of a component's normal usage of one item, over ACTIVE and CLONED rows, so
    // clones made by cloneComponentStockUsage count too.
    synchronized (getMutex()) {

      Price retval = null;
      try {
        Long[] params = new Long[] {componentID, stockItemID};
        ResultSet rs = dc.executeQuery(getGetComponentUsageCostPS().toString(), params);
        try {
          // Example: usages of 2 units costing 3.00 and 3 units costing 5.00 give (3 + 5) / (2 +
          // 3) = 1.60; the aggregate always returns a row, and getDouble reads a NULL sum as 0.
          if (rs.next()) retval = new Price(rs.getDouble("AvgCost"), 0d);
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  @Override
  public List getEmailPermissions(String commandName) throws RemoteException {
    // Email addresses of active permissions for the command with this internal name.
    synchronized (getMutex()) {
      List<String> permissions = new ArrayList<String>();
      try {
        Object[] params = new Object[] {commandName};
        ResultSet rs = dc.executeQuery(getGetEmailPermissionsPS().toString(), params);
        try {
          while (rs.next()) {
            permissions.add(rs.getString("email"));
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }
      return permissions;
    }
  }

  @Override
  public List getInventoryItemUnitBarcode(long id) throws RemoteException {
    synchronized (getMutex()) {
      List<String> barcodes = new ArrayList<String>();
      try {
        Long[] params = new Long[] {id};
        ResultSet rs = dc.executeQuery(getGetInventoryItemUnitBarcodePS().toString(), params);
        try {
          while (rs.next()) {
            barcodes.add(rs.getString("barcode"));
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }
      return barcodes;
    }
  }

  @Override
  public long getInvoiceStockArea(long invoiceID) throws RemoteException {
    synchronized (getMutex()) {
      // The stock area linked to an invoice, read by invoice ID.
      return getLong("FK_stock_area", "stock_invoice", invoiceID);
    }
  }

  /**
   * Returns the most recently saved stock take.
   * 
   * @return
   * @throws RemoteException
   */
  @Override
  public StockTake getLastSavedStockTake() throws RemoteException {
    // Newest saved (Live = 0) active stock take by EndDate, or null when none has been saved.
    synchronized (getMutex()) {
      StockTake retval = null;
      try {
        ResultSet rs = dc.executeQuery(getGetLastSavedStockTakePS().toString());
        if (rs.next()) {
          retval = createStockTake(rs);
        }
        dc.release(rs);
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  /**
   * Returns the most recently created stock take.
   * 
   * @return
   * @throws RemoteException
   */
  @Override
  public StockTake getLastStockTake() throws RemoteException {
    // Newest stock take of any state, with ties on EndDate broken by the higher ID; this one does
    // not filter on system_state.
    synchronized (getMutex()) {
      StockTake retval = null;
      try {
        ResultSet rs = dc.executeQuery(getGetLastStockTakePS().toString());
        if (rs.next()) {
          retval = createStockTake(rs);
        }
        dc.release(rs);
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  /**
   * Returns the first stock take.
   * 
   * @return
   * @throws RemoteException
   */
  @Override
  public StockTake getFirstStockTake() throws RemoteException {
    // Earliest active stock take by EndDate, live or saved.
    synchronized (getMutex()) {
      StockTake retval = null;
      try {
        ResultSet rs = dc.executeQuery(getGetFirstStockTakePS().toString());
        if (rs.next()) {
          retval = createStockTake(rs);
        }
        dc.release(rs);
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  /**
   * Fetches the currently in-progress stock take from the database. If there is not current
   * in-progress stock take, this method will return null.
   * 
   * @return
   * @throws RemoteException
   */
  @Override
  public StockTake getLiveStockTake() throws RemoteException {

    // At most one live active stock take is read; null means no count is in progress.
    synchronized (getMutex()) {
      StockTake retval = null;
      try {
        ResultSet rs = dc.executeQuery(getGetLiveStockTakePS().toString());
        if (rs.next()) {
          retval = createStockTake(rs);
        }
        dc.release(rs);
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  @Override
  public List getPhonePermissions(String commandName) throws RemoteException {
    synchronized (getMutex()) {
      List<String> permissions = new ArrayList<String>();
      try {
        Object[] params = new Object[] {commandName};
        ResultSet rs = dc.executeQuery(getGetPhonePermissionsPS().toString(), params);
        try {
          while (rs.next()) {
            permissions.add(rs.getString("phone"));
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }
      return permissions;
    }
  }

  @Override
  public RestaurantTakingsSummary getRestaurantTakingsSummary(Shift shift) throws RemoteException {
    synchronized (getMutex()) {
      // The summary creator is given this service, the connection and the shift, and builds the
      // summary itself.
      return new RestaurantTakingsSummaryCreator(this, dc, shift).createSummary();
    }
  }




  /**
   * Fetches all saved (finalised) stock takes in this system.
   * 
   * @return
   * @throws RemoteException
   */
  @Override
  public Vector getSavedStockTakes() throws RemoteException {
    // Saved stock takes, newest EndDate first.
    synchronized (getMutex()) {
      if (getGetSavedStockTakesPS() == null) {
      }

      Vector<StockTake> retval = new Vector<StockTake>();
      try {
        // The query is built twice per call; each call makes a fresh adapter.
        ResultSet rs = dc.executeQuery(getGetSavedStockTakesPS().toString());
        while (rs.next()) {
          StockTake st = createStockTake(rs);
          retval.add(st);
        }
        dc.release(rs);
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  /**
   * Active ADJUST usages whose UsageDate falls inside both bounds, newest first.
   */
  @Override
  public List getStockAdjustments(Date from, Date to) throws RemoteException {
    synchronized (getMutex()) {
      List<StockAdjustment> retval = new ArrayList<StockAdjustment>();
      try {
        Timestamp sqlFrom = new Timestamp(from.getTime());
        Timestamp sqlTo = new Timestamp(to.getTime());
        // The usage state is the first placeholder, ahead of the two date bounds.
        Object[] params =
            new Object[] {"ADJUST", sqlFrom, sqlTo};
        ResultSet rs = dc.executeQuery(getGetStockUsagePS().toString(), params);
        try {
          while (rs.next()) {
            StockAdjustment usage = createStockAdjustment(rs);
            retval.add(usage);
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  /**
   * getStockAreaTotalAdjustmentValue
   * 
   * @param stockAreaID
   * @param from
   * @param to
   * @return the value of all the adjustments to stock, at the current average cost.
   * @throws RemoteException
   */
  @Override
  public Price getStockAreaTotalAdjustmentValue(long stockAreaID, Date from, Date to)
      throws RemoteException {
    // Adjustments are valued at the area's current average cost; both directions count as positive
    // because the query takes ABS of each quantity.
    synchronized (getMutex()) {
      Price retval = new Price(0d, 0d);
      try {
        Timestamp sqlFrom = new Timestamp(from.getTime());
        Timestamp sqlTo = new Timestamp(to.getTime());
        Object[] params = new Object[] {stockAreaID, sqlFrom, sqlTo};
        ResultSet rs =
            dc.executeQuery(getGetStockAreaTotalAdjustmentValuePS().toString(), params);
        try {
          // Example: an adjustment of -3 units of an item costing 24.00 per carton of 24 adds (24
          // / 24) * 3 = 3.00; the range is on CreationDate, not UsageDate.
          if (rs.next()) retval = new Price(rs.getDouble("Value"), 0d); // historical value not used
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  @Override
  public Price getStockAreaTotalAdjustmentValueHistorical(long stockAreaID, Date from, Date to)
      throws RemoteException {
    synchronized (getMutex()) {
      // Same query as the current-cost version, but reads the sum of absolute recorded historical
      // costs.
      Price retval = new Price(0d, 0d);
      try {
        Timestamp sqlFrom = new Timestamp(from.getTime());
        Timestamp sqlTo = new Timestamp(to.getTime());
        Object[] params = new Object[] {stockAreaID, sqlFrom, sqlTo};
        ResultSet rs =
            dc.executeQuery(getGetStockAreaTotalAdjustmentValuePS().toString(), params);
        try {
          if (rs.next()) retval = new Price(rs.getDouble("Historical"), 0d); // value not used here
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  @Override
  public double getStockAreaTotalInvoiceValue(long stockAreaID, Date from, Date to)
      throws RemoteException {
    // Invoice value for an area is the sum of entry prices plus the invoices' admin and freight
    // costs less discounts.
    synchronized (getMutex()) {
      double retval = 0;
      try {
        Timestamp sqlFrom = new Timestamp(from.getTime());
        Timestamp sqlTo = new Timestamp(to.getTime());
        Object[] params = new Object[] {stockAreaID, sqlFrom, sqlTo};
        ResultSet rs1 =
            dc.executeQuery(getGetStockAreaTotalInvoiceValuePS().toString(), params);
        try {
          // Example: entries totalling 100.00 on invoices with 5.00 admin, 10.00 freight and 3.00
          // discount give 100 + (5 + 10 - 3) = 112.00.
          if (rs1.next()) retval = rs1.getDouble("Value");
        } finally {
          dc.release(rs1);
        }

        // The same area and date parameters serve both queries because both use the same
        // placeholder order.
        ResultSet rs2 =
            dc.executeQuery(getGetStockAreaTotalInvoiceExtrasValuePS().toString(), params);
        try {
          if (rs2.next()) retval += rs2.getDouble("Value");
        } finally {
          dc.release(rs2);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  @Override
  public double getStockAreaTotalTransferValue(long stockAreaID, Date from, Date to)
      throws RemoteException {
    
    // Net transfer value at current cost: transfers whose source is this area minus transfers
    // whose destination is this area, both priced at the source area's average cost.
    synchronized (getMutex()) {
      double retval = 0;
      try {
        Timestamp sqlFrom = new Timestamp(from.getTime());
        Timestamp sqlTo = new Timestamp(to.getTime());
        Object[] params = new Object[] {stockAreaID, sqlFrom, sqlTo};
        ResultSet rs1 = null;
        ResultSet rs2 = null;
        try {
          // This query matches FK_stock_area, i.e. stock sent out of the given area.
          rs1 = dc.executeQuery(getGetStockAreaTotalIncomingTransferValuePS().toString(), params);
          // This query matches FK_stock_area_transfer_to, i.e. stock received by the given area.
          rs2 =
              dc.executeQuery(getGetStockAreaTotalOutgoingTransferValuePS().toString(), params);
          // Both aggregates always return one row; a NULL sum reads as 0, so 30.00 sent and 10.00
          // received give 20.00.
          if (rs1.next() && rs2.next()) {
            retval = rs1.getDouble("Value") - rs2.getDouble("Value");
          }
        } finally {
          // The nested finally releases the second result set even when releasing the first
          // throws.
          try {
            if (rs1 != null) dc.release(rs1);
          } finally {
            if (rs2 != null) dc.release(rs2);
          }
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  @Override
  public double getStockAreaTotalTransferValueHistorical(long stockAreaID, Date from, Date to)
      throws RemoteException {
    // Same net calculation as the current-cost version, using the recorded historical costs
    // instead.
    synchronized (getMutex()) {
      double retval = 0;
      try {
        Timestamp sqlFrom = new Timestamp(from.getTime());
        Timestamp sqlTo = new Timestamp(to.getTime());
        Object[] params = new Object[] {stockAreaID, sqlFrom, sqlTo};
        ResultSet rs1 = null;
        ResultSet rs2 = null;
        try {
          rs1 = dc.executeQuery(getGetStockAreaTotalIncomingTransferValuePS().toString(), params);
          rs2 =
              dc.executeQuery(getGetStockAreaTotalOutgoingTransferValuePS().toString(), params);
          if (rs1.next() && rs2.next()) {
            retval = rs1.getDouble("Historical") - rs2.getDouble("Historical");
          }
        } finally {
          try {
            if (rs1 != null) dc.release(rs1);
          } finally {
            if (rs2 != null) dc.release(rs2);
          }
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  @Override
  public double getStockAreaTotalWastageValue(long stockAreaID, Date from, Date to)
      throws RemoteException {
    // Wastage for an area valued at current average cost: AverageCost times quantity divided by
    // units per purchase unit, summed over active WASTED usages created in the range.
    synchronized (getMutex()) {
      double retval = 0;
      try {
        Timestamp sqlFrom = new Timestamp(from.getTime());
        Timestamp sqlTo = new Timestamp(to.getTime());
        Object[] params = new Object[] {stockAreaID, sqlFrom, sqlTo};

        ResultSet rs = dc.executeQuery(getGetStockAreaTotalWastageValuePS().toString(), params);
        try {
          if (rs.next()) retval = rs.getDouble("Value");
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  @Override
  public double getStockAreaTotalWastageValueHistorical(long stockAreaID, Date from, Date to)
      throws RemoteException {
    // Same query as the current-cost wastage, reading the summed historical cost.
    synchronized (getMutex()) {
      double retval = 0;
      try {
        Timestamp sqlFrom = new Timestamp(from.getTime());
        Timestamp sqlTo = new Timestamp(to.getTime());
        Object[] params = new Object[] {stockAreaID, sqlFrom, sqlTo};

        ResultSet rs = dc.executeQuery(getGetStockAreaTotalWastageValuePS().toString(), params);
        try {
          if (rs.next()) retval = rs.getDouble("Historical");
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  @Override
  public StockTake getStockTake(long stockTakeID) throws RemoteException {
    // Looks up a stock take by ID regardless of state; null when no row exists or on error.
    synchronized (getMutex()) {
      try {
        Long[] params = new Long[] {stockTakeID};
        ResultSet rs = dc.executeQuery(getGetStockTakePS().toString(), params);
        try {
          if (rs.next()) {
            return createStockTake(rs);
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }
      return null;
    }
  }

  @Override
  public Date getStockTakeCreationDate(long stockTakeID) throws RemoteException {
    // Not synchronized; a single field read by ID.
    return getDate("CreationDate", "stock_take", stockTakeID);
  }

  /**
   * @param stockTakeID
   * @param stockAreaID can be zero to include all areas.
   */
  @Override
  public Price getStockTakeCurrentCostVarianceValue(long stockTakeID, long stockAreaID)
      throws RemoteException {
    // Variance against current stock on hand: AverageCost times (ActualQty minus on-hand quantity)
    // divided by units per purchase unit, with the tax factor applied to tax-included items.
    synchronized (getMutex()) {
      double variance = 0;
      // check which statement is most appropriate based on whether an area filter was given
      ObjectQuery usedStatement = null;
      Long[] params = null;
      // Area 0 means all areas, which selects the single-parameter query.
      if (stockAreaID == 0) {
        params = new Long[] {stockTakeID};
        usedStatement = getGetStockTakeTotalCurrentCostVariancePS();
      } else {
        params = new Long[] {stockTakeID, stockAreaID};
        usedStatement = getGetStockTakeAreaCurrentCostVariancePS();
      }

      try {
        // Example: AverageCost 24.00 per carton of 24, 10 counted and 12 on hand gives 24 * (10 -
        // 12) / 24 = -2.00; entries with no count give NULL, which SUM skips.
        ResultSet rs = dc.executeQuery(usedStatement.toString(), params);
        try {
          if (rs.next()) {
            variance = rs.getDouble("VarianceVal");
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      // The result is wrapped as a Price with a zero second component.
      return new Price(variance, 0d);
    }
  }

  @Override
  public Date getStockTakeDate(long stockTakeID) throws RemoteException {

    synchronized (getMutex()) {
      // Returns the stock take's EndDate, which updateStockTake resets to the save time.
      Timestamp tstamp = getTimestamp("EndDate", "stock_take", stockTakeID);
      return new Date(tstamp.getTime());
    }
  }

  /**
   * Fetches the entries of the stock take for the given area, in the given stock group and all of
   * its sub groups.
   */
  @Override
  public List getStockTakeEntries(long stockTakeID, long stockAreaID, long stockGroupID)
      throws RemoteException {

    // Collects entries for a group and every descendant group, breadth first.
    synchronized (getMutex()) {
      List<Long> stockGroups = new ArrayList<Long>();
      List<CachedStockTakeEntry> entries = new ArrayList<CachedStockTakeEntry>();
      try {
        // The list doubles as a work queue: sub-groups are appended while the loop runs.
        stockGroups.add(stockGroupID);
        // The size is read on every pass, so groups added during the loop are processed too, until
        // no new sub-groups turn up.
        for (int i = 0; i < stockGroups.size(); i++) {
          Long groupID = stockGroups.get(i);

          // get all sub categories of current group and queue for processing
          Long[] params = new Long[] {groupID};
          // Queues the active direct children of the current group.
          ResultSet rs = dc.executeQuery(getGetSubStockGroupsPS().toString(), params);
          try {
            while (rs.next()) {
              stockGroups.add(new Long(rs.getLong("ID")));
            }
          } finally {
            dc.release(rs);
          }

          // fetch stock take details for this particular area
          Long[] params1 =
              new Long[] {stockTakeID, stockAreaID, stockAreaID, groupID};
          // Placeholders are stock take, area, area, group; the area is needed twice because the
          // query filters both stock take entries and stock-on-hand rows by it.
          ResultSet rs1 = dc.executeQuery(getGetStockTakeEntriesPS().toString(), params1);
          try {
            while (rs1.next()) {
              String unit = rs1.getString("DisplayMeasureUnit");
              MeasureUnit measureUnit = MeasureUnitHelper.getMeasureUnit(unit);

              // Both quantities are wrapped in the item's display measure unit.
              double theo = rs1.getDouble("TheoreticalQty");
              Quantity theoretical = new Quantity(measureUnit, theo);

              // getDouble returns 0 for NULL, so wasNull is what tells a real zero count from an
              // uncounted entry, which stays null.
              double act = rs1.getDouble("ActualQty");
              Quantity actual = null;
              if (!rs1.wasNull()) actual = new Quantity(measureUnit, act);

              String name = rs1.getString("Name");
              long ID = rs1.getLong("ID");
              long itemID = rs1.getLong("itemID");
              // Barcodes are fetched per entry, one extra query for each row; the lock is
              // re-entrant so this nested locked call is fine.
              List<String> barcodes = getBarcodesForStockItem(itemID);

              CachedStockTakeEntry entry =
                  new CachedStockTakeEntry(ID, name, theoretical, actual, itemID, barcodes);
              entries.add(entry);
            }
          } finally {
            dc.release(rs1);
          }
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      // sort before returning if necessary
      if (stockGroups.size() > 1) {
        // Each group's rows already come back sorted by name, so a merged sort is needed only when
        // more than one group was read.
        Collections.sort(entries);
      }

      return entries;
    }
  }

  @Override
  public Double getStockTakeEntryActualQty(long stockTakeEntryID) throws RemoteException {
    synchronized (getMutex()) {
      // Null signals an uncounted entry; a recorded zero is returned as 0.0.
      if (isNull("stock_take_entry", "ActualQty", stockTakeEntryID)) {
        return null;
      }

      return new Double(getDouble("ActualQty", "stock_take_entry", stockTakeEntryID));
    }
  }

  @Override
  public double getStockTakeEntryCostPerAtomicUnit(long stockTakeEntryID) throws RemoteException {
    synchronized (getMutex()) {
      // Cost per atomic unit as stored, which createStockTake sets at creation and updateStockTake
      // refreshes on save.
      return getDouble("CostPerAtomicUnit", "stock_take_entry", stockTakeEntryID);
    }
  }

  @Override
  public double getStockTakeEntryExpectedQty(long stockTakeEntryID) throws RemoteException {
    synchronized (getMutex()) {
      // The expected quantity, which updateStockTake copies from stock on hand when the take is
      // saved.
      return getDouble("TheoreticalQty", "stock_take_entry", stockTakeEntryID);
    }
  }

  @Override
  public StockItem getStockTakeEntryItem(long stockTakeEntryID) throws RemoteException {
    // Not synchronized; reads the item link and loads the item through the persistence layer.
    long stockItemID = getLong("FK_stock_item", "stock_take_entry", stockTakeEntryID);
    return (StockItem) PersistenceManager.getByID(stockItemID, StockItem.class);
  }

  @Override
  public StockTake getStockTakeForEntry(long stockTakeEntryID) throws RemoteException {
    synchronized (getMutex()) {
      // Reads the entry's stock take link and builds the stock take from that row.
      long stockTakeID = getLong("FK_stock_take", "stock_take_entry", stockTakeEntryID);
      ResultSet rs = getResultSetFor("stock_take", stockTakeID);
      StockTake retVal = createStockTake(rs);
      try {
        // Errors while releasing the result set are ignored here.
        dc.release(rs);
      } catch (SQLException e) {}
      return retVal;
    }
  }

  /**
   * Returns all stock takes in the system ordered by the end date, latest first.
   * 
   * @return
   * @throws RemoteException
   */
  @Override
  public Vector getStockTakes() throws RemoteException {
    synchronized (getMutex()) {
      Vector<StockTake> retval = new Vector<StockTake>();

      try {
        // All active stock takes ordered by EndDate, newest first.
        ResultSet all = getAll("stock_take", "EndDate DESC", true);
        while (all.next()) {
          StockTake stockTake = createStockTake(all);
          retval.add(stockTake);
        }
        dc.release(all);
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  @Override
  public List getStockTakesForDateRange(Date from, Date to) throws RemoteException {
    synchronized (getMutex()) {
      List<StockTake> retval = new ArrayList<StockTake>();
      try {
        Timestamp sqlFrom = new Timestamp(from.getTime());
        Timestamp sqlTo = new Timestamp(to.getTime());
        Object[] params = new Object[] {sqlFrom, sqlTo};
        // The lower bound is exclusive and the upper inclusive on EndDate, so a stock take ending
        // exactly at from is left out.
        ResultSet rs = dc.executeQuery(getGetStockTakesForDateRangePS().toString(), params);
        try {
          while (rs.next()) {
            StockTake stockTake = createStockTake(rs);
            retval.add(stockTake);
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  /**
   * Fetches variance totals for a stock take, either on an total or area level depending on whether
   * a valid area id has been supplied. A stock area ID of 0 will allow totals over all areas to be
   * taken.
   * 
   * @param stockTakeID
   * @param stockAreaID
   * @return The variance, in dollar, between the expected and actual quantity of stock on hand at
   *         the time of the stock take.
   * @throws RemoteException
   */
  @Override
  public Price getStockTakeVarianceValue(long stockTakeID, long stockAreaID, boolean live)
      throws RemoteException {
    synchronized (getMutex()) {
      double variance = 0;
      // check which statement is most appropriate based on whether we are running live or not,
      // and with/without filtered area
      ObjectQuery usedStatement = null;
      Long[] params = null;
      // Area 0 selects the all-areas queries; live chooses between current stock on hand and the
      // frozen saved values.
      if (stockAreaID == 0) {
        params = new Long[] {stockTakeID};
        // The live total counts only items that are stock-allowed or still have stock on hand.
        if (live) usedStatement = getGetStockTakeTotalVarianceLivePS();
        else
          usedStatement = getGetStockTakeTotalVarianceSavedPS();
      } else {
        params = new Long[] {stockTakeID, stockAreaID};
        if (live) usedStatement = getGetStockTakeAreaVarianceLivePS();
        else
          usedStatement = getGetStockTakeAreaVarianceSavedPS();
      }

      try {
        // execute the query
        ResultSet rs = dc.executeQuery(usedStatement.toString(), params);
        try {
          if (rs.next()) {
            variance = rs.getDouble("VarianceVal");
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      // Example for a saved take: CostPerAtomicUnit 0.50, ActualQty 8 and TheoreticalQty 10 give
      // 0.50 * (8 - 10) = -1.00, multiplied by the tax factor for tax-included items.
      return new Price(variance, 0d);
    }
  }

  /**
   * getStockTransfers between a period
   * 
   * @param from
   * @param to
   * @return A list containing the transfers that have taken place between the specifiec dates
   *         stored as StockTransfer objects.
   */
  @Override
  public List getStockTransfers(Date from, Date to) throws RemoteException {
    synchronized (getMutex()) {
      List<StockTransfer> retval = new ArrayList<StockTransfer>();
      try {
        Timestamp sqlFrom = new Timestamp(from.getTime());
        Timestamp sqlTo = new Timestamp(to.getTime());
        // Same usage query as adjustments and wastage, filtered to the TRANSFER state.
        Object[] params =
            new Object[] {"TRANSFER", sqlFrom, sqlTo};
        ResultSet rs = dc.executeQuery(getGetStockUsagePS().toString(), params);
        try {
          while (rs.next()) {
            StockTransfer usage = createStockTransfer(rs);
            retval.add(usage);
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  @Override
  public StockArea getStockUsageArea(long usageID) throws RemoteException {

    // Not synchronized; loads the area the usage took stock from.
    long stockAreaID = getLong("FK_stock_area", "stock_usage", usageID);
    return (StockArea) PersistenceManager.getByID(stockAreaID, StockArea.class);

  }

  @Override
  public StockArea getStockUsageAreaTransferredTo(long usageID) throws RemoteException {

    // Loads the destination area of a transfer; for other usages the link is unset.
    long stockAreaID = getLong("FK_stock_area_transfer_to", "stock_usage", usageID);
    return (StockArea) PersistenceManager.getByID(stockAreaID, StockArea.class);

  }

  @Override
  public Date getStockUsageCreationDate(long usageID) throws RemoteException {
    synchronized (getMutex()) {
      // Converts the stored timestamp to a plain Date.
      return new Date(getTimestamp("CreationDate", "stock_usage", usageID).getTime());
    }
  }

  @Override
  public Date getStockUsageDate(long usageID) throws RemoteException {
    synchronized (getMutex()) {
      return new Date(getTimestamp("UsageDate", "stock_usage", usageID).getTime());
    }
  }

  /**
   * Returns the historical cost recorded for the stock usage.
   * 
   * @param usageID
   */
  @Override
  public double getStockUsageHistoricalCost(long usageID) {
    // Not synchronized; returns the cost recorded with the usage.
    return getDouble("HistoricalCost", "stock_usage", usageID);
  }

  @Override
  public StockItem getStockUsageItem(long usageID) throws RemoteException {

    long stockItemID = getLong("FK_stock_item", "stock_usage", usageID);
    return (StockItem) PersistenceManager.getByID(stockItemID, StockItem.class);

  }

  @Override
  public double getStockUsageQty(long usageID) throws RemoteException {
    synchronized (getMutex()) {
      return getDouble("Quantity", "stock_usage", usageID);
    }
  }

  @Override
  public String getStockUsageReason(long usageID) throws RemoteException {
    synchronized (getMutex()) {
      return getString("Reason", "stock_usage", usageID);
    }
  }

  @Override
  public String getStockUsageState(long usageID) throws RemoteException {
    synchronized (getMutex()) {
      return getString("usage_state", "stock_usage", usageID);
    }
  }

  @Override
  public User getStockUsageUser(long usageID) throws RemoteException {
    synchronized (getMutex()) {
      // Reads the user link of the usage and loads the user through the persistence layer.
      long userID = getLong("FK_config_user", "stock_usage", usageID);
      return (User) PersistenceManager.getByID(userID, User.class);
    }
  }

  @Override
  public List<StockWastage> getStockWastages(Date from, Date to) throws RemoteException {
    synchronized (getMutex()) {
      List<StockWastage> retval = new ArrayList<StockWastage>();
      try {
        Timestamp sqlFrom = new Timestamp(from.getTime());
        Timestamp sqlTo = new Timestamp(to.getTime());
        // Same usage query filtered to the WASTED state.
        Object[] params =
            new Object[] {"WASTED", sqlFrom, sqlTo};
        ResultSet rs = dc.executeQuery(getGetStockUsagePS().toString(), params);
        try {
          while (rs.next()) {
            StockWastage usage = createStockWastage(rs);
            retval.add(usage);
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  @Override
  public StockWastage getStockWastageByID(long longValue) throws RemoteException {
    synchronized (getMutex()) {
      StockWastage retval = null;

      try {
        // The ID must belong to a WASTED usage; any other usage state gives null.
        Object[] params = new Object[] {longValue, "WASTED"};
        ResultSet rs = dc.executeQuery(getGetStockWastageByID().toString(), params);
        try {
          // At most one row matches the ID, so the loop sets the result at most once.
          while (rs.next()) {
            StockWastage usage = createStockWastage(rs);
            retval = usage;
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  /**
   * Returns the total value, at cost value, of all stock on hand inside the specified stock area.
   * 
   * @param stockAreaID
   * @return
   * @throws RemoteException
   */
  @Override
  public double getTotalSOHValueForArea(long stockAreaID) throws RemoteException {
    synchronized (getMutex()) {
      double retval = 0;
      try {
        Long[] params = new Long[] {stockAreaID};
        // Stock value of the area: AverageCost times quantity divided by units per purchase unit,
        // over active items and rows.
        ResultSet rs = dc.executeQuery(getGetTotalSOHValueForAreaPS().toString(), params);
        try {

          // Example: 48 units of an item costing 24.00 per carton of 24 add 24 * 48 / 24 = 48.00.
          if (rs.next()) retval = rs.getDouble("Value");
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return retval;
    }
  }

  @Override
  public double getTotalStockOnHandForItem(long stockItemID) throws RemoteException {
    synchronized (getMutex()) {
      double stockOnHand = 0;
      try {
        Long[] params = new Long[] {stockItemID};
        // Sums the item's quantity over all active stock areas; a NULL sum reads as 0.
        ResultSet rs = dc.executeQuery(getGetTotalStockOnHandForItemPS().toString(), params);
        try {
          if (rs.next()) stockOnHand = rs.getDouble("TotalQty");
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }
      return stockOnHand;
    }
  }

  @Override
  public String getVideoProMachineName(long cameraID) throws RemoteException {
    synchronized (getMutex()) {
      // Host name configured for the camera ID.
      return getString("videopro_host_name", "config_videopro_camera", cameraID);
    }
  }

  @Override
  public int getVideoProPort(long cameraID) throws RemoteException {
    synchronized (getMutex()) {
      // Port configured for the camera ID.
      return getInt("port_used", "config_videopro_camera", cameraID);
    }
  }

  @Override
  public boolean isInventoryItemUnitStockOverSold(long itemUnitID, int quantityToSell)
      throws RemoteException {
    boolean retval = false;
    try {
      // Not synchronized; the quantity to sell is the first placeholder and multiplies the unit's
      // per-sale stock quantity.
      Object[] params = new Object[] {new Long(quantityToSell), itemUnitID};
      ResultSet rs =
          dc.executeQuery(getIsInventoryItemUnitStockOverSoldPS().toString(), params);
      try {
        while (rs.next()) {
          // Example: a unit that uses 2 of the stock item, selling 3, needs 6; with 5 on hand the
          // query reports OverSold; a unit with no stock link returns no row and so false.
          if (rs.getBoolean("OverSold")) {
            retval = true;
            break;
          }
        }
      } finally {
        dc.release(rs);
      }
    } catch (SQLException e) {
      handleSQLError(e);
    }

    return retval;
  }

  private <T extends PersistentObject & SuperSaveable> void deleteViaPersistence(
      Class<T> classToDelete, String selectQuery) throws SQLException {
    ResultSet rs = null;
    try {
      // Deletes each ID in the first column of the select through the persistence delegate, one
      // object at a time.
      rs = dc.executeQuery(selectQuery);
      while (rs.next()) {
        // Column 1 is used instead of a label, so the select's alias names do not matter.
        PersistenceManager.getPersistenceDelegate().delete(rs.getLong(1), classToDelete);
      }
    } finally {
      dc.release(rs);
    }
  }

  @Override
  public void nukeAccount(long accountID) throws RemoteException {
    synchronized (getMutex()) {
      try {

        // Price adjustments tied directly to the account are removed first.
        List<SalesPriceAdjustment> adjustments =
            PersistenceManager.getObjectList(SalesPriceAdjustment.class,
                Query.select(SalesPriceAdjustment.class)
                    .equalsParam(SalesPriceAdjustment.Properties.ACCOUNT).toString(),
                new Long(accountID));
        for (SalesPriceAdjustment spa : adjustments){
          spa.deleteChild();
        }

        // The account row is removed through the persistence delegate only when it can still be
        // loaded.
        Account toBeDeleted = (Account) PersistenceManager.getByID(accountID, Account.class);
        if (toBeDeleted != null) PersistenceManager.getPersistenceDelegate().delete(accountID,
            toBeDeleted.getClass());

        // The following deletes work outward from the account's sales items: quantities, then
        // options, adds and removes, then components and component taxes, each found by joining
        // through sales_item.
        deleteViaPersistence(SalesItemQuantity.class,
            "SELECT " + "sales_item_quantity.ID AS qtyID "
                + "FROM sales_item_quantity INNER JOIN sales_item ON fk_sales_item = sales_item.ID "
                + "WHERE sales_item.FK_sales_account = " + accountID);

        // Options, adds and removes are reached through their component, so they are selected
        // while the component rows are still in place.
        deleteViaPersistence(SalesOption.class,
            "SELECT " + "sales_option.ID AS Option_ID " + "FROM sales_option "
                + "INNER JOIN sales_component ON sales_option.fk_sales_component = sales_component.ID "
                + "INNER JOIN sales_item on fk_sales_item = sales_item.ID "
                + "WHERE fk_sales_account = " + accountID);
        deleteViaPersistence(SalesAdd.class,
            "SELECT " + "sales_add.ID AS Option_ID " + "FROM sales_add "
                + "INNER JOIN sales_component ON sales_add.fk_sales_component = sales_component.ID "
                + "INNER JOIN sales_item on fk_sales_item = sales_item.ID "
                + "WHERE fk_sales_account = " + accountID);
        deleteViaPersistence(AbstractSalesRemove.class,
            "SELECT " + "sales_remove.ID AS Option_ID " + "FROM sales_remove "
                + "INNER JOIN sales_component ON sales_remove.fk_sales_component = sales_component.ID "
                + "INNER JOIN sales_item on fk_sales_item = sales_item.ID "
                + "WHERE fk_sales_account = " + accountID);

        // Components of the account's sales items are deleted after their options, adds and
        // removes.
        deleteViaPersistence(SalesComponent.class,
            "SELECT " + "sales_component.ID AS Comp_ID "
                + "FROM sales_component INNER JOIN sales_item ON FK_sales_item = sales_item.ID "
                + "WHERE FK_sales_account = " + accountID);

        // Component tax rows are found through the component join.
        deleteViaPersistence(SalesComponentTax.class,
            "SELECT " + "sales_component_tax.ID as tax_id "
                + "FROM sales_component_tax " + "INNER JOIN sales_component ON "
                + "FK_sales_component = sales_component.ID "
                + "INNER JOIN sales_item ON sales_component.fk_sales_item = sales_item.id "
                + "WHERE sales_item.FK_sales_account = " + accountID);

        // Transactions paid off against the account.
        deleteViaPersistence(FinanceTransaction.class,
            "SELECT finance_transaction.ID FROM finance_transaction WHERE fk_payoff_account = "
                + accountID);


        // Transaction items and dockets are removed with plain SQL rather than the persistence
        // delegate.
        dc.execute("DELETE finance_transaction_item.* FROM finance_transaction_item "
            + "INNER JOIN sales_item ON fk_sales_item = sales_item.ID "
            + "WHERE fk_sales_account =" + accountID);
        dc
            .execute("DELETE FROM system_docket WHERE fk_sales_account = " + accountID);

        ResultSet rs = null;
        try {
          // Finally each sales item of the account is handled on its own.
          rs =
              dc.executeQuery("SELECT sales_item.ID AS Item_ID FROM sales_item "
                  + "WHERE FK_sales_account = " + accountID);
          while (rs.next()) {
            long itemID = rs.getLong("Item_ID");
            // Price adjustments linked to this sales line item through the link table are removed
            // before the item itself.
            adjustments =
                PersistenceManager.getObjectList(SalesPriceAdjustment.class, Query
                    .select(SalesPriceAdjustment.class)
                    .linkUsing(SalesItemPriceAdjustmentLink.Properties.SALES_PRICE_ADJUSTMENT)
                    .equalsParam(SalesItemPriceAdjustmentLink.Properties.SALES_LINE_ITEM)
                    .toString(), new Long(itemID));
            for (SalesPriceAdjustment spa : adjustments) {
              spa.deleteChild();
            }
            
            // The sales item is deleted last, after everything that points to it.
            PersistenceManager.getPersistenceDelegate()
                .delete(itemID, SalesLineItem.class);
          }

        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }
    }
  }


  @Override
  public void clearTradingDay(long tradingDayID) throws RemoteException {
    synchronized (getMutex()) {
      try {

        // Removes the trading day, its shifts and its transactions through the persistence
        // delegate.
        PersistenceManager.getPersistenceDelegate().delete(tradingDayID, TradingDay.class);


        // Shifts are selected by their trading-day link.
        deleteViaPersistence(Shift.class,
            "SELECT finance_shift.ID AS shift_id FROM finance_shift "
                + "INNER JOIN finance_trading_day ON fk_finance_trading_day = finance_trading_day.ID "
                + "WHERE finance_shift.fk_finance_trading_day = " + tradingDayID);


        // Transactions are selected by their trading-day link.
        deleteViaPersistence(FinanceTransaction.class,
            "SELECT finance_transaction.ID AS transaction_id FROM finance_transaction "
                + "INNER JOIN finance_trading_day ON finance_transaction.FK_finance_trading_day = finance_trading_day.ID "
                + "WHERE finance_transaction.FK_finance_trading_day = " + tradingDayID);

        ResultSet rs = null;
        try {
          // This select does not filter by trading day; every shift it returns is deleted.
          rs =
              dc.executeQuery("SELECT finance_shift.ID AS shift_id FROM finance_shift "
                  + "WHERE ID > 172");
          while (rs.next()) {
            long shiftId = rs.getLong("shift_id");
            PersistenceManager.getPersistenceDelegate().delete(shiftId, Shift.class);
          }

        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }
      // The info line is written after the try block and its handler.
      MelveFen.LOG.info("Successfully cleared trading day with ID " + tradingDayID);
    }
  }

  /**
   * for all terminals in db, set the FK_config_user for all their linked cash drivers to null
   */
  @Override
  public void resetCashDrawerAssignments() throws RemoteException {
    synchronized (getMutex()) {
      // Reads terminals flagged with assigned cash drawers.
      ResultSet resetTerminals =
          getResultSetFor("config_terminal", new String[] {"assigned_cashdrawers = 1"});
      try {
        // A null result set means nothing is changed.
        if (resetTerminals == null) {
          return;
        }
        while (resetTerminals.next()) {
          // For each such terminal, clears FK_config_user on the config_terminal_cashdrawer row
          // whose ID equals the terminal's ID.
          setString("FK_config_user", null, "config_terminal_cashdrawer", resetTerminals
              .getLong("ID"));
        }
        dc.release(resetTerminals);
      } catch (SQLException e) {
        handleSQLError(e);
      }
    }
  }

  /**
   * Takes a partial street name, and returns a list of potential matches in the database. This is
   * used for the address helper.
   * 
   * @param streetName
   * @throws RemoteException
   */
  @Override
  public List searchStreetDirectoryStreet(String streetName) throws RemoteException {
    synchronized (getMutex()) {
      List<String> matches = new ArrayList<String>();
      try {
        // Appends % so the LIKE is a prefix match; for example Ma becomes Ma% and matches Main and
        // Market, each street name once.
        Object[] params = new Object[] {streetName + '%'};
        ResultSet rs = dc.executeQuery(getStreetDirectoryStreetPS().toString(), params);
        try {
          while (rs.next()) {
            matches.add(rs.getString("street_name"));
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }
      return matches;
    }
  }

  /**
   * Takes a partial suburb name, and returns a list of potential matches in the database. This is
   * used for the address helper.
   * 
   * @param suburbName
   * @throws RemoteException
   */
  @Override
  public List searchStreetDirectorySuburb(String suburbName) throws RemoteException {
    synchronized (getMutex()) {
      List<String> matches = new ArrayList<String>();
      try {
        // Same prefix search over suburbs, each suburb returned once.
        Object[] params = new Object[] {suburbName + '%'};
        ResultSet rs = dc.executeQuery(getStreetDirectorySuburbPS().toString(), params);
        try {
          while (rs.next()) {
            matches.add(rs.getString("suburb"));
          }
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }
      return matches;
    }
  }

  /**
   * @param CashDrawerD
   * @param terminalID
   * @param userID You can specify 0 to remove the current user
   */
  @Override
  public void setCashDrawerUser(long CashDrawerD, long terminalID, long userID)
      throws RemoteException {
    synchronized (getMutex()) {
      // Updates the user link on rows matching both drawer and terminal; passing 0 stores 0
      // through setInt.
      setInt("FK_config_user", userID, "config_terminal_cashdrawer", new String[] {
          "FK_config_cashdrawer = " + CashDrawerD, "FK_config_terminal = " + terminalID});
    }
  }

  /**
   * Sets the average cost of the stock item in the given stock area. NaN values are rejected.
   * 
   * @param stockItemID
   * @param stockAreaID
   * @param newCost
   */
  @Override
  public void setStockItemAverageCostPerUnit(long stockItemID, long stockAreaID, double newCost)
      throws RemoteException {
    synchronized (getMutex()) {
      // NaN is rejected before any write; infinite values are not checked here.
      if (Double.isNaN(newCost)) {
        throw new IllegalArgumentException("Attempting to set average cost of StockItem #"
            + stockItemID + " to a NaN value");
      }

      // Sets AverageCost on the stock-on-hand row for the item and area; no row is created if none
      // exists.
      setDouble("AverageCost", newCost, "stock_on_hand", new String[] {
          "stock_on_hand.FK_stock_item = " + stockItemID,
          "stock_on_hand.FK_stock_area = " + stockAreaID});
    }
  }

  @Override
  public void setStockTakeDate(long stockTakeID, Date date) throws RemoteException {

    synchronized (getMutex()) {
      // EndDate is the date reported by getStockTakeDate.
      Timestamp tstamp = new Timestamp(date.getTime());
      setTimestamp("EndDate", tstamp, "stock_take", stockTakeID);
    }
  }

  /**
   * Sets the actual qty field (counted amount) for the indicated stock take entry to the value
   * supplied.
   * 
   * @param stockTakeEntryID
   * @param qty
   * @throws RemoteException
   */
  @Override
  public void setStockTakeEntryActualQty(long stockTakeEntryID, double qty)
      throws RemoteException {
    synchronized (getMutex()) {
      // Records a count; a later setStockTakeUncountedToZero leaves it alone because it is no
      // longer null.
      setDouble("ActualQty", qty, "stock_take_entry", stockTakeEntryID);
    }
  }

  /**
   * Sets whether to set the stock item to zero in the actual counts if it has not been set by the
   * user. This can be safely called even if all items have been counted - actual values will not be
   * overwritten by 0.
   * 
   * @param stockTakeID
   * @param stockAreaID The area filter
   * @throws RemoteException
   */
  @Override
  public void setStockTakeUncountedToZero(long stockTakeID, long stockAreaID)
      throws RemoteException {
    // Not synchronized; stock take then area as placeholders.
    Long[] params = new Long[] {stockTakeID, stockAreaID};
    // Only entries with null ActualQty in that take and area become 0, so existing counts are
    // kept.
    execute(getSetStockTakeUncountedToZeroPS().toString(), params);
  }

  @Override
  public void setStockUsageArea(long usageID, long stockAreaID) throws RemoteException {
    synchronized (getMutex()) {
      // Changes only the link; stock on hand is not moved to match.
      setFKLink("FK_stock_area", stockAreaID, "stock_usage", usageID);
    }
  }

  @Override
  public void setStockUsageAreaTransferredTo(long usageID, long stockAreaID)
      throws RemoteException {
    synchronized (getMutex()) {
      // Changes the recorded destination only; stock already moved stays where it is.
      setFKLink("FK_stock_area_transfer_to", stockAreaID, "stock_usage", usageID);
    }
  }

  @Override
  public void setStockUsageDate(long usageID, Date date) throws RemoteException {
    synchronized (getMutex()) {
      setTimestamp("UsageDate", new Timestamp(date.getTime()), "stock_usage", usageID);
    }
  }

  @Override
  public void setStockUsageHistoricalCost(long usageID, double cost) throws RemoteException {
    // Not synchronized; overwrites the recorded cost used when the usage is cancelled.
    setDouble("HistoricalCost", cost, "stock_usage", usageID);
  }

  @Override
  public void setStockUsageItem(long usageID, long stockItemID) throws RemoteException {
    synchronized (getMutex()) {
      setFKLink("FK_stock_item", stockItemID, "stock_usage", usageID);
    }
  }

  @Override
  public void setStockUsageQty(long usageID, double qty) throws RemoteException {
    synchronized (getMutex()) {
      setDouble("Quantity", qty, "stock_usage", usageID);
    }
  }

  @Override
  public void setStockUsageReason(long usageID, String reason) throws RemoteException {
    synchronized (getMutex()) {
      setString("Reason", reason, "stock_usage", usageID);
    }
  }

  @Override
  public void setStockUsageState(long usageID, String state) throws RemoteException {
    synchronized (getMutex()) {
      setString("usage_state", state, "stock_usage", usageID);
    }
  }

  @Override
  public void setStockUsageUser(long usageID, long userID) throws RemoteException {
    synchronized (getMutex()) {
      setFKLink("FK_config_user", userID, "stock_usage", usageID);
    }
  }

  /**
   * Returns whether any stock areas have been defined in the system. A stock area must be defined
   * to do almost any inventory or stock actions, so if the system has no stock on hand, this could
   * be one of the reasons.
   * 
   * @return
   * @throws RemoteException
   */
  @Override
  public boolean stockAreasExist() throws RemoteException {
    synchronized (getMutex()) {
      try {
        // Any single active stock area is enough; LIMIT 1 stops the query there.
        ResultSet rs = dc.executeQuery(getStockAreasExistPS().toString());
        // Whether a row came back is the answer.
        boolean exists = rs.next();
        dc.release(rs);
        return exists;
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return false;
    }
  }

  /**
   * Checks whether there are stock allowed items in the stock take that have not had their
   * quantities counted.
   * 
   * @param stockTakeID
   * @return
   */
  @Override
  public boolean stockTakeHasUncounted(long stockTakeID) throws RemoteException {
    synchronized (getMutex()) {
      boolean hasUncounted = false;
      try {
        Long[] params = new Long[] {stockTakeID};
        // Looks for one stock-allowed entry of the take with unit_qty or outer_qty still null.
        ResultSet rs = dc.executeQuery(getStockTakeHasUncountedPS().toString(), params);
        try {
          // A row means at least one entry is uncounted.
          hasUncounted = rs.next();
        } finally {
          dc.release(rs);
        }
      } catch (SQLException e) {
        handleSQLError(e);
      }

      return hasUncounted;
    }
  }

  @Override
  public void swapStockUsageComponent(long oldComponentID, long newComponentID)
      throws RemoteException {
    // Moves every usage row of the old component, in any state, to the new one; the new ID is the
    // first placeholder.
    Long[] params = new Long[] {newComponentID, oldComponentID};
    execute(getSwapStockUsageComponentPS().toString(), params);
  }

  @Override
  public void updateInvoiceEntry(long invoiceEntryID, double numReceived, double bonusReceived,
      long stockItemID, long oldStockAreaID, long newStockAreaID, double pricePaid)
      throws RemoteException {
    synchronized (getMutex()) {
      // Reverses the old entry's stock in its old area and adds the new figures to the new area
      // before saving the new values.
      StockInvoiceEntry existingEntry =
          PersistenceManager.getByID(invoiceEntryID, StockInvoiceEntry.class);

      // adjust stock levels based on amount, area and various other changes
      StockItem oldItem = existingEntry.getStockItem();
      double oldPricePaid = existingEntry.getPricePaid().doubleValue();
      double oldQtyPerUnit = oldItem.getPurchaseQty().getRawValue();
      // Old received units are converted with the old item's purchase quantity.
      double oldTotalReceived = existingEntry.getTotalReceived() * oldQtyPerUnit;

      double newTotalReceived = 0;
      // If the item is unchanged the same conversion factor applies; otherwise the new item's
      // purchase quantity is loaded.
      if (oldItem.getID().longValue() == stockItemID) {
        newTotalReceived = (numReceived + bonusReceived) * oldQtyPerUnit;
      } else {
        StockItem newStockItem =
            (StockItem) PersistenceManager.getByID(stockItemID, StockItem.class);
        double newQtyPerUnit = newStockItem.getPurchaseQty().getRawValue();
        // Example: 3 cartons plus 1 bonus of a 24-unit item gives (3 + 1) * 24 = 96 units.
        newTotalReceived = (numReceived + bonusReceived) * newQtyPerUnit;
      }

      // remove from old, add new
      Data.database.adjustStockOnHand(oldItem.intID(), -oldTotalReceived, -oldPricePaid,
          oldStockAreaID, false);
      // The new quantity and price go into the new area; with old figures of 48 units for 50.00
      // and new of 96 units for 80.00, the old area loses 48 and 50.00 and the new area gains 96
      // and 80.00.
      Data.database.adjustStockOnHand(stockItemID, newTotalReceived, pricePaid,
          newStockAreaID, false);

      // save new values
      Object[] params =
          new Object[] {new Double(numReceived), new Double(bonusReceived),
              new Double(stockItemID), new Double(pricePaid), invoiceEntryID};
      // Placeholders are received, bonus, item, price and entry ID.
      execute(getUpdateInvoiceEntryPS().toString(), params);
    }
  }

  @Override
  public void updateStockOnHand(long stockTakeEntryID, Quantity stockOnHand)
      throws RemoteException {
    // Despite the name, this writes the quantity's raw value into the stock take entry's
    // ActualQty, not into stock on hand.
    Object[] params = new Object[] {new Double(stockOnHand.getRawValue()), stockTakeEntryID};
    execute(getUpdateStockEntryPS().toString(), params);
  }

  /**
   * Updates a stock take by doing the following:
   * <UL>
   * <LI>1. Updates all theoretical values in the stock take entries to the values currently in the
   * stock on hand field.
   * <LI>2. Updates all historical theoretical values in the actual usage entries to reflect the
   * theoretical reading at the time of the stock take.
   * <LI>3. Sets the stock on hand fields to the new actual values supplied by the user as part of
   * the stocktake. If no actual value was defined, the stock on hand is left untouched.
   * <LI>4. Closes the passed stock take.
   * </UL>
   * 
   * @param stockTakeID
   * @return whether the update actually happened, or wasn't valid i.e.did not come from one of the
   *         live stock takes.
   * @throws RemoteException
   */
  @Override
  public boolean updateStockTake(long stockTakeID) throws RemoteException {
    synchronized (getMutex()) {
      // Only a live stock take can be saved; any other returns false without changes.
      if (!getBool("Live", "stock_take", stockTakeID)) {
        return false;
      }

      // update theoreticals to be the same as in the stock on hand table. this is for the current
      // stock take only
      Long[] params = new Long[] {stockTakeID};
      // Theoretical quantities are captured from stock on hand before the counts are written back,
      // otherwise they would equal the actuals and every variance would be zero.
      execute(getUpdateStockTakeTheoreticalFromSOHPS().toString(), params);

      // update all stock on hand values for items if there was a actual value entered
      Long[] params1 = new Long[] {stockTakeID};
      // Counted entries now overwrite stock on hand; entries with null ActualQty leave their stock
      // on hand as it was.
      execute(getUpdateStockTakeActualToSOHPS().toString(), params1);

      // set the historical usage data prior to the creation of this stock take
      Timestamp lastStockTakeDate = new Timestamp(0);
      // The previous saved take is read while this one is still live, so it really is the one
      // before; with none the epoch start is used.
      StockTake lastSavedStockTake = StockTake.getLastSavedStockTake();
      if (lastSavedStockTake != null) {
        lastStockTakeDate = new Timestamp(lastSavedStockTake.getDate().getTime());
      }
      Object[] params2 = new Object[] {lastStockTakeDate};
      // Fills HistoricalCost only on usages created after that date that still have none, so costs
      // already recorded stay untouched.
      execute(getUpdateStockTakeHistoricalUsageDataPS().toString(), params2);

      // set the historical cost per unit in all the stock take entries
      Long[] params3 = new Long[] {stockTakeID};
      // Freezes each entry's cost per atomic unit from current average cost, which the saved
      // variance queries later use.
      execute(getUpdateStockTakeCostPerUnitPS().toString(), params3);

      // set the stock take to be saved
      setBool("Live", false, "stock_take", stockTakeID);

      // update the date to now rather than whenever the thing was created
      setTimestamp("EndDate", new Timestamp(System.currentTimeMillis()), "stock_take", stockTakeID);
      // After the cost step the take is marked not live and its EndDate is moved to the save time.
      return true;
    }
  }

  private ObjectQuery getAdjustAllInvoiceQuantitiesPS() {
    // Placeholders are the multiplier twice and then the item ID.
    return new ObjectQuerySQLAdapter(
        "UPDATE stock_invoice_entry SET NumReceived = NumReceived * ?, BonusReceived = BonusReceived * ? WHERE FK_stock_item = ? ");
  }

  private ObjectQuery getFindInventoryItemUnitPS() {
    // Matches item, size and portion by name and the profile by ID, joining through the item's
    // group to its profile, and only active units.
    return new ObjectQuerySQLAdapter(
        "SELECT inventory_item_unit.* FROM inventory_item_unit, inventory_item, inventory_size, inventory_portion, "
            + "inventory_group, inventory_profile WHERE inventory_item.Name = ? AND inventory_size.Name = ? AND inventory_portion.Name = ? AND inventory_profile.ID = ? AND inventory_item_unit.FK_inventory_item = inventory_item.ID AND inventory_item_unit.FK_inventory_size = inventory_size.ID AND inventory_item_unit.FK_inventory_portion = inventory_portion.ID AND inventory_item.FK_inventory_group = inventory_group.ID AND inventory_group.FK_inventory_profile = inventory_profile.ID AND inventory_item_unit.SYSTEM_STATE = 'Active'");
  }

  private ObjectQuery getGetAreaStockOnHandForItemPS() {
    // Item then area; only active rows.
    return new ObjectQuerySQLAdapter(
        "SELECT Quantity FROM stock_on_hand WHERE FK_stock_item = ? AND FK_stock_area = ? AND stock_on_hand.system_state = 'ACTIVE'");
  }

  private ObjectQuery getGetBarcodeIDPS() {
    // Exact barcode text match.
    return new ObjectQuerySQLAdapter(
        "SELECT ID FROM inventory_item_unit_barcodes WHERE barcode = ?");
  }

  private ObjectQuery getGetBarcodesForStockItemPS() {
    // Ordered by barcode text; inactive items give nothing.
    return new ObjectQuerySQLAdapter("SELECT stock_barcodes.barcode "
        + "FROM stock_item, stock_barcodes " + "WHERE stock_item.ID = ? "
        + "AND stock_barcodes.FK_stock_item = stock_item.ID "
        + "AND stock_item.system_state = 'ACTIVE' " + "ORDER BY stock_barcodes.barcode");
  }

  private ObjectQuery getGetCashDrawerSummaryPS() {
    // Per finance unit, sums amounts paid through one cash drawer in one shift, leaving out petty
    // cash, over-charge units, deleted transactions and transactions linked to another
    // transaction.
    return new ObjectQuerySQLAdapter("SELECT " + "finance_unit.ID as unit_id, "
        + "finance_unit.Name as unit_name, " + "finance_unit.unit_type as unit_type, "
        + "finance_unit.skimmable as skimmable, "
        + "finance_transaction.FK_config_cashdrawer AS cashdrawer_id, "
        + "SUM(finance_transaction.amount_paid) AS total "
        + "FROM finance_transaction, finance_unit "
        + "WHERE finance_unit.system_state = 'ACTIVE' "
        + "AND finance_unit.unit_type <> 'PETTY_CASH' "
        + "AND finance_unit.unit_type <> 'OVER_CHARGE' "
        + "AND finance_transaction.FK_finance_unit = finance_unit.ID "
        + "AND finance_transaction.system_state <> 'DELETED' "
        + "AND finance_transaction.FK_finance_transaction IS NULL "
        + "AND finance_transaction.FK_config_cashdrawer = ? "
        + "AND finance_transaction.FK_finance_shift = ? " + "GROUP BY unit_id");
  }

  private ObjectQuery getAppliedPreviousTransactions(Shift shift) {
    // Sums linked transactions paid off against accounts of the shift, split by whether their
    // timestamp falls in a range; the four placeholders are that range twice, and the shift ID is
    // concatenated.
    return new ObjectQuerySQLAdapter(
        "SELECT "
            + "SUM( if(finance_transaction.timestamp BETWEEN ? AND ?, finance_transaction.amount_paid, 0)) as 'rangeTotal', "
            + "SUM( if(finance_transaction.timestamp BETWEEN ? AND ?, 0, finance_transaction.amount_paid)) as 'other' "
            + "from finance_transaction "
            + "left join finance_transaction as linked_transaction on finance_transaction.fk_finance_transaction = linked_transaction.id "
            + "left join sales_account on sales_account.id = finance_transaction.fk_payoff_account "
            + "where linked_transaction.id is not null " + "AND sales_account.fk_finance_shift = "
            + shift.getID() + " " + "AND finance_transaction.system_state = 'ACTIVE'");
  }

  private ObjectQuery getGetCashDrawerTipsPS() {
    // Tips of active transactions for one drawer and shift; drawer then shift.
    return new ObjectQuerySQLAdapter(
        "SELECT SUM(tip) AS total FROM finance_transaction WHERE FK_config_cashdrawer = ? "
            + "AND FK_finance_shift = ? " + "AND system_state = 'ACTIVE'");
  }

  private ObjectQuery getGetTotalCashoutPS(CashDrawer drawer, Shift shift) {
    // Built with the object query API rather than SQL text: sums cash-out of active transactions
    // for the given drawer and shift.
    return Query.sum(FinanceTransaction.Properties.CASH_OUT, "total").active(FinanceTransaction.class)
        .equals(FinanceTransaction.Properties.CASH_DRAWER, drawer)
        .equals(FinanceTransaction.Properties.SHIFT, shift);
  }

  private ObjectQuery getGetComponentUsageCostPS() {
    // The average is the total historical cost divided by the total quantity, not an average of
    // per-row costs.
    return new ObjectQuerySQLAdapter("SELECT SUM(HistoricalCost) / SUM(stock_usage.Quantity) "
        + "AS AvgCost " + "FROM stock_usage "
        + "WHERE FK_sales_component = ? "
        + "AND FK_stock_item = ? "
        + "AND (stock_usage.system_state = 'ACTIVE' OR stock_usage.system_state = 'CLONED')"
        + "AND usage_state = 'NORMAL'");
  }

  private ObjectQuery getGetEmailPermissionsPS() {
    // Same permission join as the phone query, reading the email column.
    return new ObjectQuerySQLAdapter(
        "SELECT email FROM config_command_permission, config_command WHERE config_command_permission.system_state = 'ACTIVE' "
            + "AND config_command_permission.FK_config_command = config_command.ID AND config_command.internal_name = ? ");
  }

  private ObjectQuery getGetInventoryItemUnitBarcodePS() {
    return new ObjectQuerySQLAdapter(
        "SELECT barcode FROM inventory_item_unit_barcodes, inventory_item_unit_barcodes_link WHERE inventory_item_unit_barcodes_link.FK_inventory_item_unit = ? AND inventory_item_unit_barcodes_link.FK_inventory_item_unit_barcodes = inventory_item_unit_barcodes.ID");
  }

  private ObjectQuery getGetLastSavedStockTakePS() {
    // Saved takes only, newest EndDate first, one row.
    return new ObjectQuerySQLAdapter("SELECT * FROM stock_take " + "WHERE " + SQL.isActive("stock_take")
        + "AND Live = 0 " + "ORDER BY EndDate DESC LIMIT 1");
  }

  private ObjectQuery getGetLastStockTakePS() {
    // No system_state filter; the ID order breaks ties between equal end dates.
    return new ObjectQuerySQLAdapter("SELECT id FROM stock_take " + 
        "ORDER BY EndDate DESC, id desc LIMIT 1");
  }
  
  private ObjectQuery getGetFirstStockTakePS() {
    // Earliest active take by EndDate, one row.
    return new ObjectQuerySQLAdapter("SELECT id FROM stock_take " + 
        "WHERE system_state = 'ACTIVE' " +
        "ORDER BY EndDate ASC LIMIT 1");
  }

  private ObjectQuery getGetLiveStockTakePS() {
    // At most one live active take.
    return new ObjectQuerySQLAdapter("SELECT * FROM stock_take " 
        + "WHERE Live = 1 " + "AND " + SQL.isActive("stock_take")
        + "LIMIT 1");
  }

  private ObjectQuery getGetPhonePermissionsPS() {
    // Same permission join as the email query, reading the phone column.
    return new ObjectQuerySQLAdapter(
        "SELECT phone FROM config_command_permission, config_command WHERE config_command_permission.system_state = 'ACTIVE' "
            + "AND config_command_permission.FK_config_command = config_command.ID AND config_command.internal_name = ? ");
  }

  private ObjectQuery getGetSavedStockTakesPS() {
    // Every saved active take, newest first.
    return new ObjectQuerySQLAdapter("SELECT * FROM stock_take " + "WHERE " + SQL.isActive("stock_take")
        + "AND Live = 0 " + "ORDER BY EndDate DESC");
  }

  private ObjectQuery getGetStockAreaTotalAdjustmentValuePS() {
    // Returns both the current-cost Value and the absolute Historical sum in one row; the area and
    // date placeholders follow in that order.
    return new ObjectQuerySQLAdapter(
        "SELECT SUM((stock_on_hand.AverageCost/stock_item.Quantity) * ABS(stock_usage.Quantity)) AS Value, SUM(ABS(stock_usage.HistoricalCost)) AS Historical FROM stock_usage, stock_item, stock_on_hand "
            + "WHERE stock_usage.usage_state = 'ADJUST' "
            + "AND stock_on_hand.FK_stock_item = stock_item.ID "
            + "AND stock_on_hand.FK_stock_area = stock_usage.FK_stock_area AND "
            + SQL.isActive("stock_usage")
            + "AND "
            + SQL.join("stock_usage", "stock_item")
            + "AND stock_usage.FK_stock_area = ? "
            + "AND CreationDate >= ? "
            + "AND CreationDate <= ? ");
  }

  private ObjectQuery getGetStockAreaTotalIncomingTransferValuePS() {
    // Matches usages whose source area is the placeholder, priced with the source area's
    // stock-on-hand average cost.
    return new ObjectQuerySQLAdapter("SELECT "
        + "SUM(HistoricalCost) AS Historical, "
        + "SUM((stock_on_hand.AverageCost/stock_item.Quantity) * stock_usage.Quantity) AS Value "
        + "FROM stock_item, stock_usage, stock_on_hand "
        + "WHERE stock_usage.FK_stock_item = stock_item.ID "
        + "AND stock_on_hand.FK_stock_item = stock_usage.FK_stock_item "
        + "AND stock_on_hand.FK_stock_area = stock_usage.FK_stock_area "
        + "AND stock_usage.FK_stock_area = ? "
        + "AND stock_usage.CreationDate >= ? "
        + "AND stock_usage.CreationDate <= ? "
        + "AND stock_usage.usage_state = 'TRANSFER' "
        + "AND " + SQL.isActive("stock_usage"));
  }

  private ObjectQuery getGetStockAreaTotalInvoiceExtrasValuePS() {
    // Admin and freight add to and discount subtracts from the invoice value.
    return new ObjectQuerySQLAdapter("SELECT "
        + "SUM(AdminCost + FreightCost - Discount) AS Value "
        + "FROM stock_invoice WHERE stock_invoice.FK_stock_area = ? "
        + "AND stock_invoice.CreationDate >= ? " + "AND stock_invoice.CreationDate <= ? "
        + "AND " + SQL.isActive("stock_invoice"));
  }

  private ObjectQuery getGetStockAreaTotalInvoiceValuePS() {
    // Both the invoice and its entries must be active.
    return new ObjectQuerySQLAdapter("SELECT "
        + "SUM(stock_invoice_entry.PricePaid) AS Value "
        + "FROM stock_invoice_entry, stock_invoice "
        + "WHERE " + SQL.join("stock_invoice_entry", "stock_invoice")
        + "AND stock_invoice.FK_stock_area = ? "
        + "AND stock_invoice.CreationDate >= ? "
        + "AND stock_invoice.CreationDate <= ? "
        + "AND " + SQL.isActive("stock_invoice")
        + "AND " + SQL.isActive("stock_invoice_entry"));
  }

  private ObjectQuery getGetStockAreaTotalOutgoingTransferValuePS() {
    // Matches usages whose destination is the placeholder; the stock-on-hand join still uses the
    // usage's source area, so prices come from there.
    return new ObjectQuerySQLAdapter("SELECT "
        + "SUM(HistoricalCost) AS Historical, "
        + "SUM((stock_on_hand.AverageCost/stock_item.Quantity) * stock_usage.Quantity) AS Value "
        + "FROM stock_item, stock_usage, stock_on_hand "
        + "WHERE stock_usage.FK_stock_item = stock_item.ID "
        + "AND stock_on_hand.FK_stock_item = stock_usage.FK_stock_item "
        + "AND stock_on_hand.FK_stock_area = stock_usage.FK_stock_area "
        + "AND stock_usage.FK_stock_area_transfer_to = ? "
        + "AND stock_usage.CreationDate >= ? "
        + "AND stock_usage.CreationDate <= ? "
        + "AND stock_usage.usage_state = 'TRANSFER' "
        + "AND " + SQL.isActive("stock_usage"));
  }

  private ObjectQuery getGetStockAreaTotalWastageValuePS() {
    // Value at current average cost and recorded Historical cost in one row.
    return new ObjectQuerySQLAdapter("SELECT "
        + "SUM(HistoricalCost) AS Historical, "
        + "SUM(stock_on_hand.AverageCost * stock_usage.Quantity / stock_item.Quantity) AS Value "
        + "FROM stock_item, stock_usage, stock_on_hand "
        + "WHERE stock_usage.FK_stock_area = ? "
        + "AND stock_usage.FK_stock_item = stock_item.ID "
        + "AND stock_on_hand.FK_stock_item = stock_usage.FK_stock_item "
        + "AND stock_on_hand.FK_stock_area = stock_usage.FK_stock_area "
        + "AND " + SQL.isActive("stock_usage")
        + "AND stock_usage.usage_state = 'WASTED' "
        + "AND stock_usage.CreationDate >= ? "
        + "AND stock_usage.CreationDate <= ? ");
  }

  private ObjectQuery getGetStockTakeAreaCurrentCostVariancePS() {
    // Tax-included items have the tax factor text multiplied in; entries with no count give NULL
    // and are skipped by SUM.
    return new ObjectQuerySQLAdapter("SELECT SUM(IF ("
        + "tax_included, "
        + "((stock_on_hand.AverageCost * (ActualQty - stock_on_hand.Quantity)  * " + taxFactor + ") / stock_item.Quantity),"
        + "((stock_on_hand.AverageCost * (ActualQty - stock_on_hand.Quantity)) / stock_item.Quantity))) "
        + "AS VarianceVal "
        + "FROM stock_take_entry, stock_item, stock_on_hand "
        + "WHERE stock_take_entry.FK_stock_take = ? "
        + "AND stock_on_hand.FK_stock_item = stock_item.ID "
        + "AND stock_on_hand.FK_stock_area = stock_take_entry.FK_stock_area "
        + "AND stock_take_entry.FK_stock_area = ? "
        + "AND " + SQL.join("stock_take_entry", "stock_item")
        + "AND " + SQL.isActive("stock_take_entry"));
  }

  private ObjectQuery getGetStockTakeTotalCurrentCostVariancePS() {
    // Same formula as the area version without the area filter.
    return new ObjectQuerySQLAdapter("SELECT SUM(IF ("
        + "tax_included, "
        + "((stock_on_hand.AverageCost * (ActualQty - stock_on_hand.Quantity)  * " + taxFactor + ") / stock_item.Quantity),"
        + "((stock_on_hand.AverageCost * (ActualQty - stock_on_hand.Quantity)) / stock_item.Quantity))) "
        + "AS VarianceVal "
        + "FROM stock_take_entry, stock_item, stock_on_hand "
        + "WHERE stock_take_entry.FK_stock_take = ? "
        + "AND stock_on_hand.FK_stock_item = stock_item.ID "
        + "AND stock_on_hand.FK_stock_area = stock_take_entry.FK_stock_area "
        + "AND stock_take_entry.FK_stock_item = stock_item.ID "
        + "AND " + SQL.isActive("stock_take_entry"));
  }

  /**
   * This method returns a query that gets the stock take variance for a particular area, for a live
   * stock take i.e. one still in progress.
   */
  private ObjectQuery getGetStockTakeAreaVarianceLivePS() {
    // Only entries whose count differs from stock on hand contribute; rows where they are equal
    // would add zero anyway.
    return new ObjectQuerySQLAdapter("SELECT SUM(IF ("
        + "tax_included, "
        + "((stock_on_hand.AverageCost * (ActualQty - stock_on_hand.Quantity)  * " + taxFactor + ") / stock_item.Quantity),"
        + "((stock_on_hand.AverageCost * (ActualQty - stock_on_hand.Quantity)) / stock_item.Quantity))) "
        + "AS VarianceVal " + "FROM stock_take_entry, stock_on_hand, stock_item "
        + "WHERE stock_take_entry.FK_stock_take = ? " + "AND "
        + SQL.join("stock_take_entry", "stock_item")
        + "AND stock_on_hand.FK_stock_item = stock_take_entry.FK_stock_item "
        + "AND stock_on_hand.FK_stock_area = stock_take_entry.FK_stock_area "
        + "AND (stock_on_hand.quantity <> stock_take_entry.ActualQty)"
        + "AND " + SQL.isActive("stock_take_entry")
        + "AND stock_take_entry.FK_stock_area = ? ");
  }

  /**
   * This method returns a query that gets the stock take totals in dollar amounts, for live (in
   * progress) stock take entries. This implementation adds a 'stock allowed' filter that eliminates
   * all non-tracked items from the calculations.
   */
  private ObjectQuery getGetStockTakeTotalVarianceLivePS() {
    // Items that are not stock-allowed and have zero on hand are excluded.
    return new ObjectQuerySQLAdapter("SELECT SUM(IF ("
        + "tax_included, "
        + "((stock_on_hand.AverageCost * (ActualQty - stock_on_hand.Quantity)  * " + taxFactor + ") / stock_item.Quantity),"
        + "((stock_on_hand.AverageCost * (ActualQty - stock_on_hand.Quantity)) / stock_item.Quantity))) "
        + "AS VarianceVal " + "FROM stock_take_entry, stock_on_hand, stock_item "
        + "WHERE stock_take_entry.FK_stock_take = ? " + "AND "
        + SQL.join("stock_take_entry", "stock_item")
        + "AND stock_on_hand.FK_stock_item = stock_take_entry.FK_stock_item "
        + "AND stock_on_hand.FK_stock_area = stock_take_entry.FK_stock_area "
        + "AND (NOT (stock_on_hand.StockAllowed = 0) OR NOT (stock_on_hand.Quantity = 0.0)) " + "AND "
        + SQL.isActive("stock_take_entry"));
  }

  /**
   * This method returns a query that gets the stock take totals in dollar amounts, for saved (de
   * facto) stock take entries. All items are considered for the variance here.
   */
  private ObjectQuery getGetStockTakeTotalVarianceSavedPS() {
    // Uses the frozen CostPerAtomicUnit and TheoreticalQty, so the result does not move when stock
    // on hand changes after saving.
    return new ObjectQuerySQLAdapter(
        "SELECT SUM(IF (tax_included, CostPerAtomicUnit * (ActualQty - TheoreticalQty) * " + taxFactor + ", CostPerAtomicUnit * (ActualQty - TheoreticalQty))) "
        + "AS VarianceVal "
        + "FROM stock_take_entry JOIN stock_item on stock_take_entry.FK_stock_item = stock_item.ID "
        + "WHERE stock_take_entry.FK_stock_take = ? "
        + "AND " + SQL.isActive("stock_take_entry"));
  }

  /**
   * This method returns a query that gets the stock take variance for a particular area for saved
   * (de facto) stock take entries.
   */
  private ObjectQuery getGetStockTakeAreaVarianceSavedPS() {
    // Filters by area and to entries whose count differs from the theoretical quantity, and also
    // applies the stock-allowed filter through stock on hand.
    return new ObjectQuerySQLAdapter(
        "SELECT SUM(IF (tax_included, CostPerAtomicUnit * (ActualQty - TheoreticalQty) * " + taxFactor + ", CostPerAtomicUnit * (ActualQty - TheoreticalQty))) "
            + "AS VarianceVal " + "FROM stock_on_hand, stock_take_entry "
            + "JOIN stock_item on stock_take_entry.FK_stock_item = stock_item.ID "
            + "WHERE stock_take_entry.FK_stock_take = ? "
            + "AND stock_on_hand.FK_stock_area = stock_take_entry.FK_stock_area "
            + "AND stock_on_hand.FK_stock_item = stock_take_entry.FK_stock_item "
            + "AND (stock_take_entry.TheoreticalQty <> stock_take_entry.ActualQty) "
            + "AND (NOT (stock_on_hand.StockAllowed = 0) OR NOT (stock_on_hand.Quantity = 0.0)) " + "AND "
            + SQL.isActive("stock_take_entry") + "AND stock_take_entry.FK_stock_area = ? ");
  }

  private ObjectQuery getGetStockTakeEntriesPS() {
    // An entry is listed if its item is stock-allowed, or for a live take if stock on hand is
    // non-zero, or for a saved take if its theoretical quantity is non-zero.
    return new ObjectQuerySQLAdapter("SELECT "
        + "stock_take_entry.ID, " + "stock_take_entry.TheoreticalQty, "
        + "stock_take_entry.ActualQty, " + "stock_item.Name, " + "stock_item.ID AS itemID, "
        + "stock_item.DisplayMeasureUnit " + "FROM stock_take_entry, stock_item, "
        + "stock_on_hand, stock_take " + "WHERE " + "stock_take_entry.FK_stock_take = stock_take.ID "
        + "AND stock_take.ID = ? " + "AND stock_take_entry.FK_stock_area = ? "
        + "AND (stock_on_hand.StockAllowed = 1 " + "OR (Live = 1 AND stock_on_hand.Quantity <> 0) "
        + "OR (Live = 0 AND stock_take_entry.TheoreticalQty <> 0)) "
        + "AND stock_on_hand.FK_stock_area = ? "
        + "AND stock_take_entry.FK_stock_item = stock_item.ID " + "AND stock_item.FK_stock_group = ? "
        + "AND stock_on_hand.FK_stock_area = stock_take_entry.FK_stock_area "
        + "AND stock_on_hand.FK_stock_item = stock_item.ID " + "ORDER BY stock_item.Name ASC");
  }

  private ObjectQuery getGetStockTakePS() {
    // Any stock take by ID.
    return new ObjectQuerySQLAdapter("SELECT * FROM stock_take " + "WHERE ID = ?");
  }

  private ObjectQuery getGetStockTakesForDateRangePS() {
    // Active takes with EndDate after the first bound and up to the second.
    return new ObjectQuerySQLAdapter("SELECT * FROM stock_take "
        + "WHERE " + SQL.isActive("stock_take")
        + "AND stock_take.EndDate > ? " + "AND stock_take.EndDate <= ? ");
  }

  private ObjectQuery getGetStockUsagePS() {
    // Usage state first, then both UsageDate bounds inclusive; newest first.
    return new ObjectQuerySQLAdapter("SELECT * FROM stock_usage "
        + "WHERE usage_state = ? AND UsageDate >= ? "
        + "AND UsageDate <= ? " + "AND system_state = 'ACTIVE' " + "ORDER BY UsageDate DESC");
  }

  private ObjectQuery getGetStockWastageByID() {
    // ID first, then usage state.
    return new ObjectQuerySQLAdapter(
        "SELECT * FROM stock_usage WHERE ID = ? AND usage_state = ? ");
  }

  private ObjectQuery getGetSubStockGroupsPS() {
    // Active direct children of one stock group.
    return new ObjectQuerySQLAdapter("SELECT * FROM stock_group "
        + "WHERE FK_stock_group = ? " + "AND system_state = 'ACTIVE' " + "ORDER BY 'Name'");
  }

  private ObjectQuery getGetTotalSOHValueForAreaPS() {
    // AverageCost is per purchase unit, so multiplying by quantity and dividing by units per
    // purchase unit gives the value.
    return new ObjectQuerySQLAdapter(
        "SELECT SUM((stock_on_hand.AverageCost * stock_on_hand.Quantity) / stock_item.Quantity) AS Value "
            + "FROM stock_on_hand, stock_item " + "WHERE stock_on_hand.FK_stock_area = ? "
            + "AND stock_on_hand.FK_stock_item = stock_item.ID "
            + "AND " + SQL.isActive("stock_item")
            + "AND " + SQL.isActive("stock_on_hand"));
  }

  private ObjectQuery getGetTotalStockOnHandForItemPS() {
    // Only active rows in active areas count.
    return new ObjectQuerySQLAdapter("SELECT sum(Quantity) as TotalQty FROM stock_on_hand " +
        "inner join stock_area on stock_on_hand.fk_stock_area=stock_area.id " +
        "WHERE FK_stock_item = ? AND stock_on_hand.system_state = 'ACTIVE' AND stock_area.system_state = 'ACTIVE'");
  }

  private ObjectQuery getIsInventoryItemUnitStockOverSoldPS() {
    // One row per inventory unit with a flag comparing total stock on hand against the stock
    // needed for the sale.
    return new ObjectQuerySQLAdapter("SELECT "
        + "SUM(stock_on_hand.Quantity) < stock_inventory_item_unit.Quantity * ? AS OverSold "
        + "FROM stock_on_hand, stock_item, stock_inventory_item_unit "
        + "WHERE stock_on_hand.FK_stock_item = stock_item.ID "
        + "AND stock_inventory_item_unit.FK_stock_item = stock_item.ID "
        + "AND stock_inventory_item_unit.FK_inventory_item_unit = ? "
        + "GROUP BY stock_inventory_item_unit.FK_inventory_item_unit");
  }

  private ObjectQuery getSetStockTakeUncountedToZeroPS() {
    // Only null counts in that take and area become zero.
    return new ObjectQuerySQLAdapter(
        "UPDATE stock_take_entry, stock_take SET stock_take_entry.ActualQty = 0 "
            + "WHERE stock_take_entry.ActualQty IS NULL "
            + "AND stock_take_entry.FK_stock_take = stock_take.ID "
            + "AND stock_take.ID = ? " + "AND stock_take_entry.FK_stock_area = ? ");
  }

  private ObjectQuery getStockAreasExistPS() {
    // Any single active area.
    return new ObjectQuerySQLAdapter("SELECT 1 FROM stock_area "
        + "WHERE " + SQL.isActive("stock_area")
        + " LIMIT 1");
  }

  private ObjectQuery getStockTakeHasUncountedPS() {
    // Returns at most one uncounted stock-allowed entry; the alias holds an ID, not a count.
    return new ObjectQuerySQLAdapter("SELECT stock_take_entry.ID AS NumUncounted "
        + "FROM stock_take_entry, stock_on_hand " + "WHERE stock_take_entry.FK_stock_take = ? "
        + "AND stock_on_hand.FK_stock_area = stock_take_entry.FK_stock_area "
        + "AND stock_on_hand.FK_stock_item = stock_take_entry.FK_stock_item "
        + "AND stock_on_hand.StockAllowed "
        + "AND (unit_qty IS NULL OR outer_qty IS NULL) " + "LIMIT 1");
  }

  private ObjectQuery getStreetDirectoryStreetPS() {
    // Distinct names, so repeated rows in the directory appear once.
    return new ObjectQuerySQLAdapter("SELECT DISTINCT street_name "
        + "FROM street_directory_ref WHERE street_name LIKE ?");
  }

  private ObjectQuery getStreetDirectorySuburbPS() {
    // Distinct suburbs matched by LIKE.
    return new ObjectQuerySQLAdapter("SELECT DISTINCT suburb "
        + "FROM street_directory_ref WHERE suburb LIKE ?");
  }

  private ObjectQuery getSwapStockUsageComponentPS() {
    // New component first, old second.
    return new ObjectQuerySQLAdapter("UPDATE stock_usage "
        + "SET FK_sales_component = ? WHERE FK_sales_component = ? ");
  }

  private ObjectQuery getUpdateInvoiceEntryPS() {
    // The item column is set along with the quantities and price.
    return new ObjectQuerySQLAdapter("UPDATE stock_invoice_entry "
        + "SET NumReceived = ?, " + "BonusReceived = ?, " + "FK_stock_item = ?, "
        + "PricePaid = ? WHERE ID = ? ");
  }

  private ObjectQuery getUpdateStockEntryPS() {
    // Writes only the entry's ActualQty.
    return new ObjectQuerySQLAdapter("UPDATE stock_take_entry "
        + "SET ActualQty = ? WHERE ID = ? ");
  }

  /**
   * This method sets all items in the stock on hand area to the value in the actual field in all
   * cases where it is not null. if a stocktake has not been opened yet, no data will be moved here,
   * but if it has been opened, and item counts have been recorded, the values in those counts that
   * are not empty (null) will overwrite the current numbers in the stock on hand area.
   */
  private ObjectQuery getUpdateStockTakeActualToSOHPS() {
    // Overwrites stock on hand quantities with counted values for active rows of the given take.
    return new ObjectQuerySQLAdapter(
        "UPDATE stock_take_entry, stock_on_hand "
            + "SET stock_on_hand.Quantity = stock_take_entry.ActualQty "
            + "WHERE stock_take_entry.FK_stock_take = ? "
            + "AND stock_take_entry.ActualQty IS NOT NULL "
            + "AND stock_take_entry.FK_stock_area = stock_on_hand.FK_stock_area "
            + "AND stock_take_entry.FK_stock_item = stock_on_hand.FK_stock_item " +
            "AND " + SQL.isActive("stock_take_entry")
            + "AND " + SQL.isActive("stock_on_hand"));
  }

  private ObjectQuery getUpdateStockTakeCostPerUnitPS() {
    // Cost per atomic unit is average cost per purchase unit divided by units per purchase unit.
    return new ObjectQuerySQLAdapter("UPDATE stock_take_entry, stock_item, stock_on_hand "
        + "SET stock_take_entry.CostPerAtomicUnit = " + "stock_on_hand.AverageCost / stock_item.Quantity "
        + "WHERE stock_take_entry.FK_stock_take = ? " + "AND stock_on_hand.FK_stock_item = stock_item.ID "
        + "AND stock_on_hand.FK_stock_area = stock_take_entry.FK_stock_area "
        + "AND stock_take_entry.FK_stock_item = stock_item.ID ");
  }

  ObjectQuery getUpdateStockTakeHistoricalUsageDataPS() {
    // Fills historical cost at current average cost for usages created after the given time that
    // have none yet.
    return new ObjectQuerySQLAdapter(
        "UPDATE stock_usage, stock_item, stock_on_hand "
            + "SET stock_usage.HistoricalCost = stock_on_hand.AverageCost * stock_usage.Quantity / stock_item.Quantity "
            + "WHERE stock_usage.FK_stock_item = stock_item.ID "
            + "AND stock_on_hand.FK_stock_item = stock_item.ID "
            + "AND stock_on_hand.FK_stock_area = stock_usage.FK_stock_area "
            + "AND stock_usage.CreationDate > ? "
            + "AND stock_usage.HistoricalCost IS NULL ");
  }

  /**
   * This method updates all theoretical quantities of the entries in the given stock take to be the
   * quantities in the stock on hand area.
   */
  private ObjectQuery getUpdateStockTakeTheoreticalFromSOHPS() {
    // Copies active stock-on-hand quantities into the take's theoretical quantities.
    return new ObjectQuerySQLAdapter(
        "UPDATE stock_take_entry, stock_on_hand "
            + "SET stock_take_entry.TheoreticalQty = stock_on_hand.Quantity "
            + "WHERE stock_take_entry.FK_stock_take = ? "
            + "AND stock_take_entry.FK_stock_area = stock_on_hand.FK_stock_area "
            + "AND stock_take_entry.FK_stock_item = stock_on_hand.FK_stock_item "
            + "AND " + SQL.isActive("stock_take_entry")
            + "AND " + SQL.isActive("stock_on_hand"));
  }

  private ObjectQuery getUpdateStockValuesForUnitChange_OptionsLink_PS() {
    // Scales only the OPTION_LINK rows of the item.
    return new ObjectQuerySQLAdapter("UPDATE stock_inventory_mod_link "
            + "SET stock_inventory_mod_link.Quantity = " + "stock_inventory_mod_link.Quantity * ? "
            + "WHERE stock_inventory_mod_link.FK_stock_item = ? "
            + "AND stock_inventory_mod_link.type = 'OPTION_LINK'");
  }

  private ObjectQuery getUpdateStockValuesForUnitChange_SOH_PS() {
    // Scales the item's stock on hand in every area.
    return new ObjectQuerySQLAdapter("UPDATE stock_on_hand " + "SET Quantity = Quantity * ? "
        + "WHERE FK_stock_item = ? ");
  }

  private ObjectQuery getUpdateStockValuesForUnitChange_StockTakes_PS() {
    // Scales both quantities in every entry for the item and recomputes the cost per atomic unit.
    return new ObjectQuerySQLAdapter("UPDATE stock_take_entry, stock_item, stock_on_hand "
        + "SET TheoreticalQty = TheoreticalQty * ?,  ActualQty = ActualQty *  ?,  "
        + "CostPerAtomicUnit = stock_on_hand.AverageCost / stock_item.Quantity "
        + "WHERE stock_item.ID = ? " + "AND stock_take_entry.FK_stock_item = stock_item.ID "
        + "AND stock_on_hand.FK_stock_item = stock_item.ID "
        + "AND stock_on_hand.FK_stock_area = stock_take_entry.FK_stock_area");
  }

  private ObjectQuery getUpdateStockValuesForUnitChange_UnitsLink_PS() {
    // Scales the stock quantity per inventory unit for the item.
    return new ObjectQuerySQLAdapter("UPDATE stock_inventory_item_unit "
            + "SET stock_inventory_item_unit.Quantity = "
            + "stock_inventory_item_unit.Quantity * ? "
            + "WHERE stock_inventory_item_unit.FK_stock_item = ? ");
  }

  private ObjectQuery getUpdateStockValuesForUnitChange_Usage_PS() {
    // Scales every usage quantity recorded for the item.
    return new ObjectQuerySQLAdapter("UPDATE stock_usage " + "SET Quantity = Quantity * ? "
        + "WHERE FK_stock_item = ? ");
  }

  /**
   * Runs a sum query with the given parameters and reads one named column; not synchronized.
   */
  public double getSumQueryResult(ObjectQuery query, Object[] params, String resultName)
      throws SQLException {
    double result = 0;
    ResultSet rs = dc.executeQuery(query.toString(), params);
    // If the query returns several rows, the value from the last row is kept; no rows gives 0.
    while (rs.next()) {
      result = rs.getDouble(resultName);
    }
    dc.release(rs);
    return result;
  }

}
