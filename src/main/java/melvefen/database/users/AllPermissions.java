/*
 * Holds the point-of-sale permission set as public static fields, each filled by looking up a
 * named permission row through the PermissionLoader singleton. When the class is first
 * initialised, the static block runs loadAllPermissions. That method clears the shared permissions
 * map and calls loadPermission for each listed database name. loadPermission returns the
 * Permission for its field and also records it in the map against its OMApplication.
 * getPermissions and getPermissionsForApp read only that map, so they reflect whatever the latest
 * loadAllPermissions call stored, and any name the loader cannot find stops the whole load with a
 * RuntimeException.
 */
package melvefen.database.users;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only static members are meant to be used. The abstract modifier plus the single private
 * constructor stop outside code from creating an instance or declaring a subclass, so everything
 * is reached through the class name.
 */
public abstract class AllPermissions
{
    
    private AllPermissions()
    {
        //no instantiation...
    }
    
    /**
     * Maps every permission loaded by this class to the application it belongs to, taken from
     * Permission.getApplication at the moment it is stored. Keys follow Permission's equals and
     * hashCode, so storing a permission equal to one already present replaces its application
     * instead of adding a second key. This declaration must stay above the static block: static
     * initialisers run in textual order, and if the block ran first, loadAllPermissions would meet
     * a null map and fail on clear.
     */
    private static Map<Permission, OMApplication> permissions = new HashMap<Permission, OMApplication>();

    /**
     * Application labels kept as plain strings. They are separate from the OMApplication values
     * stored in the map, and nothing in this class compares the two.
     */
    public static final String WAITERMATE = "WaiterMate";
    public static final String OFFICEMATE = "OfficeMate";
    public static final String STOCKCONTROL = "StockControl";

    /**
     * Display texts that repeat database names used in loadAllPermissions. For example,
     * AccessSalesReport matches the name loaded into ACCESS_SALES_REPORT, and Skims matches the
     * name loaded into SKIMS. The loading code uses its own string literals rather than these
     * constants, so renaming a permission row means changing both places by hand.
     */
    public static final String AccessSalesReport = "Access Sales Report";
    public static final String ViewDebtorReport = "View Debtor Report";
    public static final String ViewCoversReports = "View Covers Reports";
    public static final String AccessCOGSReport = "Access COGS Report";
    public static final String AccessItemGPReport = "Access Item GP Report";
    public static final String AccessPeriodStockReport = "Access Period Stock Report";
    public static final String AccessSalesByAreaReport = "Access Sales By Area Report";
    public static final String AccessItemIngredientsscreen = "Access Item Ingredients screen";
    public static final String AccessStockUsageReport = "Access Stock Usage Report";
    public static final String AccessStockOnHandReport = "Access Stock On Hand Report";
    public static final String ClosedAccountReports = "Closed Account Reports";
    public static final String Skims = "Skims";
    public static final String ViewTransactionJournal = "View Transaction Journal";
    public static final String VoucherReports = "Voucher Reports";
    public static final String AccessCoupons = "Access Coupons";
    public static final String AccessDriverManifest = "Access Driver Manifest";
    public static final String ViewReservationsReports = "View Reservations Reports";
    public static final String CustomerAdmin = "Customer Admin";
    public static final String AccessStocktakescreen = "Access Stocktake screen";
    public static final String AccessUsersscreen = "Access Users screen";
    public static final String AccessWastagesScreen = "Access Wastages screen";
    public static final String AccessTransfersScreen = "Access Transfers Screen";
    
