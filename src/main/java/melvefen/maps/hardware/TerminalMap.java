/*
 * Maps the Terminal persistent class onto the config_terminal table. The constructor names the
 * table and class. An instance array pairs each scalar or single-valued reference property with
 * its column, and a static array describes the collections filled from other tables. Scalar
 * columns go through typed mappings (boolean, integer, enum, price) or a plain InstanceVarMapping.
 * References to locations, the shift, printers, stock area and GUI sets go through
 * CachedFKReference. Collections come either from hand-written SQL that joins link tables on the
 * terminal's ID, or from FKList and ManyToManyList helpers. preload takes a Terminal and calls a
 * fixed set of its getters.
 */
package melvefen.maps.hardware;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.list.ManyToManyList;
import au.com.melvefen.util.image.ColourWheel;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.gui.GuiConfigSet;
import melvefen.database.hardware.GTL;
import melvefen.database.hardware.QuickSaleNavConfig;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.hardware.TerminalMode;
import melvefen.database.hardware.TicketDataConfig;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.Camera;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.hardware.physical.PhysicalPrinter;
import melvefen.database.hardware.physical.PoleDisplay;
import melvefen.database.hardware.physical.ProximityReader;
import melvefen.database.hardware.physical.callerid.CallerIDUnit;
import melvefen.database.stock.DecrementStockArea;
import melvefen.database.stock.StockArea;

public class TerminalMap extends AbstractQueryableColumnClassMap
{
    /**
     * Fixes the table name and persistent class once. Every column string in maps belongs to
     * config_terminal, and the listMaps queries join back to its ID column.
     */
    public TerminalMap()
    {
        super("config_terminal",Terminal.class);
    }

