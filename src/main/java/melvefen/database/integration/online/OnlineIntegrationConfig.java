package melvefen.database.integration.online;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.InventoryProfileHelper;

/** Just a simple object to wrap whether the user wants to use this import functionality */
public class OnlineIntegrationConfig extends PersistentObject implements Saveable {

	private static final String DEFAULT_LABEL = "Default";


	static public OnlineIntegrationConfig getDefaultInstance() {

		// Looked up by the Default label; a new default row is created only when that query finds
		// none.
		OnlineIntegrationConfig config = defaultInstance.get();

		if(config == null){
			config = new OnlineIntegrationConfig(DEFAULT_LABEL);

			config.setInventoryProfile(InventoryProfileHelper.getInstance().getFirstProfile());
			config.setPrePaymentMethod(PrePaymentMethod.ADD_PAYMENT_TYPE);
			// Overrides the PAID strategy set by the constructor.
			config.setPrintingStrategy(PrintingStrategy.ALWAYS);

			// Set before save because save() calls getDefaultInstance(); with the reference still
			// empty that call would create another default and recurse.
			defaultInstance.set(config);
			config.save();
			defaultInstance.collapse();
		}

		return config;
	}

	public static void collapseDefaultReference() {
		// Collapses only when expanded; clearInstance below collapses unconditionally.
		if (defaultInstance.isExpanded()) {
			defaultInstance.collapse();
		}
	}

	public static final String GLOBAL_MELVEFEN = "MelveFen Online";

	public static final String GLOBAL_DEF_PWORD = "CHANGE_ME_PASSWORD";

	public static final String INTERNET_PREPAYMENT = "Internet Prepayment";

	public static final Props Properties = new Props();
	public static class Props extends PersistentObject.Props {
		public Property<String> LABEL;
		public Property<InventoryProfile> INVENTORY_PROFILE;
		public Property<AbstractDebtor> PAY_OFF_DEBTOR;
		public Property<FinanceUnit> PAY_OFF_FINANCE_UNIT;
		public Property<String> FILE_WATCHER_PATH;
		public Property<Terminal> TERMINAL;
		public Property PLAY_SOUND;
		public Property<PrePaymentMethod> PRE_PAYMENT_METHOD;
		public Property<PrintingStrategy> PRINTING_STRATEGY;
		public Property PAYPAL_CONNECTION_TIMEOUT;
		public Property PAYPAL_READ_TIMEOUT;
		public Property<CashDrawer> CASH_DRAWER;
		public Property<MenuComplianceVersion> MENU_COMPLIANCE_VERSION;
		public Property<Boolean> IMPORT_REQUIRED_WARNING;
		public Property<Date> LAST_MENU_IMPORT_TIME;
		public Property<Date> LAST_ORDER_TIME;
	}


	/** The global default instance of type */
	private static LocalCachedReference<OnlineIntegrationConfig> defaultInstance = new LocalCachedReference<OnlineIntegrationConfig>(
			new QueryReference<OnlineIntegrationConfig>(
					OnlineIntegrationConfig.class,
					Query.select(OnlineIntegrationConfig.class)
					.equals(OnlineIntegrationConfig.Properties.LABEL, DEFAULT_LABEL)));

	/** Static map of labels and their connection settings */
	private static Map<String, OnlineIntegrationConfig> providerMap = new HashMap<String, OnlineIntegrationConfig>();

	private Reference<InventoryProfile> inventoryProfile = createReference(Properties.INVENTORY_PROFILE);
	private Reference<AbstractDebtor> payOffDebtor = createReference(Properties.PAY_OFF_DEBTOR);
	private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
	private Reference<FinanceUnit> payOffFinanceUnit = createReference(Properties.PAY_OFF_FINANCE_UNIT);
	private Reference<CashDrawer> cashDrawer = createReference(Properties.CASH_DRAWER);

