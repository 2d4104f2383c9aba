/*
 * Persists one point-of-sale terminal as a row of config_terminal, holding its ordering flags,
 * timeouts, hardware lists, and references to its location, sales location, stock area, shift and
 * printers. JPA annotations sit on the getters, so the mapped state moves through the getter and
 * setter pairs. Static fields track the local terminal and the ServerMate terminal across the
 * process. setupLocalhost must run before getLocalHost, and setupServerMate must run before the
 * two-argument constructor or getServerMateTerminal. Lookups select rows whose system_state is
 * 'ACTIVE', and delete marks the row 'DELETED' instead of removing it.
 */
package melvefen.database.hardware;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;
import au.com.melvefen.util.IPAddressUtils;
import au.com.melvefen.util.ListUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.image.ColourWheel;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.gui.GuiConfigSet;
import melvefen.database.hardware.physical.Camera;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.hardware.physical.PhysicalPrintDevice;
import melvefen.database.hardware.physical.PhysicalPrinter;
import melvefen.database.hardware.physical.PoleDisplay;
import melvefen.database.hardware.physical.ProximityReader;
import melvefen.database.hardware.physical.callerid.CallerIDUnit;
import melvefen.database.hardware.physical.reboot.WindowsRebootable;
import melvefen.database.inventory.InventoryProfileHelper;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.license.PersistentLicenseManager;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.DriveThruAccount;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.TakeawayAccount;
import melvefen.database.stock.DecrementStockArea;
import melvefen.database.stock.StockArea;
import melvefen.database.users.User;
import melvefen.misc.ServerMateRestClient;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * Property access means Hibernate reads and writes state through the getters and setters rather
 * than the fields. The inherited label is stored in the Name column, and rows are held in a
 * read-write second-level cache.
 */