    /**
     * Each of these non-final fields stays null until loadAllPermissions assigns it the object the
     * loader returned for its database name. Being non-final lets every reload replace them. Code
     * that copied a reference before a reload keeps the earlier object, while the fields and the
     * map move on to the new ones.
     */
    public static Permission CASHDRAWER;
    public static Permission MOVE_TABLE;
    public static Permission EXIT;
    public static Permission SAFE_RESTART;
    public static Permission CLOCK_ON;
    public static Permission CLOCK_OFF;
    public static Permission PRINT_TIMESHEET;
    public static Permission PAY;
    public static Permission PRINT_BILL;
    public static Permission TRANSFER_ITEMS;
    public static Permission SAVE;
    public static Permission DELETE_ITEM;
    public static Permission SYSTEM_ADMIN;
    public static Permission SHOW_ONLINE;
    public static Permission ACCOUNT_ADMIN;
    public static Permission DISCOUNT;
    public static Permission DELETE_PAY_TRANSACTION;
    public static Permission VIEW_TAKINGS;
    public static Permission VIEW_TERMINAL_TAKINGS;
    public static Permission VIEW_CASHDRAWER_TAKINGS;
    public static Permission VIEW_ACCOUNTS_TAKINGS;
    public static Permission CLOSED_ACCOUNTS;
    public static Permission UNLOCK_ACCOUNTS;
    public static Permission EDIT_PRICE;
    public static Permission CUSTOM_DISCOUNT;
    public static Permission OPTIMISE;
    public static Permission RESERVATIONS;
    public static Permission SPLIT_BILL;
    public static Permission ASSIGN_LOYALTY_CARD;
    public static Permission SURCHARGE;
    public static Permission DAILY_DISCOUNT_OR_SURCHARGE;
    public static Permission USER_ADMIN;
    public static Permission CUSTOMER_ADMIN;
    public static Permission CASHDRAWER_ADMIN;
    public static Permission BARSTOCK;
    public static Permission EDIT_RESERVATIONS;
    public static Permission PAY_CUSTOMER_ACCOUNTS;
    public static Permission PAY_TABS;
    public static Permission TRAINING_MODE;
    public static Permission VIEW_INGREDIENTS;
    public static Permission EDIT_TERMINAL_LOCATION;
    public static Permission PAY_CLOSED_ACCOUNT;
    public static Permission NEW_TRADING_DAY;
    public static Permission KITCHEN_NOTES;
    public static Permission EDIT_BARCODES;
    public static Permission MELVEFEN_ADMIN;
    public static Permission POS_GEAR;
    public static Permission CUSTOMER_DISCOUNT;
    public static Permission SKIMS;
    public static Permission EDIT_SKIMS;
    public static Permission DOWNLOAD_ACCOUNT;
    public static Permission REDIRECT_PRINTERS;
    public static Permission REPRINT_PREP_DOCKETS;
    public static Permission PRINT_TAKINGS;
    public static Permission PRINT_SALES;
    public static Permission UNLOCK_TABLE_GROUP;
    public static Permission PAY_ROOM_ACCOUNT;
    public static Permission PAY_TO_LOYALTY;
    public static Permission VIEW_CREDIT_LIMIT;
    public static Permission CHANGE_CREDIT_LIMIT;
    public static Permission PERMANENT_PRICE_CHANGE;
    public static Permission VIEW_BACKUP_FOLDER;
    public static Permission DELETE_CUSTOMER;
    public static Permission CUSTOMER_COMMENT;
    public static Permission VIEW_PREVIOUS_SALES;
    public static Permission USE_STOCK_CONTROL;
    public static Permission ACCESS_STOCK_CONTROL_OPTIONS;
    public static Permission EDIT_ITEM_INGREDIENTS;
    public static Permission EXPORT_CUSTOMERS;
    public static Permission EXPORT_ALL_CUSTOMERS;
    public static Permission EXPORT_INVOICES;
    public static Permission EXPORT_SETTINGS;
    public static Permission EXPORT_RECONCILIATIONS;
    public static Permission IMPORT_MENU;
    public static Permission ACCESS_SUPPLIERS_SCREEN;
    public static Permission ADD_SUPPLIERS;
    public static Permission EDIT_SUPPLIERS;
    public static Permission DELETE_SUPPLIERS;
    public static Permission ACCESS_STOCK_AREAS_SCREEN;
    public static Permission ADD_STOCK_AREAS;
    public static Permission EDIT_STOCK_AREAS;
    public static Permission DELETE_STOCK_AREAS;
    public static Permission ACCESS_STOCK_ITEMS_SCREEN;
    public static Permission ADD_STOCK_ITEMS;
    public static Permission EDIT_STOCK_ITEMS;
    public static Permission EDIT_STOCK_ITEM_WITH_USAGE;
    public static Permission DELETE_STOCK_ITEMS;
    public static Permission ACCESS_MENU_CATEGORIES_SCREEN;
    public static Permission ADD_MENU_CATEGORIES;
    public static Permission EDIT_MENU_CATEGORIES;
    public static Permission DELETE_MENU_CATEGORIES;
    public static Permission ACCESS_ITEM_INGREDIENTS_SCREEN;
    public static Permission ACCESS_OPTION_INGREDIENTS_SCREEN;
    public static Permission ACCESS_INVOICES_SCREEN;
    public static Permission ADD_INVOICES;
    public static Permission EDIT_INVOICES;
    public static Permission DELETE_INVOICES;
    public static Permission ACCESS_SUGGESTED_ORDER_SCREEN;
    public static Permission CREATE_PURCHASE_ORDER;
    public static Permission ALLOW_ORDERING_FROM_SUPPLIERS;
    public static Permission ACCESS_STOCKTAKES_SCREEN;
    public static Permission CREATE_STOCKTAKE;
    public static Permission EDIT_STOCKTAKE;
    public static Permission DELETE_STOCKTAKE;
    public static Permission SAVE_STOCKTAKE;
    public static Permission DISPLAY_STOCKTAKE_EXPECTED_COLUMN;
    public static Permission ACCESS_ADJUSTMENT_SCREEN;
    public static Permission ADD_ADJUSTMENTS;
    public static Permission EDIT_ADJUSTMENTS;
    public static Permission CHANGE_ADJUSTMENT_USER;
    public static Permission DELETE_ADJUSTMENTS;
    public static Permission ACCESS_TRANSFER_SCREEN;
    public static Permission ADD_TRANSFERS;
    public static Permission EDIT_TRANSFERS;
    public static Permission CHANGE_TRANSFER_USER;
    public static Permission DELETE_TRANSFERS;
    public static Permission ACCESS_WASTAGES_SCREEN;
    public static Permission ADD_WASTAGES;
    public static Permission EDIT_WASTAGES;
    public static Permission CHANGE_WASTAGE_USER;
    public static Permission DELETE_WASTAGES;
    public static Permission ACCESS_PRE_PRODUCTION_SCREEN;
    public static Permission ACCESS_STOCK_ON_HAND_REPORT;
    public static Permission ACCESS_ITEM_GP_REPORT;
    public static Permission ACCESS_STOCK_USAGE_REPORT;
    public static Permission ACCESS_COGS_REPORT;
    public static Permission ACCESS_PERIOD_STOCK_REPORT;
    public static Permission ACCESS_SALES_BY_AREA_REPORT;
    public static Permission ACCESS_SALES_REPORT;
    public static Permission ACCESS_DEBTOR_TRANSACTION;
    public static Permission ACCESS_USERS_SCREEN;
    public static Permission ACCESS_COUPONS_SCREEN;
    public static Permission ADD_USERS;
    public static Permission EDIT_USERS;
    public static Permission DELETE_USERS;
    public static Permission ACCESS_PERMISSIONS_SCREEN;
    public static Permission TIPS;
    public static Permission MESSAGE_OF_THE_DAY;
    public static Permission CLEAR_EVENT_LOG;
    public static Permission CONFIG_INTEGRATIONS;
    public static Permission CONFIG_GIFT_VOUCHERS;
    public static Permission TRIGGER_MANUAL_OVERRIDE;
    public static Permission VOUCHERS_ADMIN;
    public static Permission VOUCHERS_GEN;
    public static Permission VOUCHER_REPORTS;
    public static Permission EMAIL_TAX_INVOICES;
    public static Permission EMAIL_TAX_INVOICES_WAITERMATE;
    public static Permission ACCESS_BUSINESS_INFO;
    public static Permission ACCESS_BUSINESS_NAME_NUMBER;
    public static Permission EDIT_ADVANCED_MELVEFEN_PROPERTIES;
    public static Permission ACCESS_ADVANCED_MELVEFEN_PROPERTIES;
    public static Permission EMAIL_PO_TO_SUPPLIER;
    public static Permission ADD_PRIVILEGE_GROUP;
    public static Permission EDIT_PRIVILEGE_GROUP;
    public static Permission DELETE_PRIVILEGE_GROUP;
    public static Permission MELVEFEN_PROPERTIES;
    
    /**
     * Built directly from GodPermission rather than looked up, so it needs no database row. This
     * class never puts it into the permissions map, so it appears in neither getPermissions nor
     * getPermissionsForApp. It is final and assigned at declaration, which places it before the
     * static block in initialisation order, and a reload leaves it unchanged.
     */
    public static final Permission GOD_ONLY = new GodPermission();
    
	/**
	 * These fields work like the ones above even though they are declared after GOD_ONLY. They
	 * have no initialiser and get their value inside loadAllPermissions, so where they sit in the
	 * file does not affect when they are filled.
	 */
	public static Permission DISCOUNT_REASONS;
	public static Permission VIEW_PRICE_LEVELS;
	public static Permission EDIT_PRICE_LEVELS;
	public static Permission VIEW_PRICES;
	public static Permission EDIT_PRICES;

