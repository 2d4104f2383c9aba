/*
 * Persistent configuration for a payment terminal link: network address, port, file-swap directory
 * and timeout with defaults, plus type, cash drawer, preferred terminal, pairing data and flags.
 * Deletion is soft, through the system state. Pairing keys are stored as one string of terminal id
 * and key pairs, parsed lazily into a transient map and rewritten in full on every add or remove.
 * A transient physical device handle is dropped when the type changes or reset runs.
 */
package melvefen.database.hardware.physical;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposPrintReceiptType;
import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.hardware.eftpos.PhysicalEftpos;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "config_virtual_eftpos")
@AccessType("property")
public class VirtualEftpos extends PersistentDisplayableObject implements Saveable {

	public static final String DEFAULT_IP = "127.0.0.1";
	public static final int DEFAULT_PORT = 2011;
	/**
	 * Windows-style path that ends with a separator.
	 */
	public static final String DEFAULT_FS_DIR = "C:\\Tyro\\FileWatcher\\";
	/**
	 * In milliseconds: 90000 ms is 90 seconds.
	 */
	public static final int DEFAULT_TIMEOUT = 90000;
	public static final VirtualEftpos.Props Properties = new VirtualEftpos.Props();

	/**
	 * Property handles name the persistent properties; VirtualEftposQueries filters on EFTPOS_TYPE
	 * and CASH_DRAWER, and the two Reference fields are created from CASH_DRAWER and
	 * PREFERRED_TERMINAL.
	 */
	public static class Props extends PersistentDisplayableObject.Props {
		public PropertiedObject.Property PORT;
		public PropertiedObject.Property<String> IP_ADDRESS;
		public PropertiedObject.Property<String> FILE_SWAP_DIRECTORY;
		public PropertiedObject.Property TIMEOUT_MILLIS;
		public PropertiedObject.Property<CashDrawer> CASH_DRAWER;
		public PropertiedObject.Property<EftposType> EFTPOS_TYPE;
		public PropertiedObject.Property<String> LAST_TXN_REFERENCE;
		public PropertiedObject.Property<Boolean> ONLINE;
		public PropertiedObject.Property<String> TERMINAL_ID;
		public PropertiedObject.Property<String> MERCHANT_ID;
		public PropertiedObject.Property<Boolean> ENABLE_TIP;
		public PropertiedObject.Property<String> PAIRING_KEYS;
		public PropertiedObject.Property<SystemState> SYSTEM_STATE;
		public PropertiedObject.Property<Boolean> PRINT_RECEIPTS;
		public PropertiedObject.Property<Boolean> AUTO_SURCHARGE;
		public PropertiedObject.Property<String> HMAC_KEY;
		public PropertiedObject.Property<String> ENC_KEY;
		public PropertiedObject.Property<String> POLLING_URL;
		public PropertiedObject.Property<Boolean> SUPPORTS_CARD_ACQ;
		public PropertiedObject.Property<Boolean> TESTING;
		public PropertiedObject.Property<Terminal> PREFERRED_TERMINAL;
		public PropertiedObject.Property<String> LAST_CONNECTED_BANK;
		public PropertiedObject.Property<String> PAIR_USERNAME;
		public PropertiedObject.Property<String> PAIR_PASSWORD;
		public PropertiedObject.Property<EftposPrintReceiptType> PRINT_RECEIPT_TYPE;
	}

	private String ipAddress = DEFAULT_IP;
	private String fileSwapDirectory = DEFAULT_FS_DIR;
	private int port = DEFAULT_PORT;
	private int timeoutMillis = DEFAULT_TIMEOUT;
	private SystemState systemState = SystemState.ACTIVE_STATE;
	/**
	 * The mapped drawer getter and setter go through get and set on this Reference rather than
	 * holding the entity directly.
	 */
	private Reference<CashDrawer> cashDrawer = createReference(Properties.CASH_DRAWER);
	private EftposType eftposType = EftposType.INGENICO;
	/**
	 * Not persisted; cleared by reset and by any change of eftposType.
	 */
	private transient PhysicalEftpos physicalEftpos;
	private String lastTxnReference;
	private boolean online = true;
	private boolean enableTip = false;
	private String terminalId;
	private String merchantId;
	private String pairingKeys;
	/**
	 * Defaults to false, as Java boolean fields do.
	 */
	private boolean printReceipts;
	private boolean autoSurcharge = false;
	private String pollingUrl;
	private boolean supportsCardAcq = false;
	private boolean testing = false;
	private Reference<Terminal> preferredTerminal = createReference(Properties.PREFERRED_TERMINAL);
	private String lastConnectedBank;
	private String pairUsername;
	private String pairPassword;
	private EftposPrintReceiptType printReceiptType = EftposPrintReceiptType.NEVER_PRINT;