@Entity
@Table(name = "config_terminal")
@AccessType("property")
@AttributeOverride(name = "label", column = @Column(name = "Name"))
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class Terminal extends PersistentDisplayableObject implements Saveable, WindowsRebootable {
	/**
	 * Shared property handles used as keys by createList/createReference, by the query builder
	 * (TERMINAL_TYPE, ID, ADDRESS, USERNAME) and by copy(), which iterates over this object.
	 */
	public static final Props Properties = new Props();

	/**
	 * Extends the parent's handle set, so inherited handles such as LABEL and ID can be used
	 * alongside the terminal-specific ones declared here.
	 */
	public static class Props extends PersistentDisplayableObject.Props {
		public PropertiedObject.Property<CashDrawer> AVAILABLE_LOGICALLY_CONNECTED_CASHDRAWERS;
		public PropertiedObject.Property<ProximityReader> AVAILABLE_PROXIMITY_READERS;
		public PropertiedObject.Property<CashDrawer> CONNECTED_CASHDRAWERS;
		public PropertiedObject.Property<PhysicalPrinter> CONNECTED_PRINTERS;
		public PropertiedObject.Property<CallerIDUnit> AVAILABLE_CALLER_ID_UNITS;
		public PropertiedObject.Property<PoleDisplay> AVAILABLE_POLE_DISPLAYS;
		public PropertiedObject.Property<VirtualPrinter> AVAILABLE_RECEIPT_PRINTERS;
		public PropertiedObject.Property<Camera> AVAILABLE_CAMERA;
		public PropertiedObject.Property<TerminalLocation> LOCATION;
		public PropertiedObject.Property<TerminalLocation> DEFAULT_LOCATION;
		public PropertiedObject.Property<SalesLocation> SALES_LOCATION;
		public PropertiedObject.Property<SalesLocation> DEFAULT_SALES_LOCATION;
		public PropertiedObject.Property<StockArea> STOCK_AREA;
		public PropertiedObject.Property QUICK_LOGOUT;
		public PropertiedObject.Property SHOW_PIN;
		public PropertiedObject.Property SAVE_BUTTON_ENABLED;
		public PropertiedObject.Property SEAT_NUMS;
		public PropertiedObject.Property<GTL> GTL;
		public PropertiedObject.Property<ColourWheel.Palette> PALETTE;
		public PropertiedObject.Property HAS_AUTO_MENU_SELECT;
		public PropertiedObject.Property MENU_CACHING;
		public PropertiedObject.Property HAS_ASSIGNED_CASHDRAWERS;
		public PropertiedObject.Property BISTRO_MODE;
		public PropertiedObject.Property BISTRO_KEEP_OPEN;
		public PropertiedObject.Property HAS_BARCODES;
		public PropertiedObject.Property HAS_ORDATRONICS_INTEGRATION;
		public PropertiedObject.Property STICKY_MENU;
		public PropertiedObject.Property HAS_MENU_KEYPAD;
		public PropertiedObject.Property<String> TERMINAL_TYPE;
		public PropertiedObject.Property ADDRESS;
		public PropertiedObject.Property QUICK_DISCOUNT;
		public PropertiedObject.Property MANUALLY_PRINT_PREP;
		public PropertiedObject.Property<Shift> SHIFT;
		public PropertiedObject.Property QUICK_SEAT_SELECT;
		public PropertiedObject.Property QUICK_CUSTOMER;
		public PropertiedObject.Property QUICKSALE_BISTRO_MODE;
		public PropertiedObject.Property SKIMMING;
		public PropertiedObject.Property<String> SYSTEM_STATE;
		public PropertiedObject.Property TABBED_MENU_ORDERING;
		public PropertiedObject.Property FORCED_OPTIONS;
		public PropertiedObject.Property PRINT_PREP_AS_ORDERING;
		public PropertiedObject.Property QUICK_SALE_MENU_WIDTH;
		public PropertiedObject.Property<TerminalMode> TERMINAL_MODES;
		public PropertiedObject.Property STICKY_PLUS_MINUS;
		public PropertiedObject.Property QUICK_SALE_SINGLE_SCREEN_ORDERING;
		public PropertiedObject.Property QUICKSALE_QTY_KEYPAD;
		public PropertiedObject.Property SHOW_QUANTITY_KEYPAD;
		public PropertiedObject.Property PAY_TAB_DEBTOR;
		public PropertiedObject.Property SINGLE_SCREEN_ORDERING;
		public PropertiedObject.Property SHOW_QUICK_ORDER_INFO_BUTTON;
		public PropertiedObject.Property AUTO_SAVE_PAID_ACC_DELAY;
		public PropertiedObject.Property AUTO_SAVE_PAID_ACC_COUNT_DOWN;
		public PropertiedObject.Property AUTO_LOGOUT_DELAY;
        public PropertiedObject.Property BACK_TO_IDLE_TIMEOUT;
		public PropertiedObject.Property AUTO_LOGOUT_COUNT_DOWN;
		public PropertiedObject.Property SHOW_QUANTITY;
		public PropertiedObject.Property QUICK_SALE_SHOW_QUANTITY;
		public PropertiedObject.Property QUICK_SALE_ONE_TOUCH;
		public PropertiedObject.Property<DecrementStockArea> DECREMENT_STOCK_AREAS;
		public PropertiedObject.Property PROMPT_FOR_CUSTOM_DISCOUNT_REASON;
		public PropertiedObject.Property SHOW_MAKE_COMBO_IN_NAV;
		public PropertiedObject.Property QUICK_SALE_TABBED_MENU_ORDERING;
		public PropertiedObject.Property QUICK_SALE_QUICK_TRANSFER;
		public PropertiedObject.Property<VirtualPrinter> AUTO_PRINT_ON_DELETE;
		public PropertiedObject.Property<VirtualPrinter> AUTO_PRINT_ON_ADJUSTMENT;
		public PropertiedObject.Property DARK_LOGO;
		public PropertiedObject.Property USERNAME;
		public PropertiedObject.Property GENERAL_MANUAL_PRINT_PREP;
		public PropertiedObject.Property UNALLOCATED_TABLE_ALLOWED;
		public PropertiedObject.Property DEFER_UNALLOCATED_TABLE_PREP_DOCKETS;
		public PropertiedObject.Property TABLE_TICKET_DATA_NAME;
		public PropertiedObject.Property HOLD_TABLE;
		public PropertiedObject.Property HOLD_TAKEAWAY;
		public PropertiedObject.Property LOOK_AND_FEEL_CLASS_NAME;
		public PropertiedObject.Property GUI_FONT_SIZE;
		public PropertiedObject.Property<Price> MINIMUM_DELIVERY_ORDER;
		public PropertiedObject.Property PREVIOUS_SALES_QUICKSALE;
		public PropertiedObject.Property PREVIOUS_SALES_TABLE;
		public PropertiedObject.Property PREVIOUS_SALES_PHONE;
		public PropertiedObject.Property PREVIOUS_SALES_TAKEAWAY;
		public PropertiedObject.Property PREVIOUS_SALES_ONLINE;
		public PropertiedObject.Property FINGERPRINT_SCANNER;
		public PropertiedObject.Property<QuickSaleNavConfig> QUICK_SALE_NAV_CONFIG;
		public PropertiedObject.Property USE_ONSCREEN_KEYBOARD;
		public PropertiedObject.Property CAMERA_LAYOUT;
		public PropertiedObject.Property<GuiConfigSet> SCREEN_LAYOUT_SET;
		public PropertiedObject.Property<Integer> RMI_PORT;
		public PropertiedObject.Property POSIFLEX_READER_ENABLED;
        public PropertiedObject.Property<Integer> CUSTOM_BUTTON_FLASH_TIME;
        public PropertiedObject.Property BARTAB_PREAUTH;
        public PropertiedObject.Property LOGIN_ANIMATING;
        public PropertiedObject.Property<TicketDataConfig> TICKET_DATA_CONFIG;
        
        public PropertiedObject.Property<Boolean> TAKEAWAY_STAND_NAME;
        public PropertiedObject.Property<Boolean> TAKEAWAY_STAND_NUM;
        public PropertiedObject.Property<Boolean> QUICKSALE_TAKEAWAY_STAND_NAME;
        public PropertiedObject.Property<Boolean> QUICKSALE_TAKEAWAY_STAND_NUM;
        public PropertiedObject.Property<Boolean> QUICKSALE_DINEIN_STAND_NAME;
        public PropertiedObject.Property<Boolean> QUICKSALE_DINEIN_STAND_NUM;
        public PropertiedObject.Property<Boolean> AUTO_PROMPT_TA;
        public PropertiedObject.Property<Boolean> AUTO_PROMPT_QS;
	    public PropertiedObject.Property<Boolean> SHOW_ONLINE;
	}

	/**
	 * Groups of property handles. They are built during static initialisation from Properties,
	 * which is declared above them, so their entries come from that already-created instance.
	 * Moving them above Properties would break that order.
	 */
	public static final PropertiedObject.Property[] COMMON_PROPS = {
			Properties.TERMINAL_TYPE, Properties.LABEL, Properties.ADDRESS };

	public static final PropertiedObject.Property[] COMMON_ORDERING_PROPS = {
			Properties.SEAT_NUMS, Properties.LOCATION, Properties.DEFAULT_LOCATION, Properties.MENU_CACHING,
	        Properties.STICKY_MENU, Properties.AVAILABLE_RECEIPT_PRINTERS, Properties.HAS_ASSIGNED_CASHDRAWERS,
	        Properties.STOCK_AREA, Properties.AUTO_PRINT_ON_DELETE, Properties.AUTO_PRINT_ON_ADJUSTMENT};

	public static final PropertiedObject.Property[] WAITERMATE_PROPS = {
			Properties.QUICK_LOGOUT, Properties.SHOW_PIN, Properties.SAVE_BUTTON_ENABLED, Properties.GTL, 
			Properties.HAS_AUTO_MENU_SELECT, Properties.BISTRO_MODE, Properties.BISTRO_KEEP_OPEN, 
			Properties.HAS_BARCODES, Properties.HAS_MENU_KEYPAD, Properties.QUICK_DISCOUNT, 
            Properties.MANUALLY_PRINT_PREP, Properties.QUICK_SEAT_SELECT,  Properties.QUICK_CUSTOMER,
            Properties.SKIMMING, Properties.TABBED_MENU_ORDERING, Properties.FORCED_OPTIONS,
            Properties.PRINT_PREP_AS_ORDERING, Properties.QUICK_SALE_MENU_WIDTH, Properties.STICKY_PLUS_MINUS,
            Properties.QUICK_SALE_SINGLE_SCREEN_ORDERING, Properties.QUICKSALE_QTY_KEYPAD, Properties.SHOW_QUANTITY_KEYPAD, 
            Properties.PAY_TAB_DEBTOR, Properties.SINGLE_SCREEN_ORDERING, Properties.SHOW_QUICK_ORDER_INFO_BUTTON,
            Properties.AUTO_LOGOUT_COUNT_DOWN, Properties.AUTO_LOGOUT_DELAY,Properties.AUTO_SAVE_PAID_ACC_COUNT_DOWN,
            Properties.AUTO_SAVE_PAID_ACC_DELAY, Properties.SHOW_QUANTITY, Properties.QUICK_SALE_SHOW_QUANTITY, 
            Properties.PROMPT_FOR_CUSTOM_DISCOUNT_REASON, Properties.SHOW_MAKE_COMBO_IN_NAV, Properties.DARK_LOGO,
            Properties.GENERAL_MANUAL_PRINT_PREP, Properties.UNALLOCATED_TABLE_ALLOWED, Properties.DEFER_UNALLOCATED_TABLE_PREP_DOCKETS,
            Properties.FINGERPRINT_SCANNER, Properties.USE_ONSCREEN_KEYBOARD, Properties.POSIFLEX_READER_ENABLED,
            Properties.BARTAB_PREAUTH, Properties.QUICKSALE_TAKEAWAY_STAND_NAME, Properties.QUICKSALE_TAKEAWAY_STAND_NUM };

	/**
	 * Empty, so this group supplies no type-specific properties for ServerMate terminals.
	 */
	public static final PropertiedObject.Property[] SERVERMATE_PROPS = {};
	
	public static final PropertiedObject.Property[] POCKETMATE_PROPS = { Properties.USERNAME };

	/**
	 * These type strings must match the type column text exactly, because several queries below
	 * compare against the literals 'ServerMate' and 'WaiterMate' inside the SQL.
	 */
	public static final String WAITERMATE_TERMINAL = "WaiterMate";
	public static final String SERVERMATE_TERMINAL = "ServerMate";
	public static final String INTEGRATION_TERMINAL = "Integration";


    /**
     * Both static caches are created lazily on the first call to their getter and are then shared
     * by all instances. save clears only the per-instance cache below, not these.
     */
    private static LocalCacheListManager<Terminal> allTerminalsExceptServermateCache;
    private static LocalCacheListManager<Terminal> allWaitermateTerminalsCache;
    /**
     * Per-instance cache of the query for this terminal's own active row, created by
     * getTerminalCacheListManager and cleared at the end of save.
     */
    private LocalCacheListManager<Terminal> thisTerminalCache;

	private String address;
	private String terminalType;
	/**
	 * New terminals start as ACTIVE. delete switches the value to DELETED, and the lookups in this
	 * class filter on ACTIVE, so a deleted row stops matching them.
	 */
	private String systemState = "ACTIVE";
	private boolean hasMenuKeypad;
	private boolean stickyMenu;
	private boolean hasOrdatronicsIntegration;
	private boolean hasBarcodes;
	private boolean bistroMode;
	private boolean bistroKeepOpen;
	private boolean hasAssignedCashdrawers;
	private boolean hasAutoMenuSelect;
	private GTL gtl;
	private ColourWheel.Palette palette;
	private boolean seatNums;
	private boolean menuCaching;
	private boolean saveButtonEnabled;
	private boolean showPin;
	private boolean quickLogout;

    private boolean quicksaleTakeawayStandName;
    private boolean quicksaleTakeawayStandNum;

    private boolean quicksaleDineinStandName;
    private boolean quicksaleDineinStandNum;

    private boolean takeawayStandName;
    private boolean takeawayStandNum;
    private boolean autoPromptTA;
    private boolean autoPromptQS;

	
	private boolean quickDiscount;
	private boolean manuallyPrintPrep;
	private boolean quickSeatSelect;
	private boolean quickCustomer;
	private boolean quicksaleBistroMode;
	private boolean skimming;	
	private boolean tabbedMenuOrdering;
	private boolean forcedOptions;
	private boolean printPrepAsOrdering;
	/**
	 * The valid width range is 1 to 95. Both getQuickSaleMenuWidth and setQuickSaleMenuWidth turn
	 * any other value back into this default of 25.
	 */
	private int quickSaleMenuWidth = 25;
	private boolean stickyPlusMinus;
	private boolean quickSaleSingleScreenOrdering;
	private boolean quickSaleTabbedMenuOrdering;
	private boolean quickSaleQtyKeyPad;
	private boolean showQuantityKeypad;
	private boolean payTabDebtor;
	private boolean singleScreenOrdering;
	private boolean showQuickOrderInfoButton;
	private boolean showQuantity;
	private boolean quickSaleShowQuantity;
	private boolean quickSaleOneTouch;
	private boolean promptForCustomDiscountReason;
	private boolean showMakeComboInNav;
	private boolean quickSaleQuickTransfer;
	private boolean darkLogo;
	private boolean generalManualPrintPrep;
	private boolean unallocatedTableAllowed;
	private boolean deferUnallocatedTablePrepDockets;
	private boolean useOnscreenKeyboard;
	private int autoLogoutDelay;
    private int backToIdleTimeout;
	private int autoLogoutCountDown;
	private int autoSavePaidAccDelay;
	private int autoSavePaidAccCountDown;
	private boolean tableTicketDataName;
	private boolean holdTable;
    private boolean holdTakeaway;
	private String lookAndFeelClassName;
	private int guiFontSize;
	private boolean previousSalesQuickSale;
	private boolean previousSalesTable;
	private boolean previousSalesPhone;
	private boolean previousSalesTakeaway;
	private boolean previousSalesOnline;
    private boolean bartabPreauth;
	
	private String cameraLayout;
	
	/**
	 * The screen layout set is saved as a child object after the terminal itself, in save.
	 */
	private Reference<GuiConfigSet> screenLayoutSet = createReference(Properties.SCREEN_LAYOUT_SET);
	
	private String username;
	/**
	 * Contains all the printers that can be selected at this terminal
	 * for receipts.
	 */
	private PersistentList<VirtualPrinter> availableReceiptPrinters = createList(Properties.AVAILABLE_RECEIPT_PRINTERS);
	/**
	 * Contains all the pole displays that can be selected at this terminal
	 */
	private PersistentList<PoleDisplay> availablePoleDisplays = createList(Properties.AVAILABLE_POLE_DISPLAYS);
	/**
	 * Contains all the cid units available at this terminal.
	 * FIXME: Should be a list but only one will exist and so we will 
	 * always just deal with the 0 one for the moment.
	 */
	private PersistentList<CallerIDUnit> availableCallerIDUnits = createList(Properties.AVAILABLE_CALLER_ID_UNITS);
	/**
	 * Contains all the proximity readers available at this terminal.
	 */
	private PersistentList<ProximityReader> availableProximityReaders = createList(Properties.AVAILABLE_PROXIMITY_READERS);
	/**
	 * Contains the objects referring to the drawers available to this terminal
	 */
	private PersistentList<CashDrawer> availableLogicallyConnectedCashDrawers = createList(Properties.AVAILABLE_LOGICALLY_CONNECTED_CASHDRAWERS);
	
	/**
	 * Contains the printer objects connected to this terminal through usb/lpt
	 */
	private PersistentList<PhysicalPrinter> connectedPrinters = createList(Properties.CONNECTED_PRINTERS);
	
	/**
	 * Contains the objects referring to the drawers attached to this terminal
	 */
	private PersistentList<CashDrawer> connectedCashDrawers = createList(Properties.CONNECTED_CASHDRAWERS);	
	
	/**
	 * Only the first element is used as the CCTV camera, by getCCTVCamera.
	 */
	private PersistentList<Camera> availableCamera = createList(Properties.AVAILABLE_CAMERA);	
	
	/**
     * The nav config used for the WM PoS layout
     */
    private Reference<QuickSaleNavConfig> quickSaleNavConfig = createReference(Properties.QUICK_SALE_NAV_CONFIG);
	
	/**
	 * The modes enabled on this terminal
	 */
	private PersistentWriteableList<TerminalMode> terminalModes =  (PersistentWriteableList) createList(Properties.TERMINAL_MODES);
	
	/**
	 * delete calls deleteChild on this list before it saves the terminal as DELETED.
	 */
	private PersistentList<DecrementStockArea> decrementStockAreas = createList(Properties.DECREMENT_STOCK_AREAS);
	
	/**
	 * The constructor fills this with the first stock area when any exist; otherwise it stays
	 * unset.
	 */
	private Reference<StockArea> stockArea = createReference(Properties.STOCK_AREA);
	
	/**
	 * location is the current location. defaultLocation is the one assigned at creation. save
	 * compares location against loadedLocation to detect a change.
	 */
	private Reference<TerminalLocation> location = createReference(Properties.LOCATION);
	private Reference<TerminalLocation> defaultLocation = createReference(Properties.DEFAULT_LOCATION);
	
	/**
	 * The getters fall back to SalesLocation.getDefaultSalesLocation while these references are
	 * null, so callers rarely see null here.
	 */
	private Reference<SalesLocation> salesLocation = createReference(Properties.SALES_LOCATION);
    private Reference<SalesLocation> defaultSalesLocation = createReference(Properties.DEFAULT_SALES_LOCATION);

	
	/**
	 * copy() excludes SHIFT from its generic property loop and sets this reference directly
	 * afterwards.
	 */
	private Reference<Shift> shift = createReference(Properties.SHIFT);
	
	private Reference<VirtualPrinter> autoPrintOnAdjustment = createReference(Properties.AUTO_PRINT_ON_ADJUSTMENT);
	private Reference<VirtualPrinter> autoPrintOnDelete = createReference(Properties.AUTO_PRINT_ON_DELETE);
	
	/**
	 * Resolved lazily from the address string by getAddress. setIPAddress resets it and resolves
	 * again. Being transient, it is not serialised with the object.
	 */
	private transient InetAddress inetAddressCache = null;
	/**
	 * Location as it was at load time (set in init) or at the last save. save uses it to log and
	 * flag a location change once.
	 */
	private TerminalLocation loadedLocation;
	/**
	 * Static reference to this machine's terminal. It is null until getLocalHost builds it, and
	 * setupLocalhost sets it back to null so the next getLocalHost runs a fresh query.
	 */
	private static Reference myTerminal;
	/**
	 * Both values are set by setupLocalhost. The username comes from the JVM user.name property
	 * and is used to tell apart several WaiterMate terminals that share one IP address.
	 */
	private static String localTerminalType;
	private static String localUsername;
	/**
	 * Set only through setupServerMate(Terminal). Until then, getServerMateTerminal throws and the
	 * two-argument constructor cannot run.
	 */
	private static Terminal servermateTerminal;
	/**
	 * Cache of active ServerMate terminals. primeServermateCache fills it, getTerminal searches it
	 * before querying, and reacquireServerMateTerminal swaps the current server inside it.
	 */
	private static Set<Terminal> servermateTerminals = new HashSet<Terminal>();

	/**
	 * Zero by default. setMinimumDeliveryOrder rejects null and negative values, and the getter
	 * maps a null field to zero.
	 */
	private Price minimumDeliveryOrder = Price.ZERO_DOLLAR;
	
	private boolean fingerprintScanner = false;
    /**
     * Null means no port has been chosen yet; getRmiPort then fills in a default based on the
     * terminal type.
     */
    private Integer rmiPort;
    private boolean posiflexReaderEnabled = false;
    private boolean showOnline = false;

    private Integer customButtonFlashTime = 0;
    private boolean loginAnimating;
    /**
     * Defaults to NoAccountTypePrompt. setTicketDataConfig also replaces null with this value, and
     * ticketDataRequired depends on that because it calls equals on the result.
     */
    private TicketDataConfig ticketDataConfig = TicketDataConfig.NoAccountTypePrompt;
	
    
	/**
	 * JPA entities need a no-argument constructor. Unlike the two-argument constructor, this one
	 * does no setup and does not need the ServerMate terminal, so fields keep their declared
	 * defaults.
	 */
	public Terminal() {
	}
	
	/**
	 * Builds a new terminal of the same type through the full constructor, which requires
	 * setupServerMate to have run. It then copies each non-list property except SHIFT through the
	 * generic accessors, copies each terminal mode, and sets the shift. Hardware lists are not
	 * carried over. A property that fails to copy is logged and skipped rather than aborting the
	 * copy.
	 */
	public Terminal copy(){
		Terminal newTerminal = new Terminal(null, getTerminalType());
		for(PropertiedObject.Property<?> prop : Properties){
		    try{
		        // List properties are skipped here; the only list content that reaches the copy is
		        // the terminal modes, added as copies below.
		        if (!prop.isList() && !prop.equals(Properties.SHIFT)){
			        newTerminal.setPropertyValue(prop, getPropertyValue(prop));
			    }
		    }catch(Exception e){
		        MelveFen.LOG.warn("Could not copy terminal property " + prop);
		    }
		}
		for(TerminalMode mode : getTerminalModes()){
		    // Each mode is copied rather than shared, so the new terminal's modes are separate
		    // objects from the original's.
		    newTerminal.addTerminalMode(mode.copy());
		}
		newTerminal.setShift(getShift());
		newTerminal.setIPAddress("255.255.255.255");
		return newTerminal;
	}
	
	/**
	 * A null ipaddress leaves both address and inetAddressCache null. The constructor reads the
	 * default terminal location, the default sales location and the stock area list, and it takes
	 * the shift from the ServerMate terminal.
	 */
	public Terminal(InetAddress ipaddress, String type) {
		super();
		if (ipaddress != null) {
			this.address = ipaddress.getHostAddress();
		}
        this.inetAddressCache = ipaddress;
        setLabel("new terminal");
        // The type must be set before createQuickSaleNavConfigIfNecessary runs at the end, because
        // that method only creates a nav config for WaiterMate terminals.
        setTerminalType(type);
        this.systemState = "ACTIVE";

        TerminalLocation aLocation =  TerminalLocation.getDefaultLocation();
        defaultLocation.set(aLocation);
        location.set(aLocation);
        // getServerMateTerminal throws IllegalStateException when setupServerMate has not been
        // called, so construction fails in that case.
        shift.set(getServerMateTerminal().getShift());
        
        // The first stock area returned is used. When there are none, the reference is left unset.
        if(!StockArea.getStockAreas().isEmpty()){
        	((Reference) stockArea).set((PersistentObjectI) StockArea.getStockAreas().get(0));
        }
        
        SalesLocation tempSalesLocation =  SalesLocation.getDefaultSalesLocation();
        defaultSalesLocation.set(tempSalesLocation);
        salesLocation.set(tempSalesLocation);
        this.showPin = true;
        gtl = GTL.Linked;
        palette = ColourWheel.Palette.Ocean;
        saveButtonEnabled = true;
        menuCaching = true;
        stickyMenu = true;
        bartabPreauth = false;
        createQuickSaleNavConfigIfNecessary();
	}
	
    /**
     * Creates a nav config only for WaiterMate terminals that have none yet, so repeated calls
     * from the constructor and from save do not replace an existing config.
     */
    private void createQuickSaleNavConfigIfNecessary() {
	    if(getQuickSaleNavConfig() == null && WAITERMATE_TERMINAL.equals(getTerminalType())) {
	        setQuickSaleNavConfig(QuickSaleNavConfig.create());
	    }
    }

    public void setQuickSaleNavConfig(QuickSaleNavConfig config) {
        this.quickSaleNavConfig.set(config);
    }
    
    @ManyToOne(targetEntity = QuickSaleNavConfig.class)
    @JoinColumn(name="fk_config_gui_quicksale_nav", referencedColumnName="ID")
    public QuickSaleNavConfig getQuickSaleNavConfig() {
        return this.quickSaleNavConfig.get();
    }

    /**
     * Called when persistent object isLoaded
     */
    @Override
    public void init() {
	    super.init();
	    this.loadedLocation = location.get();
    }

	@Column(name="system_state")
	public String getSystemState() {
		return this.systemState;
	}
	
	/**
	 * @return The IP address of the terminal, resolved from its address string.
	 */
	@Transient
	public InetAddress getAddress() {
		if(inetAddressCache == null && address != null) {
			inetAddressCache = getInetAddress();
		}
		return inetAddressCache;
	}
	
	/**
	 * Used instead of {@link Terminal#getAddress} when a string value of
	 * the address is needed.
	 */
	@Column(name="IPAddress")
    public String getIPAddress() {
        return address == null ? null : address;
    }
    
    /**
     * Sets the address string and refreshes the resolved address.
     * 
     * @param ipAdd A valid IP Address string.
     */
    public void setIPAddress(final String ipAdd) {
	    this.address = ipAdd;
        this.inetAddressCache = null;
        try {
            this.inetAddressCache = InetAddress.getByName(address);
        }
        catch (UnknownHostException ex) {
            MelveFen.LOG.info(ex);
        }
    }
    
	@Column(name="type")
	public String getTerminalType() {
		return this.terminalType;
	}
	
	public void setTerminalType(String newType){
		terminalType = newType;
	}

	@Column(name="Log_Off")
	public boolean getQuickLogout() {
		return quickLogout;
	}
	
	public void setQuickLogout(boolean autoLogOut){
		this.quickLogout = autoLogOut;
	}
	
	@Column(name="Pin_Login")
	public boolean getShowPin(){
		return showPin;
	}
	
	@Column(name="quick_discount")
	public boolean getQuickDiscount() {
		return quickDiscount;
	}
	
	@Column(name="menu_item_keypad")
	public boolean getHasMenuKeypad() {
		return hasMenuKeypad;
	}
	
	@Column(name="graphical_layout")
	@Enumerated(value=EnumType.STRING)
	public GTL getGtl() {
		return gtl;
	}
	
	@Transient
	public ColourWheel.Palette getPalette() {
		return palette;
	}
	
	public void setPalette(final ColourWheel.Palette value) {
		this.palette = value;
	}

	@Column(name="cache_menu")
	public boolean getMenuCaching() {
		return menuCaching;
	}
	
	public void setGtl(GTL newGtl) {
		this.gtl = newGtl;
	}
	
	@Column(name="seat_nums")
	public boolean getSeatNums() {
		return seatNums;
	}
	
	@Column(name="quick_seat_select")
	public boolean getQuickSeatSelect(){
		return quickSeatSelect;
	}
	
	@Column(name="quick_customer")
	public boolean getQuickCustomer(){
		return quickCustomer;
	}	
		
	@Column(name="quicksale_bistro_mode")
	public boolean isQuicksaleBistroMode() {
        return this.quicksaleBistroMode;
    }
	
	/**
	 * Returns the cash drawers which are available to be used at this
	 * terminal.
	 */
	public List<CashDrawer> getAvailableCashDrawers(final User theUser) {
		List<CashDrawer> drawers;
		if (hasAssignedCashdrawers) {
			drawers = CashDrawer.getAvailableCashDrawers(this, theUser);
		} else {
			drawers = new ArrayList<CashDrawer>(availableLogicallyConnectedCashDrawers);
		}
		return drawers;
	}
    
    /**
     * getPayableCashDrawers removes entries from the list returned above. It collects the
     * non-payable drawers first and removes them after the loop, because removing inside a
     * for-each loop would throw ConcurrentModificationException. Example: [A payable, B not
     * payable] becomes [A]. An empty input returns an empty list.
     */
    public List<CashDrawer> getPayableCashDrawers(final User user) {
        List<CashDrawer> drawers = getAvailableCashDrawers(user);
        List<CashDrawer> toRemove = null;
        for (CashDrawer drawer : drawers) {
        	if (! drawer.isUserPayable()) {
        		if (toRemove == null) {
        			toRemove = new ArrayList<CashDrawer>();
        		}
        		toRemove.add(drawer);
        	}
        }
        if (toRemove != null) {
        	drawers.removeAll(toRemove);
        }
        return drawers;
    }
	
	/**
	 * Returns the first cash drawer the user may use at this terminal.
	 * 
	 * @param theUser The user.
	 * @return The cashdrawer assigned to this user at this terminal, or null
	 */
	public CashDrawer getAssignedCashDrawer(final User theUser) {
        List<CashDrawer> drawers = null;
        if(Terminal.SERVERMATE_TERMINAL.equals(this.getTerminalType())) {
            drawers = getAvailableCashDrawers(theUser);
        }else{
            drawers = getPayableCashDrawers(theUser);
        }

		return (drawers != null && drawers.size() != 0
                ? drawers.get(0) : null);
	}

    	
   /**
	 * Returns the printers which this terminal is aware of connections to
	 * Useful for reports, receipts, etc
	 */
	@Transient
	public List<VirtualPrinter> getAvailableReceiptPrinters() {
		return availableReceiptPrinters;
	}
	
	@Transient
	public List<VirtualPrinter> getAvaliableWindowsReceiptPrinters(){
		List<VirtualPrinter> printerList = new ArrayList<VirtualPrinter>();
		for(VirtualPrinter printer : availableReceiptPrinters){
			PhysicalPrintDevice physical = printer.getPrintDevice();
			if(physical != null){
				String portType = physical.getPortType();
				if(portType.equals("Gui") || 
						portType.equals("Windows")){
					printerList.add(printer);
				}
			}
		}
		return printerList;
	}
    
	@Transient
    public List<VirtualPrinter> getAvaliableReceiptPrintersWindowsFirst(){
        List<VirtualPrinter> windowsPrinters = new ArrayList<VirtualPrinter>();
        final List<VirtualPrinter> receiptNotWindowsPrinters = new ArrayList<VirtualPrinter>();
        for(VirtualPrinter printer : availableReceiptPrinters){
            PhysicalPrintDevice physical = printer.getPrintDevice();
            if(physical != null){
                String portType = physical.getPortType();
                if(portType.equals("Gui") || 
                        portType.equals("Windows")){
                    windowsPrinters.add(printer);
                }
                else {
                    receiptNotWindowsPrinters.add(printer);
                }
            }
        }
        windowsPrinters.addAll(receiptNotWindowsPrinters);
        return windowsPrinters;
    }
	
	/**
	 * Returns the printers available for printing account payoff slips
	 */
	@SuppressWarnings("rawtypes")
	@Transient
	public List getAvailableAccountPayoffPrinters() {
		final List printers = PersistenceManager.getObjectList(VirtualPrinter.class,
	                                               "SELECT config_printer_virtual.* " +
	                                               "FROM config_printer_virtual, config_payoff_printer " +
	                                               "WHERE config_printer_virtual.ID = config_payoff_printer.FK_config_printer_virtual " +
	                                               "AND config_payoff_printer.FK_config_terminal = ? " + 
	                                               "AND (config_payoff_printer.unit_type = ? OR config_payoff_printer.unit_type = 'All')", new Object[]{getID(), "ACCOUNT"});
		return printers;
	}
	
	/**
	 * Returns the printers available for printing payoff slips for the given finance transactions
	 * 
	 * @param financeTransactions
	 * @return the printers for all unit types plus those for each transaction's type
	 */
	@SuppressWarnings("unchecked")
    public List<VirtualPrinter> getAvailablePayoffPrinters(List financeTransactions) {
	    if(financeTransactions == null) {
	        throw new IllegalArgumentException("List is null, No finance transaction");
	    }
	    Set<VirtualPrinter> availablePayoffPrinters = new HashSet<VirtualPrinter>();
         // first for all
        List<VirtualPrinter> printers = PersistenceManager.getObjectList(VirtualPrinter.class,
                "SELECT config_printer_virtual.* " +
                "FROM config_printer_virtual, config_payoff_printer " +
                "WHERE config_printer_virtual.ID = config_payoff_printer.FK_config_printer_virtual " +
                "AND config_payoff_printer.FK_config_terminal = ? " + 
                "AND config_payoff_printer.unit_type = 'ALL' ", new Object[]{getID()});
        // Because the results are collected in a HashSet, a printer matched by several queries
        // appears once, as judged by VirtualPrinter's equals and hashCode, and the returned list
        // has no defined order.
        availablePayoffPrinters.addAll(printers);
        Iterator it = financeTransactions.iterator();
	    while(it.hasNext()) {
	        FinanceTransaction transaction = (FinanceTransaction)it.next();
	        printers = PersistenceManager.getObjectList(VirtualPrinter.class,
	                                               "SELECT config_printer_virtual.* " +
	                                               "FROM config_printer_virtual, config_payoff_printer " +
	                                               "WHERE config_printer_virtual.ID = config_payoff_printer.FK_config_printer_virtual " +
	                                               "AND config_payoff_printer.FK_config_terminal = ? " + 
	                                               "AND (config_payoff_printer.unit_type = ? OR config_payoff_printer.unit_type = 'All')", new Object[]{getID(), transaction.getSubType().getType()});
	        // the set drops printers already added
	        availablePayoffPrinters.addAll(printers);
	    }
	    return new ArrayList<VirtualPrinter>(availablePayoffPrinters);
	}
	
	
	/**
	 * Returns the pole displays which this terminal is aware of connections to
	 */
    @ManyToMany
    @JoinTable(name="config_terminal_pole", joinColumns=@JoinColumn(name="FK_config_terminal", referencedColumnName="ID"), inverseJoinColumns=@JoinColumn(name="FK_config_pole", referencedColumnName="ID"))
    public List<PoleDisplay> getAvailablePoleDisplays() {
		return availablePoleDisplays;
	}
	
	/**
	 * @return The first available caller id unit, or null if there is none.
	 */
	@Transient
	public CallerIDUnit getAvailableCallerIDUnit() {
		if (availableCallerIDUnits.isEmpty() == true) {
			return null;
		}
		else {
			return availableCallerIDUnits.get(0);
		}
	}

	/**
	 * @return The currently available caller id units.
	 */
    @ManyToMany
    @JoinTable(name="config_terminal_calleridunit", joinColumns=@JoinColumn(name="FK_config_terminal", referencedColumnName="ID"), inverseJoinColumns=@JoinColumn(name="FK_config_calleridunit", referencedColumnName="ID"))
	protected List<CallerIDUnit> getAvailableCallerIDUnits() {
		return availableCallerIDUnits;
	}
	
	/**
	 * @return Returns the currently connected physical printers.
	 */
    @OneToMany(mappedBy="host", targetEntity=PhysicalPrinter.class)
	public List<PhysicalPrinter> getConnectedPrinters() {
		// Returns an unmodifiable view. Replacing the contents goes through setConnectedPrinters.
		return connectedPrinters.getUnmodifiable();
	}
	
	/**
	 * @return Returns the currently connected cash drawers.
	 */
    @OneToMany(mappedBy="host", targetEntity=CashDrawer.class)
	public List<CashDrawer> getConnectedCashDrawers() {
		return connectedCashDrawers;
	}
	
	/**
	 * Defaults by terminal type when no port has been set.
	 * 
	 * @return Returns the rmiPort.
	 */
	@Transient
	public Integer getRmiPort() {
		if(rmiPort == null){
			if(getTerminalType().equals(SERVERMATE_TERMINAL)){
				rmiPort = 11100;
			}else if(getTerminalType().equals(WAITERMATE_TERMINAL)){
				rmiPort = 11101;
			}else {
				rmiPort = 1099;
			}
		}
		return rmiPort;
	}
	
	public void setRmiPort(final Integer newPort) {
		this.rmiPort = newPort;
	}

	/**
	 * Stops at the first mode whose name is exactly "Quick Sale". The comparison is
	 * case-sensitive, as in the other mode checks below.
	 */
	public boolean hasQuickSale(){
		boolean hasQuickSale = false;
    	for(TerminalMode mode : terminalModes){
    		if(mode.getMode().equals("Quick Sale"))
    			hasQuickSale = true;
    		if(hasQuickSale)
    			break;
    	}
		return hasQuickSale;
	}

	@Transient
	public int getNumQuickSale() {
        int numQuickSale = 0;
        for(TerminalMode mode : terminalModes){
            if(mode.getMode().equals("Quick Sale"))
            	numQuickSale++;
        }
        return numQuickSale;
    }

	@Column(name="manually_print_prep")
	public boolean getManuallyPrintPrep(){
		return manuallyPrintPrep;
	}
	
	/**
	 * Both "Phone" and "Phone with Delivery" count as phone mode. hasDeliveryMode accepts only the
	 * second.
	 */
	public boolean hasPhoneMode(){
		boolean hasPhone = false;
    	for(TerminalMode mode : terminalModes){
    		if(mode.getMode().equals("Phone") || mode.getMode().equals("Phone with Delivery"))
    			hasPhone = true;
    		if(hasPhone)
    			break;
    	}
		return hasPhone;
	}

	public boolean hasTableMode(){
		boolean hasTable = false;
    	for(TerminalMode mode : terminalModes){
    		if(mode.getMode().equals("Tables"))
    			hasTable = true;
    		if(hasTable)
    			break;
    	}
		return hasTable;
	}

	public boolean hasTakeawayMode(){
		boolean hasTakeaway = false;
    	for(TerminalMode mode : terminalModes){
    		if(mode.getMode().equals("Takeaway")){
    			hasTakeaway = true;
    			break;
    		}
    	}
		return hasTakeaway;
	}
	
	@Column(name="sticky_menus")
	public boolean getStickyMenu(){
		return stickyMenu;
	}

    /**
     * Returns true only when a "Phone with Delivery" mode exists and the license manager allows
     * delivery mode for this terminal. The license is checked only when such a mode is present,
     * and a warning is logged when it is refused.
     */
    public boolean hasDeliveryMode() {
    	boolean hasDelivery = false;
    	for(TerminalMode mode : terminalModes){
    		if(mode.getMode().equals("Phone with Delivery")){
    			hasDelivery = true;
    			break;
    		}
    	}
	    if(hasDelivery) {
            boolean isLicensed = PersistentLicenseManager.getInstance().isDeliveryModeAvailable(this);
            if(!isLicensed){
                MelveFen.LOG.warn("Terminal has delivery mode enabled but could not aquire license." + getLabel());
            }
	        return hasDelivery && isLicensed;
	    }
        return false;
    }
    
    public boolean hasOrdatronicsIntegration() {
        return hasOrdatronicsIntegration;
    }
    
	@Column(name="barcodes")
	public boolean getHasBarcodes() {
		return hasBarcodes;
	}

	@Column(name="auto_select_group")
	public boolean getHasAutoMenuSelect() {
		return hasAutoMenuSelect;
	}

	@Column(name="assigned_cashdrawers")
	public boolean getHasAssignedCashdrawers(){
		return hasAssignedCashdrawers;
	}

	@Column(name="save_button")
	public boolean isSaveButtonEnabled(){
		return saveButtonEnabled;
	}
	@Column(name="prompt_for_custom_discount_reason")
	public boolean isPromptForCustomDiscountReason() {
		return promptForCustomDiscountReason;
	}
	
	public void setPromptForCustomDiscountReason(final boolean newValue) {
		this.promptForCustomDiscountReason = newValue;
	}
	
	public boolean hasBarTabsMode(){
		boolean hasBarTab = false;
    	for(TerminalMode mode : terminalModes){
    		if(mode.getMode().equals("Bar Tabs"))
    		hasBarTab = true;
    		if(hasBarTab)
    			break;
    	}
		return hasBarTab;
	}
	
	@Column(name = "table_ticket_data_name")
	public boolean getTableTicketDataName() {
		return tableTicketDataName;
	}
	
	public void setTableTicketDataName(boolean value) {
		this.tableTicketDataName = value;
	}
	
	/**
	 * do we show one of the 'which name' buttons
	 */
    public boolean ticketDataRequired() {
        TicketDataConfig config = getTicketDataConfig();
        return config.equals(TicketDataConfig.TicketDataFirst) 
                || config.equals(TicketDataConfig.AccountTypeFirst)
                || (config.equals(TicketDataConfig.NoAccountTypePrompt) 
                        && (
                            isQuicksaleDineinStandName() || isQuicksaleDineinStandNum() 
                            || isQuicksaleTakeawayStandName() || isQuicksaleTakeawayStandNum()
                            || isTakeawayStandName() || isTakeawayStandNum()));
    }

	@Column(name="skimming")
    public boolean getSkimming() {
        return skimming;
    }

	/**
     * FIXME: Very static and WM specific
	 * @return all supported account types for the terminal
	 */
    @Transient
	public List<AccountType> getSupportedAccountTypes() {
		List<AccountType> accountTypes = new ArrayList<AccountType>(4);
    	if(getTerminalType().equals(Terminal.WAITERMATE_TERMINAL)){
    		if(hasTableMode()){
    			accountTypes.add(TableAccount.TYPE);
    		}
    		if(hasTakeawayMode() || hasQuickSale()){
    			accountTypes.add(TakeawayAccount.TYPE);
    		}
    		if(hasPhoneMode()){
    			accountTypes.add(PhoneAccount.TYPE);
    		}
            if(hasDriveThruMode()){
                accountTypes.add(DriveThruAccount.TYPE);
            }
    		if(hasBarTabsMode() && hasTableMode()) {
    			accountTypes.add(BarTabAccount.TYPE);
    		}
    	}
		return accountTypes;
	}
    
    @Transient
    public StockArea getStockArea() {
        return stockArea.get();
    }
    
    public void setStockArea(final StockArea area) {
        stockArea.set(area);
    }
    
    /**
     * The query is built once and kept in the static cache. It selects active rows whose type is
     * not 'ServerMate', so WaiterMate and Integration terminals are both included.
     */
    public static List<Terminal> getAllTerminalsExceptServer() {
       if (allTerminalsExceptServermateCache == null) {
            allTerminalsExceptServermateCache = new LocalCacheListManager<Terminal>(
                    Query.createQueryList(Terminal.class, 
                    "SELECT config_terminal.* " +
                    "FROM config_terminal " +
                    "WHERE config_terminal.system_state = 'ACTIVE' " +
                    "AND type <> 'ServerMate' "));
        }
        return allTerminalsExceptServermateCache.getList();
    }

    @Transient
    private LocalCacheListManager<Terminal> getTerminalCacheListManager() {
        if(thisTerminalCache == null) {
            thisTerminalCache = new LocalCacheListManager<Terminal>(
                    Query.createQueryList(Terminal.class,
                    Query.select(Terminal.class)
                    .not().equals(Terminal.Properties.TERMINAL_TYPE, "ServerMate")
                    .equals(Terminal.Properties.ID, getID())
                    .active(Terminal.class)));
        }
        return thisTerminalCache;
    }
    
    @Transient
    public List<Terminal> getCacheList() {
        return this.getTerminalCacheListManager().getList();
    }
    
    /**
     * Active WaiterMate terminals ordered by ID, built once into the static cache.
     */
    public static List<Terminal> getAllWaiterMateTerminals() {
        if (allWaitermateTerminalsCache == null) {
            allWaitermateTerminalsCache = new LocalCacheListManager<Terminal>(
                    Query.createQueryList(Terminal.class,
                    Query.select(Terminal.class).equals(Terminal.Properties.TERMINAL_TYPE,
                            Terminal.WAITERMATE_TERMINAL).active(Terminal.class).orderBy(
                            Terminal.Properties.ID))
                    );
        }
        return allWaitermateTerminalsCache.getList();
    }
    
	@SuppressWarnings("unchecked")
	public static List<Terminal> getAllTerminals() {
        String sql = Query.select(Terminal.class).active(Terminal.class).orderBy(Terminal.Properties.ID).toString();
    	List<Terminal> terms = PersistenceManager.getObjectList(Terminal.class, sql, null);
        return terms;
	}
	
	
	@Override
	public String toString() {
		// Delegates to getName, so a terminal labelled Bar of type WaiterMate prints as "Bar
		// (WaiterMate)".
		return getName();
	}

    /**
     * @return Returns the availableProximityReaders.
     */
    @OneToMany(mappedBy="host", targetEntity=ProximityReader.class)
    public List<ProximityReader> getAvailableProximityReaders() {
		return this.availableProximityReaders;
	}
	
    /**
     * @return Returns the availableLogicallyConnectedCashDrawers.
     */
    @Transient
	public List<CashDrawer> getAvailableLogicallyConnectedCashDrawers() {
		return this.availableLogicallyConnectedCashDrawers;
	}
	
    @ManyToOne
    @JoinColumn(name="FK_config_terminal_location")
    public TerminalLocation getLocation() {
    	return location.get();
    }
    
    public void setLocation(final TerminalLocation newLocation) {
    	this.location.set(newLocation);
    }

    /**
     * Rejects null. It saves only when the location is unset or different; setting the same
     * location again does not save. The inventory profile cache is cleared in every case. save
     * then logs the move because loadedLocation still holds the old value.
     */
    public void changeTerminalLocation(TerminalLocation newLocation) {
    	if(newLocation == null) {
    		throw new IllegalArgumentException("New Terminal location cannot be null.");
    	}
    	if(getLocation() == null){
    		setLocation(newLocation);
    		save();
    	} else if(!getLocation().equals(newLocation)) {
        	setLocation(newLocation);
        	save();
        }
    	InventoryProfileHelper.getInstance().clearCache();
    }
    
    /**
     * Rejects null. Because getSalesLocation falls back to the default sales location, an unset
     * reference is compared against that default. Passing the default therefore neither sets the
     * reference nor saves; the first branch runs only when the default itself is null.
     */
    public void changeSalesLocation(final SalesLocation newLocation) {
    	if(newLocation == null) {
    		throw new IllegalArgumentException("New Sales location cannot be null.");
    	}
    	if(getSalesLocation() == null){
    		setSalesLocation(newLocation);
    		save();
    	} else if(!getSalesLocation().equals(newLocation)) {
        	setSalesLocation(newLocation);
        	save();
        }
    	
    }

    @ManyToOne
    @JoinColumn(name="FK_default_config_terminal_location")
   	public TerminalLocation getDefaultLocation() {
    	return defaultLocation.get();
    }
    
    public void setDefaultLocation(final TerminalLocation newLocation) {
    	this.defaultLocation.set(newLocation);
    }

    @ManyToOne
    @JoinColumn(name="FK_config_sales_location")
    public SalesLocation getSalesLocation() {
    	if(salesLocation.isNull()){
    		return SalesLocation.getDefaultSalesLocation();
    	}
    	return salesLocation.get();
    }
    
    public void setSalesLocation(final SalesLocation newSalesLocation) {
    	this.salesLocation.set(newSalesLocation);
    }

    @ManyToOne
    @JoinColumn(name="FK_default_config_sales_location")
    public SalesLocation getDefaultSalesLocation() {
    	if(defaultSalesLocation.isNull()){
    		return SalesLocation.getDefaultSalesLocation();
    	}
    	return defaultSalesLocation.get();
    }
    
    public void setDefaultSalesLocation(final SalesLocation newSalesLocation) {
    	this.defaultSalesLocation.set(newSalesLocation);
    }
    
    @Transient
	public Camera getCCTVCamera() {
		// Returns the first camera from the join-table list, or null when there is none.
		return availableCamera.isEmpty() ? null : availableCamera.get(0);
	}
    
    
    @Transient
	public List<Camera> getConnectedCameras(){
		return PersistenceManager.getObjectList(Camera.class, 
				Query.select(Camera.class).equals(Camera.Properties.HOST, 
											getID())
											.active(Camera.class)
											.toString(), null);
	}
	
    @ManyToMany
    @JoinTable(name="config_terminal_camera", joinColumns=@JoinColumn(name="FK_config_terminal", referencedColumnName="ID"), inverseJoinColumns=@JoinColumn(name="FK_config_camera", referencedColumnName="ID"))
	protected List<Camera> getAvailableCamera() {
		return availableCamera;
	}

    
    @ManyToOne
    @JoinColumn(name="FK_finance_shift")
	public Shift getShift() {
    	return shift.get();
    }

    /**
     * No preparation is needed before saving; save in this class does its own work around
     * PersistenceManager.save.
     */
    @Override
    public void prepareForSave(SaveContext context) {
        // Nothing to do here
    }

	/**
	 * Will try and retrieve a terminal from the database
	 * based on the information gathered from all of the addresses
	 * provided where a match will be found once one of those address' 
	 * is associated with a stored {@link Terminal}. 
	 * 
	 * @param addresses From the local network.
	 * @param terminalType A string in the type of those above.
	 * @return Return the terminal as specified, otherwise null.
	 */
	public static Terminal getMatchingTerminal(final List<InetAddress> addresses, final String terminalType) {
		Terminal terminal = null;
		for (InetAddress address : addresses) {
			terminal = getTerminalByIp(address.getHostAddress(), terminalType);
			if (terminal != null) {
				return terminal;
			}
		}
		return terminal;
	}
	
    /**
     * Sets up the servermate connections for waitermate
     * @param address like localhost
     * @throws UnknownHostException
     */
	public static void setupServerMate(final String address) throws UnknownHostException{
		Terminal serverMate = null;
		if(address.equals("localhost") || address.equals("127.0.0.1")) {
			List<InetAddress> localAddresses = IPAddressUtils.getLocalAddresses();
			MelveFen.LOG.info("Local addresses: " + ListUtils.listToString(localAddresses, ", "));
			for (InetAddress localhost : localAddresses) {
				// On the first call the ServerMate set is still empty, because
				// primeServermateCache runs only after a server is found. getTerminal therefore
				// logs a warning and falls back to a database query by IP.
				serverMate = getTerminal(localhost, SERVERMATE_TERMINAL);
				if(serverMate!=null)
					break;
			}
		} else {
			InetAddress termIP = InetAddress.getByName(address);
			serverMate = getTerminal(termIP, SERVERMATE_TERMINAL);
			if(serverMate == null) {
				for (String terminalIP : ServerMateRestClient.getServerMateAddresses(address)) {
					serverMate = getTerminalByIp(terminalIP, SERVERMATE_TERMINAL);
					if(serverMate!=null)
						break;
				}
			}
		}
		if(serverMate!=null) {
			setupServerMate(serverMate);
			primeServermateCache();
		} else {
			throw new IllegalStateException("Cannot find ServerMate terminal at "+address+"!");
		}
	}
	
	
	/**
	 * Only assigns the static field; it does not prime the cache. Passing null makes later
	 * getServerMateTerminal calls throw.
	 */
	public static void setupServerMate(final Terminal serverMate){
		MelveFen.LOG.info("Setting Servermate Terminal:"+serverMate);
		servermateTerminal = serverMate;
	}
	
    /**
     * Loads all active ServerMate rows, but only while the set is empty. Later setups therefore do
     * not reload it; reacquireServerMateTerminal is the way to swap in a refreshed entry.
     */
    private static void primeServermateCache() {
        MelveFen.LOG.info("Priming Servermate cache");
        
        if(servermateTerminals.isEmpty()) {
            servermateTerminals.addAll(PersistenceManager.getObjectList(Terminal.class, "SELECT config_terminal.* FROM config_terminal WHERE type = 'ServerMate' AND system_state= 'ACTIVE'", null));
            MelveFen.LOG.info("Added Servers to cache:"+servermateTerminals);
        }
    }
	
	/**
	 * Shares the class lock with getLocalHost, so the two do not interleave. Only WaiterMate and
	 * ServerMate are accepted. Clearing myTerminal forces the next getLocalHost to query again
	 * using the new type and username.
	 */
	public synchronized static void setupLocalhost(final String type) {
		if (! type.equals(WAITERMATE_TERMINAL) && ! type.equals(SERVERMATE_TERMINAL)) {
			throw new IllegalArgumentException("Terminal type must be one of: WaiterMate, ServerMate");
		}
		localTerminalType = type;
		localUsername = System.getProperty("user.name");
		myTerminal = null;
	}

	/**
	 * Reports whether setupLocalhost has stored a type; it says nothing about whether the terminal
	 * row was found.
	 */
	public static boolean isLocalHostSetup() {
		return localTerminalType != null;
	}

	/**
	 * Returns the terminal only when the reference reports itself expanded, and null otherwise.
	 * myTerminal must already have been built by getLocalHost, because calling this while it is
	 * null throws NullPointerException. The same precondition holds for collapseLocalHost.
	 */
	public static Terminal getLocalHostIfAvailable() {
		if (myTerminal.isExpanded()) {
			return (Terminal) myTerminal.get();
		}
		return null;
	}

	public static void collapseLocalHost() {
		myTerminal.collapse();
	}
	
	/**
	 * FIXME Review this for WTMT likely issues
	 */
	public synchronized static Terminal getLocalHost() {
		if(myTerminal == null || myTerminal.isNull()) {
			if (localTerminalType == null) {
				throw new IllegalStateException("Cannot call getLocalHost until setupLocalhost has been called");
			}
			
			try {
				MelveFen.LOG.info("Local addressed:" + Arrays.toString(returnLocalIpAddress()));
				final ObjectQuery query = Query.select(Terminal.class).equals(Properties.TERMINAL_TYPE, localTerminalType).
				    active(Terminal.class).wherePropertyIn(
						Properties.ADDRESS, returnLocalIpAddress()).orderBy(Properties.ID);
				// Several WaiterMates on one IP are told apart by username
				if(localTerminalType.equals(WAITERMATE_TERMINAL)) {
                    // The duplicate check runs on a copy, so the username condition added below is
                    // appended only to the original query used for the reference.
                    final ObjectQuery dummyCheck = query.copy();
				    List<Terminal> terminals = PersistenceManager.getObjectList(Terminal.class, dummyCheck.toString()); 
	                // With two or more matching WaiterMates, each needs a distinct non-blank
	                // username after trimming and lowercasing. Example: "Till" and "till " both
	                // become "till", so the set size is 1 against 2 terminals and an exception is
	                // thrown. With a single row, the username is not checked.
	                if(terminals.size() > 1) {
	                    Set<String> usernames = new HashSet<String>();
	                    for(Terminal nextTerminal : terminals) {
	                        String userName = nextTerminal.getUsername();
	                        if(userName != null && ! userName.trim().isEmpty()) {
	                            usernames.add(userName.trim().toLowerCase());
	                        }
	                    }
	                    if(usernames.size() != terminals.size()) {
	                        throw new IllegalStateException("Multiple WaiterMate Terminals for a single IP must have unique, non-empty " +
	                        		"usernames"); 
	                    }
	                    // Narrows the query to the row whose username equals the JVM user.name
	                    // captured by setupLocalhost.
	                    query.equals(Terminal.Properties.USERNAME, localUsername);
	                }
                }
				
				myTerminal = new LocalCachedReference<Terminal>(
						new QueryReference<Terminal>(Terminal.class, query));
				// A missing row is only logged here. The method then returns null after logging
				// again below.
				if(myTerminal.get() == null) {
					MelveFen.LOG.error("Could not find terminal "+InetAddress.getLocalHost()+" in database");
				}
			} catch (UnknownHostException e1) {
				MelveFen.LOG.error("Could not find localhost: \n" + e1, e1);
			}
		}
		
		Terminal terminal = (Terminal) myTerminal.get();
		if(terminal == null){
			MelveFen.LOG.error("Could not find local host, unknown exception");
		}
		return terminal;
	}
	
	/**
	 * @return The ip addresses associated with this computer.
	 * @throws UnknownHostException
	 */
	private static String[] returnLocalIpAddress() throws UnknownHostException {
		final List<String> ips = new ArrayList<String>();
		for (InetAddress ipaddress : IPAddressUtils.getLocalAddresses()) {
			ips.add(ipaddress.getHostAddress());
		}
		return ips.toArray(new String[ips.size()]);
	}

	/**
	 * Logs the setup-order error for developers and throws a message that can be shown to the
	 * user.
	 */
	public static Terminal getServerMateTerminal(){
		if(servermateTerminal == null){
			MelveFen.LOG.error("Cannot call getServerMateTerminal until setupServerMate has been called");
			throw new IllegalStateException("Servermate cannot be contacted. Please ensure Servermate is running and the necessary ports are open.");
		}
		return servermateTerminal;
	}
	
	/**
	 * The old instance is removed before the replacement from PersistenceManager.reacquire is
	 * added, so the set does not keep the stale object next to the new one and getTerminal's cache
	 * scan finds the fresh instance.
	 */
	public static void reacquireServerMateTerminal() {
	    servermateTerminals.remove(servermateTerminal);
	    servermateTerminal = (Terminal) PersistenceManager.reacquire(servermateTerminal);
	    servermateTerminals.add(servermateTerminal);
    }

    /**
	 * Gets a list of active terminals that are currently linked to an area.
	 * 
	 * @param area The area to search for links to.
	 * @return A list of all active terminals linked to the area.
	 */
	public static List getTerminalsLinkedToArea(final StockArea area) {
		Object[] params = { area.getID() };
		return PersistenceManager.getObjectList(Terminal.class, "SELECT config_terminal.* " +
				"FROM config_terminal " +
				"WHERE FK_stock_area = ? AND config_terminal.system_state = 'ACTIVE' ", params);
	}
	
	/**
	 * Looks up a terminal by address and type, checking the ServerMate cache first.
	 * 
	 * @param terminalAddress
	 * @return the matching terminal, or null
	 */
	public static Terminal getTerminal(final InetAddress terminalAddress, String type) {
	    if(terminalAddress == null) {
	        return null;
	    }
       	if(SERVERMATE_TERMINAL.equals(type)){
    		for (Terminal server : servermateTerminals) {
				if(terminalAddress.getHostAddress().equals(server.getIPAddress()) || 
				        terminalAddress.getHostName().equals(server.getIPAddress()) ) {
				    return server;
				}
			}
    		MelveFen.LOG.warn("Couldn't find Servermate Terminal in cache, using Persistence:" + terminalAddress+" "+servermateTerminals);
    	}
       	
       	return getTerminalByIp(terminalAddress.getHostAddress(), type);
	}
	
	/**
	 * Matches the stored IP text exactly, together with the type, among active rows. The ORDER BY
	 * ID keeps the choice among duplicate rows stable.
	 */
	public static Terminal getTerminalByIp(String ipAddress, String type){
		
		final String sql = "SELECT config_terminal.* " + 
						   "FROM config_terminal " + 
						   "WHERE ipaddress = ? AND type = ? AND system_state = 'ACTIVE' ORDER BY ID";
		
		Terminal terminal = PersistenceManager.getObject(Terminal.class, sql, new Object[] {ipAddress, type});
		return terminal;
	}
	
	/**
	 * Returns WMT1.
	 * @return the WaiterMate Terminal named WMT1 or MELVEFEN
	 */
	public static Terminal getWMT1(){
		final String sql = "SELECT config_terminal.* " +
		                   "FROM config_terminal " +
		                   "WHERE config_terminal.system_state = 'ACTIVE' " +
						   "AND type = 'WaiterMate' " +
						   "AND (name = 'WMT1' OR name = 'MELVEFEN') " +
						   "LIMIT 1 ";

		final Terminal WMT1 = (Terminal)PersistenceManager.getObject(Terminal.class, sql, new Object[] {});

		return WMT1;
	}
	
	@Column(name="tabbed_menu_ordering")
	public boolean isTabbedMenuOrdering(){
		return tabbedMenuOrdering;
	}

	@Column(name="quick_sale_tabbed_menu_ordering")
	public boolean isQuickSaleTabbedMenuOrdering(){
		return quickSaleTabbedMenuOrdering;
	}

	@Column(name="quick_sale_single_screen_ordering")
    public boolean getQuickSaleSingleScreenOrdering() {
        return quickSaleSingleScreenOrdering;
    }

	@Column(name="single_screen_ordering")
	public boolean getSingleScreenOrdering() {
        return singleScreenOrdering;
    }

	@Column(name="forced_options")
	public boolean getForcedOptions(){
		return forcedOptions;
	}
	
	@Column(name="print_prep_as_ordering")
	public boolean getPrintPrepAsOrdering(){
		return printPrepAsOrdering;
	}
	
	@Column(name="quick_sale_menu_width")
	public int getQuickSaleMenuWidth(){
		if(quickSaleMenuWidth <= 0 || quickSaleMenuWidth > 95)
			quickSaleMenuWidth = 25;
		return quickSaleMenuWidth;
	}

	public boolean hasDriveThruMode() {
		boolean hasDriveThru = false;
    	for(TerminalMode mode : terminalModes){
    		if(mode.getMode().equals("Drive Thru"))
    			hasDriveThru = true;
    		if(hasDriveThru)
    			break;
    	}
		return hasDriveThru;
	}

	public boolean hasDebtorsMode() {
		boolean hasDebtors = false;
    	for(TerminalMode mode : terminalModes){
    		if(mode.getMode().equals("Debtors"))
    			hasDebtors = true;
    		if(hasDebtors)
    			break;
    	}
		return hasDebtors;
	}

	/**
	 * Returns an unmodifiable view. Modes change through addTerminalMode, deleteTerminalMode or
	 * setTerminalModes, and reach the database when save calls saveChild.
	 */
	@OneToMany(mappedBy="terminal", targetEntity=TerminalMode.class)
	public List<TerminalMode> getTerminalModes() {
		return terminalModes.getUnmodifiable();
	}
	
	@Column(name="sticky_plus_minus")
	public boolean getStickyPlusMinus() {
		return stickyPlusMinus;
	}
	
	@Override
    public void save() {
        if(loadedLocation != null && ! loadedLocation.equals(location.get())) {
            String currentLocationLabel = loadedLocation.getLabel();
        	MelveFen.LOG.info("Changing terminal location from " + currentLocationLabel +
        			" to " + getLocation().getLabel());
        	SystemCurrentInfo.setUpdate("Terminal Location Change");
        }
        PersistenceManager.save(this);
        loadedLocation = location.get();
        // Children are saved after the terminal itself, so the terminal row exists when the mode
        // and layout rows are written.
        terminalModes.saveChild();
        screenLayoutSet.saveChild();
        if (WAITERMATE_TERMINAL.equals(terminalType)) {
            createQuickSaleNavConfigIfNecessary();
        }
        else if (!terminalType.equals(WAITERMATE_TERMINAL)) {
            quickSaleNavConfig.set(null);
        }
        
        getTerminalCacheListManager().clearCache();
    }
    
	@Override
    public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Override
    public void delete() {
		systemState = "DELETED";
		((PersistentWriteableList) decrementStockAreas).deleteChild();
		PersistenceManager.save(this);
	}
	
	public void setQuickSaleQtyKeyPad(boolean theQuickSaleQtyKeyPad) {
		this.quickSaleQtyKeyPad = theQuickSaleQtyKeyPad;
	}
	
	@Column(name="quicksale_qty_keypad")
	public boolean getQuickSaleQtyKeyPad() {
		return quickSaleQtyKeyPad;
	}
	
	@Column(name="pay_to_tab_debtor")
	public boolean getPayTabDebtor() {
		return payTabDebtor;
	}

	@Transient
	public String getName() {
		return getLabel()+" ("+getTerminalType()+")";
	}
	
	/**
	 * Returns a new list on each call, in the fixed order WaiterMate, ServerMate, Integration, so
	 * callers may modify it.
	 */
	public final static List<String> getTerminalTypes() {
		List<String> types = new ArrayList<String>();
        types.add(WAITERMATE_TERMINAL);
		types.add(SERVERMATE_TERMINAL);
		types.add(INTEGRATION_TERMINAL);
		return types;
	}

	public void setHasMenuKeypad(boolean menuKeypad) {
		this.hasMenuKeypad = menuKeypad;
	}

	public void setStickyMenu(boolean sticky) {
		this.stickyMenu = sticky;
	}

	public void setHasBarcodes(boolean barcodes) {
		this.hasBarcodes = barcodes;
	}

	public void setBistroMode(final boolean newBistroMode) {
		this.bistroMode = newBistroMode;
	}

	public void setHasAssignedCashdrawers(boolean assignedCashdrawers) {
		this.hasAssignedCashdrawers = assignedCashdrawers;
	}

	public void setHasAutoMenuSelect(boolean autoMenuSelect) {
		this.hasAutoMenuSelect = autoMenuSelect;
	}

	public void setSeatNums(boolean seatNumbers) {
		this.seatNums = seatNumbers;
	}

	public void setMenuCaching(boolean caching) {
		this.menuCaching = caching;
	}

	public void setSaveButtonEnabled(boolean saveEnabled) {
		this.saveButtonEnabled = saveEnabled;
	}
	
	public void setShowPin(boolean pin) {
		this.showPin = pin;
	}
	
	public void setQuickDiscount(boolean newQuickDiscount) {
		this.quickDiscount = newQuickDiscount;
	}
	
	public void setManuallyPrintPrep(boolean newManuallyPrintPrep){
		this.manuallyPrintPrep = newManuallyPrintPrep;
	}
	
	public void setQuickSeatSelect(boolean newQuickSeatSelect){
		this.quickSeatSelect = newQuickSeatSelect;
	}
	
	public void setQuickCustomer(boolean newQuickCustomer){
		this.quickCustomer = newQuickCustomer;
	}


	public void setQuicksaleBistroMode(boolean quicksaleBistroMode) {
        this.quicksaleBistroMode = quicksaleBistroMode;
    }
	
	
	public void setSkimming(boolean newSkimming){
		this.skimming = newSkimming;
	}
	
	public void setTabbedMenuOrdering(boolean newTabbedMenuOrdering){
		this.tabbedMenuOrdering = newTabbedMenuOrdering;
	}
	
	public void setQuickSaleTabbedMenuOrdering(boolean newQuickSaleTabbedMenuOrdering){
		this.quickSaleTabbedMenuOrdering = newQuickSaleTabbedMenuOrdering;
	}
	
	public void setForcedOptions(boolean newForcedOptions){
		this.forcedOptions = newForcedOptions;
	}
	
	public void setPrintPrepAsOrdering(boolean newPrintPrepAsOrdering){
		this.printPrepAsOrdering = newPrintPrepAsOrdering;
	}
	
	/**
	 * Examples: 0 becomes 25, 96 becomes 25, 50 stays 50 and 95 stays 95. With property access,
	 * values loaded from the database also pass through this setter.
	 */
	public void setQuickSaleMenuWidth(int newQuickSaleMenuWidth){
		if(newQuickSaleMenuWidth <= 0 || newQuickSaleMenuWidth > 95)
			quickSaleMenuWidth = 25;
		else
			quickSaleMenuWidth = newQuickSaleMenuWidth;
	}
	
	public void setStickyPlusMinus(boolean newStickyPlusMinus){
		this.stickyPlusMinus = newStickyPlusMinus;
	}
	
	public void setQuickSaleSingleScreenOrdering(boolean newQuickSaleSingleScreenOrdering){
		this.quickSaleSingleScreenOrdering = newQuickSaleSingleScreenOrdering;
	}
	
	public void setSingleScreenOrdering(boolean newSingleScreenOrdering){
		this.singleScreenOrdering = newSingleScreenOrdering;
	}
	

	public void setPayTabDebtor(boolean newPayTabDebtor) {
		this.payTabDebtor = newPayTabDebtor;
	}
	/**
	 * The stored flag remains mapped, but showQuickOrderInfoButton reads the nav config instead.
	 */
	@Column(name="show_quick_order_info_button")
	@Deprecated
	public boolean isShowQuickOrderInfoButton() {
		return this.showQuickOrderInfoButton;
	}

	/**
	 * @return whether the Order Info button is active in the quick sale nav config
	 */
	public boolean showQuickOrderInfoButton() {
	    for(QuickSaleNavInfo button : this.getQuickSaleNavConfig().getNavButtons()) {
	        if("Order Info".equals(button.getButtonName())) {
	            return button.isActive();
	        }
	    }
	    return false;
	}
	 
	@Deprecated
	public void setShowQuickOrderInfoButton(boolean newShowQuickOrderInfoButton) {
		this.showQuickOrderInfoButton = newShowQuickOrderInfoButton;
	}
	
	/**
	 * The column names show these delays and countdowns are stored in seconds.
	 */
	public void setAutoLogoutDelay(int autoLogoutDelaySec){
	    autoLogoutDelay = autoLogoutDelaySec;
	}
	
	@Column(name ="auto_logout_delay_sec")
	public int getAutoLogoutDelay(){
		return autoLogoutDelay;
	}

    public void setBackToIdleTimeout(int backToIdleTimeout) {
        this.backToIdleTimeout = backToIdleTimeout;
    }

    @Column(name ="back_to_idle_sec")
    public int getBackToIdleTimeout() {
        return this.backToIdleTimeout;
    }
	
	public void setAutoLogoutCountDown(int theAutoLogoutCountDown){
	    this.autoLogoutCountDown = theAutoLogoutCountDown;
	}
	
	@Column(name ="auto_logout_countdown_sec")
	public int getAutoLogoutCountDown(){
		return autoLogoutCountDown;
	}
	
	public void setAutoSavePaidAccDelay(int theAutoSavePaidAccDelay){
	    this.autoSavePaidAccDelay = theAutoSavePaidAccDelay;
	}
	
	@Column(name ="auto_save_account_delay_sec")
	public int getAutoSavePaidAccDelay(){
		return autoSavePaidAccDelay;
	}
	
	public void setAutoSavePaidAccCountDown(int theAutoSavePaidAccCountDown){
	    this.autoSavePaidAccCountDown = theAutoSavePaidAccCountDown;
	}
	
	@Column(name ="auto_save_account_countdown_sec")
	public int getAutoSavePaidAccCountDown(){
		return autoSavePaidAccCountDown;
	}

	/**
	 * Removes the mode from the writeable list; the removal reaches the database through saveChild
	 * during save.
	 */
	public void deleteTerminalMode(final TerminalMode deletedMode) {
			terminalModes.remove(deletedMode);
	}

	
	public void addTerminalMode(final TerminalMode theMode){
		terminalModes.add(theMode);
	}

	/**
	 * Replaces the whole mode list by clearing it and then adding the given modes in their order.
	 */
	public void setTerminalModes(final List<TerminalMode> modes) {
		terminalModes.clear();
		terminalModes.addAll(modes);
	}


	@Column(name="show_quantity")
	public boolean isShowQuantity() {
		return this.showQuantity;
	}
	
	public void setShowQuantity(boolean theShowQuantity) {
		this.showQuantity = theShowQuantity;
	}
	
	@Column(name="quick_sale_show_quantity")
	public boolean isQuickSaleShowQuantity() {
		return this.quickSaleShowQuantity;
	}
	
	public void setQuickSaleShowQuantity(boolean theQuickSaleShowQuantity) {
		this.quickSaleShowQuantity = theQuickSaleShowQuantity;
	}
	
    @Column(name="quick_sale_one_touch")
    public boolean isQuickSaleOneTouch() {
        return this.quickSaleOneTouch;
    }
    
    public void setQuickSaleOneTouch(boolean theQuickSaleOneTouch) {
        this.quickSaleOneTouch = theQuickSaleOneTouch;
    }
    
    @Column(name="show_make_combo_in_nav")
    public boolean isShowMakeComboInNav() {
        return showMakeComboInNav;
    }
    
    public void setShowMakeComboInNav(boolean value) {
        this.showMakeComboInNav = value;
    }
    
    public void setAutoPrintOnAdjustment(VirtualPrinter printer) {
        autoPrintOnAdjustment.set(printer);
    }
    
    @ManyToOne
    @JoinColumn(name="FK_config_virtual_printer_auto_adjustment")
    public VirtualPrinter getAutoPrintOnAdjustment() {
        return autoPrintOnAdjustment.get();
    }
    
    public void setAutoPrintOnDelete(VirtualPrinter printer) {
        autoPrintOnDelete.set(printer);
    }
    
    @ManyToOne
    @JoinColumn(name="FK_config_virtual_printer_auto_delete")
    public VirtualPrinter getAutoPrintOnDelete() {
        return autoPrintOnDelete.get();
    }

    /**
     * The quick-sale flag is used in quick sale mode and the general flag everywhere else.
     * isTabbedMenuOrdering(boolean) chooses between its two flags the same way.
     */
    public boolean isShowQuantity(boolean quickSaleMode) {
        if(quickSaleMode) {
            return isQuickSaleShowQuantity();
        }
        else {
            return isShowQuantity();
        }
    }

    public boolean isTabbedMenuOrdering(boolean quickSaleMode) {
        if(quickSaleMode) {
            return isQuickSaleTabbedMenuOrdering();
        }
        else {
            return isTabbedMenuOrdering();
        }
    }
    
    @Column(name="dark_logo")
    public boolean isDarkLogo() {
        return darkLogo;
    }

    
    public void setDarkLogo(boolean value) {
        this.darkLogo = value;
    }
    
    @Column(name="show_quantity_keypad")
    public boolean isShowQuantityKeypad() {
        return showQuantityKeypad;
    }
    
    public void setShowQuantityKeypad(boolean value) {
        this.showQuantityKeypad = value;
    }
    
    
    public void setQuickSaleQuickTransfer(boolean quickTransfer) {
        this.quickSaleQuickTransfer = quickTransfer;
    }
    
    @Column(name="quick_sale_quick_transfer")
    public boolean isQuickSaleQuickTransfer() {
        return quickSaleQuickTransfer;
    }

    @Transient
    private InetAddress getInetAddress(){
    	if (address != null) {
			try {
				return inetAddressCache = InetAddress.getByName(address);
			} catch (UnknownHostException e) {
				return null;
			}
		}
		return null;
    }
    
    @Column(name="bistro")
	public boolean isBistroMode(){
		return bistroMode;
	}
	
	/**
	 * setShift and changeShift both only update the reference; neither saves, so the caller must
	 * call save to store the new shift.
	 */
	protected void setShift(Shift newShift){
		shift.set(newShift);
	}

    @Column(name="bistro_keep_open")
    public boolean isBistroKeepOpen() {
        return bistroKeepOpen;
    }

    public void setBistroKeepOpen(boolean value) {
        bistroKeepOpen = value;
    }

	public void changeShift(Shift newShift) {
		shift.set(newShift);
	}

	/**
	 * The field is pointed at a clone before the new contents are set, so the contents go into the
	 * clone and not into the list object held before. The other protected list setters below
	 * follow the same pattern.
	 */
	protected void setAvailablePoleDisplays(List newAvailablePoleDisplays) {
		availablePoleDisplays = availablePoleDisplays.clone();
		availablePoleDisplays.set(newAvailablePoleDisplays);
	}

	protected void setAvailableReceiptPrinters(List newAvailableReceiptPrinters) {
		availableReceiptPrinters = availableReceiptPrinters.clone();
		availableReceiptPrinters.set(newAvailableReceiptPrinters);
	}

	protected void setConnectedCashDrawers(
		List<CashDrawer> newConnectedCashDrawers) {
		connectedCashDrawers = connectedCashDrawers.clone();
		connectedCashDrawers.set(newConnectedCashDrawers);
	}

	protected void setConnectedPrinters(
		List<PhysicalPrinter> newConnectedPrinters) {
		connectedPrinters = connectedPrinters.clone();
		connectedPrinters.set(newConnectedPrinters);
	}

	protected void setAvailableCamera(List newAvailableCamera) {
		availableCamera = availableCamera.clone();
		availableCamera.set(newAvailableCamera);
	}
	
	@Transient
    protected List<DecrementStockArea> getDecrementStockAreas() {
        return decrementStockAreas;
    }

    protected void setDecrementStockAreas(List<DecrementStockArea> newDecrementStockAreas) {
	    decrementStockAreas = decrementStockAreas.clone();
	    decrementStockAreas.set(newDecrementStockAreas);
    }
    
	public void setSystemState(String newSystemState) {
		systemState = newSystemState;
	}
	
	@Column(name="integrate_ordatronics")
	protected boolean isHasOrdatronicsIntegration() {
		return hasOrdatronicsIntegration;
	}
	
	protected void setHasOrdatronicsIntegration(boolean newHasOrdatronicsIntegration) {
		hasOrdatronicsIntegration = newHasOrdatronicsIntegration;
	}

	protected void setAvailableCallerIDUnits(List<CallerIDUnit> newAvailableCallerIDUnits) {
		availableCallerIDUnits = availableCallerIDUnits.clone();
		availableCallerIDUnits.set(newAvailableCallerIDUnits);
	}
	
	protected void setAddress(String newAddress) {
		this.address = newAddress;
	}

	protected void setAvailableLogicallyConnectedCashDrawers(List newAvailableLogicallyConnectedCashDrawers) {
		availableLogicallyConnectedCashDrawers = availableLogicallyConnectedCashDrawers.clone();
		availableLogicallyConnectedCashDrawers.set(newAvailableLogicallyConnectedCashDrawers);
	}

	protected void setAvailableProximityReaders(List<ProximityReader> newAvailableProximityReaders) {
		availableProximityReaders = availableProximityReaders.clone();
		availableProximityReaders.set(newAvailableProximityReaders);		
	}

	@Column(name="username")
	public String getUsername() {
		return this.username;
	}

	public void setUsername(final String value) {
		this.username = value;
	}

    @Column (name="general_manual_print_prep")
    public boolean isGeneralManualPrintPrep() {
        return generalManualPrintPrep;
    }
    
    public void setGeneralManualPrintPrep(boolean value) {
        generalManualPrintPrep = value;
    }
    
    public void setUnallocatedTableAllowed(boolean newUnallocatedTableAllowed){
		this.unallocatedTableAllowed = newUnallocatedTableAllowed;
	}
	
    @Column(name="unallocated_table_mode")
	public boolean isUnallocatedTableAllowed(){
		return unallocatedTableAllowed;
	}

    @Column(name="defer_unallocated_table_prep_dockets")
	public boolean isDeferUnallocatedTablePrepDockets() {
		return deferUnallocatedTablePrepDockets;
	}
    
    public void setDeferUnallocatedTablePrepDockets(boolean defer) {
    	deferUnallocatedTablePrepDockets = defer;
    }
    
    public void setLookAndFeelClassName(String lafClassName) {
    	lookAndFeelClassName = lafClassName;
    }
    
    @Column(name="look_and_feel_class_name")
    public String getLookAndFeelClassName() {
    	return lookAndFeelClassName;
    }
    
    @Column(name="gui_font_size")
    public int getGuiFontSize() {
    	return guiFontSize;
    }
    
    public void setGuiFontSize(int size) {
    	guiFontSize = size;
    }

    public void setHoldTable(boolean hold) {
    	this.holdTable = hold;
	}

    @Column(name="hold_table")
    public boolean isHoldTable() {
    	return holdTable;
	}

    /**
     * Zero is allowed, while null and negative prices throw IllegalArgumentException. With
     * property access, a stored negative value would throw here when the row is loaded.
     */
    public void setMinimumDeliveryOrder(Price minDelivery) {
        if(minDelivery == null || minDelivery.lessThan(Price.ZERO_DOLLAR)) {
            throw new IllegalArgumentException("You must specify a minimum delivery to set.");
        }
        this.minimumDeliveryOrder = minDelivery;
    }
    
    @Column(name="minimum_delivery_order", nullable=false)
    @Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters= {@Parameter(name="rounding", value="0.01")})
    public Price getMinimumDeliveryOrder() {
        return minimumDeliveryOrder == null ? Price.ZERO_DOLLAR : minimumDeliveryOrder;
    }

	public void setPreviousSalesQuickSale(boolean quickSales) {
		previousSalesQuickSale = quickSales;
	}

	@Column(name="previous_sales_quicksale")
	public boolean isPreviousSalesQuickSale() {
		return previousSalesQuickSale;
	}
	
	public void setPreviousSalesTable(boolean tableSales) {
		previousSalesTable = tableSales;
	}
	
	@Column(name="previous_sales_table")
    public boolean isPreviousSalesTable() {
        return previousSalesTable;
    }
	
	public void setPreviousSalesPhone(boolean phoneSales) {
        previousSalesPhone = phoneSales;
    }
    
    @Column(name="previous_sales_phone")
    public boolean isPreviousSalesPhone() {
        return previousSalesPhone;
    }
    
    public void setPreviousSalesTakeaway(boolean takeawaySales) {
        previousSalesTakeaway = takeawaySales;
    }
    
    @Column(name="previous_sales_takeaway")
    public boolean isPreviousSalesTakeaway() {
        return previousSalesTakeaway;
    }
    
	public void setPreviousSalesOnline(boolean value) {
		previousSalesOnline = value;
	}
    
    @Column(name="previous_sales_online")
    public boolean isPreviousSalesOnline() {
        return previousSalesOnline;
    }
    
    /**
     * The takeaway account type reads the quick-sale flag; previousSalesTakeaway is not consulted
     * here. Online delivery and online pickup share one flag, and any other type returns false.
     */
    public boolean isShowPreviousSales(AccountType type) {
        if (AccountType.takeawayType.equals(type)) {
            return isPreviousSalesQuickSale();
        }
        else if (AccountType.tableType.equals(type)) {
            return isPreviousSalesTable();
        }
        else if (AccountType.phoneType.equals(type)) {
            return isPreviousSalesPhone();
        }
        else if (AccountType.onlineDeliveryType.equals(type) || AccountType.onlinePickupType.equals(type)) {
            return isPreviousSalesOnline();
        }
        return false;
    }
    
    
    /**
     * ORs the per-type results, but each check reads the local host terminal from getLocalHost
     * rather than this instance, so setupLocalhost must have run. An empty list returns false.
     */
    public boolean isShowPreviousSales(final List<AccountType> types) {
        boolean showPreviousSales = false;
        for (AccountType type : types) {
            showPreviousSales |= getLocalHost().isShowPreviousSales(type);
        }
        return showPreviousSales;
    }
    
    public void setHoldTakeaway(boolean holdIt) {
    	holdTakeaway = holdIt;
    }
    
    @Column(name="hold_takeaway")
    public boolean isHoldTakeaway() {
    	return holdTakeaway;
    }
    
    @Column(name="fingerprint_scanner")
    public boolean isFingerprintScanner() {
        return fingerprintScanner;
    }
    
    public void setFingerprintScanner(boolean value) {
        fingerprintScanner = value;
    }
    
    @Column(name="use_onscreen_keyboard")
    public boolean isUseOnscreenKeyboard() {
        return useOnscreenKeyboard;
    }
    
    public void setUseOnscreenKeyboard(boolean value) {
        useOnscreenKeyboard = value;
    }

    public void setCameraLayout(String value) {
    	cameraLayout = value;
	}

    @Column(name="camera_layout")
    public String getCameraLayout() {
    	return cameraLayout;
	}
    
    @JoinColumn(name="fk_config_gui_set")
    @ManyToOne
    public GuiConfigSet getScreenLayoutSet() {
        return screenLayoutSet.get();
    }
    
    public void setScreenLayoutSet(GuiConfigSet screenLayoutSet) {
        this.screenLayoutSet.set(screenLayoutSet);
    }
    
    @Column(name="waitermate_posiflex_reader_enabled")
	public boolean isPosiflexReaderEnabled() {
		return posiflexReaderEnabled;
	}

	public void setPosiflexReaderEnabled(boolean posiflexReaderEnabled) {
		this.posiflexReaderEnabled = posiflexReaderEnabled;
	}

	@Override
	@Transient
	public String getRebootableDeviceIPAddress() {
		// The four WindowsRebootable methods delegate to the terminal's IP string, display name,
		// RMI port (with its type-based default) and resolved address.
		return getIPAddress();
	}

	@Override
	@Transient
	public String getRebootableDeviceName() {
		return getName();
	}

	@Override
	@Transient
	public Integer getRebootableRMIPort() {
		return getRmiPort();
	}

	@Override
	@Transient
	public InetAddress getRebootableAddress() {
		return getAddress();	
	}
	@Column(name="custom_button_flash_time")
	public Integer getCustomButtonFlashTime() {
		return customButtonFlashTime;
	}

	public void setCustomButtonFlashTime(Integer customButtonFlashTime) {
		this.customButtonFlashTime = customButtonFlashTime;
	}
	@Column(name="takeaway_stand_name")
    public boolean isTakeawayStandName() {
        return takeawayStandName;
    }
    public void setTakeawayStandName(boolean takeawayStandName) {
        this.takeawayStandName = takeawayStandName;
    }
    @Column(name="takeaway_stand_num")
    public boolean isTakeawayStandNum() {
        return takeawayStandNum;
    }
    public void setTakeawayStandNum(boolean takeawayStandNum) {
        this.takeawayStandNum = takeawayStandNum;
    }
    public void setQuicksaleTakeawayStandName(boolean shownName) {
        this.quicksaleTakeawayStandName = shownName;
    }
    public void setQuicksaleTakeawayStandNum(boolean stand) {
        this.quicksaleTakeawayStandNum = stand;
    }
    @Column(name="quicksale_takeaway_stand_name")
    public boolean isQuicksaleTakeawayStandName() {
        return quicksaleTakeawayStandName;
    }
    @Column(name="quicksale_takeaway_stand_num")
    public boolean isQuicksaleTakeawayStandNum() {
        return quicksaleTakeawayStandNum;
    }
    @Column(name="quicksale_dinein_stand_name")
    public boolean isQuicksaleDineinStandName() {
        return quicksaleDineinStandName;
    }
    public void setQuicksaleDineinStandName(boolean dineinStandName) {
        this.quicksaleDineinStandName = dineinStandName;
    }
    @Column(name="quicksale_dinein_stand_num")
    public boolean isQuicksaleDineinStandNum() {
        return quicksaleDineinStandNum;
    }
    public void setQuicksaleDineinStandNum(boolean dineinStandNum) {
        this.quicksaleDineinStandNum = dineinStandNum;
    }
    @Column(name="auto_prompt_TA")
    public boolean isAutoPromptTA() {
        return autoPromptTA;
    }
    public void setAutoPromptTA(boolean autoPromptTA) {
        this.autoPromptTA = autoPromptTA;
    }
    @Column(name="auto_prompt_QS")
    public boolean isAutoPromptQS() {
        return autoPromptQS;
    }
    public void setAutoPromptQS(boolean autoPromptQS) {
        this.autoPromptQS = autoPromptQS;
    }

    public void setBartabPreauth(boolean value) {
        this.bartabPreauth = value;
    }

    @Column(name="bartab_preauth")
    public boolean isBartabPreauth() {
        return bartabPreauth;
    }

    @Column(name="login_animating")
    public boolean isLoginAnimating() {
        return this.loginAnimating;
    }
    
    /**
     * The argument is stored as given, with no inversion, whatever its parameter name.
     */
    public void setLoginAnimating(boolean disableLoginAnimation) {
        this.loginAnimating = disableLoginAnimation;
    }
    
    @Column(name="show_online")
    public boolean isShowOnline() {
        return showOnline;
    }
    
    public void setShowOnline(boolean value) {
        this.showOnline = value;
    }
    
    @Column(name="ticket_data_config")
    @Enumerated(EnumType.STRING)
    public TicketDataConfig getTicketDataConfig() {
        return ticketDataConfig;
    }

    /**
     * A null value is logged as a warning with the current stack trace and replaced by
     * NoAccountTypePrompt. Because of property access, a null loaded from the database is also
     * replaced here, so getTicketDataConfig never returns null.
     */
    public void setTicketDataConfig(TicketDataConfig ticketDataConfig) {
        if (ticketDataConfig == null) {
            MelveFen.LOG.warn("Someone was setting the terminal's ticket data config to null! Setting it to no account type. " + Arrays.toString(Thread.currentThread().getStackTrace()));
            this.ticketDataConfig = TicketDataConfig.NoAccountTypePrompt;
        }
        else {
            this.ticketDataConfig = ticketDataConfig;
        }
    }

}