	public static Permission VIEW_TRIGGERS;
	public static Permission EDIT_TRIGGERS;
	public static Permission VIEW_COMBOS;
	public static Permission EDIT_COMBOS;
	public static Permission BREAK_COMBOS;
	public static Permission MAKE_COMBOS;
	public static Permission MANUALLY_CHANGE_PRICE_LEVEL;
	public static Permission USE_INACTIVE_PRICE_LEVEL;
	public static Permission AUTO_FILL_OUT_OVERRIDE_PRICE_LEVEL;
	
	public static Permission DEBTOR_REFUND;
	public static Permission DEBTOR_STATEMENT;
	public static Permission DEBTOR_TRANSFER;
	public static Permission DEBTOR_ORDER_DETAILS;
	public static Permission DEBTOR_PAY;
	public static Permission DEBTOR_EDIT_DETAILS;
	public static Permission DEBTOR_SET_CUSTOMER;
	public static Permission DEBTOR_SET_TERMS;
	public static Permission DEBTOR_REPORT;
	public static Permission DEBTOR_CREATE_NEW;
	public static Permission DEBTOR_FORCE_CHECK_OUT;
	
	public static Permission ACCESS_COURSES;
	public static Permission REMOVE_COURSE;
	public static Permission ADD_COURSE;
	
	public static Permission CONFIG_TERMINAL_MODES;
	public static Permission EDIT_PRICE_UPDATE_METHOD;
	
	public static Permission MYTILLS_RECONCILIATION;
	public static Permission WAITERMATE_RECONCILIATION_BLIND;
	public static Permission WAITERMATE_CUSTOM_REFUND;
	public static Permission WAITERMATE_RECONCILIATION;
	
	public static Permission PRINTING_OPTIONS;
	public static Permission TERMINAL_OPTIONS;
	public static Permission ALL_DEVICES;
	
	public static Permission ACCESS_MENU_PROFILES;
	
	public static Permission REPLICATION;
	public static Permission REPLICATION_SETUP;
	public static Permission ACCESS_QUICK_SALE_NAV_INFO;
	
	public static Permission INVENTORY_SIZES;
	public static Permission INVENTORY_ADDS;
	public static Permission INVENTORY_OPTIONS;
	public static Permission PRICE_ADJUSTMENTS;
	
	public static Permission VIEW_CLOSED_ACCOUNTS;
	public static Permission LIQUORFILE_SETUP;
	public static Permission SCANDATA_EXPORT;
	public static Permission PRICEBOOK_LINKING;
	public static Permission MENU_SECTION_EDIT;
	public static Permission CONFIG_COLOURS;
	public static Permission STOCK_RESET;
	public static Permission STOCK_REQUISITION_ACCESS;
	public static Permission STOCK_REQUISITION_TRANSFER;
	public static Permission UNLOCK_STOCK_REQUISITION;
	public static Permission VIEW_GOOGLE_MAPS;
	public static Permission QUICK_SALE_OVERRIDE;
	public static Permission VIEW_COVERS_REPORT;
	public static Permission VIEW_DISCOUNT_REPORT;
	public static Permission VIEW_TRANSACTION_JOURNAL;
	
	public static Permission MONTHLY_EXPORT;
	
	public static Permission FEEDBACK;
	public static Permission TWITTER;
	public static Permission CASHOUT;
	public static Permission CASHOUT_WITH_PURCHASE;
	public static Permission OFFLINE_EFTPOS;
	public static Permission MODIFY_IP;
	public static Permission TIP_ADJUST;
	public static Permission ORDER_BELOW_MIN;
	public static Permission VIEW_RESERVATIONS;
	public static Permission EDIT_TIMESHEET;
	public static Permission ADJUST_TIME;
	public static Permission MESSAGING;
	public static Permission MOVE_TABS;
	public static Permission EDIT_COMPLETED_RECONCILIATIONS;
	public static Permission ALTER_TABLE_STATE;
	public static Permission EDIT_CUSTOMER_LOYALTY;
	public static Permission EDIT_KIOSK;
	public static Permission EDIT_PRINTER_GROUPS;
	public static Permission EDIT_SHIFTS;
	public static Permission DAY_PARTS;
	public static Permission LOCATIONS;
	public static Permission EDIT_UPSELLS;
	public static Permission SETUP_MY_LOGIN;
	public static Permission CHANGE_SHIFTS;
	public static Permission QUICK_REFUND;
	public static Permission SET_CUSTOMER_ON_ACCOUNT;
	public static Permission ACCESS_DEBTOR_ACCOUNTS;
	public static Permission REMOVE_PAYMENT_SURCHARGE;
	public static Permission ACCESS_BARTABS;
	public static Permission CREATE_BARTAB;
	public static Permission PREAUTH_BARTAB;
	public static Permission LAUNCH_EXTERNAL_WEB_LINKS;
	public static Permission VIEW_PREVIOUS_DAY_TAKINGS;
	public static Permission VIEW_PREVIOUS_SHIFTS;
	
	//Invoice Edit
	public static Permission STOCK_INVOICE_DATE_CORRECTION;
	public static Permission DELIVERY_NOTE_PRICE_CORRECTION;
	public static Permission DELIVERY_NOTE_QTY_CORRECTION;
	public static Permission DELIVERY_NOTE_ITEM_ADD;
	public static Permission DELIVERY_NOTE_ITEM_REMOVE;
	public static Permission INVOICE_PRICE_CORRECTION;
	public static Permission INVOICE_QTY_CORRECTION;
	public static Permission INVOICE_ITEM_ADD;
	public static Permission INVOICE_ITEM_REMOVE;
	public static Permission CREDIT_NOTE_PRICE_CORRECTION;
	public static Permission CREDIT_NOTE_QTY_CORRECTION;
	public static Permission CREDIT_NOTE_ITEM_ADD;
	public static Permission CREDIT_NOTE_ITEM_REMOVE;
	public static Permission PURCHASE_ORDER_PRICE_CORRECTION;
	public static Permission PURCHASE_ORDER_QTY_CORRECTION;
	public static Permission PURCHASE_ORDER_ITEM_ADD;
	public static Permission PURCHASE_ORDER_ITEM_REMOVE;

	public static Permission ACCESS_DRIVER_MANIFEST;
	public static Permission ACCESS_USER_REPORTS;
	