    /**
     * Built per instance, unlike the static listMaps, so each TerminalMap owns its own mapping
     * objects. Each entry ties a Terminal.Properties key to a column string, and many columns are
     * named differently from the property: LABEL is stored in "name", ADDRESS in "IPAddress",
     * SHOW_PIN in "pin_login", QUICK_LOGOUT in "log_off", and POSIFLEX_READER_ENABLED in
     * "waitermate_posiflex_reader_enabled". Match against the schema by the column string, not the
     * property. The GTL and PALETTE enum registers are built from the full values() arrays, so new
     * constants reach them without edits here. TICKET_DATA_CONFIG instead takes whatever
     * TicketDataConfig.register() supplies.
     */
    private final ColumnPropertyMapping[] maps =
    {
            new IDMapping(),
            new InstanceVarMapping(Terminal.Properties.ADDRESS, "IPAddress"),
            new InstanceVarMapping(Terminal.Properties.TERMINAL_TYPE, "type"),
            new InstanceVarMapping(Terminal.Properties.LABEL, "name"),
            new InstanceVarMapping(Terminal.Properties.SYSTEM_STATE,"system_state"),
            new BooleanMapping(Terminal.Properties.STICKY_MENU,"sticky_menus"),
            new BooleanMapping(Terminal.Properties.HAS_ORDATRONICS_INTEGRATION,"integrate_ordatronics"),
            new BooleanMapping(Terminal.Properties.HAS_BARCODES,"barcodes"),
            new BooleanMapping(Terminal.Properties.BISTRO_MODE,"bistro"),
            new BooleanMapping(Terminal.Properties.BISTRO_KEEP_OPEN,"bistro_keep_open"),
            new BooleanMapping(Terminal.Properties.HAS_ASSIGNED_CASHDRAWERS,"assigned_cashdrawers"),
            new BooleanMapping(Terminal.Properties.MENU_CACHING,"cache_menu"),
            new BooleanMapping(Terminal.Properties.HAS_AUTO_MENU_SELECT,"auto_select_group"),
            new EnumMapping(Terminal.Properties.GTL,"graphical_layout",false, PersistentEnumeration.buildRegister(GTL.values())),
            new EnumMapping(Terminal.Properties.PALETTE,"palette",false, PersistentEnumeration.buildRegister(ColourWheel.Palette.values())),
            new BooleanMapping(Terminal.Properties.SEAT_NUMS,"seat_nums"),
            new BooleanMapping(Terminal.Properties.SAVE_BUTTON_ENABLED,"save_button"),
            new BooleanMapping(Terminal.Properties.SHOW_PIN,"pin_login"),
            new BooleanMapping(Terminal.Properties.QUICK_LOGOUT,"log_off"),
            new BooleanMapping(Terminal.Properties.QUICK_DISCOUNT, "quick_discount"),
            new BooleanMapping(Terminal.Properties.HAS_MENU_KEYPAD,"menu_item_keypad"),
            new BooleanMapping(Terminal.Properties.MANUALLY_PRINT_PREP,"manually_print_prep"),
            new BooleanMapping(Terminal.Properties.GENERAL_MANUAL_PRINT_PREP,"general_manual_print_prep"),
            new BooleanMapping(Terminal.Properties.QUICK_SEAT_SELECT, "quick_seat_select"),
            new BooleanMapping(Terminal.Properties.SKIMMING, "skimming"),
            new BooleanMapping(Terminal.Properties.QUICK_CUSTOMER,"quick_customer"),
            new BooleanMapping(Terminal.Properties.QUICKSALE_BISTRO_MODE,"quicksale_bistro_mode"),
            new BooleanMapping(Terminal.Properties.TABBED_MENU_ORDERING,"tabbed_menu_ordering"),
            new BooleanMapping(Terminal.Properties.FORCED_OPTIONS,"forced_options"),
            new BooleanMapping(Terminal.Properties.PRINT_PREP_AS_ORDERING,"print_prep_as_ordering"),
            new BooleanMapping(Terminal.Properties.STICKY_PLUS_MINUS,"sticky_plus_minus"),
            new IntegerMapping(Terminal.Properties.QUICK_SALE_MENU_WIDTH,"quick_sale_menu_width"),
            new BooleanMapping(Terminal.Properties.QUICK_SALE_SINGLE_SCREEN_ORDERING,"quick_sale_single_screen_ordering"),
            new BooleanMapping(Terminal.Properties.QUICKSALE_QTY_KEYPAD,"quicksale_qty_keypad"),
            new BooleanMapping(Terminal.Properties.PAY_TAB_DEBTOR,"pay_to_tab_debtor"),
            new BooleanMapping(Terminal.Properties.SINGLE_SCREEN_ORDERING,"single_screen_ordering"),
            new BooleanMapping(Terminal.Properties.SHOW_QUICK_ORDER_INFO_BUTTON,"show_quick_order_info_button"),
            new BooleanMapping(Terminal.Properties.SHOW_QUANTITY,"show_quantity"),
            new BooleanMapping(Terminal.Properties.QUICK_SALE_SHOW_QUANTITY,"quick_sale_show_quantity"),
            new BooleanMapping(Terminal.Properties.SHOW_QUANTITY_KEYPAD,"show_quantity_keypad"),
            new BooleanMapping(Terminal.Properties.QUICK_SALE_ONE_TOUCH,"quick_sale_one_touch"),

            new BooleanMapping(Terminal.Properties.SHOW_MAKE_COMBO_IN_NAV, "show_make_combo_in_nav"),
            new BooleanMapping(Terminal.Properties.DARK_LOGO, "dark_logo"),
            new BooleanMapping(Terminal.Properties.BARTAB_PREAUTH,"bartab_preauth"),
            new InstanceVarMapping(Terminal.Properties.PROMPT_FOR_CUSTOM_DISCOUNT_REASON,"prompt_for_custom_discount_reason"),

            new InstanceVarMapping(Terminal.Properties.AUTO_LOGOUT_COUNT_DOWN,"auto_logout_countdown_sec"),
            new InstanceVarMapping(Terminal.Properties.AUTO_LOGOUT_DELAY,"auto_logout_delay_sec"),
            new InstanceVarMapping(Terminal.Properties.BACK_TO_IDLE_TIMEOUT,"back_to_idle_sec"),
            new InstanceVarMapping(Terminal.Properties.AUTO_SAVE_PAID_ACC_COUNT_DOWN,"auto_save_account_countdown_sec"),
            new InstanceVarMapping(Terminal.Properties.AUTO_SAVE_PAID_ACC_DELAY,"auto_save_account_delay_sec"),
            new InstanceVarMapping(Terminal.Properties.QUICK_SALE_TABBED_MENU_ORDERING,"quick_sale_tabbed_menu_ordering"),
            new BooleanMapping(Terminal.Properties.QUICK_SALE_QUICK_TRANSFER,"quick_sale_quick_transfer"),
            new BooleanMapping(Terminal.Properties.UNALLOCATED_TABLE_ALLOWED,"unallocated_table_mode"),
            new BooleanMapping(Terminal.Properties.DEFER_UNALLOCATED_TABLE_PREP_DOCKETS,"defer_unallocated_table_prep_dockets"),
            new BooleanMapping(Terminal.Properties.TABLE_TICKET_DATA_NAME, "table_ticket_data_name"),

            new BooleanMapping(Terminal.Properties.HOLD_TABLE,"hold_table"),
            new BooleanMapping(Terminal.Properties.HOLD_TAKEAWAY,"hold_takeaway"),

            new InstanceVarMapping(Terminal.Properties.USERNAME,"username"),
            new InstanceVarMapping(Terminal.Properties.LOOK_AND_FEEL_CLASS_NAME, "look_and_feel_class_name"),
            new InstanceVarMapping(Terminal.Properties.GUI_FONT_SIZE, "gui_font_size"),

            new InstanceVarMapping(Terminal.Properties.CAMERA_LAYOUT, "camera_layout"),
            new PriceMapping(Terminal.Properties.MINIMUM_DELIVERY_ORDER, "minimum_delivery_order", 0.01),
            new BooleanMapping(Terminal.Properties.PREVIOUS_SALES_PHONE, "previous_sales_phone"),
            new BooleanMapping(Terminal.Properties.PREVIOUS_SALES_TABLE, "previous_sales_table"),
            new BooleanMapping(Terminal.Properties.PREVIOUS_SALES_QUICKSALE, "previous_sales_quicksale"),
            new BooleanMapping(Terminal.Properties.PREVIOUS_SALES_TAKEAWAY, "previous_sales_takeaway"),
            new BooleanMapping(Terminal.Properties.PREVIOUS_SALES_ONLINE, "previous_sales_online"),
            new BooleanMapping(Terminal.Properties.FINGERPRINT_SCANNER, "fingerprint_scanner"),
            new BooleanMapping(Terminal.Properties.USE_ONSCREEN_KEYBOARD, "use_onscreen_keyboard"),
            new IntegerMapping(Terminal.Properties.CUSTOM_BUTTON_FLASH_TIME, "custom_button_flash_time"),

            new InstanceVarMapping(Terminal.Properties.RMI_PORT, "rmi_port"),

            new BooleanMapping(Terminal.Properties.POSIFLEX_READER_ENABLED, "waitermate_posiflex_reader_enabled"),

            new ReferenceMapping(Terminal.Properties.STOCK_AREA, "FK_stock_area", new CachedFKReference<>(StockArea.class)),
            new ReferenceMapping(Terminal.Properties.LOCATION, "FK_config_terminal_location", new CachedFKReference<>(TerminalLocation.class)),
            new ReferenceMapping(Terminal.Properties.DEFAULT_LOCATION, "FK_default_config_terminal_location", new CachedFKReference<>(TerminalLocation.class)),
            new ReferenceMapping(Terminal.Properties.SALES_LOCATION, "fk_config_sales_location", new CachedFKReference<>(SalesLocation.class)),
            new ReferenceMapping(Terminal.Properties.DEFAULT_SALES_LOCATION, "fk_default_config_sales_location", new CachedFKReference<>(SalesLocation.class)),

            new ReferenceMapping(Terminal.Properties.SHIFT, "FK_finance_shift", new CachedFKReference<>(Shift.class)),

            new ReferenceMapping(Terminal.Properties.AUTO_PRINT_ON_DELETE,"FK_config_virtual_printer_auto_delete", new CachedFKReference<>(VirtualPrinter.class)),
            new ReferenceMapping(Terminal.Properties.AUTO_PRINT_ON_ADJUSTMENT,"FK_config_virtual_printer_auto_adjustment", new CachedFKReference<>(VirtualPrinter.class)),

            new ReferenceMapping(Terminal.Properties.QUICK_SALE_NAV_CONFIG,"FK_config_gui_quicksale_nav", new CachedFKReference<>(QuickSaleNavConfig.class)),
            new ReferenceMapping(Terminal.Properties.SCREEN_LAYOUT_SET,"fk_config_gui_set", new CachedFKReference<>(GuiConfigSet.class)),

            new BooleanMapping(Terminal.Properties.TAKEAWAY_STAND_NAME,"takeaway_stand_name"),
            new BooleanMapping(Terminal.Properties.TAKEAWAY_STAND_NUM,"takeaway_stand_num"),

            new BooleanMapping(Terminal.Properties.QUICKSALE_TAKEAWAY_STAND_NAME,"quicksale_takeaway_stand_name"),
            new BooleanMapping(Terminal.Properties.QUICKSALE_TAKEAWAY_STAND_NUM,"quicksale_takeaway_stand_num"),

            new BooleanMapping(Terminal.Properties.QUICKSALE_DINEIN_STAND_NAME,"quicksale_dinein_stand_name"),
            new BooleanMapping(Terminal.Properties.QUICKSALE_DINEIN_STAND_NUM,"quicksale_dinein_stand_num"),

            new BooleanMapping(Terminal.Properties.AUTO_PROMPT_TA,"auto_prompt_TA"),
            new BooleanMapping(Terminal.Properties.AUTO_PROMPT_QS,"auto_prompt_QS"),
            new BooleanMapping(Terminal.Properties.SHOW_ONLINE, "show_online"),
            new EnumMapping(Terminal.Properties.TICKET_DATA_CONFIG, "ticket_data_config", false, TicketDataConfig.register()),
            new BooleanMapping(Terminal.Properties.LOGIN_ANIMATING,"login_animating")
    };


