/*
 * Produces one report row per sales component for a date range and turns each row into CSV text. A
 * caller builds an instance with the four-argument constructor, which sets the range and the
 * static store number and name. It then calls generateReport with a type, which checks that state
 * and picks one of three query builders. Each builder's column aliases equal this class's private
 * field names, and PersistenceManager returns the rows as a list of this class. Each row's
 * getCSVData formats its stored values into fifteen strings in the order of getHeadings.
 */
package melvefen.integration.automatedsalesandvariance;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.misc.StoreGroup;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.User;

/**
 * Persistent class upon which sales SalesItemReports are based.
 */
public class SalesItemReport extends PersistentSummaryObject implements CSVReport {
   /**
    * Report type, normal rows, debtor sales, or EFT/POS sales.
    */
   public static enum SalesItemReportType {
      /**
       * generateReport maps each constant to one query builder; a null type matches none of them
       * and ends in IllegalArgumentException.
       */
      NormalSales,
      DebtorSales,
      EftposSales
   }
   
   /**
    * Properties for this class.
    */
   public static final Props Properties = new Props();
   public static class Props extends PersistentSummaryObject.Props {
      public PropertiedObject.Property DATE;
      public PropertiedObject.Property USER_FIRST_NAME;
      public PropertiedObject.Property USER_LAST_NAME;
      public PropertiedObject.Property ITEM_NAME;
      public PropertiedObject.Property ITEM_PORTION_NAME;
      public PropertiedObject.Property ITEM_SIZE_NAME;
      public PropertiedObject.Property PORTION;
      public PropertiedObject.Property CATEGORY;
      public PropertiedObject.Property TRANSACTION_TYPE;
      public PropertiedObject.Property DEBTOR;
      public PropertiedObject.Property QUANTITY;
      public PropertiedObject.Property ITEM_DISCOUNT;
      public PropertiedObject.Property ACCOUNT_DISCOUNT;
      public PropertiedObject.Property ACCOUNT_SURCHARGE;
      public PropertiedObject.Property UNIT_PRICE;
      public PropertiedObject.Property UNIT_TAX;
   }
   
   /**
    * Class constants for normal sales items and sales items from debtors respectively.
    */
   public static final String NORMAL_SALES = "sales";
   public static final String DEBTOR_SALES = "debtor_sales";
   
   /**
    * Date formatters for full dates and month-year dates.
    */
   static final DateTimeUtils.ThreadLocalDateFormat fullDateFormat = new DateTimeUtils.ThreadLocalDateFormat(new SimpleDateFormat("dd/MM/yyyy"));
   static final DateTimeUtils.ThreadLocalDateFormat shortDateFormat = new DateTimeUtils.ThreadLocalDateFormat(new SimpleDateFormat("MMM-yy"));
   
   /**
    * Per-row values whose names equal the aliases selected in the three query builders; getCSVData
    * reads them through the formatting getters below.
    */
   private  Date date;
   private  String userFirstName;
   private  String userLastName;
   private  String itemName;
   private  String itemPortionName;
   private  String itemSizeName;
   /**
    * Holds the SUM over the grouped quantity rows of one sales component, while the other columns
    * are selected without aggregation.
    */
   private  BigDecimal quantity;
   private  Double portion;
   private  String category;
   private  String transactionType;
   private  String debtor;
   private  Double itemDiscount;
   private  Double accountDiscount;
   private  Double accountSurcharge;
   private  Double unitPrice;
   private  Double unitTax;
   
   /**
    * Set only by the four-argument constructor; the default constructor leaves them null, so
    * checkInitialized rejects report generation on such an instance.
    */
   private  Date startDate;
   private  Date endDate;
   
   /**
    * Static, so every instance sees the last value written by either constructor.
    */
   private  static String storeNumber;
   private  static String storeName;
   
   
   /**
    * Default constructor.
    */
   public SalesItemReport() {
      // Replaces the shared store number and name for all instances, including values an earlier
      // four-argument constructor set.
      storeNumber = StoreGroup.getInstance().getStoreNumber();
      storeName = StoreGroup.getInstance().getStoreName();
   }
   