	public static Permission ASSIGN_DELIVERY_TO_OTHERS;
	public static Permission ASSIGN_DELIVERY;
	public static Permission ASSIGN_INTEGRATED_DELIVERY;
	public static Permission RETURN_DRIVER;
	public static Permission SETTLE_DELIVERY;
	public static Permission PRINT_DRIVER_SUMMARY;
	public static Permission ALLOW_DELIVERY_TO_WARN_ZONE;
	public static Permission DELIVERY_ZONES;
	
	public static Permission EDIT_VOUCHER_EXPIRY_DATE;
	public static Permission ALLOW_EXPIRED_VOUCHER;
	public static Permission PAYMENT_TYPE;
	
	public static Permission PERFORM_MOTO;
	public static Permission ACCESS_OPAY_SETTINGS;
	
	/**
	 * Returns a read-only view of the map's key set, not a snapshot. It reflects later reloads,
	 * including the emptied state while clear and the following loads are running. Any add or
	 * remove through it throws UnsupportedOperationException. The raw Set type means callers must
	 * cast elements to Permission themselves.
	 */
	public static Set getPermissions() {
            return Collections.unmodifiableSet(permissions.keySet());
	}	
	
	static {
            // Runs once, when the JVM first initialises this class. If loadAllPermissions throws,
            // that first use fails with ExceptionInInitializerError. The class then stays
            // unusable, and later references fail with NoClassDefFoundError instead of retrying
            // the load.
            loadAllPermissions();
	}
	
	/**
	 * Looks up one permission by its exact database name through the PermissionLoader instance and
	 * returns it so the caller can assign it to a field. A null from the loader is treated as a
	 * missing row and reported with the name quoted. For "Pay" the message reads: The permission
	 * "Pay" could not be found in the database. The checked Exception forces every caller to
	 * handle or propagate a missing name; loadAllPermissions converts it into a RuntimeException.
	 */
	protected static Permission loadPermission(String name) throws Exception{
            PermissionLoader loader = PermissionLoader.getInstance();
            Permission p = loader.load(name);
            if(p == null) {
                throw new Exception("The permission \"" + name + "\" could not be found in the database.");
            }
            // Recording happens only after the null check, so a missing name adds nothing to the
            // map. The application comes from the Permission itself and is exactly the value
            // getPermissionsForApp later compares against.
            permissions.put(p, p.getApplication());
            return p;
	}
	
	/**
	 * Returns the permissions recorded under one application in a stable order. It scans every map
	 * entry, keeps the permissions whose stored application equals app, and sorts them. Example:
	 * with five loaded permissions, two of them recorded under app, the result is a new
	 * two-element list in Permission's natural order. When nothing matches, including when app is
	 * null (equals(null) is false), the result is an empty mutable list. Each call rescans the
	 * whole map.
	 */
	public static List<Permission> getPermissionsForApp(OMApplication app){
            List<Permission> perms = new ArrayList<>();
            for(Permission p : permissions.keySet()) {
                // The stored value is fetched again for each key and must be non-null. A
                // permission recorded with a null application would make this equals call throw
                // NullPointerException.
                if(permissions.get(p).equals(app)) {
                    perms.add(p);
                }
            }
            // Sorting is needed because HashMap iteration order is unspecified and can differ
            // between reloads. It relies on Permission being Comparable. Collections.sort is
            // stable, so permissions that compare equal keep their scan order.
            Collections.sort(perms);
            return perms;
	}
	
        /**
         * Lists every OMApplication constant in declaration order, whether or not any loaded
         * permission belongs to it. A caller looping over this with getPermissionsForApp can
         * therefore receive empty lists for some applications. Arrays.asList over the fresh
         * values() array gives a fixed-size list: set works, but add and remove throw
         * UnsupportedOperationException.
         */
        public static List<OMApplication> getPermissionsApplications() {
            return Arrays.asList(OMApplication.values());
        }
                
	//Query with name substituted at end..
	static String loadPermissionQueryPrefix = "SELECT config_permission.* FROM config_permission WHERE Name = '";
	
