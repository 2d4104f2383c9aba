/*
 * Binds the config_system_property table to the SystemProperty class by listing how each of its
 * columns is converted to and from a SystemProperty.Properties key. The constructor hands the
 * table name and target class to AbstractQueryableColumnClassMap, and getRawMappings hands back
 * the array of ColumnPropertyMapping objects, so the base class gets both halves of the binding
 * from this subclass. The class of each mapping picks the conversion: booleans, integers, longs, a
 * time, prices, enum values looked up through a register, foreign-key references and plain
 * instance variables. Public constants give other code the table name, one column name, a length
 * limit and a select-all query.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;

import melvefen.database.finance.debtors.matchingstrategy.CustomerToDebtorMatchingStrategy;
import melvefen.database.finance.priceadjustment.inventory.DeliveryPriceAdjustment;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.integration.online.OnlineIntegrationMode;
import melvefen.database.misc.SeatsMode;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.DeterminePatrons;
import melvefen.database.misc.enums.DocketSortingType;
import melvefen.database.misc.enums.DriverAssignmentSettlementType;
import melvefen.database.misc.enums.FormAutoComboType;
import melvefen.database.misc.enums.ItemBarcodeType;
import melvefen.database.misc.enums.LanguageSupportType;
import melvefen.database.misc.enums.LoyaltyType;
import melvefen.database.misc.enums.MessageServerType;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;
import melvefen.database.misc.enums.OpenAccountInReconciliationStrategy;
import melvefen.database.misc.enums.OversellModeType;
import melvefen.database.misc.enums.PhoneOrderForceContactStrategy;
import melvefen.database.misc.enums.PropertyIntegrationType;
import melvefen.database.misc.enums.ReservationIntegrationType;
import melvefen.database.misc.enums.ReservationWarnType;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.printSummary.collecting.CollectionStrategy;
import melvefen.database.stock.StockInvoicePricePreference;
import melvefen.integration.finance.myob.mapping.FinanceExportStyle;
import melvefen.misc.logging.ErrorTrackingProvider;

/**
 * Declares no instance field other than maps. The table name and entity class reach the base class
 * once, through the constructor, and everything else this subclass adds is the array returned by
 * getRawMappings.
 */
public class SystemPropertyMap extends AbstractQueryableColumnClassMap {
    /**
     * Compile-time constant, so the compiler copies its value into every class that uses it,
     * including QUERY_GET_ALL_ROWS below. Renaming the table therefore means recompiling those
     * classes, not just this one. The same constant is passed to the base constructor, so the
     * query text and the mapped table agree only while both keep using it.
     */
    public static final String TABLE_NAME             = "config_system_property";

    /**
     * Column name used both by the mapping array and by outside code, so other classes can name
     * this column without repeating the literal. The boolean mapping for
     * SystemProperty.Properties.RETRO_CUST_PRICE_UPDATES takes it as its column argument. It is
     * declared apart from that property key of the same name, so changing one leaves the other as
     * it was. Its value is copied into callers at compile time.
     */
    public static final String RETRO_CUST_PRICE_UPDATES = "retro_cust_price_update";

    /**
     * Public limit of 100 for the message-of-the-day text. The message_of_the_day entry in the
     * array below is an InstanceVarMapping given no length argument.
     */
    public static final int    MESSAGE_OF_THE_DAY_MAX_LENGTH = 100;

    /**
     * Built from two compile-time constants, so the whole string is itself a constant: "SELECT *
     * FROM " + "config_system_property" gives "SELECT * FROM config_system_property". It has no
     * WHERE clause, so it returns every row and every column of the table.
     */
    public static final String QUERY_GET_ALL_ROWS = "SELECT * FROM " + TABLE_NAME;

    /**
     * The super call has to come first, as Java requires, and it hands over the table name and
     * SystemProperty.class. Instance field initialisers run only after the superclass constructor
     * returns, so maps stays null until then. getRawMappings therefore returns a usable array only
     * once construction has finished. Each new instance builds its own set of mapping objects.
     */
    public SystemPropertyMap() {
        super(TABLE_NAME, SystemProperty.class);
    }