    /**
     * Hands back the maps array itself, not a copy, so a change a caller makes to any slot shows
     * up in every later call on this instance. Besides scalars, the array carries the
     * single-valued references. LOCATION and DEFAULT_LOCATION both point at TerminalLocation from
     * two separate columns. SALES_LOCATION and DEFAULT_SALES_LOCATION do the same for
     * SalesLocation, and the delete and adjustment auto-print targets do the same for
     * VirtualPrinter.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        return maps;
    }

    /**
     * Static, so one array and its query objects are shared by every TerminalMap. Each SQL query
     * has a single placeholder compared against a terminal ID, either config_terminal.ID or an
     * FK_config_terminal column. Receipt printers come through the config_receipt_printer link
     * table, pole displays through config_terminal_pole, and caller ID units through
     * config_terminal_calleridunit. The logically connected cash drawer query inner-joins both
     * sides and keeps only rows where the drawer and the terminal both have system_state 'ACTIVE'.
     * For example, an active terminal linked to two drawers, one of them not active, gets one
     * drawer; a terminal whose own state is not 'ACTIVE' gets none.
     */
    private static final ListMapping[] listMaps=
            {
                    new ListMapping<>(Terminal.Properties.AVAILABLE_RECEIPT_PRINTERS,
                        Query.createQueryList(VirtualPrinter.class,"SELECT config_printer_virtual.* FROM config_terminal, "
                                        +"config_receipt_printer, config_printer_virtual " +
                                        "WHERE config_terminal.ID = config_receipt_printer.FK_config_terminal " +
                                        "AND config_receipt_printer.FK_config_printer_virtual  = config_printer_virtual.ID " +
                                        "AND config_terminal.ID = ?")),
                    new ListMapping<>(Terminal.Properties.AVAILABLE_POLE_DISPLAYS,
                        Query.createQueryList(PoleDisplay.class,"SELECT " +
                                " config_pole.* FROM" +
                                "\t config_pole, config_terminal_pole WHERE" +
                                "\t config_terminal_pole.FK_config_pole = config_pole.ID AND" +
                                "\t config_terminal_pole.FK_config_terminal = ?")),
                    new ListMapping<>(Terminal.Properties.AVAILABLE_CALLER_ID_UNITS,
                        Query.createQueryList(CallerIDUnit.class,"SELECT config_calleridunit.* FROM config_calleridunit, config_terminal_calleridunit " +
                                "WHERE config_calleridunit.ID = config_terminal_calleridunit.FK_config_calleridunit " +
                                "AND config_terminal_calleridunit.FK_config_terminal = ?")),
                    new ListMapping<>(Terminal.Properties.AVAILABLE_PROXIMITY_READERS,
                        new FKList<>(ProximityReader.class,ProximityReader.Properties.HOST)),
                    new ListMapping<>(Terminal.Properties.AVAILABLE_LOGICALLY_CONNECTED_CASHDRAWERS, Query.createQueryList(CashDrawer.class,
                        "SELECT config_cashdrawer.* FROM " +
                        "config_terminal_cashdrawer " +
                                "INNER JOIN config_cashdrawer ON config_terminal_cashdrawer.FK_config_cashdrawer = config_cashdrawer.ID " +
                                "INNER JOIN config_terminal ON config_terminal_cashdrawer.FK_config_terminal = config_terminal.ID " +
                                "WHERE config_terminal_cashdrawer.FK_config_terminal = ? AND config_cashdrawer.system_state = 'ACTIVE' AND config_terminal.system_state = 'ACTIVE' ")),
                    new ListMapping<>(Terminal.Properties.CONNECTED_PRINTERS,
                        new FKList<>(PhysicalPrinter.class,PhysicalPrinter.Properties.HOST).checkActive(true)),
                    new ListMapping<>(Terminal.Properties.CONNECTED_CASHDRAWERS,
                        new FKList<>(CashDrawer.class,CashDrawer.Properties.HOST).checkActive(true)),

                    new ListMapping<>(Terminal.Properties.TERMINAL_MODES, new FKList<>(TerminalMode.class,TerminalMode.Properties.TERMINAL).orderBy(TerminalMode.Properties.SEQUENCE)),

                    new ListMapping<>(Terminal.Properties.AVAILABLE_CAMERA, new ManyToManyList<>(Terminal.class, Camera.class, "config_terminal_camera")),

                    new ListMapping<>(Terminal.Properties.DECREMENT_STOCK_AREAS,new FKList<>(DecrementStockArea.class, DecrementStockArea.Properties.TERMINAL).deleteOnRemove(true))
            };

