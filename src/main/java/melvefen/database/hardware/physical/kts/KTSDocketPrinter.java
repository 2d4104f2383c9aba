/*
 * Persistent settings for one KTS display station, plus the calls that send it PREP dockets and
 * docket-state changes over RMI. Hibernate reads and writes the state through the annotated
 * getters and setters. Font styles, the milestones, the key maps and the KTS properties are child
 * objects held in Reference and PersistentWriteableList wrappers, and save() persists them around
 * the printer's own row. Each remote call looks up the station afresh from its IP address, label
 * and RMI port; nothing is cached between calls. A factory method builds a printer with default
 * fonts and a full set of key maps.
 */
package melvefen.database.hardware.physical.kts;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.networkio.NotificationDetails;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.simplermi.SimpleRMI;

import java.awt.Color;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.config.ConfigStyleSheet;
import melvefen.database.docket.AbstractDocket;
import melvefen.database.gui.FontAttributes;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.PhysicalPrintDevice;
import melvefen.database.hardware.physical.PhysicalPrintDeviceType;
import melvefen.database.hardware.physical.kts.keymap.DefaultKTSMapper;
import melvefen.database.hardware.physical.reboot.WindowsRebootable;
import melvefen.database.sales.Account;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Type;

/**
 * Represents a KTS running on a remote computer. The KTSDocketPrinter needs to
 * be running at the remote location.
 */
@Entity
@DiscriminatorValue("KTS_PRINTER")
@AccessType("property")
@AttributeOverride(name = "label", column = @Column(name = "Name"))
public class KTSDocketPrinter extends PhysicalPrintDevice implements WindowsRebootable {

	/**
	 * Upper bounds for the grid setters. A row or column count outside 1 to 20 is ignored, and the
	 * old value is kept.
	 */
	public static final int MAX_NUM_ROWS     = 20, MAX_NUM_COLUMNS  = 20;

	/**
	 * Shared handle set passed to createReference and createWriteableList in the field
	 * initialisers below. Because it is static, it exists before any instance is built.
	 */
	public static final Props Properties = new Props();

	/**
	 * Typed handles, one per configurable property. Each Reference or list field below is bound to
	 * the handle of the same name.
	 */
	public static class Props extends PhysicalPrintDevice.Props {
        public PropertiedObject.Property           NUM_ROWS, NUM_COLUMNS;
        public PropertiedObject.Property<String>   IP_ADDRESS, USER_NAME;
		public PropertiedObject.Property<Integer>  RMI_PORT;
		public PropertiedObject.Property<KTSModLines> MOD_LINES;
		public PropertiedObject.Property<Boolean>  RUSHABLE;
		public PropertiedObject.Property<KTSShowTime> SHOW_TIME;
		public PropertiedObject.Property           AUTO_CLOSE_TIME, ANIM_TIME;
		public PropertiedObject.Property<Color>    COMPLETED_COLOUR, DELETED_COLOUR, TRANSFER_COLOUR;
        public PropertiedObject.Property<Boolean>   ALTERNATE_COLOURS;
        public PropertiedObject.Property<Color>    ALTERNATING_COLOUR_1, ALTERNATING_COLOUR_2;
		public PropertiedObject.Property<FontAttributes>
							HEADER_ATTRIBUTES, COURSE_ATTRIBUTES, ITEM_ATTRIBUTES, OPTIONS_ATTRIBUTES,
							PLUS_ATTRIBUTES, MINUS_ATTRIBUTES, NOTES_ATTRIBUTES, GROUP_ATTRIBUTES, SUMMARY_GROUP_ATTRIBUTES,
							NOTIFY_ATTRIBUTES, NOTIFY_ITEMS_ATTRIBUTES;
		public PropertiedObject.Property<KTSMilestone> MILESTONES;
		public PropertiedObject.Property<KTSKeyMap> KEY_MAPS;
		public PropertiedObject.Property<KTSProperty> KTS_PROPERTIES;
		public PropertiedObject.Property<Boolean> WEB_SHOW_CUSTOMER_NAMES, WEB_SHOW_ICONS, WEB_SHOW_ORDER_NUMBER, WEB_SHOW_ORDER_TIME;
		public PropertiedObject.Property<String> WEB_APP_LOCATION;
		public PropertiedObject.Property<Long> WEB_APP_PORT;
		public PropertiedObject.Property<Integer> WEB_NOW_READY_TIMEOUT;
		public PropertiedObject.Property<Boolean> ENABLE_SUMMARY_PANEL;
		public PropertiedObject.Property<Integer> SUMMARY_PANEL_COLUMNS;
		public PropertiedObject.Property<KTSSummarySortingStrategyType> SUMMARY_ITEM_SORT_STRATEGY;
		public PropertiedObject.Property<KTSSummaryGroupingStrategyType> SUMMARY_GROUP_STRATEGY;
		public PropertiedObject.Property<String> SUMMARY_ITEM_GROUP_STRATEGY;
		public PropertiedObject.Property<Boolean> SUMMARISE_LIVE_QUEUE, SUMMARISE_HOLD_QUEUE, SUMMARISE_BUMPED_QUEUE;
		public PropertiedObject.Property<ConfigStyleSheet> REDEMPTION_STYLE_SHEET;
		public PropertiedObject.Property<Boolean> SHOW_STATUS_BAR;
	}