   /**
    * Use this constructor when generating a standalone SalesItemReport.
    * Store number and name are static, so setting them here applies to every instance.
    */
   public SalesItemReport(
    Date start, Date end, String storeNum, String storeNam) {
      
      // Arguments are checked in the order start, end, number, name, and only the first null one
      // is reported.
      if (start == null) {
         throw new IllegalArgumentException("The start date is null, cannot produce a report");
      } else if (end == null) {
         throw new IllegalArgumentException("The end date is null, cannot produce a report");         
      } else if (storeNum == null) {
         throw new IllegalArgumentException("The store number is null, cannot produce a report");
      } else if (storeNam == null) {
         throw new IllegalArgumentException("The store name is null, cannot produce a report");         
      }  
      
      // Copies the dates so later changes to the caller's Date objects do not move the report
      // range.
      startDate = new Date(start.getTime());
      endDate = new Date(end.getTime());
      storeNumber = storeNum;
      storeName = storeNam;
   }

   /**
    * Get all the SalesItemReports for the period described in the SalesItemReport.
    */
   public List<? extends SalesItemReport> generateReport(SalesItemReportType type) {
      // Runs before the type test, so an instance without dates or store details fails with
      // IllegalStateException even when the type is null.
      checkInitialized();
   	
   	// Each branch renders its query with toString and passes an empty parameter array.
   	if (SalesItemReportType.NormalSales.equals(type)) {
   	   return PersistenceManager.getObjectList(
   	    getClass(), getSummaryQuery().toString(), new Object[0]);
   	   
   	} else if (SalesItemReportType.DebtorSales.equals(type)) {
   	   return PersistenceManager.getObjectList(
   	    getClass(), getDebtorSalesSummaryQuery().toString(), new Object[0]);
   	   
   	} else if (SalesItemReportType.EftposSales.equals(type)) {
   	   return PersistenceManager.getObjectList(
   	    getClass(), getEftposSalesSummaryQuery().toString(), new Object[0]);
   	   
   	} else {
   	   throw new IllegalArgumentException("Unknown report type " + type);
   	}
   }
   
   /**
    * Get the summary SalesItemReport query for normal sales items.
    */
   protected ObjectQuery getSummaryQuery() {
      checkInitialized();
      // Links quantities through line item, user, trading day, component, inventory item, unit,
      // category, size, portion and finance transaction sub-type, reaching
      // finance_transaction_item by table and column name. Grouping by component ID sums quantity
      // per component; only active finance transactions count, debtor is fixed to NULL, and rows
      // are ordered by component, sales item and user.
      ObjectQuery sql = Query.
       select(TradingDay.Properties.DATE, "date").
       select(User.Properties.FIRST_NAME, "userFirstName").
       select(User.Properties.LAST_NAME, "userLastName").
       select(InventoryItem.Properties.LABEL, "itemName").
       select(InventoryItemSize.Properties.LABEL, "itemSizeName").
       select(InventoryItemPortion.Properties.LABEL, "itemPortionName").
       select(InventoryItemPortion.Properties.SIZE, "portion").
       select(InventoryCategory.Properties.LABEL, "category").
       select(FinanceUnit.Properties.LABEL, "transactionType").
       sum(SalesItemQuantity.Properties.QUANTITY, "quantity").
       select(SalesComponent.Properties.ITEM_DISCOUNT_TOTAL, "itemDiscount").
       select(SalesComponent.Properties.ACCOUNT_DISCOUNT_TOTAL, "accountDiscount").
       select(SalesComponent.Properties.ACCOUNT_SURCHARGE_TOTAL, "accountSurcharge").
       select(SalesComponent.Properties.SAVED_UNIT_PRICE, "unitPrice").
       select(SalesComponent.Properties.UNIT_TAX_AMOUNT, "unitTax").
       selectFunc("NULL AS debtor").
       linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).
       linkUsing(SalesItemQuantity.Properties.USER).
       linkUsing(SalesItemQuantity.Properties.TRADING_DAY).
       linkUsing(SalesComponent.Properties.SALES_ITEM).
       linkUsing(SalesComponent.Properties.INVENTORY_ITEM).
       linkUsing(SalesComponent.Properties.UNIT).
       linkUsing(InventoryItem.Properties.CATEGORY).
       linkUsing(InventoryItemUnit.Properties.SIZE).
       linkUsing(InventoryItemUnit.Properties.PORTION).
       linkUsing(FinanceTransaction.Properties.SUB_TYPE).
       linkUsing("finance_transaction_item", "sales_item").
       linkUsing("finance_transaction_item", "finance_transaction").
       wherePropertyBetween(TradingDay.Properties.DATE, startDate, endDate, SQLDateType.DATE).
       active(FinanceTransaction.class).
       groupBy(SalesComponent.Properties.ID).
       orderBy(SalesComponent.Properties.ID).
       orderBy(SalesComponent.Properties.SALES_ITEM).
       orderBy(User.Properties.ID);
      