    /**
     * The remaining lists are keyed on a foreign-key property of the child class rather than on
     * SQL. Proximity readers, physical printers and cash drawers use their HOST property, and the
     * printer and drawer lists add checkActive(true). Cash drawers therefore have two separate
     * sources: the config_terminal_cashdrawer link table and the drawer's own HOST reference.
     * TERMINAL_MODES is keyed on TerminalMode.Properties.TERMINAL, which TerminalModeMap stores in
     * FK_config_terminal, and takes SEQUENCE as its ordering key. Cameras go through the
     * config_terminal_camera many-to-many table, and decrement stock areas set
     * deleteOnRemove(true).
     */
    @Override
    public ListMapping[] getListMappings()
    {
        // Returns the static array, so these ListMapping objects are the same for every instance
        // and a change made through the result is seen by all of them.
        return listMaps;
    }

    /**
     * The getters called here form a fixed list written out by hand, not derived from listMaps or
     * maps. Adding a mapping therefore adds no call; for instance, TERMINAL_MODES and
     * DECREMENT_STOCK_AREAS are not touched here.
     */
    @Override
    public void preload(PersistentObjectI toPreload)
    {
        // A null argument returns at once with nothing touched.
        if(toPreload==null) return;
        // The cast throws ClassCastException for any PersistentObjectI that is not a Terminal, so
        // only objects of the class given to the constructor may be passed in.
        Terminal term = (Terminal)toPreload;
        // Each getter's result is discarded, so the calls count only for whatever work the getters
        // themselves do when invoked.
        term.getAvailableAccountPayoffPrinters();
        term.getAvailableCallerIDUnit();
        term.getAvailableLogicallyConnectedCashDrawers();
        term.getAvailablePoleDisplays();
        term.getAvailableProximityReaders();
        term.getAvailableReceiptPrinters();

        term.getAvailableReceiptPrinters();
        term.getCCTVCamera();
        term.getConnectedCameras();
        term.getConnectedCashDrawers();
        // Single-valued references are touched as well as lists: the default location, default
        // sales location and stock area all come from ReferenceMappings in maps.
        term.getDefaultLocation();
        term.getDefaultSalesLocation();
        term.getStockArea();
    }


}