	/**
	 * New printers start with a 2-row by 4-column grid. The setters keep both values within 1 to
	 * the MAX constants.
	 */
	private int numRows = 2, numColumns = 4;
	private String ipAddress = "localhost";
	private String userName = "";
	/**
	 * Stays null until getRmiPort is first read, which then stores a default.
	 */
	private Integer rmiPort;
	private KTSModLines modLines = KTSModLines.PerGroup;
	private KTSShowTime showTime = KTSShowTime.LiveOnly;
	/**
	 * autoCloseTime is never negative: its setter raises any negative input to 0. animTime has no
	 * such check.
	 */
	private int autoCloseTime = 0, animTime = 0;
	private Color completedColour = Color.BLUE, deletedColour = Color.RED, transferColour = Color.GRAY;
	private boolean alternateColours = false;
	private Color alternatingColour1 = null, alternatingColour2 = null;
	/**
	 * Each font reference wraps its own FontAttributes child. save() calls saveChild on every one
	 * of these before saving the printer.
	 */
	private Reference<FontAttributes> headerAttributes = createReference(Properties.HEADER_ATTRIBUTES);
	private Reference<FontAttributes> courseAttributes = createReference(Properties.COURSE_ATTRIBUTES);
	private Reference<FontAttributes> itemAttributes = createReference(Properties.ITEM_ATTRIBUTES);
	private Reference<FontAttributes> optionsAttributes = createReference(Properties.OPTIONS_ATTRIBUTES);
	private Reference<FontAttributes> plusAttributes = createReference(Properties.PLUS_ATTRIBUTES);
	private Reference<FontAttributes> minusAttributes = createReference(Properties.MINUS_ATTRIBUTES);
	private Reference<FontAttributes> notesAttributes = createReference(Properties.NOTES_ATTRIBUTES);
	private Reference<FontAttributes> groupAttributes = createReference(Properties.GROUP_ATTRIBUTES);
	private Reference<FontAttributes> summaryGroupAttributes = createReference(Properties.SUMMARY_GROUP_ATTRIBUTES);
	private Reference<FontAttributes> notifyAttributes = createReference(Properties.NOTIFY_ATTRIBUTES);
	private Reference<FontAttributes> notifyItemsAttributes = createReference(Properties.NOTIFY_ITEMS_ATTRIBUTES);
	/**
	 * getKeyMaps and getKtsProperties hand out these lists directly. getMilestones gives only a
	 * read-only view, so milestone changes must go through addMilestone and removeMilestone.
	 */
	private PersistentWriteableList<KTSMilestone> milestones = createWriteableList(Properties.MILESTONES);
	private PersistentWriteableList<KTSKeyMap> keyMaps = createWriteableList(Properties.KEY_MAPS);
	private PersistentWriteableList<KTSProperty> ktsProperties = createWriteableList(Properties.KTS_PROPERTIES);
	private boolean enableSummaryPanel = false;
	private int summaryPanelColumns = 1;
	private KTSSummarySortingStrategyType summaryItemSortStrategy = KTSSummarySortingStrategyType.Name;
	private KTSSummaryGroupingStrategyType summaryGroupStrategy = KTSSummaryGroupingStrategyType.None;
	/**
	 * Stored as the grouping constant's text rather than as an enum, so the column holds a plain
	 * string.
	 */
	private String summaryItemGroupStrategy = VirtualPrinter.PrepDocketGrouping.NONE.toString();
	/**
	 * These three flags are read by getQueuesToSummarise to build the list of queues to summarise.
	 */
	private boolean summariseLiveQueue = true, summariseHoldQueue = false, summariseBumpedQueue = false;
	private boolean rushable = false;
	private boolean showStatusBar = true;

