/*
 * Holds the system-wide configuration as one persisted entity row in config_system_property,
 * reached through the static getInstance, which reads a cached reference built over a query
 * selecting SystemProperty. Hibernate maps the class through its getters because of property
 * access, so each annotated getter defines a column and the matching setter is what loading calls;
 * field initializers only supply the values a new object starts with. A static Props set of
 * descriptors names the properties, and two of them seed the references that hold the delivery fee
 * and the base tax code. Besides plain accessors, a handful of methods derive values: the
 * combo-forming modes, the tax label, rate and factor, the driver assignment check, integration
 * and message server checks, and the merged table image map. Changes reach the database only
 * through save, which hands over the delivery fee first, then this row, then clears the
 * persistence manager's local caches.
 */
package melvefen.database.misc;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.image.IconLoader;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.swing.ImageIcon;

import melvefen.MelveFen;
import melvefen.database.finance.debtors.matchingstrategy.CustomerToDebtorMatchingStrategy;
import melvefen.database.finance.priceadjustment.PriceAdjustmentManager;
import melvefen.database.finance.priceadjustment.inventory.DeliveryPriceAdjustment;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.online.OnlineIntegrationMode;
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
import melvefen.database.misc.license.License;
import melvefen.database.misc.license.LicenseType;
import melvefen.database.misc.license.PersistentLicenseManager;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.printSummary.collecting.CollectionStrategy;
import melvefen.database.stock.StockInvoicePricePreference;
import melvefen.integration.finance.myob.mapping.FinanceExportStyle;
import melvefen.misc.logging.ErrorTrackingProvider;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * A SystemProperty is a storage area for persistable properties which are
 * specific to the entire system, and not to individual users or terminals.
 * It is a database 'singleton'; there is only ever one instance in the database
 * and all System-wide properties are stored exclusively in that one instance.
 *
 * Client applications can access data in the SystemProperty by calling
 * SystemProperty.getInstance() and then calling the getter methods
 * to access individual system properties.  Modifying a property generally
 * requires a call to save().
 *
 *
 * Warning! Updating Hibernate mappings?  Attributes mappings for instance variables need to be placed on the
 * corresponding getter methods.
 */