	/**
	 * Rebuilds the whole permission set from the database names listed below, assigning each field
	 * from loadPermission in turn. Loading stops at the first name that cannot be found. Fields
	 * assigned before it hold new objects, fields after it keep what they held before (null on the
	 * first load), and the map holds only the part loaded so far. Every failure, including
	 * anything the loader itself throws, is rethrown as a RuntimeException with the original as
	 * its cause. The method is public, so it can be called again after class initialisation to
	 * reload.
	 */
	public static void loadAllPermissions(){
            try {
                // Clearing first means a permission dropped from this list also disappears from
                // the map on reload, rather than lingering from an earlier load. While the calls
                // below run, readers of getPermissions see a partly filled set.
                permissions.clear();
                // The string is the permission's database name and is the only link to its row.
                // The field name need not match it; PRINT_TIMESHEET, for instance, loads
                // "View/Print Timesheets".
                CASHDRAWER = loadPermission("Cashdrawer");
                MOVE_TABLE = loadPermission("Move Table");
                EXIT = loadPermission("Exit");
                SAFE_RESTART = loadPermission("Safe Restart");
                CLOCK_ON = loadPermission("Clock On");
                CLOCK_OFF = loadPermission("Clock Off"); 
                PRINT_TIMESHEET = loadPermission("View/Print Timesheets");
                PAY = loadPermission("Pay");
                PRINT_BILL = loadPermission("Print Bill");
                TRANSFER_ITEMS = loadPermission("Transfer Items");
                SAVE = loadPermission("Save");
                DELETE_ITEM = loadPermission("Delete Item");
                SYSTEM_ADMIN = loadPermission("System Admin");
                ACCOUNT_ADMIN = loadPermission("Account Admin");
                DISCOUNT = loadPermission("Discount");
                DELETE_PAY_TRANSACTION = loadPermission("Delete Pay Transaction");
                VIEW_TAKINGS = loadPermission("View Takings");
                SHOW_ONLINE = loadPermission("Show Online Sections");
                VIEW_TERMINAL_TAKINGS = loadPermission("Terminal Takings");
                VIEW_CASHDRAWER_TAKINGS = loadPermission("CashDrawer Takings");
                VIEW_ACCOUNTS_TAKINGS = loadPermission("Account Takings");
                CLOSED_ACCOUNTS = loadPermission("Closed Accounts");
                UNLOCK_ACCOUNTS = loadPermission("Unlock Accounts");
                EDIT_PRICE = loadPermission("Edit Price");
                CUSTOM_DISCOUNT = loadPermission("Custom Discount");
                OPTIMISE = loadPermission("Optimise");
                RESERVATIONS = loadPermission("Reservations");
                SPLIT_BILL = loadPermission("Split Bill");
                ASSIGN_LOYALTY_CARD = loadPermission("Assign Loyalty Card");
                SURCHARGE = loadPermission("Surcharge");
                DAILY_DISCOUNT_OR_SURCHARGE = loadPermission("Daily Discount or Surcharge");
                USER_ADMIN = loadPermission("User Admin");
                // Loads the same text that the CustomerAdmin string constant holds, but through a
                // separate literal.
                CUSTOMER_ADMIN = loadPermission("Customer Admin");
                CASHDRAWER_ADMIN = loadPermission("Cashdrawer Admin");
                BARSTOCK = loadPermission("Barstock");
                EDIT_RESERVATIONS = loadPermission("Edit Reservations");
                PAY_CUSTOMER_ACCOUNTS = loadPermission("Pay Customer Accounts");
                PAY_TABS = loadPermission("Pay Tabs");
                TRAINING_MODE = loadPermission("Training Mode");
                VIEW_INGREDIENTS = loadPermission("View Ingredients");
                EDIT_TERMINAL_LOCATION = loadPermission("Edit Terminal Location");
                PAY_CLOSED_ACCOUNT = loadPermission("Pay Closed Account");
                NEW_TRADING_DAY = loadPermission("New Trading Day");
                KITCHEN_NOTES = loadPermission("Kitchen Notes");
                EDIT_BARCODES = loadPermission("Edit Barcodes");
                MELVEFEN_ADMIN = loadPermission("Melvefen Admin");
                POS_GEAR = loadPermission("POSGear");
                CUSTOMER_DISCOUNT = loadPermission("Customer Discount");
                DELETE_CUSTOMER = loadPermission("Delete Customer");
                CUSTOMER_COMMENT = loadPermission("Edit Customer Comments");
                // SKIMS and EDIT_SKIMS are two independent rows. Loading one never fills the
                // other.
                SKIMS = loadPermission("Skims");
                EDIT_SKIMS = loadPermission("Edit Skims");
                REDIRECT_PRINTERS = loadPermission("Redirect Printers");
                REPRINT_PREP_DOCKETS = loadPermission("Reprint Prep Dockets");
                PRINT_TAKINGS = loadPermission("Print Takings");
                PRINT_SALES = loadPermission("Print Sales");
                UNLOCK_TABLE_GROUP = loadPermission("Unlock Table Group");
                PAY_ROOM_ACCOUNT = loadPermission("Pay Room Accounts");
                PAY_TO_LOYALTY = loadPermission("Pay To Loyalty");
                VIEW_CREDIT_LIMIT = loadPermission("View Credit Limit");
                CHANGE_CREDIT_LIMIT = loadPermission("Change Credit Limit");
                PERMANENT_PRICE_CHANGE = loadPermission("Permanent Price Change");
                VIEW_PREVIOUS_SALES = loadPermission("View Previous Sales");
                REMOVE_PAYMENT_SURCHARGE = loadPermission("Remove Payment Surcharge");
                ACCESS_BARTABS = loadPermission("Access BarTabs");
                CREATE_BARTAB = loadPermission("Create BarTab");
                PREAUTH_BARTAB = loadPermission("Preauth BarTab");
                // The field and database names differ here: TRIGGER_MANUAL_OVERRIDE holds the
                // permission named "Activate Trigger".
                TRIGGER_MANUAL_OVERRIDE = loadPermission("Activate Trigger");
                SET_CUSTOMER_ON_ACCOUNT = loadPermission("Set Customer On Accounts");
                MAKE_COMBOS = loadPermission("Make Combos");
                BREAK_COMBOS = loadPermission("Break Combos");
                MANUALLY_CHANGE_PRICE_LEVEL = loadPermission("Manually change price level");
                USE_INACTIVE_PRICE_LEVEL = loadPermission("Use inactive price level");
                DEBTOR_REFUND = loadPermission("Debtor Refund");
                // The debtor permissions use short database names such as "Print Statement",
                // "Transfer" and "Set Terms", without a debtor prefix. The lookup uses these exact
                // strings, so the rows must carry them verbatim.
                DEBTOR_STATEMENT = loadPermission("Print Statement");
                DEBTOR_TRANSFER = loadPermission("Transfer");
                DEBTOR_ORDER_DETAILS = loadPermission("View Details");
                DEBTOR_PAY = loadPermission("Pay Off Debtor");
                DEBTOR_EDIT_DETAILS = loadPermission("Edit Details");
                DEBTOR_SET_CUSTOMER = loadPermission("Set Customer");
                DEBTOR_SET_TERMS = loadPermission("Set Terms");
                // Loads "View Debtor Report", the same text as the ViewDebtorReport constant.
                DEBTOR_REPORT = loadPermission("View Debtor Report");
                DEBTOR_CREATE_NEW = loadPermission("Create Debtor");
                ACCESS_DEBTOR_ACCOUNTS = loadPermission("Access Debtor Accounts");
                TIPS = loadPermission("Tips");
                // TIP_ADJUST is filled from the row named "Integrated EFTPOS Tipping", while TIPS
                // above uses "Tips". These are two separate lookups.
                TIP_ADJUST = loadPermission("Integrated EFTPOS Tipping");
                MESSAGE_OF_THE_DAY = loadPermission("Message of the day");
                ALTER_TABLE_STATE = loadPermission("Alter Table State");
                
                STOCK_RESET = loadPermission("Reset Stock Countdown");
                STOCK_REQUISITION_ACCESS = loadPermission("Access Stock Requisitions");
                STOCK_REQUISITION_TRANSFER = loadPermission("Transfer Stock Requisition");
                UNLOCK_STOCK_REQUISITION = loadPermission("Unlock Stock Requisition");
                // VIEW_GOOGLE_MAPS is filled from the row named "View customer maps".
                VIEW_GOOGLE_MAPS = loadPermission("View customer maps");
                // CASHOUT holds "Cashout Without Purchase", and the with-purchase case is the
                // separate CASHOUT_WITH_PURCHASE row on the next line.
                CASHOUT = loadPermission("Cashout Without Purchase");
                CASHOUT_WITH_PURCHASE = loadPermission("Cashout With Purchase");
                OFFLINE_EFTPOS = loadPermission("Offline Eftpos");
                ORDER_BELOW_MIN = loadPermission("Allow Order Below Minimum Delivery");
                ADJUST_TIME = loadPermission("Adjust Time");
                
                MOVE_TABS = loadPermission("Move Tabs");
                VIEW_BACKUP_FOLDER = loadPermission("View Backup Folder");
                QUICK_SALE_OVERRIDE = loadPermission("Quicksale override");
                FEEDBACK = loadPermission("Feedback");
                TWITTER = loadPermission("Twitter");
                EDIT_CUSTOMER_LOYALTY = loadPermission("Edit Customer Loyalty Details");
                ASSIGN_DELIVERY_TO_OTHERS = loadPermission("Assign deliveries to others");
                ASSIGN_DELIVERY = loadPermission("Assign Delivery");
                RETURN_DRIVER = loadPermission("Return Driver");
                SETTLE_DELIVERY = loadPermission("Settle Delivery");
                PRINT_DRIVER_SUMMARY = loadPermission("Print Driver Summary");
                ALLOW_DELIVERY_TO_WARN_ZONE = loadPermission("Allow Delivery to Warn Areas");
                
                SETUP_MY_LOGIN = loadPermission("Setup My Login");
                CHANGE_SHIFTS = loadPermission("Change Shifts");
                // Blind and normal WaiterMate reconciliation are separate rows loaded into
                // separate fields, and this class links them in no way.
                WAITERMATE_RECONCILIATION_BLIND = loadPermission("WaiterMate Reconciliation - Blind");
                WAITERMATE_RECONCILIATION = loadPermission("WaiterMate Reconciliation");
                WAITERMATE_CUSTOM_REFUND = loadPermission("WaiterMate Custom Refund");
                QUICK_REFUND = loadPermission("Quick Refund");
                
                LAUNCH_EXTERNAL_WEB_LINKS = loadPermission("Launch External Web Links");
                VIEW_PREVIOUS_DAY_TAKINGS = loadPermission("View Previous Days Takings");
                VIEW_PREVIOUS_SHIFTS =  loadPermission("View All Previous Shifts");
                EDIT_VOUCHER_EXPIRY_DATE = loadPermission("Edit Voucher Expiry Date");
                ALLOW_EXPIRED_VOUCHER = loadPermission("Allow Expired Voucher");
                VOUCHERS_ADMIN = loadPermission("Vouchers Admin");
                VOUCHERS_GEN = loadPermission("Generate Voucher");
                ACCESS_USER_REPORTS = loadPermission("Access User Reports");
                EXPORT_CUSTOMERS = loadPermission("Export Customers");
                EXPORT_ALL_CUSTOMERS = loadPermission("Export All Customers");
                EXPORT_INVOICES = loadPermission("Export Invoices");
                EXPORT_SETTINGS = loadPermission("Export Settings");
                EXPORT_RECONCILIATIONS = loadPermission("Export Reconciliations");
                IMPORT_MENU = loadPermission("Import Menu");
                
                CLEAR_EVENT_LOG = loadPermission("Clear Event Log");
                
                //Menu - Categories Screen
                ACCESS_MENU_CATEGORIES_SCREEN = loadPermission("Access Menu Categories screen");
                ADD_MENU_CATEGORIES = loadPermission("Add Menu Category");
                EDIT_MENU_CATEGORIES = loadPermission("Edit Menu Category");
                DELETE_MENU_CATEGORIES = loadPermission("Delete Menu Category");
                MENU_SECTION_EDIT = loadPermission("Menu Sections");
                
                //Menu - Users Screen
                ACCESS_USERS_SCREEN = loadPermission("Access Users screen");
                // ACCESS_COUPONS_SCREEN sits in the users-screen group but loads "Access Coupons",
                // the same text as the AccessCoupons constant.
                ACCESS_COUPONS_SCREEN = loadPermission("Access Coupons");
                ADD_USERS = loadPermission("Add User");
                EDIT_USERS = loadPermission("Edit User");
                DELETE_USERS = loadPermission("Delete User");
                // ACCESS_PERMISSIONS_SCREEN is filled from the row named "Access Privileges
                // screen".
                ACCESS_PERMISSIONS_SCREEN = loadPermission("Access Privileges screen");
                
                VIEW_PRICE_LEVELS = loadPermission("View Price Levels");
                EDIT_PRICE_LEVELS = loadPermission("Edit Price Levels");
                AUTO_FILL_OUT_OVERRIDE_PRICE_LEVEL = loadPermission("Auto Fill Out Override Price Level");
                VIEW_PRICES = loadPermission("View Prices");
                EDIT_PRICES = loadPermission("Edit Prices");
                VIEW_TRIGGERS = loadPermission("View triggers");
                EDIT_TRIGGERS = loadPermission("Edit triggers");
                VIEW_COMBOS = loadPermission("View Combos");
                EDIT_COMBOS = loadPermission("Edit Combos");
                
				ACCESS_COURSES = loadPermission("Access Courses");
				REMOVE_COURSE = loadPermission("Remove Course");
				ADD_COURSE = loadPermission("Add Course");
				
				CONFIG_TERMINAL_MODES  = loadPermission("Configure Terminal Modes");
				
				MYTILLS_RECONCILIATION = loadPermission("MyTills Reconciliation");
				
				PRINTING_OPTIONS = loadPermission("Printing Options");
				TERMINAL_OPTIONS = loadPermission("Terminal Options");
				// ALL_DEVICES is filled from the row named "Configure Devices".
				ALL_DEVICES = loadPermission("Configure Devices");
				
				ACCESS_MENU_PROFILES = loadPermission("Access Menu Profiles");
				
				REPLICATION = loadPermission("Access Replication");
				REPLICATION_SETUP = loadPermission("Setup Replication");
				CONFIG_INTEGRATIONS = loadPermission("Configure Integrations");
				CONFIG_GIFT_VOUCHERS = loadPermission("Configure Gift Vouchers");
				MELVEFEN_PROPERTIES = loadPermission("Melvefen Properties");
				
				INVENTORY_SIZES = loadPermission("Inventory Sizes");
				// INVENTORY_ADDS loads "Edit Pluses" and INVENTORY_OPTIONS loads "Edit Options".
				// Neither database name contains the word inventory.
				INVENTORY_ADDS = loadPermission("Edit Pluses");
				INVENTORY_OPTIONS = loadPermission("Edit Options");
				PRICE_ADJUSTMENTS = loadPermission("Price Adjustments");
				
				DISCOUNT_REASONS = loadPermission("Discount Reasons");
				
				// VIEW_CLOSED_ACCOUNTS loads "Closed Account Reports", the ClosedAccountReports
				// constant's text. That is a different row from "Closed Accounts", which was
				// loaded earlier into CLOSED_ACCOUNTS.
				VIEW_CLOSED_ACCOUNTS = loadPermission("Closed Account Reports");
				
				ACCESS_SALES_REPORT = loadPermission("Access Sales Report");
				// ACCESS_DEBTOR_TRANSACTION is filled from the row named "Debtor Transaction
				// Summary".
				ACCESS_DEBTOR_TRANSACTION = loadPermission("Debtor Transaction Summary");
				
				ACCESS_DRIVER_MANIFEST = loadPermission("Access Driver Manifest");
				ACCESS_QUICK_SALE_NAV_INFO = loadPermission("Access Quick Sale Nav");
				CONFIG_COLOURS = loadPermission("Config Colours");
				LIQUORFILE_SETUP = loadPermission("Liquorfile Setup");
				SCANDATA_EXPORT = loadPermission("Scandata Export");
				PRICEBOOK_LINKING = loadPermission("Pricebook Linking");
				// Loads the same text as the ViewCoversReports constant.
				VIEW_COVERS_REPORT = loadPermission("View Covers Reports");
				VIEW_DISCOUNT_REPORT = loadPermission("View Discount Reports");
				
				VIEW_TRANSACTION_JOURNAL = loadPermission("View Transaction Journal");
				
				// MONTHLY_EXPORT is filled from the row named "Monthly Report Transmit".
				MONTHLY_EXPORT = loadPermission("Monthly Report Transmit");
				
				// VIEW_RESERVATIONS loads "View Reservations Reports", the same text as the
				// ViewReservationsReports constant, and is separate from the RESERVATIONS and
				// EDIT_RESERVATIONS rows loaded earlier.
				VIEW_RESERVATIONS = loadPermission("View Reservations Reports");
				EDIT_TIMESHEET = loadPermission("Edit Timesheets");
                                DELIVERY_ZONES = loadPermission("Edit Delivery Zones");
                                MESSAGING = loadPermission("Messaging");
                                EDIT_COMPLETED_RECONCILIATIONS = loadPermission("Edit Completed Reconciliation");
                                EDIT_KIOSK = loadPermission("Edit Kiosk");
                                EDIT_PRINTER_GROUPS = loadPermission("Edit Printer Groups");
                                EDIT_SHIFTS = loadPermission("Edit Shifts");
                                DAY_PARTS = loadPermission("Day Parts");
                                LOCATIONS = loadPermission("Locations");	
                                EDIT_UPSELLS = loadPermission("Edit Upsells");
                                
                                // DEBTOR_FORCE_CHECK_OUT is filled from the row named "Force Room
                                // Checkout".
                                DEBTOR_FORCE_CHECK_OUT = loadPermission("Force Room Checkout");
                                
                                VOUCHER_REPORTS = loadPermission("Voucher Reports");
                                ACCESS_ADVANCED_MELVEFEN_PROPERTIES = loadPermission("Access Advanced Melvefen Properties");
                                EDIT_ADVANCED_MELVEFEN_PROPERTIES = loadPermission("Edit Advanced Melvefen Properties");
                                ACCESS_BUSINESS_NAME_NUMBER = loadPermission("Access Business Name Number");
                                ACCESS_BUSINESS_INFO = loadPermission("Access Business Info");
                                
                                //OFFICE MATE PERMISSIONS
                                USE_STOCK_CONTROL = loadPermission("Use Stock Control");
                                // These stock control lookups come after the general ones. Because
                                // the map was cleared at the start, a missing stock row here still
                                // leaves the earlier permissions in the map and in their fields.
                                ACCESS_STOCK_CONTROL_OPTIONS = loadPermission("Access Stock Control options");
                                EDIT_ITEM_INGREDIENTS = loadPermission("Edit Item Ingredients");
                                
                                //stock Suppliers 
                                ACCESS_SUPPLIERS_SCREEN = loadPermission("Access Suppliers screen");
                                ADD_SUPPLIERS = loadPermission("Add Supplier");
                                EDIT_SUPPLIERS = loadPermission("Edit Supplier");
                                DELETE_SUPPLIERS = loadPermission("Delete Supplier");
                                
                                //stock areas
                                ACCESS_STOCK_AREAS_SCREEN = loadPermission("Access Stock Areas screen");
                                ADD_STOCK_AREAS = loadPermission("Add Stock Area");
                                EDIT_STOCK_AREAS = loadPermission("Edit Stock Area");
                                DELETE_STOCK_AREAS = loadPermission("Delete Stock Area");

                                //stock items
                                ACCESS_STOCK_ITEMS_SCREEN = loadPermission("Access Stock Items screen");
                                ADD_STOCK_ITEMS = loadPermission("Add Stock Item");
                                EDIT_STOCK_ITEMS = loadPermission("Edit Stock Item");
                                // A separate row from EDIT_STOCK_ITEMS, so editing a stock item
                                // that has usage can be granted independently.
                                EDIT_STOCK_ITEM_WITH_USAGE = loadPermission("Edit Stock Item With Usage");
                                DELETE_STOCK_ITEMS = loadPermission("Delete Stock Item");
                                
                                ACCESS_ITEM_INGREDIENTS_SCREEN = loadPermission("Access Item Ingredients screen");
                                // ACCESS_OPTION_INGREDIENTS_SCREEN is filled from the row named
                                // "Add Option Ingredients Item".
                                ACCESS_OPTION_INGREDIENTS_SCREEN = loadPermission("Add Option Ingredients Item");
                                
                                //stock purchases
                                ACCESS_INVOICES_SCREEN = loadPermission("Access Invoices screen");
                                ADD_INVOICES = loadPermission("Add invoice");
                                EDIT_INVOICES = loadPermission("Edit invoice");
                                DELETE_INVOICES = loadPermission("Delete invoice");
                                
                                ACCESS_SUGGESTED_ORDER_SCREEN = loadPermission("Access Suggested Order screen");
                                CREATE_PURCHASE_ORDER = loadPermission("Create Purchase Order");
                                ALLOW_ORDERING_FROM_SUPPLIERS = loadPermission("Allow Ordering from Suppliers");
                                
                                //stock control
                                ACCESS_STOCKTAKES_SCREEN = loadPermission("Access Stocktake screen");
                                CREATE_STOCKTAKE = loadPermission("Create Stocktake");
                                EDIT_STOCKTAKE = loadPermission("Edit Stocktake");
                                DELETE_STOCKTAKE = loadPermission("Delete Stocktake");
                                SAVE_STOCKTAKE = loadPermission("Save Stocktake");
                                // DISPLAY_STOCKTAKE_EXPECTED_COLUMN is filled from the row named
                                // "Display Stocktake theoretical column".
                                DISPLAY_STOCKTAKE_EXPECTED_COLUMN = loadPermission("Display Stocktake theoretical column");
                                ACCESS_ADJUSTMENT_SCREEN = loadPermission("Access Adjustments screen");
                                ADD_ADJUSTMENTS = loadPermission("Add adjustment");
                                EDIT_ADJUSTMENTS = loadPermission("Edit adjustment");
                                CHANGE_ADJUSTMENT_USER = loadPermission("Change adjustment user");
                                DELETE_ADJUSTMENTS = loadPermission("Delete adjustment");
                                ACCESS_TRANSFER_SCREEN = loadPermission("Access Transfers screen");
                                ADD_TRANSFERS = loadPermission("Add transfer");
                                EDIT_TRANSFERS = loadPermission("Edit transfer");
                                CHANGE_TRANSFER_USER = loadPermission("Change transfer user");
                                DELETE_TRANSFERS = loadPermission("Delete transfer");
                                // Loads the same text as the AccessWastagesScreen constant.
                                ACCESS_WASTAGES_SCREEN = loadPermission("Access Wastages screen");
                                ADD_WASTAGES = loadPermission("Add wastage");
                                EDIT_WASTAGES = loadPermission("Edit wastage");
                                CHANGE_WASTAGE_USER = loadPermission("Change wastage user");
                                DELETE_WASTAGES = loadPermission("Delete wastage");
                                ACCESS_PRE_PRODUCTION_SCREEN = loadPermission("Access Pre Production Screen");
                                
                                //stock reports
                                ACCESS_STOCK_ON_HAND_REPORT = loadPermission("Access Stock On Hand Report");
                                ACCESS_ITEM_GP_REPORT = loadPermission("Access Item GP Report");
                                ACCESS_STOCK_USAGE_REPORT = loadPermission("Access Stock Usage Report");
                                ACCESS_COGS_REPORT = loadPermission("Access COGS Report");
                                ACCESS_PERIOD_STOCK_REPORT = loadPermission("Access Period Stock Report");
                                ACCESS_SALES_BY_AREA_REPORT = loadPermission("Access Sales By Area Report");
                                ACCESS_SALES_BY_AREA_REPORT = loadPermission("Access Sales By Area Report");
                                
                               	// EDIT_PRICE_UPDATE_METHOD is filled from the row named "Price
                               	// Update Method".
                               	EDIT_PRICE_UPDATE_METHOD = loadPermission("Price Update Method");

 			       	   	// The two tax invoice permissions are separate rows with different names:
 			       	   	// "Email & Download Tax Invoices" and "Email Tax Invoices".
 			       	   	EMAIL_TAX_INVOICES = loadPermission("Email & Download Tax Invoices");
   			       	   	EMAIL_TAX_INVOICES_WAITERMATE = loadPermission("Email Tax Invoices");
 
			       	   	EMAIL_PO_TO_SUPPLIER  = loadPermission("Email PO to Supplier");
			    	    DOWNLOAD_ACCOUNT = loadPermission("Download Account");
			    	    ADD_PRIVILEGE_GROUP = loadPermission("Add Privilege Group");
			    	    EDIT_PRIVILEGE_GROUP = loadPermission("Edit Privilege Group");
			    	    DELETE_PRIVILEGE_GROUP = loadPermission("Delete Privilege Group");
			    	    
			    	    // MODIFY_IP is filled from the row named "Modify IP Address".
			    	    MODIFY_IP = loadPermission("Modify IP Address");
			    	    
			    	  //Invoice Edit
			   			STOCK_INVOICE_DATE_CORRECTION = loadPermission("Edit Stock Invoice - Date Correction");
			   			// Each document type (delivery note, invoice, credit note, purchase order)
			   			// gets four rows for price correction, quantity correction, adding items
			   			// and removing items. The names follow the pattern "<type> - <action>",
			   			// and the date correction above applies to stock invoices only.
			   			DELIVERY_NOTE_PRICE_CORRECTION = loadPermission("Delivery Note - Price Correction");
			   			DELIVERY_NOTE_QTY_CORRECTION = loadPermission("Delivery Note - Quantity Correction");
			   			DELIVERY_NOTE_ITEM_ADD = loadPermission("Delivery Note - Adding Items");
			   			DELIVERY_NOTE_ITEM_REMOVE = loadPermission("Delivery Note - Removing Items");
			   			
			   			INVOICE_PRICE_CORRECTION = loadPermission("Invoice - Price Correction");
			   			INVOICE_QTY_CORRECTION = loadPermission("Invoice - Quantity Correction");
			   			INVOICE_ITEM_ADD = loadPermission("Invoice - Adding Items");
			   			INVOICE_ITEM_REMOVE = loadPermission("Invoice - Removing Items");
			   			
			   			CREDIT_NOTE_PRICE_CORRECTION = loadPermission("Credit Note - Price Correction");
			   			CREDIT_NOTE_QTY_CORRECTION = loadPermission("Credit Note - Quantity Correction");
			   			CREDIT_NOTE_ITEM_ADD = loadPermission("Credit Note - Adding Items");
			   			CREDIT_NOTE_ITEM_REMOVE = loadPermission("Credit Note - Removing Items");
			   			
			   			PURCHASE_ORDER_PRICE_CORRECTION = loadPermission("Purchase Order - Price Correction");
			   			PURCHASE_ORDER_QTY_CORRECTION = loadPermission("Purchase Order - Quantity Correction");
			   			PURCHASE_ORDER_ITEM_ADD = loadPermission("Purchase Order - Adding Items");
			   			PURCHASE_ORDER_ITEM_REMOVE = loadPermission("Purchase Order - Removing Items");
			   			
			   			// PERFORM_MOTO is filled from the row named "MOTO".
			   			PERFORM_MOTO = loadPermission("MOTO");
			   			ACCESS_OPAY_SETTINGS = loadPermission("Access Opay Settings");
			   			// This is the last lookup. The PermissionLoader disposal after it runs
			   			// only when every lookup in this method has returned without an exception.
			   			PAYMENT_TYPE = loadPermission("Payment Type");
					//Disposing of the PermissionLoader when done...
					PermissionLoader.disposeOfInstance();
				}catch(Exception ex){
					// Wraps both the missing-name exceptions from loadPermission and anything the
					// loader throws, keeping the original as the cause. Because it is unchecked, a
					// failure during class initialisation propagates out of the static block.
					throw new RuntimeException("Could not load permissions", ex);
				}
			}

}