	private boolean webShowCustomerNames = true;
	private boolean webShowIcons = false;
	private boolean webShowOrderNumber = true;
	private boolean webShowOrderTime = true;
	private String webAppLocation = "C:/webapp";
	private int webAppPort = 8976;
	private int webNowReadyTimeout = 40;

	/**
	 * Unlike some font getters, the getter for this reference never fills in a default, so it can
	 * return null.
	 */
	private Reference<ConfigStyleSheet> redemptionStyleSheet = createReference(Properties.REDEMPTION_STYLE_SHEET);

	/**
	 * No-argument constructor, used when the persistence layer builds the object. Port and host
	 * are left unset.
	 */
	public KTSDocketPrinter() { }

	public KTSDocketPrinter(Terminal yourHost) {
		// A printer built for a terminal has its port set to the text "None" and is attached to
		// that terminal as host.
		setPort("None");
		setHost(yourHost);
	}

	@Override
	public boolean canPrint(AbstractDocket docket) {
		// Only dockets whose type is exactly "PREP" are accepted. A null docket gives false rather
		// than throwing.
		return docket != null && "PREP".equals(docket.getDocketType());
	}

	/**
	 * Sends one docket to the remote station. A lookup failure is logged and then rethrown to the
	 * caller as an IOException subtype. Errors raised by doPrint itself are not caught here.
	 */
	@Override
	public void print(AbstractDocket docket, NotificationDetails notificationDetails) throws UnknownHostException, RemoteException, IOException {
		KTSDocketPrinterNetwork printerOnNetwork = null;
		// Holds a lookup failure so it can be thrown once the print step has been skipped.
		IOException toThrow = null;

		try {
			InetAddress remoteAddress = InetAddress.getByName(getIpAddress());
			// Finds the remote object registered under this printer's label on the configured RMI
			// port. The lookup is repeated on every call.
			Remote remoteObject = SimpleRMI.getObject(remoteAddress, getLabel(), getRmiPort());
			printerOnNetwork = (KTSDocketPrinterNetwork) remoteObject;
		} catch (UnknownHostException ex) {
			MelveFenLog.LOG.error("KTSDocketPrinter couldn't resolve the remote address.", ex);
			toThrow = ex;
		} catch (RemoteException ex) {
			MelveFenLog.LOG.warn("Remote exception when binding KTSDocketPrinter.", ex);
			toThrow = ex;
		} catch (NotBoundException ex) {
			MelveFenLog.LOG.warn("NotBoundException when binding KTSDocketPrinter.", ex);
			// NotBoundException is not an IOException, so it is wrapped in one to fit this
			// method's throws clause.
			toThrow = new IOException("*NotBoundException inside IOException*: ", ex);
		}

		// Set only when the lookup succeeded. The catch branches leave it null, so a docket is
		// printed or an exception is stored, never both.
		if (printerOnNetwork != null) {
			printerOnNetwork.doPrint(docket, notificationDetails);
		}
		if (toThrow != null) {
			throw toThrow;
		}
	}

	/**
	 * Asks the remote station to move dockets for an account from one state to another. Unlike
	 * print, every failure is logged and swallowed, so the caller gets no sign that the change did
	 * not happen.
	 */
	public void changeKTSState(Account account, KTSDocketState oldState, KTSDocketState newState) {
		KTSDocketPrinterNetwork printerOnNetwork = null;
		try {
			InetAddress remoteAddress = InetAddress.getByName(getIpAddress());
			Remote remoteObject = SimpleRMI.getObject(remoteAddress, getLabel(), getRmiPort());
			printerOnNetwork = (KTSDocketPrinterNetwork) remoteObject;
		} catch (UnknownHostException ex) {
			MelveFenLog.LOG.error("KTDocketPrinter couldn't resolve the remote address.", ex);
		} catch (RemoteException ex) {
			MelveFenLog.LOG.warn("Remote exception when binding KTSDocketPrinter.", ex);
		} catch (NotBoundException ex) {
			MelveFenLog.LOG.warn("NotBoundException when binding KTSDocketPrinter.", ex);
		}
		if (printerOnNetwork != null) {
			try {
				// Only a RemoteException from the call is caught here. Other exceptions reach the
				// caller.
				printerOnNetwork.changeDocketState(account, oldState, newState);
			} catch (RemoteException ex) {
				MelveFen.LOG.warn("Cannot move dockets on KTS", ex);
			}
		}
	}

	@Override
	@Transient protected PhysicalPrintDeviceType getDeviceType() {
		return PhysicalPrintDeviceType.ktsPrinter;
	}