	@Column(name = "hmac_key")
	public String getHmacKey() {
		return hmacKey;
	}

	public void setHmacKey(String hmac) {
		this.hmacKey = hmac;
	}

	@Column(name = "enc_key")
	public String getEncKey() {
		return encKey;
	}

	public void setEncKey(String encKey) {
		this.encKey = encKey;
	}

	/**
	 * Declared after their accessors; both must be non-empty for isAlreadyPaired to report true.
	 */
	private String hmacKey;
	private String encKey;

	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters = @Parameter(name = "enumClass", value = "melvefen.database.hardware.eftpos.EftposType"))
	@Column(name = "eftpos_type")
	public EftposType getEftposType() {
		return eftposType;
	}

	public void setEftposType(EftposType value) {
		// The cached handle is dropped only when the type really changes, and it is not closed
		// here, unlike in reset. Setting the same value keeps it.
		if (eftposType != value)
			physicalEftpos = null;

		eftposType = value;
	}

	@Column(name = "ip_address")
	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String terminalIPAddress) {
		ipAddress = terminalIPAddress;
	}

	@Column(name = "port")
	public int getPort() {
		return port;
	}

	public void setPort(int thePort) {
		port = thePort;
	}

	@Column(name = "timeout_millis")
	public int getTimeoutMillis() {
		return timeoutMillis;
	}

	public void setTimeoutMillis(int value) {
		timeoutMillis = value;
	}

	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
	@Column(name = "system_state")
	public SystemState getSystemState() {
		return systemState;
	}

	public void setSystemState(SystemState newValue) {
		this.systemState = newValue;
	}

	@ManyToOne
	@JoinColumn(name = "fk_config_cashdrawer")
	public CashDrawer getCashDrawer() {
		// Resolved through the Reference created for CASH_DRAWER.
		return cashDrawer.get();
	}

	public void setCashDrawer(CashDrawer drawer) {
		cashDrawer.set(drawer);
	}

	@ManyToOne
	@JoinColumn(name = "fk_config_terminal")
	public Terminal getPreferredTerminal() {
		return preferredTerminal.get();
	}

	public void setPreferredTerminal(Terminal term) {
		preferredTerminal.set(term);
	}

	@Column(name = "file_swap_directory")
	public String getFileSwapDirectory() {
		return fileSwapDirectory;
	}

	public void setFileSwapDirectory(String value) {
		fileSwapDirectory = value;
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {
		// Soft delete: the row is kept and saved with the deleted state instead of being removed.
		systemState = SystemState.DELETED_STATE;
		PersistenceManager.save(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Column(name = "last_txn_reference")
	public String getLastTxnReference() {
		return lastTxnReference;
	}

	public void setLastTxnReference(String value) {
		this.lastTxnReference = value;
	}

	@Column(name = "terminal_id")
	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String value) {
		this.terminalId = value;
	}

	@Column(name = "merchant_id")
	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String value) {
		this.merchantId = value;
	}

	@Column(name = "online")
	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean value) {
		this.online = value;
	}

	@Column(name = "enable_tip")
	public boolean isEnableTip() {
		return enableTip;
	}

	public void setEnableTip(boolean value) {
		this.enableTip = value;
	}

	@Column(name = "pairing_keys")
	public String getPairingKeys() {
		return pairingKeys;
	}

	public void setPairingKeys(String value) {
		this.pairingKeys = value;
	}

	public void addPairingKey(Terminal terminal, String key) {
		// Parsing first keeps the existing pairs; put then replaces any key already held for this
		// terminal id. Example: '5=abc,' plus terminal 7 with key 'x' becomes the entries 5=abc
		// and 7=x, each followed by a comma, written in HashMap iteration order.
		buildPairMap();
		pairingMap.put(terminal.getID(), key);

		updateKeys();
	}

	public void removePairingKey(Terminal terminal) {
		// An id that is not in the map leaves it unchanged, but the string is still rebuilt.
		buildPairMap();
		pairingMap.remove(terminal.getID());

		updateKeys();
	}

	// pairingKeys holds comma separated "terminalId=key" entries
	private void buildPairMap() {
		// Parsing happens only once, while the map is null, so a later setPairingKeys call is not
		// reflected while the map is cached. A segment without exactly one '=' is skipped, and an
		// id that is not a number throws NumberFormatException.
		if (pairingMap == null) {
			pairingMap = new HashMap<Long, String>();
			if (!StringUtils.isEmpty(pairingKeys)) {
				for (String pair : StringUtils.splitToList(pairingKeys, ",")) {
					String[] parts = pair.split("=");
					if (parts.length == 2)
						pairingMap.put(Long.parseLong(parts[0]), parts[1]);
				}
			}
		}
	}

	private void updateKeys() {
		// Both callers run buildPairMap first, so in their case the map is non-null here.
		if (pairingMap == null)
			pairingKeys = null;
		else {
			// Each entry ends with a comma, so the result has a trailing comma, and an empty map
			// yields an empty string rather than null.
			StringBuilder SB = new StringBuilder();
			for (Long nextKey : pairingMap.keySet()) {
				SB.append(nextKey).append("=").append(pairingMap.get(nextKey)).append(",");
			}
			pairingKeys = SB.toString();
		}
	}

	public void reset() {
		// Closes the live handle, if there is one, before dropping it.
		if (this.physicalEftpos != null)
			this.physicalEftpos.closeOff();
		this.physicalEftpos = null;
	}

	@Transient
	public Map<Long, String> getPairingMap() {
		buildPairMap();
		// The view is read-only, so changes must go through addPairingKey or removePairingKey to
		// keep pairingKeys in sync.
		return Collections.unmodifiableMap(pairingMap);
	}

	@Column(name = "print_receipts")
	public boolean isPrintReceipts() {
		return printReceipts;
	}

	public void setPrintReceipts(boolean value) {
		this.printReceipts = value;
	}

	@Column(name = "auto_surcharge")
	public boolean isAutoSurcharge() {
		return autoSurcharge;
	}

	public void setAutoSurcharge(boolean value) {
		this.autoSurcharge = value;
	}

	@Transient
	public boolean isAlreadyPaired() {
		// Paired only when both keys are non-empty; one key on its own counts as unpaired.
		return !StringUtils.isEmpty(getHmacKey()) && !StringUtils.isEmpty(getEncKey());
	}

	@Column(name = "polling_url")
	public String getPollingUrl() {
		return pollingUrl;
	}

	public void setPollingUrl(String pollingUrl) {
		this.pollingUrl = pollingUrl;
	}

	/**
	 * Transient, like the tip-free flags and pairing credentials below it: not mapped to a column,
	 * so the value lasts only as long as this instance.
	 */
	@Transient
	public boolean isSupportsCardAcq() {
		return supportsCardAcq;
	}

	public void setSupportsCardAcq(boolean supportsCardAcq) {
		this.supportsCardAcq = supportsCardAcq;
	}

	@Transient
	public boolean isTesting() {
		return testing;
	}

	public void setTesting(boolean testing) {
		this.testing = testing;
	}

	@Transient
	public String getLastConnectedBank() {
		return lastConnectedBank;
	}

	public void setLastConnectedBank(String lastConnectedBank) {
		this.lastConnectedBank = lastConnectedBank;
	}

	@Transient
	public EftposPrintReceiptType getPrintReceiptType() {
		return printReceiptType;
	}

	public void setPrintReceiptType(EftposPrintReceiptType printReceiptType) {
		this.printReceiptType = printReceiptType;
	}
	/**
	 * Pairing credentials are transient and never written to the table.
	 */
	@Transient
	public String getPairUsername() {
		return pairUsername;
	}

	@Transient
	public String getPairPassword() {
		return pairPassword;
	}

	public void setPairUsername(String pairUsername) {
		this.pairUsername = pairUsername;
	}

	public void setPairPassword(String pairPassword) {
		this.pairPassword = pairPassword;
	}

	/**
	 * Lazy cache of pairingKeys, not persisted; it is built on first use by buildPairMap.
	 */
	private transient Map<Long, String> pairingMap;
}