    /**
     * Each entry pairs a SystemProperty.Properties key with the exact column name in
     * config_system_property, and the mapping class picks the conversion; IDMapping takes neither
     * argument. Column names often differ from keys, as MESSAGE_SERVER_TYPE with message_commands,
     * AUTO_PRINT_STOCK_REQ with stock_req_auto_print or ERROR_TRACKING_PROVIDER with
     * error_tracking, so a new entry's name must match the table, not the key. Every EnumMapping
     * passes false plus a register, fetched as a register field, getRegister(), getMap() or
     * buildRegister(values()). The three credit limits share PriceMapping's 0.01 argument.
     * DELIVERY_FEE references through FKReference, BASE_TAX_CODE through CachedFKReference.
     */
    private final ColumnPropertyMapping[] maps      = new ColumnPropertyMapping[] {
        new IDMapping(),
        new BooleanMapping(SystemProperty.Properties.TABLE_POSITIONS_REVERT,              "TablePositionsRevert"),
        new TimeMapping(SystemProperty.Properties.CHANGE_DAY_TIME,                        "Change_Day_Time"),
        new BooleanMapping(SystemProperty.Properties.SHOW_PAYMENT_STATUS,                 "show_payment"),
        new BooleanMapping(SystemProperty.Properties.SHOW_SECTION_ON_DOCKETS,             "ShowSectionOnDockets"),
        new BooleanMapping(SystemProperty.Properties.LOYALTY_ENABLED,                     "loyalty"),
        new EnumMapping(SystemProperty.Properties.LOYALTY_POINTS_TYPE,                    "loyalty_points_type", false, LoyaltyType.register),
        new InstanceVarMapping(SystemProperty.Properties.DEFAULT_PATRONS_PER_TABLE,       "default_patrons_per_table"),
        new BooleanMapping(SystemProperty.Properties.CONFIRMATIONS_ENABLED,               "confirmations"),
        new BooleanMapping(SystemProperty.Properties.RESERVATIONS_ENABLED,                "reservations"),
        new BooleanMapping(SystemProperty.Properties.SPLIT_BILL_ENABLED,                  "split_bill"),
        new BooleanMapping(SystemProperty.Properties.CCTV_ENABLED,                        "cctv_integration"),
        new BooleanMapping(SystemProperty.Properties.BAR_STOCK_ENABLED,                   "barstock_integration"),
        new EnumMapping(SystemProperty.Properties.PROPERTY_INTEGRATION,                   "property_integration", false, PropertyIntegrationType.register),
        new EnumMapping(SystemProperty.Properties.RESERVATION_WARN,                       "reservation_warn", false, PersistentEnumeration.buildRegister(ReservationWarnType.values())),
        new EnumMapping(SystemProperty.Properties.RESERVATION_INTEGRATION,                "reservation_integration", false, PersistentEnumeration.buildRegister(ReservationIntegrationType.values())),
        new InstanceVarMapping(SystemProperty.Properties.PREP_DOCKET_LOCATION,            "prep_docket_location"),
	    new InstanceVarMapping(SystemProperty.Properties.RECEIPT_DOCKET_LOCATION,         "receipt_docket_location"),
	    new InstanceVarMapping(SystemProperty.Properties.TAKINGS_DOCKET_LOCATION,         "takings_docket_location"),
        new InstanceVarMapping(SystemProperty.Properties.SALES_DOCKET_LOCATION,           "sales_docket_location"),
        new InstanceVarMapping(SystemProperty.Properties.RESERVATIONS_DOCKET_LOCATION,    "reservations_docket_location"),
        new InstanceVarMapping(SystemProperty.Properties.SKIMS_DOCKET_LOCATION,           "skims_docket_location"),
        new EnumMapping(SystemProperty.Properties.MESSAGE_SERVER_TYPE,                    "message_commands", false, MessageServerType.register),
        new InstanceVarMapping(SystemProperty.Properties.MESSAGE_SERVER_POLL_TIME,        "message_check_time"),
        new InstanceVarMapping(SystemProperty.Properties.MESSAGE_UPDATER_POLL_TIME,       "message_server_db_sync_time"),
        new BooleanMapping(SystemProperty.Properties.TRAINING_MODE_ENABLED,               "training_mode"),
        new BooleanMapping(SystemProperty.Properties.ADVANCED_ADD_REMOVE_ENABLED,         "advanced_add_remove"),
        new BooleanMapping(SystemProperty.Properties.PORTIONED_MODS_ENABLED,              "portioned_mods"),
        new BooleanMapping(SystemProperty.Properties.REPLICATION_ENABLED,                 "remote_replication"),
        new BooleanMapping(SystemProperty.Properties.MANUAL_CHANGE_OF_DAY,                "manual_change_of_day"),
        new BooleanMapping(SystemProperty.Properties.BLIND_SKIM_ENABLED,                  "blind_skim"),
        new InstanceVarMapping(SystemProperty.Properties.LIMIT_OF_ORDER_NUMBER,           "limit_of_order_number"),
        new BooleanMapping(SystemProperty.Properties.AUTO_FILL_LAST_COMMENT,              "auto_fill_last_comment"),
        new BooleanMapping(SystemProperty.Properties.AUTO_FILL_LAST_ITEMS_PHONE,          "auto_fill_last_items_phone"),
        new BooleanMapping(SystemProperty.Properties.AUTO_FILL_LAST_ITEMS_TAKEAWAY,       "auto_fill_last_items_takeaway"),
        new BooleanMapping(SystemProperty.Properties.AUTO_FILL_LAST_ITEMS_QUICKSALE,      "auto_fill_last_items_quicksale"),
        new BooleanMapping(SystemProperty.Properties.PRINTER_REDIRECTION,                 "printer_redirection"),
        new BooleanMapping(SystemProperty.Properties.PRICE_BY_DEAREST,                    "price_by_dearest"),
        new BooleanMapping(SystemProperty.Properties.PRICE_OVERRIDE_MODS,                 "price_override_mods"),
        new PriceMapping(SystemProperty.Properties.ACCOUNT_CREDIT_LIMIT,                  "account_credit_limit", 0.01),
        new PriceMapping(SystemProperty.Properties.ROOM_CREDIT_LIMIT,                     "room_credit_limit", 0.01),
        new PriceMapping(SystemProperty.Properties.TAB_CREDIT_LIMIT,                      "tab_credit_limit", 0.01),
        new BooleanMapping(SystemProperty.Properties.TIME_SYNC,                           "time_sync"),
        new BooleanMapping(SystemProperty.Properties.SINGLE_PAYMENT_MODE,                 "single_payment_mode"),
        new BooleanMapping(SystemProperty.Properties.AUTO_TAB_SELECTION,                  "auto_tab_selection"),
        new BooleanMapping(SystemProperty.Properties.RETRO_CUST_PRICE_UPDATES,            RETRO_CUST_PRICE_UPDATES),
        new IntegerMapping(SystemProperty.Properties.PRINTER_TIMEOUT,                     "printer_timeout"),
        new InstanceVarMapping(SystemProperty.Properties.LOYALTY_REDEEM_RATIO,            "loyalty_redeem_ratio"),
        new InstanceVarMapping(SystemProperty.Properties.LOYALTY_ADD_RATIO,               "loyalty_add_ratio"),
        new BooleanMapping(SystemProperty.Properties.AUTO_CLOCK_ON,                       "auto_clock_on"),
        new BooleanMapping(SystemProperty.Properties.FADE_BACKGROUND,                     "fade_background"),
        new EnumMapping(SystemProperty.Properties.FORM_AUTO_COMBO,                        "form_auto_combo", false, FormAutoComboType.register),
        new IntegerMapping(SystemProperty.Properties.MAX_NUMB_FIGURES,                    "max_numb_figures"),
        new InstanceVarMapping(SystemProperty.Properties.SUPPORT_MESSAGE1,                "support_message1"),
        new InstanceVarMapping(SystemProperty.Properties.SUPPORT_MESSAGE2,                "support_message2"),
        new InstanceVarMapping(SystemProperty.Properties.MESSAGE_OF_THE_DAY,              "message_of_the_day"),
        new InstanceVarMapping(SystemProperty.Properties.REMOTE_MONITOR_URL,              "remote_monitor_url"),
        new BooleanMapping(SystemProperty.Properties.TAKINGS_EX_DISCOUNTS,                "takings_ex_discounts"),
        new EnumMapping(SystemProperty.Properties.DEFAULT_DOCKET_SORTING,                 "default_docket_sorting", false, DocketSortingType.register),
        new InstanceVarMapping(SystemProperty.Properties.DEBTOR_DOCKET_LOCATION,          "debtor_stmt_docket_location"),
        new InstanceVarMapping(SystemProperty.Properties.ORDER_NUMBER_PREFIX,             "OrderNumberPrefix"),
        new BooleanMapping(SystemProperty.Properties.SHOW_SOH_IN_FRONT_END,               "ShowSOHInFrontEnd"),
        new BooleanMapping(SystemProperty.Properties.SHOW_STOCK_COUNT_IN_FRONT_END,       "ShowStockCountInFrontEnd"),
        new EnumMapping(SystemProperty.Properties.OVERSELL_MODE,                          "OversellMode", false, OversellModeType.register),
        new EnumMapping(SystemProperty.Properties.STOCK_COUNTDOWN_OVERSELL_MODE,          "StockCountdownOversellMode", false, OversellModeType.register),
        new EnumMapping(SystemProperty.Properties.SEATS_MODE,                             "seats_mode", false, SeatsMode.register),
        new BooleanMapping(SystemProperty.Properties.STOCK_COUNTDOWN_ENABLED,             "StockCountDownEnabled"),
        new BooleanMapping(SystemProperty.Properties.STOCK_CONTROL_ENABLED,               "StockControlEnabled"),
        new IntegerMapping(SystemProperty.Properties.AUTO_GENERATE_PLU,                   "auto_generate_plu"),
        new BooleanMapping(SystemProperty.Properties.LOCK_STOCKLESS_ITEMS,                "lock_stockless_items"),
        new InstanceVarMapping(SystemProperty.Properties.NEXT_ORDER_NUMBER,               "NextOrderNumber"),
        new InstanceVarMapping(SystemProperty.Properties.TABLE_IMAGES_PATH,               "table_images_path"),
        new BooleanMapping(SystemProperty.Properties.LIQUORFILE_ENABLED,                  "liquorfile_enabled"),
        new BooleanMapping(SystemProperty.Properties.SHOW_TRANSFER_SUMMARY,               "show_transfer_summary"),
        new BooleanMapping(SystemProperty.Properties.FRACTIONAL_QTYS,                     "fractional_qtys"),
        new InstanceVarMapping(SystemProperty.Properties.TWITTER_USERNAME,                "twitter_username"),
        new InstanceVarMapping(SystemProperty.Properties.TWITTER_ACCESS_TOKEN,            "twitter_access_token"),
        new InstanceVarMapping(SystemProperty.Properties.TWITTER_ACCESS_SECRET_TOKEN,     "twitter_access_secret_token"),
        new BooleanMapping(SystemProperty.Properties.HAPPY_CUSTOMER_ENABLED,              "happy_customer"),
        new InstanceVarMapping(SystemProperty.Properties.SUPPORT_PHONE,                   "support_phone"),
        new InstanceVarMapping(SystemProperty.Properties.TRAINING_PHONE,                  "training_phone"),
        new BooleanMapping(SystemProperty.Properties.NEVER_PRINT_TRANSFERRED,             "never_print_transferred"),
        new BooleanMapping(SystemProperty.Properties.NEVER_PRINT_DELETED,                 "never_print_deleted"),
        new BooleanMapping(SystemProperty.Properties.WARN_ON_REMOVE_DISCOUNT_WHEN_TRANSFER, "warn_on_discount_removal_for_transfer"),
        new BooleanMapping(SystemProperty.Properties.DELIVERY_FEE_COUNTS_TO_MIN_ORDER_AMOUNT, "delivery_fee_counts_to_min_order_amount"),
        new BooleanMapping(SystemProperty.Properties.SHOW_ACC_ID,                       "show_acc_id"),
        new EnumMapping(SystemProperty.Properties.FINANCE_INTEGRATION,                    "finance_integration", false, FinanceExportStyle.getMap()),
        new InstanceVarMapping(SystemProperty.Properties.INVOICE_PAYMENT_DETAIL,          "invoice_payment_detail"),
        new BooleanMapping(SystemProperty.Properties.COMBO_BY_COST,                       "combo_by_cost"),
        new BooleanMapping(SystemProperty.Properties.ENFORCE_BIOMETRIC_CLOCKON,           "enforce_biometric_clockon"),
        new BooleanMapping(SystemProperty.Properties.DONT_PRINT_SEAT_ALL_WHEN_IT_IS_ONLY_SEAT_FOR_AN_ITEM, "dont_print_seat_all"),
        new EnumMapping(SystemProperty.Properties.ONLINE_INTEGRATION_MODE,                "online_integration_mode", false, OnlineIntegrationMode.register),
        new BooleanMapping(SystemProperty.Properties.USE_DELIVERY_ZONES,                  "use_delivery_zones"),
        new InstanceVarMapping(SystemProperty.Properties.POLE_DEFAULT_LINE1,              "Pole1"),
        new InstanceVarMapping(SystemProperty.Properties.POLE_DEFAULT_LINE2,              "Pole2"),    
        new EnumMapping(SystemProperty.Properties.DETERMINE_PATRONS,                      "determine_patrons", false, DeterminePatrons.register),
        new EnumMapping(SystemProperty.Properties.RECEIPT_GROUPING,                       "receipt_grouping", false, CollectionStrategy.register),
        new ReferenceMapping(SystemProperty.Properties.DELIVERY_FEE,                      "FK_inventory_price_adjustment", new FKReference(DeliveryPriceAdjustment.class)),
        new EnumMapping(SystemProperty.Properties.ONLINE_INTEGRATION_ID_STRATEGY,         "online_integration_id_strategy", false, PersistentEnumeration.buildRegister(OnlineIntegrationIDStrategy.values())),
        new InstanceVarMapping(SystemProperty.Properties.PROFIT_MARGIN_PERC,              "profit_margin_perc"),
        new BooleanMapping(SystemProperty.Properties.SUGGESTED_ORDER_INC_PURCHASES,       "suggested_order_inc_purchases"),
        new InstanceVarMapping(SystemProperty.Properties.CUS_PORTAL_PASSWORD_MSG,         "cus_portal_pwd_text"),
        new EnumMapping(SystemProperty.Properties.DEFAULT_QUICKSALE_ACC_TYPE,             "default_quicksale_acc_type", false, AccountType.register),
        new BooleanMapping(SystemProperty.Properties.PROMPT_NAME_BARTAB,                  "prompt_name_bartab"),
        new InstanceVarMapping(SystemProperty.Properties.UPDATEMATE_SCRIPT_DIR,           "updatemate_script_dir"),
        new InstanceVarMapping(SystemProperty.Properties.COURSE_PRINTED,                  "course_printed"),
        new InstanceVarMapping(SystemProperty.Properties.CAMERA_VIEW_IP,                  "camera_view_ip"),
        new InstanceVarMapping(SystemProperty.Properties.CAMERA_VIEW_PORT,                "camera_view_port"),
        new BooleanMapping(SystemProperty.Properties.PRINT_WASTAGE_DOCKETS,               "print_wastage_dockets"),
        new BooleanMapping(SystemProperty.Properties.PRINT_CUST_PWD_ON_QUICK_ADD,         "print_cust_pwd_on_quick_add"),
        new EnumMapping(SystemProperty.Properties.STOCK_INVOICE_PRICE_PREFERENCE,         "stock_invoice_price_preference", false, StockInvoicePricePreference.register),
        new BooleanMapping(SystemProperty.Properties.SHOW_SIZES_ON_COMBO_ITEMS,           "show_sizes_on_combo_items"),
        new BooleanMapping(SystemProperty.Properties.TWITTER_ACTIVE,                      "twitter_active"),
        new IntegerMapping(SystemProperty.Properties.FUTURE_ORDER_DOCKET_TIME,            "future_order_docket_time"),
        new BooleanMapping(SystemProperty.Properties.ONLINE_INTEGRATION_PRINT_DOCKET_ONLY, "online_integration_print_docket_only"),
        new BooleanMapping(SystemProperty.Properties.ONLINE_INTEGRATION_FULL,             "online_integration_full"),
        new BooleanMapping(SystemProperty.Properties.LOCK_DEBTOR_WITHOUT_CUSTOMER_SET,    "lock_debtor_without_customer_set"),
        new EnumMapping(SystemProperty.Properties.CUSTOMER_TO_DEBTOR_MATCHING_STRATEGY,   "customer_to_debtor_matching_strategy", false, CustomerToDebtorMatchingStrategy.register),
        new IntegerMapping(SystemProperty.Properties.DEVICE_FAILURE_NUM_RETRY_ATTEMPTS,   "device_failure_num_retry_attempts"),
        new IntegerMapping(SystemProperty.Properties.DEVICE_FAILURE_SECS_BETWEEN_ATTEMPTS,"device_failure_secs_between_attempts"),
        new BooleanMapping(SystemProperty.Properties.SINGLE_COURSE_PRINTING,              "single_course_printing"),
        new EnumMapping(SystemProperty.Properties.ITEM_BARCODE_TYPE,                      "item_barcode_type", false, ItemBarcodeType.getRegister()),
        new BooleanMapping(SystemProperty.Properties.RECONCILIATION_SYSTEM_TOTAL_INCLUDES_TIPS, "rec_system_total_includes_tips"),
        new BooleanMapping(SystemProperty.Properties.PREVIOUS_SALES_LOCAL_TERMINAL_ONLY,  "previous_sales_local_terminal_only"),
        new BooleanMapping(SystemProperty.Properties.ENFORCE_BASE_PRICES_ENABLED,         "enforce_base_prices_enabled"),
        new BooleanMapping(SystemProperty.Properties.PRINT_BAR_TAB_TRANSFERS,             "print_bar_tab_transfers"),
        new BooleanMapping(SystemProperty.Properties.HIDE_NO_ITEMS_IN_SUMMARY,            "hide_no_items_summary"),
        new LongMapping(SystemProperty.Properties.WORKFLOW_FREQUENCY,                     "workflow_frequency"),
        new EnumMapping(SystemProperty.Properties.PHONE_ORDER_FORCE_STRATEGY,             "phone_order_force_strategy", false, PhoneOrderForceContactStrategy.register),
        new BooleanMapping(SystemProperty.Properties.REASSIGN_CUSTOMER_COMMENT,           "reassign_customer_comment"),
        new BooleanMapping(SystemProperty.Properties.BLOCK_DUPLICATE_ONLINE_ORDERS,       "block_duplicate_online_orders"),
        new BooleanMapping(SystemProperty.Properties.COMBOS_AS_DISCOUNT,                  "combos_as_discount"),
        new BooleanMapping(SystemProperty.Properties.SHOW_CHANGE,                         "show_change"),
        new BooleanMapping(SystemProperty.Properties.ONLINE_PHONE_SET_TIME_DUE,           "online_phone_set_time_due"),
        new BooleanMapping(SystemProperty.Properties.LABOUR_FIGURES_CLOCKED_OFF_ONLY,     "labour_figures_clocked_off_only"),
        new BooleanMapping(SystemProperty.Properties.COVERS_AND_SEATS_SEPARATED,          "covers_and_seats_separated"),
        new BooleanMapping(SystemProperty.Properties.CUSTOMER_ASSIGNMENT_PER_SEAT,        "customer_assignment_per_seat"),
        new EnumMapping(SystemProperty.Properties.OPEN_ACCOUNT_IN_RECONCILIATION_STRATEGY,"open_account_in_reconciliation_strategy", false, OpenAccountInReconciliationStrategy.register),
        new InstanceVarMapping(SystemProperty.Properties.STOCK_PRICE_WARN,                "stock_price_warn"),
        new BooleanMapping(SystemProperty.Properties.EX_TAX,                              "ex_tax"),
        new BooleanMapping(SystemProperty.Properties.PRINT_ZERO_DOLLAR_ITEMS,             "print_zero_dollar_items"),
        new BooleanMapping(SystemProperty.Properties.KTS_UNHOLD_TO_END_OF_QUEUE,          "kts_unhold_to_end_of_queue"),
        new EnumMapping(SystemProperty.Properties.ERROR_TRACKING_PROVIDER,                "error_tracking", false, ErrorTrackingProvider.register),
        new ReferenceMapping(SystemProperty.Properties.BASE_TAX_CODE,                     "fk_system_tax_code", new CachedFKReference(TaxCode.class)),
        new BooleanMapping(SystemProperty.Properties.PRINT_BIG_CHINESE,                   "print_big_chinese"),
        new BooleanMapping(SystemProperty.Properties.PRINT_QUEUE_CRAWLER,                 "print_queue_crawler"),
        new IntegerMapping(SystemProperty.Properties.MULTI_PROCESSOR_PRINTING,            "multi_processor_printing"),
        new BooleanMapping(SystemProperty.Properties.PRINT_PORT_OPTIMISATION,             "print_port_optimisation"),
        new BooleanMapping(SystemProperty.Properties.SPLIT_CHINESE,                       "split_chinese"),
        new InstanceVarMapping(SystemProperty.Properties.IGNORE_SPLIT_CHINESE,            "ignore_split_chinese"),
        new BooleanMapping(SystemProperty.Properties.ON_THREAD_INTEGRATION,               "on_thread_integration"),
        new BooleanMapping(SystemProperty.Properties.INCLUDE_MIDDLE_CHECKSUM,             "includes_middle_checksum"),
        new BooleanMapping(SystemProperty.Properties.AUTO_PRINT_STOCK_REQ,                "stock_req_auto_print"),
        new EnumMapping(SystemProperty.Properties.LANGUAGE_SUPPORT,                       "language_support", false, LanguageSupportType.getRegister()),
        new EnumMapping(SystemProperty.Properties.DRIVER_ASSIGNMENT_SETTLEMENT,           "driver_assignment_settlement", false, DriverAssignmentSettlementType.getRegister()),
        new InstanceVarMapping(SystemProperty.Properties.DB_CHECK_SCHEDULE,               "db_check_schedule"),
        new InstanceVarMapping(SystemProperty.Properties.WEBSERVICE_CONN_TIMEOUT,         "webservice_conn_timeout"),
        new InstanceVarMapping(SystemProperty.Properties.WEBSERVICE_READ_TIMEOUT,         "webservice_read_timeout"),
        new InstanceVarMapping(SystemProperty.Properties.EMAIL_SENDER,                    "email_sender"),
        new LongMapping(SystemProperty.Properties.RMS_CASH_ACCOUNT_ID,                    "rms_cash_account_id"),
    };

    /**
     * Gives the base class this table's column bindings. It returns the instance's own maps array,
     * so what the base class sees is exactly the entries above, in the order they are written.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        // Returns the field itself rather than a copy, so every caller shares one array. Storing
        // into an element would change the binding for all later readers of this instance.
        return maps;
    }

}