	// Accessor methods
	
	public void setNumRows(int value) {
		// Out-of-range input is ignored silently. For example, 0 or 21 leaves numRows as it was.
		if(value > 0 && value <= MAX_NUM_ROWS){
			this.numRows = value;
		}
	}

	@Column(name = "num_rows")
	public int getNumRows() {
		return this.numRows;
	}

	public void setNumColumns(int value) {
		if(value > 0 && value <= MAX_NUM_COLUMNS){
			this.numColumns = value;
			// The summary panel must leave at least one docket column, but it keeps a minimum of
			// one itself. With 4 columns and a panel width of 5, the width drops to 3. With 1
			// column it becomes max(0, 1), which is 1.
			if (summaryPanelColumns > numColumns - 1) {
				summaryPanelColumns = Math.max(numColumns - 1, 1);
			}
		}
	}
	
	@Column(name = "num_columns")
	public int getNumColumns() {
		return this.numColumns;
	}

	@Column(name = "ip_address")
	public String getIpAddress() {
		return this.ipAddress;
	}
	public void setIpAddress(String value) {
		this.ipAddress = value;
	}

	@Column(name="rmi_port")
	public Integer getRmiPort() {
		// Reading the port writes the default into the field. Later reads, and the persisted
		// column, then see that value instead of null.
		if (rmiPort == null) {rmiPort = 11106;}
		return rmiPort;
	}
	public void setRmiPort(Integer value) {
		this.rmiPort = value;
	}

	@Column(name = "user_name")
	public String getUserName() {
		return this.userName;
	}
	public void setUserName(String value) {
		this.userName = value;
	}

	@Column(name = "mod_lines")
	@Enumerated(EnumType.STRING)
	public KTSModLines getModLines() {
		return this.modLines;
	}
	public void setModLines(KTSModLines value) {
		this.modLines = value;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "show_time")
	public KTSShowTime getShowTime() {
		return this.showTime;
	}
	public void setShowTime(KTSShowTime value) {
		this.showTime = value;
	}

	@Column(name="auto_close_time")
	public int getAutoCloseTime() {
		return this.autoCloseTime;
	}
	public void setAutoCloseTime(int value) {
		this.autoCloseTime = value;
		// Negative input is raised to 0. For example, -3 is stored as 0.
		if(this.autoCloseTime < 0){
			this.autoCloseTime = 0;
		}
	}

	/**
	 * Font children are cascaded with every operation, so persisting or deleting the printer
	 * carries through to these FontAttributes rows.
	 */
	@ManyToOne(targetEntity = FontAttributes.class, cascade = CascadeType.ALL)
	@JoinColumn(name="FK_font_attributes_header", referencedColumnName = "ID")
	public FontAttributes getHeaderAttributes() {
		return headerAttributes.get();
	}
	public void setHeaderAttributes(FontAttributes newAttributes) {
		headerAttributes.set(newAttributes);
	}

	@ManyToOne(targetEntity = FontAttributes.class, cascade = CascadeType.ALL)
	@JoinColumn(name="FK_font_attributes_course", referencedColumnName = "ID")
	public FontAttributes getCourseAttributes() {
		return courseAttributes.get();
	}
	public void setCourseAttributes(FontAttributes newAttributes) {
		courseAttributes.set(newAttributes);
	}

	@ManyToOne(targetEntity = FontAttributes.class, cascade = CascadeType.ALL)
	@JoinColumn(name="FK_font_attributes_item", referencedColumnName = "ID")
	public FontAttributes getItemAttributes() {
		return itemAttributes.get();
	}
	public void setItemAttributes(FontAttributes newAttributes) {
		itemAttributes.set(newAttributes);
	}

	@ManyToOne(targetEntity = FontAttributes.class, cascade = CascadeType.ALL)
	@JoinColumn(name="FK_font_attributes_plus", referencedColumnName = "ID")
	public FontAttributes getPlusAttributes() {
		return plusAttributes.get();
	}
	public void setPlusAttributes(FontAttributes newAttributes) {
		plusAttributes.set(newAttributes);
	}

	@ManyToOne(targetEntity = FontAttributes.class, cascade = CascadeType.ALL)
	@JoinColumn(name="FK_font_attributes_minus", referencedColumnName = "ID")
	public FontAttributes getMinusAttributes() {
		return minusAttributes.get();
	}
	public void setMinusAttributes(FontAttributes value) {
		minusAttributes.set(value);
	}