@Entity
@Table(name = "config_system_property")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class SystemProperty extends PersistentObject implements Saveable {

    /**
     * Descriptor set for this entity's settings, extending the base set from PersistentObject.
     * Each field names one setting, and the typed ones carry the value type, such as Price or an
     * enum. DELIVERY_FEE and BASE_TAX_CODE are passed to createReference to build the two
     * reference fields of the entity, so those two descriptors must exist before any
     * SystemProperty object is constructed.
     */
    public static class Props extends PersistentObject.Props
    {
        public Property TABLE_POSITIONS_REVERT;
        public Property CHANGE_DAY_TIME;
        public Property SHOW_PAYMENT_STATUS;
        public Property SHOW_SECTION_ON_DOCKETS;
        public Property LOYALTY_ENABLED;
        public Property LOYALTY_POINTS_TYPE;
        public Property DEFAULT_PATRONS_PER_TABLE;
        public Property CONFIRMATIONS_ENABLED;
        public Property RESERVATIONS_ENABLED;
        public Property SPLIT_BILL_ENABLED;
        public Property CCTV_ENABLED;
        public Property BAR_STOCK_ENABLED;
        public Property PROPERTY_INTEGRATION;
        public Property RESERVATION_INTEGRATION;
        public Property RESERVATION_WARN;
        public Property PREP_DOCKET_LOCATION;
        public Property RECEIPT_DOCKET_LOCATION;
        public Property TAKINGS_DOCKET_LOCATION;
        public Property SALES_DOCKET_LOCATION;
        public Property RESERVATIONS_DOCKET_LOCATION;
        public Property SKIMS_DOCKET_LOCATION;
        public Property DEBTOR_DOCKET_LOCATION;
        public Property<MessageServerType> MESSAGE_SERVER_TYPE;
        public Property MESSAGE_SERVER_POLL_TIME;
        public Property MESSAGE_UPDATER_POLL_TIME;
        public Property TRAINING_MODE_ENABLED;
        public Property ADVANCED_ADD_REMOVE_ENABLED;
        public Property PORTIONED_MODS_ENABLED;
        public Property REPLICATION_ENABLED;
        public Property MANUAL_CHANGE_OF_DAY;
        public Property BLIND_SKIM_ENABLED;
        public Property LIMIT_OF_ORDER_NUMBER;
        public Property AUTO_FILL_LAST_COMMENT;
        public Property AUTO_FILL_LAST_ITEMS_PHONE;
        public Property AUTO_FILL_LAST_ITEMS_TAKEAWAY;
        public Property AUTO_FILL_LAST_ITEMS_QUICKSALE;
        public Property PRINTER_REDIRECTION;
        public Property PRINTER_TIMEOUT;
        public Property PRICE_BY_DEAREST;
        public Property PRICE_OVERRIDE_MODS;
        public Property<Price> ACCOUNT_CREDIT_LIMIT;
        public Property<Price> TAB_CREDIT_LIMIT;
        public Property<Price> ROOM_CREDIT_LIMIT;
        public Property TIME_SYNC;
        public Property SINGLE_PAYMENT_MODE;
        public Property AUTO_TAB_SELECTION;
        public Property RETRO_CUST_PRICE_UPDATES;
        public Property LOYALTY_REDEEM_RATIO;
        public Property LOYALTY_ADD_RATIO;
        public Property AUTO_CLOCK_ON;
        public Property FADE_BACKGROUND;
        public Property FORM_AUTO_COMBO;
        public Property MAX_NUMB_FIGURES;
        public Property SUPPORT_MESSAGE1;
        public Property SUPPORT_MESSAGE2;
        public Property MESSAGE_OF_THE_DAY;
        public Property REMOTE_MONITOR_URL;
        public Property TAKINGS_EX_DISCOUNTS;
        public Property DEFAULT_DOCKET_SORTING;
        public Property SHOW_SOH_IN_FRONT_END;
        public Property SHOW_STOCK_COUNT_IN_FRONT_END;
        public Property OVERSELL_MODE;
        public Property STOCK_COUNTDOWN_OVERSELL_MODE;
        public Property STOCK_COUNTDOWN_ENABLED;
        public Property ORDER_NUMBER_PREFIX;
        public Property NEXT_ORDER_NUMBER;
        public Property STOCK_CONTROL_ENABLED;
        public Property AUTO_GENERATE_PLU;
        public Property LOCK_STOCKLESS_ITEMS;
        public Property TABLE_IMAGES_PATH;
        public Property LIQUORFILE_ENABLED;
        public Property SHOW_TRANSFER_SUMMARY;
        public Property FRACTIONAL_QTYS;
        public Property TWITTER_USERNAME;
        public Property TWITTER_ACCESS_TOKEN;
        public Property TWITTER_ACCESS_SECRET_TOKEN;
        public Property HAPPY_CUSTOMER_ENABLED;
        public Property SUPPORT_PHONE;
        public Property TRAINING_PHONE;
        public Property NEVER_PRINT_TRANSFERRED;
        public Property NEVER_PRINT_DELETED;
        public Property WARN_ON_REMOVE_DISCOUNT_WHEN_TRANSFER;
        public Property SHOW_ACC_ID;
        public Property<DeliveryPriceAdjustment> DELIVERY_FEE;
        public Property DELIVERY_FEE_COUNTS_TO_MIN_ORDER_AMOUNT;    // When delivery fee is added to total should it be included for minimum order amount
        public Property<FinanceExportStyle> FINANCE_INTEGRATION; // If set integration with finance package will be enabled
        public Property<String> INVOICE_PAYMENT_DETAIL;         // The payment detail to be used on invoice payments, when they are synced out.
        public Property COMBO_BY_COST;
        public Property ENFORCE_BIOMETRIC_CLOCKON;
        public Property DONT_PRINT_SEAT_ALL_WHEN_IT_IS_ONLY_SEAT_FOR_AN_ITEM;
        public Property<OnlineIntegrationMode> ONLINE_INTEGRATION_MODE;
        public Property USE_DELIVERY_ZONES;
        public Property POLE_DEFAULT_LINE1;
        public Property POLE_DEFAULT_LINE2;
        public Property DETERMINE_PATRONS;
        public Property RECEIPT_GROUPING;
        public Property<OnlineIntegrationIDStrategy> ONLINE_INTEGRATION_ID_STRATEGY;
        public Property PROFIT_MARGIN_PERC;
        /**
         * The only descriptor constructed in this class. It is derived rather than stored: the
         * name deliveryFeePrice matches the transient getDeliveryFeePrice and setDeliveryFeePrice
         * pair, which read and write the dollar amount on the referenced delivery fee adjustment
         * instead of a column of this table.
         */
        public DerivedProperty<Price> DELIVERY_FEE_PRICE = new DerivedProperty<Price>(SystemProperty.class, "deliveryFeePrice");
        public Property SUGGESTED_ORDER_INC_PURCHASES;
        public Property<String> CUS_PORTAL_PASSWORD_MSG;
        public Property<AccountType> DEFAULT_QUICKSALE_ACC_TYPE;
        public Property PROMPT_NAME_BARTAB;
        public Property COURSE_PRINTED;
        public Property<String> CAMERA_VIEW_IP;
        public Property<String> CAMERA_VIEW_PORT;
        public Property PRINT_WASTAGE_DOCKETS;
        public Property PRINT_CUST_PWD_ON_QUICK_ADD;
        public Property<String> UPDATEMATE_SCRIPT_DIR;
        public Property<StockInvoicePricePreference> STOCK_INVOICE_PRICE_PREFERENCE;
        public Property SHOW_SIZES_ON_COMBO_ITEMS;
        public Property<SeatsMode> SEATS_MODE;
        public Property TWITTER_ACTIVE;
        public Property FUTURE_ORDER_DOCKET_TIME;
        public Property<Boolean> ONLINE_INTEGRATION_PRINT_DOCKET_ONLY;
        public Property<Boolean> ONLINE_INTEGRATION_FULL;
        public Property<Boolean> LOCK_DEBTOR_WITHOUT_CUSTOMER_SET;
        public Property<CustomerToDebtorMatchingStrategy> CUSTOMER_TO_DEBTOR_MATCHING_STRATEGY;
        public Property<Integer> DEVICE_FAILURE_NUM_RETRY_ATTEMPTS;
        public Property<Integer> DEVICE_FAILURE_SECS_BETWEEN_ATTEMPTS;
        public Property SINGLE_COURSE_PRINTING;
        public Property<ItemBarcodeType> ITEM_BARCODE_TYPE;
        public Property<Boolean> RECONCILIATION_SYSTEM_TOTAL_INCLUDES_TIPS;
        public Property<Boolean> PREVIOUS_SALES_LOCAL_TERMINAL_ONLY;
        public Property<Boolean> ENFORCE_BASE_PRICES_ENABLED;
        public Property<Boolean> PRINT_BAR_TAB_TRANSFERS;
        public Property<Long> WORKFLOW_FREQUENCY;
        public Property HIDE_NO_ITEMS_IN_SUMMARY;
        public Property<PhoneOrderForceContactStrategy> PHONE_ORDER_FORCE_STRATEGY;
        public Property REASSIGN_CUSTOMER_COMMENT;
        public Property<Boolean>BLOCK_DUPLICATE_ONLINE_ORDERS;
        public Property<Boolean> COMBOS_AS_DISCOUNT;
        public Property<Boolean> SHOW_CHANGE;
        public Property<Boolean> ONLINE_PHONE_SET_TIME_DUE;
        public Property<Boolean> LABOUR_FIGURES_CLOCKED_OFF_ONLY;
        public Property<Boolean> COVERS_AND_SEATS_SEPARATED;
        public Property<Boolean> CUSTOMER_ASSIGNMENT_PER_SEAT;
        public Property<OpenAccountInReconciliationStrategy> OPEN_ACCOUNT_IN_RECONCILIATION_STRATEGY;
        public Property<Boolean> EX_TAX;
        public Property<Boolean> PRINT_ZERO_DOLLAR_ITEMS;
        public Property<Boolean> KTS_UNHOLD_TO_END_OF_QUEUE;
        public Property<ErrorTrackingProvider> ERROR_TRACKING_PROVIDER;
        public Property<TaxCode> BASE_TAX_CODE;
        public Property<Double> STOCK_PRICE_WARN;
        public Property<Boolean> PRINT_BIG_CHINESE;
        public Property<Boolean> PRINT_QUEUE_CRAWLER;
        public Property<Integer> MULTI_PROCESSOR_PRINTING;
        public Property<Boolean> PRINT_PORT_OPTIMISATION;
        public Property<Boolean> SPLIT_CHINESE;
        public Property<String> IGNORE_SPLIT_CHINESE;
        public Property<Boolean> ON_THREAD_INTEGRATION;
        public Property INCLUDE_MIDDLE_CHECKSUM;
        public Property AUTO_PRINT_STOCK_REQ;
        public Property<LanguageSupportType> LANGUAGE_SUPPORT;
        public Property<String> EMAIL_SENDER;
        public Property<DriverAssignmentSettlementType> DRIVER_ASSIGNMENT_SETTLEMENT;
        public Property<String> DB_CHECK_SCHEDULE;
        public Property WEBSERVICE_CONN_TIMEOUT;
        public Property WEBSERVICE_READ_TIMEOUT;
        public Property<Long> RMS_CASH_ACCOUNT_ID;
    }

    /**
     * Single shared descriptor set. Being static, it is initialized when the class loads, before
     * any instance exists, so the instance field initializers for deliveryFee and baseTaxCode can
     * read Properties.DELIVERY_FEE and Properties.BASE_TAX_CODE from it without seeing null.
     */
    public static final Props Properties = new Props();

    /**
     * Required by Saveable. Nothing is prepared here; save itself takes care of the delivery fee
     * child before writing this row.
     */
    @Override
    public void prepareForSave(SaveContext context) {
    }

    /**
     * Integer codes for the two loyalty modes. The persisted choice is the LoyaltyType held in
     * loyaltyPointsType, and isPointsTypeEnabled and isDollarsTypeEnabled compare that enum, not
     * these numbers.
     */
    public static final int POINTS = 0;
    public static final int DOLLARS = 1;

    /**
     * Process-wide handle to the configuration row: a QueryReference selecting SystemProperty,
     * wrapped in a LocalCachedReference. getInstance reads through it and clearCache collapses it,
     * and both act on this one static object, so every caller in the process goes through the same
     * cache.
     */
    private static Reference<SystemProperty> instance =
            new LocalCachedReference<SystemProperty>(
                    new QueryReference<SystemProperty>(
                            SystemProperty.class,
                            Query.select(SystemProperty.class)));

    private boolean tablePositionsRevert; //TRUE = FALLBACK. Tells the GUI to use the saved table XY position if the table layout position is empty (blank).
    /**
     * Only the time of day matters for this setting; the getter maps it with TemporalType.TIME, so
     * no date part is kept in the column.
     */
    private Date changeDayTime;
    private boolean showPaymentStatus;
    private boolean showSectionOnDockets;
    private boolean loyaltyEnabled;
    private LoyaltyType loyaltyPointsType = LoyaltyType.POINTS; //defaults to points
    private int defaultPatronsPerTable;
    private boolean confirmationsEnabled;
    private boolean reservationsEnabled;
    private boolean splitBillEnabled;
    private boolean cctvEnabled;
    private boolean barStockEnabled;
    /**
     * Defaults for a newly built object. On load Hibernate overwrites them through the setters,
     * and those setters accept null, so a null column replaces these defaults.
     */
    private PropertyIntegrationType propertyIntegration = PropertyIntegrationType.NONE;
    private ReservationWarnType reservationWarn = ReservationWarnType.ASK_IF_INTEGRATED;
    private ReservationIntegrationType reservationIntegration = ReservationIntegrationType.NONE;
    private String prepDocketLocation; //setting for automatic printer redirection - where to print preps if they can't be found.
    private String receiptDocketLocation; //setting for automatic printer redirection - 'receipt printer'
    private String takingsDocketLocation; //setting for automatic printer redirection - takings printer
    private String reservationsDocketLocation; //setting for automatic printer redirection - reservations printer
    private String skimsDocketLocation; //setting for automatic printer redirection - skims printer
    /**
     * No initializer, so null until set or loaded. isMessageServerEnabled treats null as enabled,
     * because it compares against NONE by identity rather than calling a method on this value.
     */
    private MessageServerType messageServerType;
    private int messageServerPollTime;
    private int messageUpdaterPollTime;
    private boolean trainingModeEnabled;
    private boolean advancedAddRemoveEnabled;
    private boolean portionedModsEnabled;
    private boolean replicationEnabled;
    private boolean manualChangeOfDay;
    private String salesDocketLocation; //setting for automatic printer redirection - salesDocket and card slip printer
    private boolean blindSkimEnabled;
    private int limitOfOrderNumber;
    private boolean autoFillLastComment;
    private boolean autoFillLastItemsPhone;
    private boolean autoFillLastItemsTakeaway;
    private boolean autoFillLastItemsQuicksale;
    private boolean printerRedirection;
    private boolean priceByDearest;
    private boolean priceOverrideMods;
    /**
     * The three credit limits have no default and stay null until set or loaded. The tab and
     * account setters wrap what they receive; the room setter stores it as given.
     */
    private Price accountCreditLimit;
    private Price tabCreditLimit;
    private Price roomCreditLimit;
    private boolean timeSync;
    private boolean singlePaymentMode;
    private boolean autoTabSelection;
    private boolean retroCustPriceUpdates;
    private int printerTimeout;
    private double loyaltyRedeemRatio; // This is the value of 1 point in dollars when using DOLLARS mode
    private double loyaltyAddRatio; // This is the value of 1 dollar in points
    private boolean autoClockOn;
    private boolean fadeBackground;
    /**
     * Drives formAutoCombosFromAdmin, formAutoCombosOnPayment and formAutoCombosOnOrder. The
     * default FORM_AUTO_COMBOS_ALL makes all three return true for a new object.
     */
    private FormAutoComboType formAutoCombo = FormAutoComboType.FORM_AUTO_COMBOS_ALL;
    private int maxNumbFigures;
    private String supportMessage1;
    private String supportMessage2;
    private String messageOfTheDay;
    private String remoteMonitorUrl;
    private boolean takingsExDiscounts;
    private DocketSortingType defaultDocketSorting = DocketSortingType.COMBO_GROUP_ITEM_NAME;
    private String debtorDocketLocation;
    private boolean showSOHInFrontEnd;
    private boolean showStockCountInFrontEnd;
    /**
     * Two separate settings of the same enum type, each defaulting to IGNORE and each mapped to
     * its own column, so changing one never affects the other.
     */
    private OversellModeType oversellMode = OversellModeType.IGNORE;
    private OversellModeType stockCountdownOversellMode = OversellModeType.IGNORE;
    private boolean stockCountDownEnabled;
    private String orderNumberPrefix;
    /**
     * Only stored here. Nothing in this class increments it, wraps it, or checks it against
     * limitOfOrderNumber; callers that hand out order numbers must do that themselves and then
     * save.
     */
    private int nextOrderNumber;
    private boolean stockControlEnabled;
    private int autoGeneratePLU;
    private boolean lockStocklessItems;
    private boolean closeAccAfterDelivered;
    private String tableImagesPath;
    private boolean liquorfileEnabled;
    private boolean showTransferSummary;
    private boolean fractionalQtys;
    private String twitterUserName;
    private String twitterAccessToken;
    private String twitterAccessSecretToken;
    private boolean happyCustomerEnabled;
    private String supportPhone;
    private String trainingPhone;
    private boolean neverPrintTransferred;
    private boolean neverPrintDeleted;
    private boolean warnOnRemoveDiscountWhenTransfer;
    private boolean deliveryFeeCountsToMinOrderAmount;
    private FinanceExportStyle financeIntegration;
    /**
     * Reference built from the DELIVERY_FEE descriptor and possibly empty. getDeliveryFeePrice and
     * setDeliveryFeePrice fill it from PriceAdjustmentManager on demand, createMissingDeliveryFee
     * fills it only while empty, and save calls saveChild on it before saving this row.
     */
    private Reference<DeliveryPriceAdjustment> deliveryFee = createReference(Properties.DELIVERY_FEE);
    private boolean showAccId;
    private String invoicePaymentDetail;
    private boolean comboByCost = false;
    private boolean dontPrintSeatAllWhenItIsOnlySeatForAnItem;
    private boolean enforceBiometricClockon = false;
    private OnlineIntegrationMode onlineIntegrationMode;
    private boolean useDeliveryZones = false;
    private String poleDefaultLine1;
    private String poleDefaultLine2;
    private boolean singleCoursePrinting;
    private DeterminePatrons determinePatrons = DeterminePatrons.Gui;
    private CollectionStrategy receiptGrouping = CollectionStrategy.None;
    private OnlineIntegrationIDStrategy onlineIntegrationIdStrategy = OnlineIntegrationIDStrategy.POS_DB;
    private Long rmsCashAccountId;
    private double profitMarginPerc;
    private boolean suggestedOrderIncPurchases;
    private String cusPortalPasswordMsg = "";
    private AccountType defaultQuickSaleAccType;
    private boolean promptNameBartab;
    private boolean coursePrinted;
    private String cameraViewIp;
    private String cameraViewPort;
    private boolean printWastageDockets;
    private boolean printCustPwdOnQuickAdd;
    private String updateMateScriptDir;
    private StockInvoicePricePreference stockInvoicePricePreference;
    private boolean showSizesOnComboItems;
    private SeatsMode seatsMode;
    private boolean twitterActive;
    private int futureOrderDocketTime;
    private boolean onlineIntegrationPrintDocketOnly;
    private boolean onlineIntegrationFull;
    private boolean lockDebtorWithoutCustomerSet;
    private CustomerToDebtorMatchingStrategy customerToDebtorMatchingStrategy;
    private int deviceFailureNumRetryAttempts;
    private int deviceFailureSecsBetweenAttempts;
    /**
     * Weight is the starting value, and it survives a null handed to the setter, because
     * setItemBarcodeType ignores null instead of clearing the field.
     */
    private ItemBarcodeType itemBarcodeType = ItemBarcodeType.Weight;
    private boolean reconciliationSystemTotalIncludesTips;
    private boolean previousSalesLocalTerminalOnly;
    private boolean enforceBasePricesEnabled;
    private boolean printBarTabTransfers;        // When true bar tab transfers will print an order redirected docket when transferring from a region that redirects to another.
    private boolean hideNoItemsInSummary;
    /**
     * Boxed Long, so the setting can be null, unlike the primitive int and boolean settings, which
     * fall back to zero or false on a new object.
     */
    private Long workflowFrequency;
    private PhoneOrderForceContactStrategy phoneOrderForceStrategy = PhoneOrderForceContactStrategy.PHONE_ORDER_FORCE_NONE;
    private boolean reassignCustomerComment;
    private boolean blockDuplicateOnlineOrders;
    private boolean combosAsDiscount = false;
    private boolean showChange = false;
    private boolean onlinePhoneSetTimeDue;
    private boolean labourFiguresClockedOffOnly = true; // only count clocked off staff in the labour figures when true
    private boolean coversAndSeatsSeparated;
    private boolean customerAssignmentPerSeat;
    private boolean exTax = false; // show ex tax prices (defaults to false)
    private boolean printZeroDollarItems = false; //when adding a tracked maod item, print the docket if price is zero
    private boolean ktsUnholdToEndOfQueue = false;
    /**
     * Null until first set. The setter ignores null, so once a provider is chosen it cannot be
     * cleared back to null through setErrorTrackingProvider.
     */
    private ErrorTrackingProvider errorTrackingProvider;
    private double stockPriceWarn = 0.1; // notify the user when the cost has changed by this percentage
    private boolean autoPrintStockReq = false;
    private OpenAccountInReconciliationStrategy openAccountInReconciliationStrategy = OpenAccountInReconciliationStrategy.WARN;
    /**
     * Reference built from the BASE_TAX_CODE descriptor. getBaseTaxLabel, getBaseTaxRate and
     * getBaseTaxFactor all dereference its value, so they require a base tax code to be present;
     * setBaseTaxCode ignores null and never empties it.
     */
    private Reference<TaxCode> baseTaxCode = createReference(Properties.BASE_TAX_CODE);
    private boolean printBigChinese;
    private boolean printQueueCrawler;
    private int multiProcessorPrinting;
    private boolean printPortOptimisation;
    private boolean splitChinese;
    private String ignoreSplitChinese;
    private boolean onThreadIntegration;
    /**
     * One of the few flags that start as true for a new object; most boolean settings start false.
     */
    private boolean includeMiddleChecksum = true;
    private LanguageSupportType languageSupport = LanguageSupportType.Default;
    private String emailSender; // from email address for sending emails, example use: reporting and notification sending
    /**
     * BOTH by default, which makes canAssignDriver accept every kind except NONE until the setting
     * is changed.
     */
    private DriverAssignmentSettlementType driverAssignmentSettlement = DriverAssignmentSettlementType.BOTH;
    private String dbCheckSchedule;
    private int webserviceConnTimeout;  // Connection Timeout for Webservice Calls
    private int webserviceReadTimeout;  // Read Timeout for Webservice Calls

    /**
     * With property access, this annotated getter is what Hibernate reads when saving, and
     * setTablePositionsRevert is what it calls when loading the row; the field itself is never
     * touched directly by the mapping.
     */
    @Column(name = "TablePositionsRevert")
    public boolean isTablePositionsRevert() { return tablePositionsRevert; }
    public void setTablePositionsRevert(boolean revert) { tablePositionsRevert = revert; }

    @Column(name= "Change_Day_Time")
    @Temporal(TemporalType.TIME)
    public Date getChangeDayTime() { return changeDayTime; }
    /**
     * Stores the caller's Date object itself, so mutating that object afterwards changes this
     * setting too.
     */
    public void setChangeDayTime(Date newTime) { changeDayTime = newTime; }

    /**
     * The column name differs from the property name, so queries and scripts against the table
     * must use show_payment.
     */
    @Column(name = "show_payment")
    public boolean isShowPaymentStatus() { return showPaymentStatus; }
    public void setShowPaymentStatus(boolean newValue) { showPaymentStatus = newValue; }

    @Column(name = "ShowSectionOnDockets")
    public boolean isShowSectionOnDockets() { return showSectionOnDockets; }
    public void setShowSectionOnDockets(boolean newValue) { showSectionOnDockets = newValue; }

    @Column(name = "loyalty")
    public boolean isLoyaltyEnabled() { return loyaltyEnabled; }
    public void setLoyaltyEnabled(boolean newValue) { loyaltyEnabled = newValue; }

    /**
     * Mapped with the custom EnumMapping type, parameterised by enumClass as a full class name in
     * a string literal. Renaming or moving LoyaltyType needs this string changed as well; the same
     * holds for every other EnumMapping getter in this class.
     */
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.misc.enums.LoyaltyType"))
    @Column(name = "loyalty_points_type")
    public LoyaltyType getLoyaltyPointsType() { return loyaltyPointsType; }

    /**
     * Accepts null, but isDollarsTypeEnabled and isPointsTypeEnabled call equals on this value, so
     * both need it non-null.
     */
    public void setLoyaltyPointsType(LoyaltyType newValue) {  loyaltyPointsType = newValue;}

    @Column(name = "block_duplicate_online_orders")
    public boolean isBlockDuplicateOnlineOrders() { return blockDuplicateOnlineOrders; }

    public void setBlockDuplicateOnlineOrders( boolean blockOODuplicates ) { blockDuplicateOnlineOrders = blockOODuplicates; }

    @Column(name = "online_phone_set_time_due")
    public boolean isOnlinePhoneSetTimeDue() { return onlinePhoneSetTimeDue; }

    public void setOnlinePhoneSetTimeDue( boolean setTimeDue ) { onlinePhoneSetTimeDue = setTimeDue; }

    @Column(name = "labour_figures_clocked_off_only")
    public boolean isLabourFiguresClockedOffOnly() { return labourFiguresClockedOffOnly; }

    public void setLabourFiguresClockedOffOnly( boolean clockedOffOnly ) { labourFiguresClockedOffOnly = clockedOffOnly; }

    /**
     * Derived on every call and never stored. For POINTS this returns false and
     * isPointsTypeEnabled returns true; for DOLLARS the reverse.
     */
    @Transient
    public boolean isDollarsTypeEnabled() { return getLoyaltyPointsType().equals(LoyaltyType.DOLLARS); }

    @Transient
    public boolean isPointsTypeEnabled() { return getLoyaltyPointsType().equals(LoyaltyType.POINTS); }

    /**
     * No range check: zero or negative values are stored as given.
     */
    @Column(name = "default_patrons_per_table")
    public int getDefaultPatronsPerTable() { return defaultPatronsPerTable; }

    public void setDefaultPatronsPerTable(int newValue) { defaultPatronsPerTable = newValue; }

    @Column(name = "confirmations")
    public boolean isConfirmationsEnabled() { return confirmationsEnabled; }

    public void setConfirmationsEnabled(boolean newValue) { confirmationsEnabled = newValue; }

    @Column(name = "reservations")
    public boolean isReservationsEnabled() { return reservationsEnabled; }

    public void setReservationsEnabled(boolean value) { reservationsEnabled = value; }

    @Column(name = "split_bill")
    public boolean isSplitBillEnabled() { return splitBillEnabled; }

    public void setSplitBillEnabled(boolean value) { splitBillEnabled = value; }

    /**
     * The column name is cctv_integration, not the property name; the same kind of mismatch
     * applies to barStockEnabled, which maps to barstock_integration.
     */
    @Column(name = "cctv_integration")
    public boolean isCctvEnabled() { return cctvEnabled; }

    public void setCctvEnabled(boolean value) { cctvEnabled = value; }

    @Column(name = "barstock_integration")
    public boolean isBarStockEnabled() { return barStockEnabled; }

    public void setBarStockEnabled(boolean value) { barStockEnabled = value; }

    /**
     * Read by isPropertyManagementIntegrationEnabled, which treats every value other than NONE as
     * switched on.
     */
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.misc.enums.PropertyIntegrationType"))
    @Column(name = "property_integration")
    public PropertyIntegrationType getPropertyIntegration() { return propertyIntegration; }

    public void setPropertyIntegration(PropertyIntegrationType newValue) { propertyIntegration = newValue; }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.misc.enums.PhoneOrderForceContactStrategy"))
    @Column(name = "phone_order_force_strategy")
    public PhoneOrderForceContactStrategy getPhoneOrderForceStrategy() { return phoneOrderForceStrategy; }

    public void setPhoneOrderForceStrategy(PhoneOrderForceContactStrategy newValue) { phoneOrderForceStrategy = newValue; }


    /**
     * Integration counts as on only when the setting is not NONE and the persistent license grants
     * either ReservationIntegrationEnabled or RMSIntegrationEnabled. Example: a setting other than
     * NONE with neither license flag returns false and logs a warning; a setting of NONE returns
     * false with no warning.
     */
    @Transient
    public boolean isPropertyManagementIntegrationEnabled() {
        // Calls equals on the stored value, so it must not be null; the field starts as NONE, but
        // the setter accepts null.
        boolean enabled = !getPropertyIntegration().equals(PropertyIntegrationType.NONE);
        License license = PersistentLicenseManager.getInstance();
        // Short-circuits: the license flags are only queried when the setting is on, though the
        // license instance is fetched either way.
        boolean result = enabled && (license.getBoolean(LicenseType.ReservationIntegrationEnabled) ||
                                     license.getBoolean(LicenseType.RMSIntegrationEnabled));
        // The warning is logged on every call made in this state, so code that checks this often
        // repeats the message.
        if (!result && enabled)
            MelveFen.LOG.warn("Property integration is enabled in system property but is not licensed.  Integration will not work.");
        return result;

    }

    /**
     * The docket location settings are plain strings with no validation; null or empty values are
     * stored as given.
     */
    @Column(name = "prep_docket_location")
    public String getPrepDocketLocation() { return prepDocketLocation; }

    public void setPrepDocketLocation(String newLocation) { prepDocketLocation = newLocation; }

    @Column(name = "receipt_docket_location")
    public String getReceiptDocketLocation() { return receiptDocketLocation; }

    public void setReceiptDocketLocation(String newValue) { receiptDocketLocation = newValue; }

    @Column(name = "sales_docket_location")
    public String getSalesDocketLocation() { return salesDocketLocation; }

    public void setSalesDocketLocation(String value) { salesDocketLocation = value; }

    @Column(name = "takings_docket_location")
    public String getTakingsDocketLocation() { return takingsDocketLocation; }

    public void setTakingsDocketLocation(String value) { takingsDocketLocation = value; }

    @Column(name = "reservations_docket_location")
    public String getReservationsDocketLocation() { return reservationsDocketLocation; }

    public void setReservationsDocketLocation(String newValue) { reservationsDocketLocation = newValue; }

    @Column(name = "skims_docket_location")
    public String getSkimsDocketLocation() { return skimsDocketLocation; }

    public void setSkimsDocketLocation(String newValue) { skimsDocketLocation = newValue; }

    @Column(name = "message_commands")
    @Enumerated
    public MessageServerType getMessageServerType() { return messageServerType; }

    public void setMessageServerType(MessageServerType messageServerType) {
        this.messageServerType = messageServerType;
    }

    /**
     * The column name message_check_time differs from the property name. The poll times carry no
     * unit in this class and are stored as given, with no range check.
     */
    @Column(name = "message_check_time")
    public int getMessageServerPollTime() { return messageServerPollTime; }

    public void setMessageServerPollTime(int value) { messageServerPollTime = value; }

    @Column(name = "message_server_db_sync_time")
    public int getMessageUpdaterPollTime() { return messageUpdaterPollTime; }

    public void setMessageUpdaterPollTime(int newValue) { messageUpdaterPollTime = newValue; }

    @Column(name = "training_mode")
    public boolean isTrainingModeEnabled() { return trainingModeEnabled; }

    public void setTrainingModeEnabled(boolean value) { trainingModeEnabled = value; }

    @Column(name = "advanced_add_remove")
    public boolean isAdvancedAddRemoveEnabled() { return advancedAddRemoveEnabled; }

    public void setAdvancedAddRemoveEnabled(boolean value) { advancedAddRemoveEnabled = value; }

    @Column(name = "portioned_mods")
    public boolean isPortionedModsEnabled() { return portionedModsEnabled; }

    public void setPortionedModsEnabled(boolean enabled) {  portionedModsEnabled = enabled; }

    /**
     * Maps to the column remote_replication rather than a name matching the property.
     */
    @Column(name = "remote_replication")
    public boolean isReplicationEnabled() { return replicationEnabled; }

    public void setReplicationEnabled(boolean value) { replicationEnabled = value; }

    @Column(name = "blind_skim")
    public boolean isBlindSkimEnabled() { return blindSkimEnabled; }

    public void setBlindSkimEnabled(boolean value) { blindSkimEnabled = value; }

    @Column(name = "manual_change_of_day")
    public boolean isManualChangeOfDay() { return manualChangeOfDay; }

    public void setManualChangeOfDay(boolean value) { manualChangeOfDay = value; }

    @Column(name = "auto_fill_last_comment")
    public boolean isAutoFillLastComment() { return autoFillLastComment; }

    public void setAutoFillLastComment(boolean value) { autoFillLastComment = value; }

    @Column(name = "auto_fill_last_items_phone")
    public boolean isAutoFillLastItemsPhone() { return autoFillLastItemsPhone; }

    public void setAutoFillLastItemsPhone(boolean value) { autoFillLastItemsPhone = value; }

    @Column(name = "auto_fill_last_items_takeaway")
    public boolean isAutoFillLastItemsTakeaway() { return autoFillLastItemsTakeaway; }

    public void setAutoFillLastItemsTakeaway(boolean value) { autoFillLastItemsTakeaway = value; }

    @Column(name = "auto_fill_last_items_quicksale")
    public boolean isAutoFillLastItemsQuicksale() { return autoFillLastItemsQuicksale; }

    public void setAutoFillLastItemsQuicksale(boolean value) { autoFillLastItemsQuicksale = value; }

    /**
     * No range check and no link to nextOrderNumber within this class; both are independent ints.
     */
    @Column(name = "limit_of_order_number")
    public int getLimitOfOrderNumber() { return limitOfOrderNumber; }

    public void setLimitOfOrderNumber(int value)  { limitOfOrderNumber = value; }

    @Column(name = "printer_redirection")
    public boolean isPrinterRedirection() {  return printerRedirection; }

    public void setPrinterRedirection(boolean value) { printerRedirection = value; }

    @Column(name = "price_by_dearest")
    public boolean isPriceByDearest() { return priceByDearest; }

    public void setPriceByDearest(boolean set) { priceByDearest = set; }

    @Column(name = "price_override_mods")
    public boolean isPriceOverrideMods() { return priceOverrideMods; }

    public void setPriceOverrideMods(boolean set) { priceOverrideMods = set; }

    /**
     * The three credit limits share the PriceMapping type with the same rounding parameter of
     * 0.01.
     */
    @Column(name = "room_credit_limit")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
    public Price getRoomCreditLimit() {
        return roomCreditLimit;
    }

    /**
     * Unlike the tab and account setters, keeps the caller's Price object as given.
     */
    public void setRoomCreditLimit(Price value) {  roomCreditLimit = value; }

    @Column(name = "tab_credit_limit")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
    public Price getTabCreditLimit() { return tabCreditLimit; }

    /**
     * Builds a new Price from the value with 0.01, the same figure given as the mapping's rounding
     * parameter, so the field never holds the caller's own object.
     */
    public void setTabCreditLimit(Price value) { tabCreditLimit = new Price(value, 0.01); }

    @Column(name = "account_credit_limit")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
    public Price getAccountCreditLimit() {
        return accountCreditLimit;
    }

    /**
     * Same handling as the tab limit: the field gets a new Price built from the value with 0.01.
     */
    public void setAccountCreditLimit(Price value) { accountCreditLimit = new Price(value, 0.01); }

    @Column(name = "time_sync")
    public boolean isTimeSync() {
        return timeSync;
    }

    public void setTimeSync(boolean value) {  timeSync = value; }

    @Column(name = "single_payment_mode")
    public boolean isSinglePaymentMode() { return singlePaymentMode; }

    public void setSinglePaymentMode(boolean value) {  singlePaymentMode = value; }

    @Column(name = "auto_tab_selection")
    public boolean isAutoTabSelection() { return autoTabSelection; }

    public void setAutoTabSelection(boolean value) {   autoTabSelection = value; }

    /**
     * The setter comes before its getter here; the mapping still follows the annotated getter
     * below.
     */
    public void setRetroCustPriceUpdates(boolean newRetroCustomerPriceUpdate)
    {
        retroCustPriceUpdates = newRetroCustomerPriceUpdate;
    }

    @Column(name = "retro_cust_price_update")
    public boolean isRetroCustPriceUpdates() {    return retroCustPriceUpdates;  }

    @Column(name = "printer_timeout")
    public int getPrinterTimeout() { return printerTimeout; }

    public void setPrinterTimeout(int value) { printerTimeout = value; }

    @Column(name = "loyalty_redeem_ratio")
    public double getLoyaltyRedeemRatio() { return loyaltyRedeemRatio; }

    /**
     * Rejects NaN and then either infinity with IllegalArgumentException before assigning, so on
     * failure the field keeps its previous value. Zero and negative ratios pass. For example,
     * Double.POSITIVE_INFINITY fails the second check with the message about infinite values.
     */
    public void setLoyaltyRedeemRatio(double value) {
        if (Double.isNaN(value))
            throw new IllegalArgumentException("Cannot set a value that is not a number");
        if (Double.isInfinite(value))
            throw new IllegalArgumentException("Cannot set a value that is infinite");
        loyaltyRedeemRatio = value;
    }

    @Column(name = "loyalty_add_ratio")
    public double getLoyaltyAddRatio() { return loyaltyAddRatio; }

    /**
     * Same checks as the redeem ratio: NaN and infinities throw IllegalArgumentException and leave
     * the old value, while zero and negatives are accepted.
     */
    public void setLoyaltyAddRatio(double value) {
        if (Double.isNaN(value))
            throw new IllegalArgumentException("Cannot set a value that is not a number");
        if (Double.isInfinite(value))
            throw new IllegalArgumentException("Cannot set a value that is infinite");
        loyaltyAddRatio = value;
    }

    @Column(name = "auto_clock_on")
    public boolean isAutoClockOn() { return autoClockOn; }

    public void setAutoClockOn(boolean value) { autoClockOn = value; }

    @Column(name = "fade_background")
    public boolean isFadeBackground() { return fadeBackground; }

    public void setFadeBackground(boolean value) { fadeBackground = value; }

    /**
     * True for FORM_AUTO_COMBOS_ALL and FORM_AUTO_COMBOS_ALL_BUT_ORDERING. Calls equals on the
     * field, so formAutoCombo must not be null, although setFormAutoCombo accepts null.
     */
    public boolean formAutoCombosFromAdmin() {
        return formAutoCombo.equals(FormAutoComboType.FORM_AUTO_COMBOS_ALL) || formAutoCombo.equals(FormAutoComboType.FORM_AUTO_COMBOS_ALL_BUT_ORDERING);
    }
    /**
     * The widest of the three checks: true for ALL, ALL_BUT_ORDERING and ON_PAYMENT.
     */
    public boolean formAutoCombosOnPayment() {
        return formAutoCombo.equals(FormAutoComboType.FORM_AUTO_COMBOS_ALL) || formAutoCombo.equals(FormAutoComboType.FORM_AUTO_COMBOS_ALL_BUT_ORDERING) || formAutoCombo.equals(FormAutoComboType.FORM_AUTO_COMBOS_ON_PAYMENT);
    }
    /**
     * True only for ALL and ON_ORDERING. So ALL_BUT_ORDERING enables admin and payment but not
     * ordering, ON_PAYMENT enables payment only, ON_ORDERING enables ordering only, and any other
     * value enables none of the three.
     */
    public boolean formAutoCombosOnOrder() {
        return formAutoCombo.equals(FormAutoComboType.FORM_AUTO_COMBOS_ALL) || formAutoCombo.equals(FormAutoComboType.FORM_AUTO_COMBOS_ON_ORDERING);
    }
    /**
     * Accepts any value, null included; the three formAutoCombos checks above need a non-null
     * value.
     */
    public void setFormAutoCombo(FormAutoComboType value) { formAutoCombo = value; }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.misc.enums.FormAutoComboType"))
    @Column(name = "form_auto_combo")
    public FormAutoComboType getFormAutoCombo() { return formAutoCombo; }

    /**
     * Stored as given with no bounds; the class attaches no meaning to the number beyond storing
     * it.
     */
    @Column(name = "max_numb_figures")
    public int getMaxNumbFigures() { return maxNumbFigures; }

    public void setMaxNumbFigures(int value) { maxNumbFigures = value; }

    @Column(name = "support_message1")
    public String getSupportMessage1() { return supportMessage1; }

    public void setSupportMessage1(String value) {
        supportMessage1 = value;
    }

    @Column(name = "support_message2")
    public String getSupportMessage2() { return supportMessage2; }

    public void setSupportMessage2(String value) {
        supportMessage2 = value;
    }

    /**
     * Setter before getter; no length limit is applied here, so any limit comes from the column.
     */
    public void setMessageOfTheDay(String newMessageOfTheDay) {  messageOfTheDay = newMessageOfTheDay;  }

    @Column(name = "message_of_the_day")
    public String getMessageOfTheDay() { return messageOfTheDay; }

    /**
     * Kept as a plain string; nothing here checks that it is a well-formed URL.
     */
    @Column(name = "remote_monitor_url")
    public String getRemoteMonitorUrl() { return remoteMonitorUrl; }
    public void setRemoteMonitorUrl(String url) { remoteMonitorUrl = url; }

    @Column(name = "takings_ex_discounts")
    public boolean isTakingsExDiscounts() { return takingsExDiscounts;  }
    public void setTakingsExDiscounts(boolean value) { takingsExDiscounts = value; }

    /**
     * Accepts null, which replaces the COMBO_GROUP_ITEM_NAME default.
     */
    public void setDefaultDocketSorting(DocketSortingType theDefaultDocketSorting) {
        defaultDocketSorting = theDefaultDocketSorting;
    }

    @Column(name = "default_docket_sorting")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.misc.enums.DocketSortingType"))
    public DocketSortingType getDefaultDocketSorting() { return defaultDocketSorting; }

    /**
     * Stored by constant name through EnumType.STRING, so renaming an OnlineIntegrationMode
     * constant breaks loading rows that hold the old name, while reordering constants is harmless.
     */
    @Column(name = "online_integration_mode")
    @Enumerated(EnumType.STRING)
    @Deprecated
    public OnlineIntegrationMode getOnlineIntegrationMode() { return onlineIntegrationMode; }

    /**
     * The extra properties associated with this mode of online integration must be set by hand. For example profit
     * margin perc, delivery fees, etc.
     */
    @Deprecated
    public void setOnlineIntegrationMode(OnlineIntegrationMode newMode) { this.onlineIntegrationMode = newMode; }

    /**
     * The column name debtor_stmt_docket_location differs from the property name.
     */
    @Column(name = "debtor_stmt_docket_location")
    public String getDebtorDocketLocation() { return debtorDocketLocation; }
    public void setDebtorDocketLocation(String docketLocation) { debtorDocketLocation = docketLocation; }

    public void setShowSOHInFrontEnd(boolean newShowSOHInFrontEndValue) { showSOHInFrontEnd = newShowSOHInFrontEndValue; }

    @Column(name = "ShowSOHInFrontEnd")
    public boolean isShowSOHInFrontEnd() { return showSOHInFrontEnd; }

    @Column(name = "ShowStockCountInFrontEnd")
    public boolean isShowStockCountInFrontEnd() { return showStockCountInFrontEnd; }

    public void setShowStockCountInFrontEnd(boolean value) { showStockCountInFrontEnd = value; }

    public void setOversellMode(OversellModeType newOversellModeValue) { oversellMode = newOversellModeValue; }

    /**
     * Both oversell getters use EnumMapping with OversellModeType but write to separate columns.
     */
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.misc.enums.OversellModeType"))
    @Column(name = "OversellMode")
    public OversellModeType getOversellMode() { return oversellMode; }

    public void setStockCountdownOversellMode(OversellModeType newOversellModeValue) { stockCountdownOversellMode = newOversellModeValue; }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.misc.enums.OversellModeType"))
    @Column(name = "StockCountdownOversellMode")
    public OversellModeType getStockCountdownOversellMode() { return stockCountdownOversellMode; }

    public void setStockCountDownEnabled(boolean newStockCountDownEnabledValue) { stockCountDownEnabled = newStockCountDownEnabledValue; }

    @Column(name = "StockCountDownEnabled")
    public boolean isStockCountDownEnabled() { return stockCountDownEnabled; }

    public void setOrderNumberPrefix(String newOrderNumberPrefixValue) {    orderNumberPrefix = newOrderNumberPrefixValue;}

    @Column(name = "OrderNumberPrefix")
    public String getOrderNumberPrefix() {return orderNumberPrefix;}

    /**
     * No check against limitOfOrderNumber or against going backwards; the value is stored as
     * given.
     */
    public void setNextOrderNumber(int newNextOrderNumber) { nextOrderNumber = newNextOrderNumber;}

    @Column(name = "NextOrderNumber")
    public int getNextOrderNumber() {return nextOrderNumber;}

    public void setStockControlEnabled(boolean newStockControlValue) { stockControlEnabled = newStockControlValue; }

    @Column(name= "StockControlEnabled")
    public boolean isStockControlEnabled() {
        return stockControlEnabled;
    }

    /**
     * Stored as an int rather than a boolean; this class attaches no meaning to the number.
     */
    public void setAutoGeneratePLU(int newAutoGeneratePLU) { autoGeneratePLU = newAutoGeneratePLU; }

    @Column(name= "auto_generate_plu")
    public int getAutoGeneratePLU() {
        return autoGeneratePLU;
    }

    public void setLockStocklessItems(boolean newLockStocklessItemsValue) { lockStocklessItems = newLockStocklessItemsValue;}

    @Column(name= "lock_stockless_items")
    public boolean isLockStocklessItems() {
        return lockStocklessItems;
    }

    /**
     * Read by getTableImages. A null or one-character value disables custom images; otherwise a
     * leading slash is added when missing and the server address is put in front when the images
     * are loaded.
     */
    public void setTableImagesPath(String path) { tableImagesPath = path; }

    @Column(name= "table_images_path")
    public String getTableImagesPath() {
        return tableImagesPath;
    }

    @Column(name= "liquorfile_enabled")
    public boolean isLiquorfileEnabled() {
        return liquorfileEnabled;
    }

    public void setLiquorfileEnabled(boolean value) {  liquorfileEnabled = value;  }

    @Column(name = "show_transfer_summary")
    public boolean isShowTransferSummary() {  return showTransferSummary; }

    public void setShowTransferSummary(boolean value) {  showTransferSummary = value; }

    @Column(name= "fractional_qtys")
    public boolean isFractionalQtys()   { return fractionalQtys; }

    public void setFractionalQtys(boolean enabled) { this.fractionalQtys = enabled; }

    /**
     * Builds a new map on every call, reading the bundled resources and, when a table images path
     * is set, the server share. LinkedHashMap keeps insertion order: custom images come first,
     * then the built-in ones. Custom keys start with "//", so they never collide with or replace a
     * built-in key starting with "/melvefen".
     */
    @Transient
    public Map<String, ImageIcon> getTableImages()
    {
        // Maps image paths to their icons; custom images from the configured path come first.
        Map<String, ImageIcon> retVal = new LinkedHashMap<String, ImageIcon>();
        // Read once per call, so a changed path takes effect on the next call without any cache to
        // clear.
        String path = getTableImagesPath();

        int NUM_DEFAULT_IMAGES = 3;
        loadInCustomTableImages(retVal, path, NUM_DEFAULT_IMAGES);

        // A single try covers every built-in load: the first missing resource throws, entries put
        // before it stay in the map, and all entries after it are skipped. The error is logged and
        // the partial map is still returned.
        try {
            // For every built-in entry the map key and the resource path passed to IconLoader are
            // the same string.
            retVal.put("/melvefen/images/tableLarge.png",IconLoader.get("/melvefen/images/tableLarge.png"));
            retVal.put("/melvefen/images/tableMedium.png",IconLoader.get("/melvefen/images/tableMedium.png"));
            retVal.put("/melvefen/images/tableSmall.png",IconLoader.get("/melvefen/images/tableSmall.png"));
            retVal.put("/melvefen/images/tables/squareTableLarge.png",IconLoader.get("/melvefen/images/tables/squareTableLarge.png"));
            retVal.put("/melvefen/images/tables/squareTable.png",IconLoader.get("/melvefen/images/tables/squareTable.png"));
            retVal.put("/melvefen/images/tables/squareTableSmall.png",IconLoader.get("/melvefen/images/tables/squareTableSmall.png"));
            retVal.put("/melvefen/images/tableRoundLarge.png",IconLoader.get("/melvefen/images/tableRoundLarge.png"));
            retVal.put("/melvefen/images/tables/tableRound.png",IconLoader.get("/melvefen/images/tables/tableRound.png"));
            retVal.put("/melvefen/images/tables/ovalTable.png",IconLoader.get("/melvefen/images/tables/ovalTable.png"));
            retVal.put("/melvefen/images/tables/roundTableLarge.png",IconLoader.get("/melvefen/images/tables/roundTableLarge.png"));
            retVal.put("/melvefen/images/tables/roundTable.png",IconLoader.get("/melvefen/images/tables/roundTable.png"));
            retVal.put("/melvefen/images/tables/roundTableSmall.png",IconLoader.get("/melvefen/images/tables/roundTableSmall.png"));
            retVal.put("/melvefen/images/tables/FiveSeater.png",IconLoader.get("/melvefen/images/tables/FiveSeater.png"));
            retVal.put("/melvefen/images/tables/ThreeSeater.png",IconLoader.get("/melvefen/images/tables/ThreeSeater.png"));
            retVal.put("/melvefen/images/tables/curvedCouch.png",IconLoader.get("/melvefen/images/tables/curvedCouch.png"));
            retVal.put("/melvefen/images/tables/poolTable.png",IconLoader.get("/melvefen/images/tables/poolTable.png"));
            retVal.put("/melvefen/images/tables/potPlant.png",IconLoader.get("/melvefen/images/tables/potPlant.png"));
            retVal.put("/melvefen/images/tables/potPlantSmall.png",IconLoader.get("/melvefen/images/tables/potPlantSmall.png"));
            retVal.put("/melvefen/images/tables/barstoolRed.png",IconLoader.get("/melvefen/images/tables/barstoolRed.png"));
            retVal.put("/melvefen/images/tables/cornercouchLRPink.png",IconLoader.get("/melvefen/images/tables/cornercouchLRPink.png"));
            retVal.put("/melvefen/images/tables/cornercouchLLPink.png",IconLoader.get("/melvefen/images/tables/cornercouchLLPink.png"));
            retVal.put("/melvefen/images/tables/cornercouchURPink.png",IconLoader.get("/melvefen/images/tables/cornercouchURPink.png"));
            retVal.put("/melvefen/images/tables/cornercouchULPink.png",IconLoader.get("/melvefen/images/tables/cornercouchULPink.png"));
            retVal.put("/melvefen/images/tables/couchhorizontalUPink.png",IconLoader.get("/melvefen/images/tables/couchhorizontalUPink.png"));
            retVal.put("/melvefen/images/tables/couchhorizontalLPink.png",IconLoader.get("/melvefen/images/tables/couchhorizontalLPink.png"));
            retVal.put("/melvefen/images/tables/couchvertLPink.png",IconLoader.get("/melvefen/images/tables/couchvertLPink.png"));
            retVal.put("/melvefen/images/tables/couchvertRPink.png",IconLoader.get("/melvefen/images/tables/couchvertRPink.png"));
            retVal.put("/melvefen/images/tables/darkskinnycornerLR.png",IconLoader.get("/melvefen/images/tables/darkskinnycornerLR.png"));
            retVal.put("/melvefen/images/tables/darkskinnycornerUR.png",IconLoader.get("/melvefen/images/tables/darkskinnycornerUR.png"));
            retVal.put("/melvefen/images/tables/darkskinnycornerLL.png",IconLoader.get("/melvefen/images/tables/darkskinnycornerLL.png"));
            retVal.put("/melvefen/images/tables/darkskinnycornerUL.png",IconLoader.get("/melvefen/images/tables/darkskinnycornerUL.png"));
            retVal.put("/melvefen/images/tables/darkTableSkinnyHorizontal.png",IconLoader.get("/melvefen/images/tables/darkTableSkinnyHorizontal.png"));
            retVal.put("/melvefen/images/tables/darkTableSkinnyVert.png",IconLoader.get("/melvefen/images/tables/darkTableSkinnyVert.png"));
            retVal.put("/melvefen/images/tables/endcouchLL.png",IconLoader.get("/melvefen/images/tables/endcouchLL.png"));
            retVal.put("/melvefen/images/tables/endcouchLR.png",IconLoader.get("/melvefen/images/tables/endcouchLR.png"));
            retVal.put("/melvefen/images/tables/endcouchUL.png",IconLoader.get("/melvefen/images/tables/endcouchUL.png"));
            retVal.put("/melvefen/images/tables/endcouchUR.png",IconLoader.get("/melvefen/images/tables/endcouchUR.png"));
            retVal.put("/melvefen/images/tables/singlecouchLower.png",IconLoader.get("/melvefen/images/tables/singlecouchLower.png"));
            retVal.put("/melvefen/images/tables/singlecouchUpper.png",IconLoader.get("/melvefen/images/tables/singlecouchUpper.png"));
            retVal.put("/melvefen/images/tables/singlecouchLeft.png",IconLoader.get("/melvefen/images/tables/singlecouchLeft.png"));
            retVal.put("/melvefen/images/tables/singlecouchRight.png",IconLoader.get("/melvefen/images/tables/singlecouchRight.png"));
            retVal.put("/melvefen/images/tables/skinnycornerLL.png",IconLoader.get("/melvefen/images/tables/skinnycornerLL.png"));
            retVal.put("/melvefen/images/tables/skinnycornerLR.png",IconLoader.get("/melvefen/images/tables/skinnycornerLR.png"));
            retVal.put("/melvefen/images/tables/skinnycornerUL.png",IconLoader.get("/melvefen/images/tables/skinnycornerUL.png"));
            retVal.put("/melvefen/images/tables/skinnycornerUR.png",IconLoader.get("/melvefen/images/tables/skinnycornerUR.png"));
            retVal.put("/melvefen/images/tables/TableDouble.png",IconLoader.get("/melvefen/images/tables/TableDouble.png"));
            retVal.put("/melvefen/images/tables/TableDoubleVert.png",IconLoader.get("/melvefen/images/tables/TableDoubleVert.png"));
            retVal.put("/melvefen/images/tables/TableLong.png",IconLoader.get("/melvefen/images/tables/TableLong.png"));
            retVal.put("/melvefen/images/tables/TableLongVert.png",IconLoader.get("/melvefen/images/tables/TableLongVert.png"));
            retVal.put("/melvefen/images/tables/TableSkinnyHorizontal.png",IconLoader.get("/melvefen/images/tables/TableSkinnyHorizontal.png"));
            retVal.put("/melvefen/images/tables/TableSkinnyVert.png",IconLoader.get("/melvefen/images/tables/TableSkinnyVert.png"));
            retVal.put("/melvefen/images/tables/ThreeSeaterHorizUpperPink.png",IconLoader.get("/melvefen/images/tables/ThreeSeaterHorizUpperPink.png"));

        } catch (IconLoader.IconNotFoundException ex) {
            // Logs the failure instead of rethrowing, so callers always get a map, possibly
            // missing some built-in images.
            MelveFen.LOG.error("Icon not found when getting table images.", ex);
        }

        // Custom images are in the map even when a built-in load failed, because they were put
        // first.
        return retVal;
    }

    /**
     * Adds each readable image file found directly inside the configured directory on the server
     * share, keyed by the directory path with the file name appended. A missing path, a path that
     * is a file, or a path too short to use leaves the map unchanged and at most logs a warning.
     */
    private static void loadInCustomTableImages(Map<String,ImageIcon> retVal, String path, int numDefaultImages) {

        // Null, empty or one-character paths mean no custom images; for example a path of "/"
        // returns here without touching the map or logging.
        if ((path == null) || (path.length() <= 1))
            return;

        // If the path does not start with a slash then add one in
        if (!path.startsWith("/") && !path.startsWith("\\"))
            path = "/" + path;

        // Prefix with the server's address to form a network path.
        path = "//" + Terminal.getServerMateTerminal().getIPAddress() + path;

        // After the two rewrites, a configured value of tables has become /tables and then //
        // followed by the server terminal's IP address and /tables, which File treats as a network
        // share path.
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                // listFiles returns only the directory's direct entries; subdirectories are not
                // searched.
                File[] files = file.listFiles();

                for (File imageFile : files) {
                    // The same string serves as map key and as the path handed to IconLoader.
                    String fullName = path + imageFile.getName();
                    try {
                        // Files are filtered by extension only; whether the content is a real
                        // image is found out when IconLoader reads it.
                        if (isImageFile(imageFile.getName())) {
                            try {
                                ImageIcon icon = IconLoader.get(fullName);
                                // A null icon is skipped, so no null value enters the map from
                                // here.
                                if (icon != null) {
                                    retVal.put(fullName, icon);
                                }
                            } catch (IconLoader.IconNotFoundException ex) {
                                MelveFen.LOG.warn(imageFile.getName() + " in images/tableimages directory is not a valid image file.", ex);
                            }

                        }
                    } catch (IconLoader.IconNotFoundException ex) {
                        MelveFen.LOG.warn("Problem loading icon for table :" + fullName, ex);
                    }
                }
            } else
                MelveFen.LOG.warn("System property table path should be a directory not a file.  Path: " + path);
        } else
            MelveFen.LOG.warn("System property table path does not exist :" + path);

        if (retVal.size() == numDefaultImages) MelveFen.LOG.info("Could not find any table images in : " + path);

    }

    /**
     * Case-insensitive suffix test: "Booth.PNG" and "x.jpeg" pass, while "x.bmp" fails, and so
     * does a name that is just "png", since it lacks the leading dot.
     */
    private static boolean isImageFile(String filename) {
        String filenameLowercase = filename.toLowerCase();
        return filenameLowercase.endsWith(".png") ||
                filenameLowercase.endsWith(".jpg") ||
                filenameLowercase.endsWith(".jpeg") ||
                filenameLowercase.endsWith(".gif");

    }

    public void setTwitterUserName(String userName) {
        this.twitterUserName = userName;
    }

    /**
     * The three twitter credential fields feed isTwitterEnabled; twitterActive is a separate
     * stored flag that isTwitterEnabled does not read.
     */
    @Column(name = "twitter_username")
    public String getTwitterUserName() {
        return twitterUserName;
    }

    @Column(name = "twitter_access_token")
    public String getTwitterAccessToken() {
        return twitterAccessToken;
    }

    public void setTwitterAccessToken(String token) {
        this.twitterAccessToken = token;
    }

    @Column(name = "twitter_access_secret_token")
    public String getTwitterAccessSecretToken() {
        return twitterAccessSecretToken;
    }

    public void setTwitterAccessSecretToken(String twitterAccessSecretToken) {
        this.twitterAccessSecretToken = twitterAccessSecretToken;
    }

    @Column(name = "happy_customer")
    public boolean isHappyCustomerEnabled() {
        return happyCustomerEnabled;
    }

    public void setHappyCustomerEnabled(boolean enabled) {
        this.happyCustomerEnabled = enabled;
    }

    @Column(name = "support_phone")
    public String getSupportPhone() {
        return supportPhone;
    }

    public void setSupportPhone( String phone ) {
        this.supportPhone = phone;
    }

    @Column( name = "training_phone" )
    public String getTrainingPhone() {
        return trainingPhone;
    }

    public void setTrainingPhone( String phone ) {
        this.trainingPhone = phone;
    }

    public void setNeverPrintTransferred(boolean neverPrint) {
        this.neverPrintTransferred = neverPrint;
    }

    @Column(name = "never_print_transferred")
    public boolean isNeverPrintTransferred() {
        return neverPrintTransferred;
    }

    public void setNeverPrintDeleted(boolean neverPrint) {
        this.neverPrintDeleted = neverPrint;
    }

    @Column(name = "never_print_deleted")
    public boolean isNeverPrintDeleted() {
        return neverPrintDeleted;
    }

    public void setWarnOnRemoveDiscountWhenTransfer(boolean warn) {
        warnOnRemoveDiscountWhenTransfer = warn;
    }

    /**
     * The column name warn_on_discount_removal_for_transfer differs from the property name.
     */
    @Column(name = "warn_on_discount_removal_for_transfer")
    public boolean isWarnOnRemoveDiscountWhenTransfer() {
        return warnOnRemoveDiscountWhenTransfer;
    }

    public void setDeliveryFeeCountsToMinOrderAmount(boolean addDeliveryFeeToTotal) {
        this.deliveryFeeCountsToMinOrderAmount = addDeliveryFeeToTotal;
    }

    @Column(name = "delivery_fee_counts_to_min_order_amount")
    public boolean isDeliveryFeeCountsToMinOrderAmount() {
        return deliveryFeeCountsToMinOrderAmount;
    }

    /**
     * Many-to-one to the delivery price adjustment through the FK_inventory_price_adjustment join
     * column. The getter returns the reference's current value, which is null until filled.
     */
    @JoinColumn(name = "FK_inventory_price_adjustment")
    @ManyToOne
    public DeliveryPriceAdjustment getDeliveryFee() {
        return deliveryFee.get();
    }

    /**
     * Protected, so only this package and subclasses can replace the adjustment directly; other
     * callers go through setDeliveryFeePrice or createMissingDeliveryFee.
     */
    protected void setDeliveryFee(DeliveryPriceAdjustment adj) {
        deliveryFee.set(adj);
    }

    /**
     * Fills an empty reference from PriceAdjustmentManager and throws IllegalStateException when
     * one is already set, so a second call fails. It does not save; the new child is handed to
     * persistence by the next save through saveChild.
     */
    public void createMissingDeliveryFee() {
        if (deliveryFee.get() != null)
            throw new IllegalStateException("Delivery fee already exists");
        deliveryFee.set(PriceAdjustmentManager.getInstance().getDeliveryFee());
    }
    @Column(name = "show_acc_id")
    public boolean isShowAccId() {
        return showAccId;
    }

    public void setShowAccId(boolean showIt) {
        this.showAccId = showIt;
    }

    /**
     * Stored by constant name, like the other STRING-mapped enums; renaming a FinanceExportStyle
     * constant breaks loading rows that hold the old name.
     */
    @Deprecated
    public void setFinanceIntegration(FinanceExportStyle newFinanceIntegration) {
        this.financeIntegration = newFinanceIntegration;
    }

    @Column(name = "finance_integration")
    @Enumerated(EnumType.STRING)
    @Deprecated
    public FinanceExportStyle getFinanceIntegration() {
        return financeIntegration;
    }

    public void setInvoicePaymentDetail(String invoicePaymentDetails) {
        this.invoicePaymentDetail = invoicePaymentDetails;
    }

    @Column(name = "invoice_payment_detail")
    public String getInvoicePaymentDetail() {
        return invoicePaymentDetail;
    }

    /**
     * The column name dont_print_seat_all is shorter than the property name.
     */
    @Column(name = "dont_print_seat_all")
    public boolean isDontPrintSeatAllWhenItIsOnlySeatForAnItem() {
        return dontPrintSeatAllWhenItIsOnlySeatForAnItem;
    }

    public void setDontPrintSeatAllWhenItIsOnlySeatForAnItem(boolean dontPrint) {
        this.dontPrintSeatAllWhenItIsOnlySeatForAnItem = dontPrint;
    }

    @Column(name = "combo_by_cost")
    public boolean isComboByCost() {
        return comboByCost;
    }

    public void setComboByCost(boolean value) {
        this.comboByCost = value;
    }

    /**
     * Transient, so the value is never written to the table and a newly loaded object starts with
     * false again, even though it has a descriptor in Props.
     */
    @Transient
    public boolean isEnforceBiometricClockon() {
        return enforceBiometricClockon;
    }

    public void setEnforceBiometricClockon(boolean value) {
        this.enforceBiometricClockon = value;
    }

    /**
     * True only when each of the three credential fields passes the StringUtils.isEmpty check as
     * non-empty; a single blank one makes it false.
     */
    @Transient
    public boolean isTwitterEnabled() {
        return !StringUtils.isEmpty(twitterUserName) &&
                !StringUtils.isEmpty(twitterAccessToken) &&
                !StringUtils.isEmpty(twitterAccessSecretToken);
    }

    public void setUseDeliveryZones(boolean useDeliveryZones) {
        this.useDeliveryZones = useDeliveryZones;
    }

    @Column(name = "use_delivery_zones")
    public boolean isUseDeliveryZones() {
        return useDeliveryZones;
    }

    /**
     * The column names Pole1 and Pole2 do not follow the property names.
     */
    @Column(name = "Pole1")
    public String getPoleDefaultLine1() {
        return poleDefaultLine1;
    }

    @Column(name = "Pole2")
    public String getPoleDefaultLine2() {
        return poleDefaultLine2;
    }

    public void setPoleDefaultLine1(String poleDefaultLine1) {
        this.poleDefaultLine1 = poleDefaultLine1;
    }

    public void setPoleDefaultLine2(String poleDefaultLine2) {
        this.poleDefaultLine2 = poleDefaultLine2;
    }

    /**
     * EnumMapping with DeterminePatrons; the Gui default applies only to a new object.
     */
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.misc.enums.DeterminePatrons"))
    @Column(name = "determine_patrons")
    public DeterminePatrons getDeterminePatrons() {
        return determinePatrons;
    }

    public void setDeterminePatrons(DeterminePatrons value) {
        determinePatrons = value;
    }

    /**
     * The enum class named in the mapping lives outside the misc package, so moving
     * CollectionStrategy needs this string changed.
     */
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.sales.printSummary.collecting.CollectionStrategy"))
    @Column(name = "receipt_grouping")
    public CollectionStrategy getReceiptGrouping() {
        return receiptGrouping;
    }

    public void setReceiptGrouping(CollectionStrategy value) {
        receiptGrouping = value;
    }

    /**
     * Stored by constant name; POS_DB is the default only for a new object.
     */
    @Column(name = "online_integration_id_strategy")
    @Enumerated(EnumType.STRING)
    public OnlineIntegrationIDStrategy getOnlineIntegrationIdStrategy() {
        return onlineIntegrationIdStrategy;
    }

    public void setOnlineIntegrationIdStrategy(OnlineIntegrationIDStrategy strategy) {
        onlineIntegrationIdStrategy = strategy;
    }

    /**
     * Marked non-optional for JPA; as a primitive double the field is 0.0 on a new object, and the
     * setter stores any value given.
     */
    @Column(name = "profit_margin_perc")
    @Basic(optional = false)
    public double getProfitMarginPerc() {
        return profitMarginPerc;
    }

    public void setProfitMarginPerc(double percent) {
        this.profitMarginPerc = percent;
    }

    /**
     * Has a side effect despite being a getter: when the reference is empty it is filled from
     * PriceAdjustmentManager before reading, and the result is the dollar amount of whichever
     * adjustment is then held. If the manager also yields null, the call throws
     * NullPointerException.
     */
    @Transient
    public Price getDeliveryFeePrice() {
        if (deliveryFee.get() == null)
            deliveryFee.set(PriceAdjustmentManager.getInstance().getDeliveryFee());
        return deliveryFee.get().getDollarAmount();
    }

    /**
     * Changes the dollar amount on the referenced adjustment object itself, not on this row,
     * filling the reference first if it is empty; save hands that object over through saveChild
     * before saving this row.
     */
    @Transient
    public void setDeliveryFeePrice(Price value) {
        if (deliveryFee.get() == null)
            deliveryFee.set(PriceAdjustmentManager.getInstance().getDeliveryFee());
        deliveryFee.get().setDollarAmount(value);
    }

    @Column(name = "suggested_order_inc_purchases")
    public boolean isSuggestedOrderIncPurchases() {
        return suggestedOrderIncPurchases;
    }

    public void setSuggestedOrderIncPurchases(boolean value) {
        suggestedOrderIncPurchases = value;
    }

    @Column(name = "cus_portal_pwd_text")
    public String getCusPortalPasswordMsg() {
        return cusPortalPasswordMsg;
    }

    public void setCusPortalPasswordMsg( String cusLoyPasswordMsg) {
        this.cusPortalPasswordMsg = cusLoyPasswordMsg;
    }

    @Column(name = "default_quicksale_acc_type")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.sales.AccountType"))
    public AccountType getDefaultQuickSaleAccType() {
        return defaultQuickSaleAccType;
    }

    /**
     * Only AccountType.quickSaleDineInType and AccountType.takeawayType pass. Anything else, null
     * included, since equals on those constants is false for null, throws IllegalArgumentException
     * and leaves the field unchanged.
     */
    public void setDefaultQuickSaleAccType(AccountType defaultQuickSaleAccType)
    {
        if (!(AccountType.quickSaleDineInType.equals(defaultQuickSaleAccType)
                || AccountType.takeawayType.equals(defaultQuickSaleAccType)))
        {
            throw new IllegalArgumentException("Account Type can only be quickSaleDineInType or takeawayType.");
        }
        this.defaultQuickSaleAccType = defaultQuickSaleAccType;
    }

    /**
     * Non-optional for JPA; the primitive boolean is false on a new object.
     */
    @Column(name = "prompt_name_bartab")
    @Basic(optional = false)
    public boolean isPromptNameBartab() {
        return promptNameBartab;
    }

    public void setPromptNameBartab( boolean value) {
        this.promptNameBartab = value;
    }

    @Column(name = "course_printed")
    public boolean isCoursePrinted() { return coursePrinted; }

    public void setCoursePrinted(boolean value) { this.coursePrinted = value; }

    /**
     * The camera address and port are both plain strings marked optional; the port is not parsed
     * or checked as a number here.
     */
    @Column(name = "camera_view_ip")
    @Basic(optional = true)
    public String getCameraViewIp() {
        return cameraViewIp;
    }

    public void setCameraViewIp(String value) {
        this.cameraViewIp = value;
    }

    @Column(name = "camera_view_port")
    @Basic(optional = true)
    public String getCameraViewPort() {
        return cameraViewPort;
    }

    public void setCameraViewPort(String value) {
        this.cameraViewPort = value;
    }

    @Column(name = "print_wastage_dockets")
    public boolean isPrintWastageDockets() {        return printWastageDockets; }

    public void setPrintWastageDockets(boolean value) {        printWastageDockets = value; }

    @Column( name = "print_cust_pwd_on_quick_add" )
    public boolean isPrintCustPwdOnQuickAdd() {
        return printCustPwdOnQuickAdd;
    }

    public void setPrintCustPwdOnQuickAdd( boolean printCustPwdOnQuickAdd) {
        this.printCustPwdOnQuickAdd = printCustPwdOnQuickAdd;
    }

    @Column( name = "show_sizes_on_combo_items" )
    public boolean isShowSizesOnComboItems() {
        return showSizesOnComboItems;
    }

    public void setShowSizesOnComboItems( boolean showSizesOnComboItems) {
        this.showSizesOnComboItems = showSizesOnComboItems;
    }

    /**
     * Stored by constant name, and with no initializer it stays null until set or loaded.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "seats_mode")
    public SeatsMode getSeatsMode() {
        return seatsMode;
    }

    public void setSeatsMode( SeatsMode seatsMode) {
        this.seatsMode = seatsMode;
    }

    @Column(name = "updatemate_script_dir")
    public String getUpdateMateScriptDir() {
        return updateMateScriptDir;
    }

    public void setUpdateMateScriptDir(String updateMateScriptDir) {
        this.updateMateScriptDir = updateMateScriptDir;
    }

    @Column( name = "stock_invoice_price_preference" )
    @Enumerated(EnumType.STRING)
    public StockInvoicePricePreference getStockInvoicePricePreference() {
        return stockInvoicePricePreference;
    }

    public void setStockInvoicePricePreference(StockInvoicePricePreference stockInvoicePricePreference)
    {
        this.stockInvoicePricePreference = stockInvoicePricePreference;
    }

    @Column( name = "twitter_active" )
    public boolean isTwitterActive() {
        return twitterActive;
    }

    public void setTwitterActive( boolean twitterActive) {
        this.twitterActive = twitterActive;
    }

    /**
     * No range check; zero or negatives are stored as given.
     */
    @Column(name = "future_order_docket_time")
    public int getFutureOrderDocketTime() { return futureOrderDocketTime;  }
    public void setFutureOrderDocketTime(int newTime) { futureOrderDocketTime = newTime;  }

    @Column( name = "online_integration_print_docket_only" )
    public boolean isOnlineIntegrationPrintDocketOnly() {
        return onlineIntegrationPrintDocketOnly;
    }

    public void setOnlineIntegrationPrintDocketOnly( boolean onlineIntegrationPrintDocketOnly) {
        this.onlineIntegrationPrintDocketOnly = onlineIntegrationPrintDocketOnly;
    }

    @Column( name = "online_integration_full" )
    public boolean isOnlineIntegrationFull() {
        return onlineIntegrationFull;
    }

    public void setOnlineIntegrationFull( boolean onlineIntegrationFull) {
        this.onlineIntegrationFull = onlineIntegrationFull;
    }

    @Column(name = "lock_debtor_without_customer_set")
    public boolean isLockDebtorWithoutCustomerSet() {
        return lockDebtorWithoutCustomerSet;
    }

    public void setLockDebtorWithoutCustomerSet(boolean lockDebtorWithoutCustomerSet) {
        this.lockDebtorWithoutCustomerSet = lockDebtorWithoutCustomerSet;
    }

    /**
     * Stored by constant name; null until set or loaded, as there is no initializer.
     */
    @Column( name = "customer_to_debtor_matching_strategy" )
    @Enumerated(EnumType.STRING)
    public CustomerToDebtorMatchingStrategy getCustomerToDebtorMatchingStrategy() {
        return customerToDebtorMatchingStrategy;
    }

    public void setCustomerToDebtorMatchingStrategy(CustomerToDebtorMatchingStrategy customerToDebtorMatchingStrategy) {
        this.customerToDebtorMatchingStrategy = customerToDebtorMatchingStrategy;
    }

    /**
     * Both device failure retry settings are plain ints with no range check; zero or negative
     * values are stored as given.
     */
    @Column( name = "device_failure_num_retry_attempts")
    public int getDeviceFailureNumRetryAttempts() {
        return deviceFailureNumRetryAttempts;
    }

    public void setDeviceFailureNumRetryAttempts(int deviceFailureNumRetryAttempts) {
        this.deviceFailureNumRetryAttempts = deviceFailureNumRetryAttempts;
    }

    @Column( name = "device_failure_secs_between_attempts")
    public int getDeviceFailureSecsBetweenAttempts() {
        return deviceFailureSecsBetweenAttempts;
    }

    public void setDeviceFailureSecsBetweenAttempts(int deviceFailureSecsBetweenAttempts) {
        this.deviceFailureSecsBetweenAttempts = deviceFailureSecsBetweenAttempts;
    }

    @Column( name = "single_course_printing")
    public boolean isSingleCoursePrinting() {
        return singleCoursePrinting;
    }

    public void setSingleCoursePrinting(boolean value) {
        singleCoursePrinting = value;
    }

    @Column( name = "item_barcode_type")
    @Enumerated(EnumType.STRING)
    public ItemBarcodeType getItemBarcodeType() {
        return itemBarcodeType;
    }

    /**
     * Ignores null rather than clearing, so the field keeps its last non-null value, initially
     * Weight. Because Hibernate loads through this setter, a null column likewise leaves Weight in
     * place.
     */
    public void setItemBarcodeType(ItemBarcodeType value) {
        if (value != null)
            itemBarcodeType = value;
    }

    @Column( name = "rec_system_total_includes_tips")
    public boolean isReconciliationSystemTotalIncludesTips() {
        return reconciliationSystemTotalIncludesTips;
    }

    public void setReconciliationSystemTotalIncludesTips(boolean includeTips) {
        this.reconciliationSystemTotalIncludesTips = includeTips;
    }

    @Column( name = "previous_sales_local_terminal_only")
    public boolean isPreviousSalesLocalTerminalOnly() {
        return previousSalesLocalTerminalOnly;
    }

    public void setPreviousSalesLocalTerminalOnly(boolean localTerminalOnly) {
        this.previousSalesLocalTerminalOnly = localTerminalOnly;
    }

    @Column( name = "enforce_base_prices_enabled")
    public boolean isEnforceBasePricesEnabled() {
        return enforceBasePricesEnabled;
    }

    public void setEnforceBasePricesEnabled(boolean enabled) {
        this.enforceBasePricesEnabled = enabled;
    }

    @Column( name = "print_bar_tab_transfers")
    public boolean isPrintBarTabTransfers() {
        return printBarTabTransfers;
    }

    public void setPrintBarTabTransfers(boolean printBarTabTransfers) {
        this.printBarTabTransfers = printBarTabTransfers;
    }

    /**
     * A boxed Long that may be null; the class gives it no unit.
     */
    @Column( name = "workflow_frequency")
    public Long getWorkflowFrequency() {
        return workflowFrequency;
    }

    public void setWorkflowFrequency(Long workflowFrequency) {
        this.workflowFrequency = workflowFrequency;
    }

    @Column( name = "hide_no_items_summary")
    public boolean isHideNoItemsInSummary() {
        return hideNoItemsInSummary;
    }

    public void setHideNoItemsInSummary(boolean value) {
        hideNoItemsInSummary = value;
    }

    @Column( name = "reassign_customer_comment")
    public boolean isReassignCustomerComment() {
        return reassignCustomerComment;
    }

    public void setReassignCustomerComment(boolean value) {
        reassignCustomerComment = value;
    }

    @Column( name = "combos_as_discount")
    public boolean isCombosAsDiscount() {
        return combosAsDiscount;
    }

    public void setCombosAsDiscount(boolean value) {
        combosAsDiscount = value;
    }

    @Column( name = "show_change")
    public boolean isShowChange() {
        return showChange;
    }

    public void setShowChange(boolean value) {
        showChange = value;
    }

    @Column( name = "covers_and_seats_separated")
    public boolean isCoversAndSeatsSeparated() {
        return coversAndSeatsSeparated;
    }

    public void setCoversAndSeatsSeparated(boolean coversAndSeatsSeparated) {
        this.coversAndSeatsSeparated = coversAndSeatsSeparated;
    }

    @Column( name = "customer_assignment_per_seat")
    public boolean isCustomerAssignmentPerSeat() {
        return customerAssignmentPerSeat;
    }

    public void setCustomerAssignmentPerSeat(boolean customerAssignmentPerSeat) {
        this.customerAssignmentPerSeat = customerAssignmentPerSeat;
    }

    /**
     * Defaults to false for a new object; the field comment explains the meaning of true.
     */
    @Column( name = "ex_tax")
    public boolean isExTax() {
        return exTax;
    }

    public void setExTax(boolean exTax) {
        this.exTax = exTax;
    }

    @Column( name = "stock_req_auto_print")
    public boolean isAutoPrintStockReq() {
        return autoPrintStockReq;
    }

    public void setAutoPrintStockReq(boolean value) { this.autoPrintStockReq = value; }

    @Column( name = "print_zero_dollar_items")
    public boolean isPrintZeroDollarItems() {
        return printZeroDollarItems;
    }

    public void setPrintZeroDollarItems(boolean printZeroDollarItems) { this.printZeroDollarItems = printZeroDollarItems; }

    @Column( name = "kts_unhold_to_end_of_queue")
    public boolean isKtsUnholdToEndOfQueue() { return ktsUnholdToEndOfQueue; }

    public void setKtsUnholdToEndOfQueue(boolean ktsUnholdToEndOfQueue) { this.ktsUnholdToEndOfQueue = ktsUnholdToEndOfQueue; }

    /**
     * Stored by constant name; null until a provider is set.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "error_tracking")
    public ErrorTrackingProvider getErrorTrackingProvider() { return errorTrackingProvider; }

    /**
     * Null is ignored, so once set the provider can be changed but not cleared through this
     * method.
     */
    public void setErrorTrackingProvider(ErrorTrackingProvider provider) {
        if (provider != null) {
            errorTrackingProvider = provider;
        }
    }

    /**
     * Accepts null, which replaces the WARN default.
     */
    public void setOpenAccountInReconciliationStrategy(OpenAccountInReconciliationStrategy strategy) {
        openAccountInReconciliationStrategy = strategy;
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.misc.enums.OpenAccountInReconciliationStrategy"))
    @Column(name = "open_account_in_reconciliation_strategy")
    public OpenAccountInReconciliationStrategy getOpenAccountInReconciliationStrategy() {
        return openAccountInReconciliationStrategy;
    }

    /**
     * Transient, so Hibernate does not map it as a column of this class; the value lives in the
     * baseTaxCode reference built from the BASE_TAX_CODE descriptor.
     */
    @Transient
    public TaxCode getBaseTaxCode() { return baseTaxCode.get(); }
    /**
     * Null is ignored, so the reference keeps its last tax code.
     */
    public void setBaseTaxCode(TaxCode value) { if (value != null) baseTaxCode.set(value); }

    /**
     * Dereferences the held tax code, so it throws NullPointerException when no base tax code is
     * set.
     */
    @Transient
    public String getBaseTaxLabel() { return baseTaxCode.get().getCode(); }

    /**
     * Same requirement as the label: a base tax code must be present.
     */
    @Transient
    public double getBaseTaxRate() { return baseTaxCode.get().getRate(); }

    /**
     * Divides 1 by one plus the rate, giving the share of a tax-inclusive amount that is not tax.
     * With a rate of 0.1 the factor is 1 / 1.1, about 0.909, so 110 times it gives 100. A rate of
     * zero gives a factor of exactly 1.
     */
    @Transient
    public double getBaseTaxFactor() { return 1.0 / (1.0 + baseTaxCode.get().getRate()); }

    /**
     * Stored as given; the default of 0.1 applies only to a new object.
     */
    @Column(name= "stock_price_warn")
    public double getStockPriceWarn() { return stockPriceWarn; }
    public void setStockPriceWarn(double value) { this.stockPriceWarn = value; }

    /**
     * Named with get rather than is; the annotation on this getter is what defines the mapping for
     * the property.
     */
    @Column(name= "print_big_chinese")
    public boolean getPrintBigChinese() { return printBigChinese; }
    public void setPrintBigChinese(boolean value) { this.printBigChinese = value; }

    @Column(name= "print_queue_crawler")
    public boolean getPrintQueueCrawler() { return printQueueCrawler; }
    public void setPrintQueueCrawler(boolean printQueueCrawler) { this.printQueueCrawler = printQueueCrawler; }

    /**
     * No range check, so zero or negative counts are stored as given.
     */
    @Column(name= "multi_processor_printing")
    public int getMultiProcessorPrinting() { return multiProcessorPrinting; }
    public void setMultiProcessorPrinting(int processors) { this.multiProcessorPrinting = processors; }

    @Column(name= "print_port_optimisation")
    public boolean getPrintPortOptimisation() { return printPortOptimisation; }
    public void setPrintPortOptimisation(boolean printPortOptimisation) { this.printPortOptimisation = printPortOptimisation; }

    @Column(name= "split_chinese")
    public boolean getSplitChinese() { return splitChinese; }
    public void setSplitChinese(boolean split) { this.splitChinese = split; }

    /**
     * Free-form string; no format is parsed or checked in this class.
     */
    @Column(name= "ignore_split_chinese")
    public String getIgnoreSplitChinese() { return ignoreSplitChinese; }
    public void setIgnoreSplitChinese(String ignoreSplit) { this.ignoreSplitChinese = ignoreSplit; }

    @Column(name= "on_thread_integration")
    public boolean getOnThreadIntegration() { return onThreadIntegration; }
    public void setOnThreadIntegration(boolean onThreadIntegration) { this.onThreadIntegration = onThreadIntegration; }

    @Column(name= "includes_middle_checksum")
    public boolean isIncludeMiddleChecksum() { return includeMiddleChecksum; }
    public void setIncludeMiddleChecksum(boolean includesMiddleChecksum) { this.includeMiddleChecksum = includesMiddleChecksum; }

    /**
     * Identity comparison with NONE, so null counts as enabled; the field has no default, so a new
     * object reports true here.
     */
    @Transient
    public boolean isMessageServerEnabled() {
        return getMessageServerType() != MessageServerType.NONE;
    }

    @Enumerated(EnumType.STRING)
    @Column(name = "language_support")
    public LanguageSupportType getLanguageSupport() { return languageSupport; }

    public void setLanguageSupport(LanguageSupportType languageSupport) { this.languageSupport = languageSupport; }

    @Column(name= "email_sender")
    public String getEmailSender() { return emailSender; }

    public void setEmailSender(String sender) { this.emailSender = sender; }

    @Enumerated(EnumType.STRING)
    @Column(name = "driver_assignment_settlement")
    public DriverAssignmentSettlementType getDriverAssignmentSettlement() { return driverAssignmentSettlement; }

    public void setDriverAssignmentSettlement(DriverAssignmentSettlementType driverAssignmentSettlement) {  this.driverAssignmentSettlement = driverAssignmentSettlement; }

    /**
     * Evaluates as an exact match, or else the setting being BOTH while t is not NONE, since &&
     * binds tighter than ||. With BOTH, any t except NONE passes; with any other setting only an
     * exact match passes, so NONE passes when the setting is NONE. driverAssignmentSettlement must
     * not be null, and t must not be null when the setting is BOTH, since t.equals is then called.
     */
    public boolean canAssignDriver(DriverAssignmentSettlementType t) {
        return driverAssignmentSettlement.equals(t) || driverAssignmentSettlement.equals(DriverAssignmentSettlementType.BOTH) && !t.equals(DriverAssignmentSettlementType.NONE);
    }

    /**
     * Stored by constant name; NONE is the default only for a new object.
     */
    @Enumerated ( EnumType.STRING )
    @Column ( name = "reservation_integration" )
    public ReservationIntegrationType getReservationIntegration() {  return reservationIntegration; }

    public void setReservationIntegration( ReservationIntegrationType type ) {  this.reservationIntegration = type; }


    /**
     * Free-form string; its schedule format is not parsed or checked in this class.
     */
    @Column(name = "db_check_schedule")
    public String getDbCheckSchedule() { return dbCheckSchedule; }

    public void setDbCheckSchedule(String value) { this.dbCheckSchedule = value; }


    /**
     * No range check on either webservice timeout; zero or negatives are stored as given.
     */
    @Column(name = "webservice_conn_timeout")
    public int getWebserviceConnTimeout() { return webserviceConnTimeout; }

    public void setWebserviceConnTimeout(int value) { this.webserviceConnTimeout = value; }


    @Column(name = "webservice_read_timeout")
    public int getWebserviceReadTimeout() { return webserviceReadTimeout; }

    public void setWebserviceReadTimeout(int value) { this.webserviceReadTimeout = value; }

    /**
     * Stored by constant name; ASK_IF_INTEGRATED is the default for a new object.
     */
    @Enumerated ( EnumType.STRING )
    @Column(name= "reservation_warn")
    public ReservationWarnType getReservationWarn() {
        return reservationWarn;
    }

    public void setReservationWarn(ReservationWarnType reservationWarn) {
        this.reservationWarn = reservationWarn;
    }

    /**
     * Boxed Long, so it may be null when no account is configured.
     */
    @Column(name= "rms_cash_account_id")
    public Long getRmsCashAccountId() {
        return rmsCashAccountId;
    }

    public void setRmsCashAccountId(Long rmsCashAccountId) {
        this.rmsCashAccountId = rmsCashAccountId;
    }


    //Database Interactions

    @Override
    public void save() {
        // saveChild runs on the delivery fee reference before this row is saved, so a fee filled
        // in by createMissingDeliveryFee or changed through setDeliveryFeePrice is handed over
        // ahead of the row whose join column refers to it.
        deliveryFee.saveChild();
        // Writes this row through the static PersistenceManager entry point.
        PersistenceManager.save(this);
        // Runs only after the row is saved; if either save throws, the local caches are left as
        // they were.
        PersistenceManager.getInstance().clearLocalCaches();
    }

    @Override
    public void delete(){}

    @Override
    public boolean hasChanged(){
        // Delegates change detection to PersistenceManager.
        return PersistenceManager.hasChanged(this);
    }

    public static SystemProperty getInstance() {
        // Delegates to the shared static reference, so every caller in the process reads through
        // the same cache.
        return instance.get();
    }

    public static void clearCache() {
        // Collapses the same reference getInstance reads. save does not call this; it clears
        // PersistenceManager's local caches instead.
        instance.collapse();
    }
}