	private String label;
	/** should the notification play a sound?*/
	private boolean playSound;
	/** Print status of the order, default to only printing when paid */
	private PrintingStrategy printingStrategy;
	/** fixed path for the watch folder */
	private String fileWatcherPath ="";
	/** Connection Timeout for paypal exports */
	private int paypalConnectionTimeout = 0;
	/** Read Timeout for paypal exports */
	private int paypalReadTimeout = 0;
	/** The Menu Compliance version XML Element in Menu Export*/
	private MenuComplianceVersion menuComplianceVersion = MenuComplianceVersion.Vers1_1;
	/** Should we warn users to import*/
	private boolean importRequiredWarning = true;
	/** The time of the last menu manual import*/
	private Date lastMenuImportTime;
	/** The time of the last order which is imported successfully */
	private Date lastOrderTime;

	/** Method to be used for Prepayments */

	private PrePaymentMethod prePaymentMethod = PrePaymentMethod.AUTO_PAY_TO_DEBTOR;

	@Deprecated
	public OnlineIntegrationConfig() {
		super();
		// Every constructor reaches here, so a new config prints when paid unless changed.
		printingStrategy = PrintingStrategy.PAID;
	}


	/**
	 * Constructor used when creating new entities for saving.
	 *
	 * @param label
	 *            unique label and/or domain from which orders can be accepted.
	 */
	public OnlineIntegrationConfig(String label){
		// Set Printing Strategy.
		this();
		// this() runs first so the PAID default is in place before the label is set.
		this.setLabel(label);
	}

	/**
	 * Allows for Cloning - will set defaults from clone but leave default printing strategy settings
	 * @param label
	 * @param toClone
	 */
	public OnlineIntegrationConfig(String label, OnlineIntegrationConfig toClone){
		// Set Printing Strategy.
		this();
		this.setLabel(label);
		// Copies path, inventory profile, debtor, prepayment method, sound, terminal and
		// compliance version only; finance unit, cash drawer, timeouts, warning flag and times
		// keep their defaults.
		this.setFileWatcherPath(toClone.getFileWatcherPath());
		this.setInventoryProfile(toClone.getInventoryProfile());
		this.setPayOffDebtor(toClone.getPayOffDebtor());
		this.setPrePaymentMethod(toClone.getPrePaymentMethod());
		this.setPlaySound(toClone.isPlaySound());
		this.setTerminal(toClone.getTerminal());
		this.setMenuComplianceVersion(toClone.getMenuComplianceVersion());
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}


	public InventoryProfile getInventoryProfile() {
		return inventoryProfile.get();
	}


	public void setInventoryProfile(InventoryProfile profile) {
		this.inventoryProfile.set(profile);
	}


	/**
	 * @return the payOffDebtor
	 */
	public AbstractDebtor getPayOffDebtor() {
		return payOffDebtor.get();
	}

	/**
	 * @param debtor
	 *            the payOffDebtor to set
	 */
	public void setPayOffDebtor(AbstractDebtor debtor) {
		this.payOffDebtor.set(debtor);
	}

	/**
	 * @return the payOffFinanceUnit
	 */
	public FinanceUnit getPayOffFinanceUnit() {
		return payOffFinanceUnit.get();
	}

	/**
	 * @param unit
	 *            the payOffFinanceUnit to set
	 */
	public void setPayOffFinanceUnit(FinanceUnit unit) {
		this.payOffFinanceUnit.set(unit);
	}

	/**
	 * @return the cash drawer
	 */
	public CashDrawer getCashDrawer() {
		return cashDrawer.get();
	}

	/**
	 * Set the cash Drawer
	 * @param drawer the cash drawer
	 */
	public void setCashDrawer(CashDrawer drawer) {
		this.cashDrawer.set(drawer);
	}


	/**
	 * @return the fileWatcherPath
	 */
	public String getFileWatcherPath() {
		return this.fileWatcherPath;
	}

	/**
	 * @param path
	 *            the fileWatcherPath to set
	 */
	public void setFileWatcherPath(String path) {
		this.fileWatcherPath = path;
	}


	public Terminal getTerminal() {
		return terminal.get();
	}


	public void setTerminal(Terminal term) {
		this.terminal.set(term);
	}


	public boolean isPlaySound() {
		return playSound;
	}


	public void setPlaySound(boolean value) {
		this.playSound = value;
	}