	@ManyToOne(targetEntity = FontAttributes.class, cascade = CascadeType.ALL)
	@JoinColumn(name="FK_font_attributes_options", referencedColumnName = "ID")
	public FontAttributes getOptionsAttributes() {
		return optionsAttributes.get();
	}
	public void setOptionsAttributes(FontAttributes value) {
		optionsAttributes.set(value);
	}

	@ManyToOne(targetEntity = FontAttributes.class, cascade = CascadeType.ALL)
	@JoinColumn(name="FK_font_attributes_notes", referencedColumnName = "ID")
	public FontAttributes getNotesAttributes() {
		return notesAttributes.get();
	}
	public void setNotesAttributes(FontAttributes value) {
		notesAttributes.set(value);
	}

	@ManyToOne(targetEntity = FontAttributes.class, cascade = CascadeType.ALL)
	@JoinColumn(name="FK_font_attributes_group", referencedColumnName = "ID")
	public FontAttributes getGroupAttributes() {
		// A getter that also writes: when group attributes are unset, the first read stores the
		// default summary-group style, and later reads return that stored object.
		if (groupAttributes.get() == null) {
			setGroupAttributes(getDefaultSummaryGroupAttributes());
		}
		return groupAttributes.get();
	}
	public void setGroupAttributes(FontAttributes attributes) {
		groupAttributes.set(attributes);
	}

	@ManyToOne(targetEntity = FontAttributes.class, cascade = CascadeType.ALL)
	@JoinColumn(name="FK_font_attributes_summary_group", referencedColumnName = "ID")
	public FontAttributes getSummaryGroupAttributes() {
		if (summaryGroupAttributes.get() == null) {
			setSummaryGroupAttributes(getDefaultSummaryGroupAttributes());
		}
		return summaryGroupAttributes.get();
	}
	public void setSummaryGroupAttributes(FontAttributes value) {
		summaryGroupAttributes.set(value);
	}

	@ManyToOne(targetEntity = FontAttributes.class, cascade = CascadeType.ALL)
	@JoinColumn(name="FK_font_attributes_notify")
	public FontAttributes getNotifyAttributes() {
		// Fills in a 14-point gray default on first read, the same size and colour the factory
		// method sets.
		if (notifyAttributes.isNull()) {
			setNotifyAttributes(new FontAttributes(14, Color.gray));
		}
		return notifyAttributes.get();
	}
	public void setNotifyAttributes(FontAttributes attributes) {
		notifyAttributes.set(attributes);
	}

	@ManyToOne(targetEntity = FontAttributes.class, cascade = CascadeType.ALL)
	@JoinColumn(name="FK_font_attributes_notify_items")
	public FontAttributes getNotifyItemsAttributes() {
		// Like the notify style, but a 12-point gray default.
		if (notifyItemsAttributes.isNull()) {
			setNotifyItemsAttributes(new FontAttributes(12, Color.gray));
		}
		return notifyItemsAttributes.get();
	}
	public void setNotifyItemsAttributes(FontAttributes attributes) {
		notifyItemsAttributes.set(attributes);
	}