      return sql;
   }
   
   /**
    * Get the summary SalesItemReport for the set of sales items sold to debtors.
    */
   protected ObjectQuery getDebtorSalesSummaryQuery() {
      checkInitialized();
      // Payment, transaction and finance unit are left-joined, so a debtor sale without a payment
      // row still appears with a null transactionType. The debtor label comes through the line
      // item's account and the DebtorSale link. There is no active filter on finance transactions,
      // and transactionType is read as finance_unit.Name through raw SQL rather than the label
      // property.
      ObjectQuery sql = Query.
       select(TradingDay.Properties.DATE, "date").
       select(User.Properties.FIRST_NAME, "userFirstName").
       select(User.Properties.LAST_NAME, "userLastName").
       select(InventoryItem.Properties.LABEL, "itemName").
       select(InventoryItemSize.Properties.LABEL, "itemSizeName").
       select(InventoryItemPortion.Properties.LABEL, "itemPortionName").
       select(InventoryItemPortion.Properties.SIZE, "portion").
       select(InventoryCategory.Properties.LABEL, "category").
       selectFunc("finance_unit.Name as transactionType").
       sum(SalesItemQuantity.Properties.QUANTITY, "quantity").
       select(SalesComponent.Properties.ITEM_DISCOUNT_TOTAL, "itemDiscount").
       select(SalesComponent.Properties.ACCOUNT_DISCOUNT_TOTAL, "accountDiscount").
       select(SalesComponent.Properties.ACCOUNT_SURCHARGE_TOTAL, "accountSurcharge").
       select(SalesComponent.Properties.SAVED_UNIT_PRICE, "unitPrice").
       select(SalesComponent.Properties.UNIT_TAX_AMOUNT, "unitTax").
       select(AbstractDebtor.Properties.LABEL, "debtor").
       joinLeft(DebtorPayment.class, DebtorPayment.Properties.SALE).
       joinLeft(FinanceTransaction.class, DebtorPayment.Properties.FINANCE_TRANSACTION).
       joinLeft(FinanceUnit.class, FinanceTransaction.Properties.SUB_TYPE).
       linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).
       linkUsing(SalesItemQuantity.Properties.USER).
       linkUsing(SalesItemQuantity.Properties.TRADING_DAY).
       linkUsing(SalesComponent.Properties.SALES_ITEM).
       linkUsing(SalesComponent.Properties.INVENTORY_ITEM).
       linkUsing(SalesComponent.Properties.UNIT).
       linkUsing(InventoryItem.Properties.CATEGORY).
       linkUsing(InventoryItemUnit.Properties.SIZE).
       linkUsing(InventoryItemUnit.Properties.PORTION).
       linkUsing(SalesLineItem.Properties.ACCOUNT).
       linkUsing(DebtorSale.Properties.SALE_ACCOUNT).
       linkUsing(DebtorSale.Properties.DEBTOR).
       wherePropertyBetween(TradingDay.Properties.DATE, startDate, endDate, SQLDateType.DATE).
       groupBy(SalesComponent.Properties.ID).
       orderBy(SalesComponent.Properties.ID).
       orderBy(SalesComponent.Properties.SALES_ITEM);
      
      return sql;
   }
   
   /**
    * Get the summary SalesItemReport for the set of sales items where EFT/POS was the payment type.
    */
   protected ObjectQuery getEftposSalesSummaryQuery() {
      checkInitialized();
      
      // Loaded before the query is built; these units' IDs restrict the finance unit through
      // wherePropertyIn.
      List<FinanceUnit> eftposUnits = FinanceUnit.getAllEftposUnits();
      // Same links, grouping and active filter as getSummaryQuery plus the unit restriction, but
      // the secondary ordering is by SalesItemQuantity ID instead of sales item and user.
      ObjectQuery sql = Query.
       select(TradingDay.Properties.DATE, "date").
       select(User.Properties.FIRST_NAME, "userFirstName").
       select(User.Properties.LAST_NAME, "userLastName").
       select(InventoryItem.Properties.LABEL, "itemName").
       select(InventoryItemSize.Properties.LABEL, "itemSizeName").
       select(InventoryItemPortion.Properties.LABEL, "itemPortionName").
       select(InventoryItemPortion.Properties.SIZE, "portion").
       select(InventoryCategory.Properties.LABEL, "category").
       select(FinanceUnit.Properties.LABEL, "transactionType").
       sum(SalesItemQuantity.Properties.QUANTITY, "quantity").
       select(SalesComponent.Properties.ITEM_DISCOUNT_TOTAL, "itemDiscount").
       select(SalesComponent.Properties.ACCOUNT_DISCOUNT_TOTAL, "accountDiscount").
       select(SalesComponent.Properties.ACCOUNT_SURCHARGE_TOTAL, "accountSurcharge").
       select(SalesComponent.Properties.SAVED_UNIT_PRICE, "unitPrice").
       select(SalesComponent.Properties.UNIT_TAX_AMOUNT, "unitTax").
       selectFunc("NULL AS debtor").
       linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM).
       linkUsing(SalesItemQuantity.Properties.USER).
       linkUsing(SalesItemQuantity.Properties.TRADING_DAY).
       linkUsing(SalesComponent.Properties.SALES_ITEM).
       linkUsing(SalesComponent.Properties.INVENTORY_ITEM).
       linkUsing(SalesComponent.Properties.UNIT).
       linkUsing(InventoryItem.Properties.CATEGORY).
       linkUsing(InventoryItemUnit.Properties.SIZE).
       linkUsing(InventoryItemUnit.Properties.PORTION).
       linkUsing(FinanceTransaction.Properties.SUB_TYPE).
       linkUsing("finance_transaction_item", "sales_item").
       linkUsing("finance_transaction_item", "finance_transaction").
       wherePropertyBetween(TradingDay.Properties.DATE, startDate, endDate, SQLDateType.DATE).
       wherePropertyIn(FinanceUnit.Properties.ID, eftposUnits).
       active(FinanceTransaction.class).
       groupBy(SalesComponent.Properties.ID).
       orderBy(SalesComponent.Properties.ID).
       orderBy(SalesItemQuantity.Properties.ID);
      
      return sql;
   }   
   
   /**
    * Get the date formatted to dd/mm/yyyy.
    */
   public String getDate() {
      // The dd/MM/yyyy pattern gives a two-digit day, a two-digit month and a four-digit year
      // separated by slashes.
      return fullDateFormat.getFormat().format(date);
   }
   
   /**
    * Get the date formatted month-year.
    */
   public String getMonthYear() {
      // MMM-yy gives the abbreviated month name in the default locale, a hyphen and a two-digit
      // year.
      return shortDateFormat.getFormat().format(date);
   }
   
   /**
    * Get the name of the user as firstname lastname.
    */
   public String getUserName() {
      // String concatenation turns a null part into the text null, so a first name X with no last
      // name prints as 'X null'.
      return getUserFirstName() + " " + getUserLastName();
   }
   
   /**
    * Get the store number of the store one is generating the SalesItemReport on.
    */
   public String getStoreNumber() {
      return storeNumber;
   }
   
   /**
    * Get the store name of whatever store one is generating the SalesItemReport on.
    */
   public String getStoreName() {
      return storeName;
   }
   
   /**
    * Get the item name with size and portion appended brackets string representation.
    */
   public String getItemName() {
      // For item Cola, size Large and portion Glass this yields 'Cola (Large/Glass)'; a null part
      // appears as the text null.
      return itemName + " (" + getItemSizeName() + "/" + getItemPortionName() + ")";
   }
   
   /**
    * Get the category of this item.
    */
   public String getCategory() {
      return category;
   }
   
   /**
    * Get the transaction type.
    */
   public String getTransactionType() {
      return transactionType;
   }
   
   /**
    * Get the debtor name (could be null).
    */
   public String getDebtor() {
      return debtor;
   }      
   
   /**
    * Get the quantity as the quantity itself times the portion of the size of this item.
    */
   public String getQuantity() {
   	// Scales the summed quantity by the portion size: quantity 3 with portion 0.5 gives 1.5,
   	// returned as '1.5'. Both fields must be non-null, and the product is passed through double
   	// before printing.
   	return new Double(quantity.multiply(new BigDecimal(portion.doubleValue())).doubleValue()).toString();
   }
   
   /**
    * Get the item discount + account discount - account surcharge (as a price).
    */
   public String getDiscount() {
   	// Computes (item discount + account discount - account surcharge) times the raw summed
   	// quantity, then hands the product and 0.01 to Price. For example, 1.00 + 0.50 - 0.20 = 1.30,
   	// and with quantity 2 that gives 2.60. new BigDecimal(double) keeps each Double's exact binary
   	// value, so 0.20 enters slightly above 0.2. All three amounts must be non-null.
   	return new Price(
             new BigDecimal(getItemDiscount().doubleValue()).add(
             new BigDecimal(getAccountDiscount().doubleValue())).subtract(
             new BigDecimal(getAccountSurcharge().doubleValue())).multiply(
             quantity), 0.01).toString(false);
   }
   
   /**
    * Get the unit price as a price.
    */
   public String getUnitPrice() {
      // Prints the per-unit price; the total column multiplies it by the raw summed quantity, not
      // the portion-scaled figure getQuantity shows.
      return new Price(unitPrice, 0.01).toString(false);
   }
   
   /**
    * Get the unit tax as a price.
    */
   public String getUnitTax() {
   	return new Price(unitTax, 0.01).toString(false);
   }
   
   /**
    * Get the unit price * quantity as a price.
    */
   public String getTotalPrice() {
      // Unit price 2.50 times quantity 4 gives 10.00 before Price formats it.
      return new Price(
             new BigDecimal(unitPrice.doubleValue()).multiply(quantity), 0.01).toString(false);
   }
   
   /**
    * Get the unit tax * quantity as a price.
    */
   public String getTotalTax() {
      // Mirrors getTotalPrice: unit tax 0.25 times quantity 4 gives 1.00.
      return new Price(
             new BigDecimal(unitTax.doubleValue()).multiply(quantity), 0.01).toString(false);
   }
   
   /**
    * Get the item portion.
    */
   private Double getPortion() {
   	return portion;
   }
   
   /**
    * Get the headings for CSV.
    */
   public static final String[] getHeadings() {
      // Builds fifteen headings whose order must match getCSVData. A new array is built on every
      // call, so the two tax columns pick up the current tax label from SystemProperty each time.
      return new String[] {"Date", "Month/Year", "User", "Store number", "Store name", "Item", "Category",
       "Transaction Type", "Account", "Quantity", "Discount", "Unit Price",
       "Unit " + SystemProperty.getInstance().getBaseTaxLabel(),
       "Total Price", "Total " + SystemProperty.getInstance().getBaseTaxLabel()};
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String[] getCSVData() {
      // Values line up one-to-one with getHeadings. The Account column carries the debtor name,
      // which is null for normal and EFT/POS rows because those queries select NULL AS debtor.
      return new String[] {getDate(), getMonthYear(), getUserName(), getStoreNumber(), getStoreName(),
       getItemName(), getCategory(), getTransactionType(), getDebtor(),
       getQuantity(), getDiscount(), getUnitPrice(), getUnitTax(),
       getTotalPrice(), getTotalTax()};
   }

   /**
    * Ensure this object was initialized properly, throws IllegalStateException on illegal arg.
    */
   private void checkInitialized() throws IllegalStateException {
      // Checks the same four values as the four-argument constructor, in the same order, but
      // throws IllegalStateException; the store values can also come from the default constructor.
      if (startDate == null) {
         throw new IllegalStateException("The start date is null, cannot produce a report");
      } else if (endDate == null) {
         throw new IllegalStateException("The end date is null, cannot produce a report");         
      } else if (storeNumber == null) {
         throw new IllegalStateException("The store number is null, cannot produce a report");
      } else if (storeName == null) {
         throw new IllegalStateException("The store name is null, cannot produce a report");               	
      }  
   }
   
   ////////////////////// Setters and getters. /////////////////////
   private void setItemSizeName(String newItemSizeName) {
      itemSizeName = newItemSizeName;
   }
   
   private String getItemSizeName() {
      return itemSizeName;
   }
   
   private void setItemDiscount(Double newItemDiscount) {
      itemDiscount = newItemDiscount;
   }
   
   private Double getItemDiscount() {
      return itemDiscount;
   }
   
   private void setAccountSurcharge(Double newAccountSurcharge) {
      accountSurcharge = newAccountSurcharge;
   }
   
   private Double getAccountSurcharge() {
      return accountSurcharge;
   }
   
   private void setUserLastName(String newUserLastName) {
      userLastName = newUserLastName;
   }
   
   private String getUserLastName() {
      return userLastName;
   }
   
   private void setAccountDiscount(Double newAccountDiscount) {
      accountDiscount = newAccountDiscount;
   }
   
   private Double getAccountDiscount() {
      return accountDiscount;
   }
   
   private void setItemPortionName(String newItemPortionName) {
      itemPortionName = newItemPortionName;
   }
   
   private String getItemPortionName() {
      return itemPortionName;
   }   
   
   private void setUserFirstName(String newUserFirstName) {
      userFirstName = newUserFirstName;
   }   
   
   private String getUserFirstName() {
      return userFirstName;
   }   
}