	/**
	 * @return importRequiredWarning
	 */

	public boolean isImportRequiredWarning() {
		return importRequiredWarning;
	}

	public void setImportRequiredWarning(boolean value){
		this.importRequiredWarning = value;
	}

	/**
	 * @return lastMenuImportTime
	 */
	public Date getLastMenuImportTime(){
		return lastMenuImportTime;
	}

	public void setLastMenuImportTime(Date value){
		lastMenuImportTime = value;
	}

	/**
	 * @return lastOrderTime
	 */
	public Date getLastOrderTime(){
		return lastOrderTime;
	}

	public void setLastOrderTime(Date value){
		lastOrderTime = value;
	}
	// ---------------------------------Inherited Functions--------------------------------

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
		// getDefaultInstance() here creates and saves the default when it is missing; when this
		// object is the default, its cache is cleared.
		if(this.equals(getDefaultInstance()))
			defaultInstance.clearCache();

		// reset the map if we change any settings.
		OnlineIntegrationConfig.providerMap.clear();
	}

	@Override
	public void delete() {
		// The default config is never deleted; the call returns silently and the provider map is
		// kept.
		if(DEFAULT_LABEL.equals(this.label))
			return;

		PersistenceManager.delete(this);

		// reset the map if we change any settings.
		OnlineIntegrationConfig.providerMap.clear();
	}


	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	/**
	 * Where shall we pull cash from.
	 */
	static public enum PrePaymentMethod {

		/**
		 * toString gives screen text, so use name() where the constant name is needed.
		 */
		AUTO_PAY_TO_DEBTOR, ADD_PAYMENT_TYPE;

		private final static String AUTO_PAY_TO_DEBTOR_STR = "Auto Pay To Debtor";
		private final static String ADD_PAYMENT_TYPE_STR = "Auto Add Payment Type";

		@Override
		public String toString() {
			switch (this) {
			case AUTO_PAY_TO_DEBTOR:
				return AUTO_PAY_TO_DEBTOR_STR;
			case ADD_PAYMENT_TYPE:
				return ADD_PAYMENT_TYPE_STR;
			default:
				// Reached only by a constant added without a case here.
				return super.toString();
			}
		}

	}

	/**
	 * Pay off Paypal prepayments
	 * @return
	 */
	public PrePaymentMethod getPrePaymentMethod() {
		return prePaymentMethod;
	}

	public void setPrePaymentMethod(PrePaymentMethod value) {
		this.prePaymentMethod = value;
	}

	/**
	 * Collapses without the isExpanded check used by collapseDefaultReference, and drops every
	 * cached provider.
	 */
	protected static void clearInstance(){
		defaultInstance.collapse();
		OnlineIntegrationConfig.providerMap.clear();
	}

	/**
	 * Both timeouts default to 0 and are not copied by the cloning constructor.
	 */
	public void setPaypalConnectionTimeout(int paypalConnectionTimeout) {
		this.paypalConnectionTimeout = paypalConnectionTimeout;
	}

	public int getPaypalConnectionTimeout() {
		return paypalConnectionTimeout;
	}

	public void setPaypalReadTimeout(int paypalReadTimeout) {
		this.paypalReadTimeout = paypalReadTimeout;
	}

	public int getPaypalReadTimeout() {
		return paypalReadTimeout;
	}


	/**
	 * The printing strategy
	 * @return
	 */
	public PrintingStrategy getPrintingStrategy() {
		return printingStrategy;
	}


	public void setPrintingStrategy(PrintingStrategy stratagem) {
		// Null is ignored, so the strategy set by the constructor is never cleared.
		if(stratagem != null)
			this.printingStrategy = stratagem;
	}


	/**
	 * Printing strategies for when to print and accept orders.
	 *
	 */
	static public enum PrintingStrategy {

		ALWAYS ("Always Print"),
		PAID   ("Print When Paid"),
		ON_ETA_SET("Print On ETA Set");

		private String label;

		public static final Map<String, PrintingStrategy> register = PersistentEnumeration.buildRegister(values());


		PrintingStrategy(String newLabel) {
			label = newLabel;
		}


		public String getLabel() {
			return label;
		}

	}

	/**
	 * The supported versions of the Menu Compliance XML
	 */
	public enum MenuComplianceVersion {
		Vers1_1(1.1),
		Vers1_2(1.2);

		/**
		 * Held as Double; toString gives the matching text, e.g. Vers1_2 gives 1.2.
		 */
		private final Double version;

		private static final String Version_1_1 = "1.1";
		private static final String Version_1_2 = "1.2";

		MenuComplianceVersion(Double vers){
			version = vers;
		}

		@Override
		public String toString() {
			switch (this) {
			case Vers1_1:
				return Version_1_1;
			case Vers1_2:
				return Version_1_2;
			default:
				return super.toString();
			}
		}

		public String getDescription() {
			switch (this) {
			case Vers1_1:
				return "Initial version";
			case Vers1_2:
				return "The attributes of advanced combo types are added into online menu export xml file";
			default:
				// Falls back to the constant name for a version without a description.
				return super.toString();
			}
		}

		public Double getVersion(){
			return version;
		}
	}


	/**
	 * Gets the configuration for the provided label, will return default if nothing else is found.
	 */
	public static OnlineIntegrationConfig getConfigFor(String source) {
		// A null or empty source goes straight to the default and is not cached.
		if(source == null || source.isEmpty())
			return getDefaultInstance();

		// Cached per source until save, delete or clearInstance clears the map; an unknown source
		// caches the default object, so later lookups for it skip the query.
		if(!OnlineIntegrationConfig.providerMap.containsKey(source)) {

			OnlineIntegrationConfig config = getConfigWithoutCache(source);

			if(config != null)
				OnlineIntegrationConfig.providerMap.put(source, config);
			else
				OnlineIntegrationConfig.providerMap.put(source, getDefaultInstance());
		}

		return OnlineIntegrationConfig.providerMap.get(source);
	}


	public static OnlineIntegrationConfig getConfigWithoutCache(String source){
		// Queries by label on every call and leaves providerMap untouched.
		return PersistenceManager.getObject(
				OnlineIntegrationConfig.class,
				Query.select(OnlineIntegrationConfig.class)
				.equals(Properties.LABEL, source)
				.toString());
	}

	/**
	 * Gets the config stored under the global MelveFen Online label, bypassing the cache.
	 */
	public static OnlineIntegrationConfig getHungryHungryConfig() {
		return getConfigWithoutCache(GLOBAL_MELVEFEN);
	}


	/**
	 * @return the menuComplianceVersion
	 */
	public MenuComplianceVersion getMenuComplianceVersion() {
		return menuComplianceVersion;
	}


	/**
	 * @param menuComplianceVersion the menuComplianceVersion to set
	 */
	public void setMenuComplianceVersion(
			MenuComplianceVersion menuComplianceVersion) {
		// Accepts null, unlike setPrintingStrategy.
		this.menuComplianceVersion = menuComplianceVersion;
	}


	/**
	 * Validate if the Internet Prepayment Debtor account is active
	 * @return warning if there is no active default Internet Prepayment account
	 */
	public static String validateInactiveIPDebtor() {
		String warning;
		// Only the first debtor by system state is checked when several share the label.
		ObjectQuery select = Query.select(AbstractDebtor.class).equals(AbstractDebtor.Properties.LABEL, INTERNET_PREPAYMENT).orderBy(AbstractDebtor.Properties.SYSTEM_STATE).limit(1);
		AbstractDebtor defaultDebtor =  PersistenceManager.getObject(AbstractDebtor.class, select.toString(), null);
		// Returns null when that debtor is active, otherwise a warning for a missing or inactive
		// account.
		if (defaultDebtor == null) {
			//internet prepayment account is not exist
			warning = "there is no Internet Prepayment Debtor account, it will be created automatically";
		}else if(!defaultDebtor.isActive()) {
			//default account is inactivated
			warning = "there is a deleted Internet Prepayment Debtor Account, it will be actived as default account ";
		}else {
			// It is active with correct label
			return null;
		}
		return warning;
	}
}