	@Type(type="au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
	@Column(name="transfer_colour")
	public Color getTransferColour() {
		return transferColour;
	}
	public void setTransferColour(Color value) {
		this.transferColour = value;
	}

	@Type(type="au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
	@Column(name="completed_colour")
	public Color getCompletedColour() {
		return this.completedColour;
	}
	public void setCompletedColour(Color value) {
		this.completedColour = value;
	}

	@Type(type="au.com.melvefen.persistence.hibernate.mapping.ColorMapping")
	@Column(name="deleted_colour")
	public Color getDeletedColour() {
		return this.deletedColour;
	}
	public void setDeletedColour(Color value) {
		this.deletedColour = value;
	}

	@Column(name="anim_time")
	public int getAnimTime() {
		return this.animTime;
	}
	public void setAnimTime(int value) {
		this.animTime = value;
	}

	@OneToMany(mappedBy = "printer", targetEntity = KTSKeyMap.class)
	public List<KTSKeyMap> getKeyMaps() {
		return this.keyMaps;
	}

	/**
	 * Protected because only the persistence layer sets the whole list under property access. The
	 * result of clone() is stored in the field before the loaded maps are put into it.
	 */
	protected void setKeyMaps(List<KTSKeyMap> maps) {
		keyMaps = keyMaps.clone();
		keyMaps.set(maps);
	}

	@Transient
	public List<KTSProperty> getKtsProperties() {
		return this.ktsProperties;
	}
	protected void setKtsProperties(List<KTSProperty> properties) {
		ktsProperties = ktsProperties.clone();
		ktsProperties.set(properties);
	}

	/**
	 * Linear scan where the first match wins. Both the key code and the exact modifier value must
	 * match; otherwise the result is null.
	 */
	public KTSCommand getCommandForChar(int theChar, int modifiers) {
		for (KTSKeyMap nextMap : keyMaps) {
			// Maps with no key code cannot match any key and are skipped.
			if (nextMap.getKeyCode() != null) {
				if (theChar == nextMap.getKeyCode().intValue() && nextMap.getModifier() == modifiers) {
					return nextMap.getCommand();
				}
			}
		}
		return null;
	}

	@OneToMany(mappedBy = "printer", targetEntity = KTSMilestone.class)
	public List<KTSMilestone> getMilestones() {
		// Callers get a view they cannot modify. Changes go through addMilestone and
		// removeMilestone.
		return this.milestones.getUnmodifiable();
	}
	protected void setMilestones(List<KTSMilestone> newKTSMilestones) {
		milestones = milestones.clone();
		milestones.set(newKTSMilestones);
	}

	public void addMilestone(KTSMilestone milestone) {
		// A milestone is accepted only if it already names this printer as its owner and is not in
		// the list yet. This keeps out duplicates and milestones of other printers.
		if (milestone != null && equals(milestone.getPrinter())) {
			if (!milestones.contains(milestone)) {
				milestones.add(milestone);
			}
		}
	}
	public void removeMilestone(KTSMilestone milestone) {
		// A null argument is ignored rather than passed on to the list.
		if (milestone != null) {
			milestones.remove(milestone);
		}
	}

	@Column(name="enable_summary_panel")
	public boolean getEnableSummaryPanel() {
		return enableSummaryPanel;
	}
	public void setEnableSummaryPanel(boolean enableSummaryPanel) {
		this.enableSummaryPanel = enableSummaryPanel;
	}
	
	@Column(name="summary_panel_columns")
	public int getSummaryPanelColumns() {
		return summaryPanelColumns;
	}
	public void setSummaryPanelColumns(int columns) {
		// No range check here. Only setNumColumns pulls this value back under the column count.
		summaryPanelColumns = columns;
	}
	
	@Column(name="summary_item_sort_strategy")
	@Enumerated(EnumType.STRING)
	public KTSSummarySortingStrategyType getSummaryItemSortStrategy() {
		return summaryItemSortStrategy;
	}
	public void setSummaryItemSortStrategy(KTSSummarySortingStrategyType sortingStrategy) {
		summaryItemSortStrategy = sortingStrategy;
	}
	
	@Column(name="summary_group_strategy")
	@Enumerated(EnumType.STRING)
	public KTSSummaryGroupingStrategyType getSummaryGroupStrategy() {
		return summaryGroupStrategy;
	}
	public void setSummaryGroupStrategy(KTSSummaryGroupingStrategyType groupingStrategy) {
		summaryGroupStrategy = groupingStrategy;
	}

	@Column(name="summary_item_group_strategy")
	public String getSummaryItemGroupStrategy() {
		return summaryItemGroupStrategy;
	}
	public void setSummaryItemGroupStrategy(String summaryItemGroupStrategy) {
		this.summaryItemGroupStrategy = summaryItemGroupStrategy;
	}
	
	@Column(name="summarise_live_queue")
	public boolean isSummariseLiveQueue() {
		return summariseLiveQueue;
	}
	public void setSummariseLiveQueue(boolean summariseLiveQueue) {
		this.summariseLiveQueue = summariseLiveQueue;
	}

	@Column(name="summarise_hold_queue")
	public boolean isSummariseHoldQueue() {
		return summariseHoldQueue;
	}
	public void setSummariseHoldQueue(boolean summariseHoldQueue) {
		this.summariseHoldQueue = summariseHoldQueue;
	}

	@Column(name="summarise_bumped_queue")
	public boolean isSummariseBumpedQueue() {
		return summariseBumpedQueue;
	}
	public void setSummariseBumpedQueue(boolean summariseBumpedQueue) {
		this.summariseBumpedQueue = summariseBumpedQueue;
	}

	@Column(name="rushable")
	public boolean isRushable() {
		return rushable;
	}
	public void setRushable(boolean value) {
		rushable = value;
	}

	@Column(name="show_status_bar")
	public boolean isShowStatusBar() {
		return showStatusBar;
	}
	public void setShowStatusBar(boolean value) {
		this.showStatusBar = value;
	}

	@Transient
	public Collection<KTSDocketState> getQueuesToSummarise() {
		// A new list on each call, in the order Live, Hold, Bump. If all three flags are false,
		// the list is empty.
		Collection<KTSDocketState> states = new ArrayList<KTSDocketState>();
		if (summariseLiveQueue) {
			states.add(KTSDocketState.Live);
		}
		if (summariseHoldQueue) {
			states.add(KTSDocketState.Hold);
		}
		if (summariseBumpedQueue) {
			states.add(KTSDocketState.Bump);
		}
		return states;
	}

	@ManyToOne
	@JoinColumn(name = "fk_redemption_stylesheet")
	public ConfigStyleSheet getRedemptionStyleSheet() {
		return redemptionStyleSheet.get();
	}
	public void setRedemptionStyleSheet(ConfigStyleSheet stylesheet) {
		redemptionStyleSheet.set(stylesheet);
	}

	@Override
	public void save() {
		headerAttributes.saveChild();
		courseAttributes.saveChild();
		itemAttributes.saveChild();
		optionsAttributes.saveChild();
		plusAttributes.saveChild();
		minusAttributes.saveChild();
		notesAttributes.saveChild();
		groupAttributes.saveChild();
		summaryGroupAttributes.saveChild();
		notifyAttributes.saveChild();
		notifyItemsAttributes.saveChild();
		milestones.saveChild();
		super.save();
		keyMaps.saveChild();
		ktsProperties.saveChild();
		addAllKeyMaps();
	}

	/**
	 * Makes sure every KTSCommand has at least one key map. If the list covers every command but
	 * one, exactly one new KTSKeyMap for that command is added. Commands that already appear more
	 * than once are left as they are.
	 */
	private void addAllKeyMaps() {
		List<KTSCommand> missingCommands = new ArrayList<KTSCommand>();
		boolean found = false;

		for (KTSCommand nextCommand : KTSCommand.values()) {
			found = false;
			for (KTSKeyMap nextMap : keyMaps) {
				if (nextCommand.equals(nextMap.getCommand())) {
					found = true;
				}
			}
			if (!found) {
				missingCommands.add(nextCommand);
			}
		}

		// Adds only after the scan ends, so keyMaps is not changed while it is being iterated.
		for (KTSCommand command : missingCommands) {
			keyMaps.add(new KTSKeyMap(this, command));
		}
	}

	/**
	 * Builds an unsaved printer for a terminal with default fonts, summary settings, web options
	 * and a full set of key maps.
	 */
	public static KTSDocketPrinter createDefaultKTSDocketPrinter(Terminal serverMateTerminal) {
		KTSDocketPrinter printer = new KTSDocketPrinter(serverMateTerminal);
        printer.setHeaderAttributes(new FontAttributes(16, null));
        printer.setCourseAttributes(new FontAttributes(16, Color.GRAY));
        printer.setItemAttributes(new FontAttributes(18, null));
        printer.setOptionsAttributes(new FontAttributes(16, Color.DARK_GRAY));
        printer.setPlusAttributes(new FontAttributes(16, new Color(100, 200, 100)));
        printer.setMinusAttributes(new FontAttributes(16, new Color(200, 100, 100)));
        printer.setNotesAttributes(new FontAttributes(16, Color.GRAY));
        printer.setNotifyAttributes(new FontAttributes(14, Color.GRAY));
        printer.setNotifyItemsAttributes(new FontAttributes(12, Color.GRAY));
		// Group attributes are not set here; getGroupAttributes fills them in on first read.
		printer.setSummaryGroupAttributes(getDefaultSummaryGroupAttributes());
		printer.setEnableSummaryPanel(false);
		printer.setSummaryPanelColumns(1);
		printer.setSummariseLiveQueue(true);
		printer.setSummariseHoldQueue(false);
		printer.setSummariseBumpedQueue(false);
        printer.setWebShowCustomerNames(true);
        printer.setWebShowIcons(false);
        printer.setWebShowOrderNumber(true);
        printer.setWebShowOrderTime(true);
		printer.setAnimTime(0);
        // Replaces the field default of 0 with 5 for printers built by this factory.
        printer.setAutoCloseTime(5);
        
        // Key maps for every command exist before the default mapper is applied to the printer.
        printer.addAllKeyMaps();
		DefaultKTSMapper mapper = new DefaultKTSMapper();
		mapper.mapPrinter(printer);

        return printer;
    }

    private static FontAttributes getDefaultSummaryGroupAttributes() {
		// Returns a new object on each call, so the group and summary-group fields never share one
		// FontAttributes instance.
		return new FontAttributes(20, Color.BLACK, true, false);
	}

	/**
	 * Find-or-create: returns the existing property with the same key and type, or adds and
	 * returns a new one with a null value. The key must not be null, since key.equals is called on
	 * it.
	 */
	public KTSProperty createKtsProperty(KTSPropertyType type, String key) {
		for (KTSProperty prop : ktsProperties) {
			if (key.equals(prop.getKey()) && type.equals(prop.getType())) {
				return prop;
			}
		}
		KTSProperty prop = new KTSProperty(this, type, key, null);
		ktsProperties.add(prop);
		return prop;
	}

	public void removeKtsProperty(KTSProperty prop) {
		ktsProperties.remove(prop);
	}

	@Transient
	public static List<KTSDocketPrinter> getAllActiveKTSDocketPrinters() {
		// Static lookup that hands the query to KTSDocketPrinterQueries.
		return KTSDocketPrinterQueries.getAllActiveKTSDocketPrinters();
	}

	@Transient
	public InetAddress getAddress() {
		// Returns null when no IP address is set or when the name cannot be resolved. The
		// resolution error is dropped.
		if (ipAddress != null) {
			try {
				return InetAddress.getByName(ipAddress);
			} catch (UnknownHostException e) {}
		}
		return null;
	}

	@Override
	@Transient
	public String getRebootableDeviceIPAddress() {
		return getIpAddress();
	}

	@Override
	@Transient
	public String getRebootableDeviceName() {
		// Gives the printer's label followed by the KTS device-type label in parentheses.
		return getLabel()+" ("+PhysicalPrintDeviceType.ktsPrinter.getLabel()+")";
	}

	@Override
	@Transient
	public Integer getRebootableRMIPort() {
		// Goes through getRmiPort, so the default port is filled in here too if none was set.
		return getRmiPort();
	}

	@Override
	@Transient
	public InetAddress getRebootableAddress() {
		return getAddress();
	}

	@Column(name="alternate_colours")
	public boolean getAlternateColours() {
		return alternateColours;
	}
	public void setAlternateColours(boolean alternateColours) {
		this.alternateColours = alternateColours;
	}

	@Column(name="web_show_customer_names")
	public boolean getWebShowCustomerNames() {
		return this.webShowCustomerNames;
	}
	public void setWebShowCustomerNames(boolean webShowCustomerNames) {
		// The factory sets this and the other web display flags to the same values as the field
		// defaults.
		this.webShowCustomerNames = webShowCustomerNames;
	}

	@Column(name="web_show_icons")
	public boolean getWebShowIcons() {
		return this.webShowIcons;
	}
	public void setWebShowIcons(boolean webShowIcons) {
		this.webShowIcons = webShowIcons;
	}

	@Column(name="web_show_order_number")
	public boolean getWebShowOrderNumber() {
		return this.webShowOrderNumber;
	}
	public void setWebShowOrderNumber(boolean webShowOrderNumber) {
		this.webShowOrderNumber = webShowOrderNumber;
	}

	@Column(name="web_show_order_time")
	public boolean getWebShowOrderTime() {
		return this.webShowOrderTime;
	}
	public void setWebShowOrderTime(boolean webShowOrderTime) {
		this.webShowOrderTime = webShowOrderTime;
	}


	@Column(name="web_app_location")
	public String getWebAppLocation() {
		return this.webAppLocation;
	}
	public void setWebAppLocation(String webAppLocation) {
		this.webAppLocation = webAppLocation;
	}

	@Column(name="web_app_port")
	public int getWebAppPort() {
		return this.webAppPort;
	}
	public void setWebAppPort(int webAppPort) {
		this.webAppPort = webAppPort;
	}
	
	
	@Column(name="web_now_ready_timeout")
	public int getWebNowReadyTimeout() {
		return webNowReadyTimeout;
	}
	public void setWebNowReadyTimeout(int webNowReadyTimeout) {
		// Default is 40. Any int is accepted, with no range check.
		this.webNowReadyTimeout = webNowReadyTimeout;
	}

	@Column(name="alternating_colour_1")
	public Color getAlternatingColour1() {
		return alternatingColour1;
	}
	/**
	 * Both alternating colours start as null and stay null until set.
	 */
	public void setAlternatingColour1(Color alternatingColour1) {
		this.alternatingColour1 = alternatingColour1;
	}

	@Column(name="alternating_colour_2")
	public Color getAlternatingColour2() {
		return alternatingColour2;
	}
	public void setAlternatingColour2(Color alternatingColour2) {
		this.alternatingColour2 = alternatingColour2;
	}

}
