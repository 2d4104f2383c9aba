/*
 * Holds the shared state of a printed docket: its XML, type, sequence number, creation time, the
 * virtual printer it was meant for, and a reference to the physical device last tried.
 * getNextPrinter walks a failover chain, starting with the virtual printer's device and then
 * moving to each device's backup. It stores each choice so that the next call moves one step
 * further. The class also supplies list display text (label, icon and colours), and
 * getDailyDockets loads every stored sales-account and simple docket together. The nested
 * DocketClassType registers three docket kinds.
 */
package melvefen.database.docket;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.awt.Color;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.PhysicalPrintDevice;

/**
 * A common abstract parent for different dockets
 */
public abstract class AbstractDocket extends PersistentObject implements Saveable, Displayable {

	/**
	 * The constructors pass ORIGINAL_PRINTER and LAST_PRINTER from here to createReference.
	 */
	public static final Props Properties = new Props();

	private int sequenceNumber;

	private String docketType;

	private String xml;

	private Date creationTime;

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property SEQUENCE_NUMBER;

		public PropertiedObject.Property DOCKET_TYPE;

		public PropertiedObject.Property XML;

		public PropertiedObject.Property<VirtualPrinter> ORIGINAL_PRINTER;

		public PropertiedObject.Property<PhysicalPrintDevice> LAST_PRINTER;

		public PropertiedObject.Property CREATION_TIME;

		public PropertiedObject.Property CLASS_TYPE;
	}


	protected void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * Both references are created in every constructor, not at declaration, so any new constructor
	 * must create them too or the printer getters will throw NullPointerException.
	 */
	private Reference<VirtualPrinter> originalPrinter;

	private Reference<PhysicalPrintDevice> lastPrinter;

	private String description;

	private boolean isReprint = false;

	private boolean previewDocket = false;

	private DocketClassType classType;

	/**
	 * Creates only the printer references; the sequence number stays 0 and the XML, type, time and
	 * description stay null.
	 */
	public AbstractDocket() {
		originalPrinter = createReference(Properties.ORIGINAL_PRINTER);
		lastPrinter = createReference(Properties.LAST_PRINTER);
	}

	public AbstractDocket(VirtualPrinter theOriginalPrinter, String xmlPhase1, String theDescription,
			String theDocketType) {
		// Defaults the sequence number to 0.
		this(theOriginalPrinter, xmlPhase1, theDescription, theDocketType, 0);
	}

	public AbstractDocket(VirtualPrinter theOriginalPrinter, String xmlPhase1, String theDescription,
			String theDocketType, int seqNum) {
		originalPrinter = createReference(Properties.ORIGINAL_PRINTER);
		lastPrinter = createReference(Properties.LAST_PRINTER);
		this.sequenceNumber = seqNum;
		this.docketType = theDocketType;
		this.xml = xmlPhase1;
		// Drops the last character of the description, so "Kitchen." becomes "Kitchen"; an empty
		// description throws StringIndexOutOfBoundsException and a null one throws
		// NullPointerException.
		this.description = theDescription.substring(0, theDescription.length() - 1);
		this.creationTime = new Date();
		originalPrinter.set(theOriginalPrinter);
	}

	/**
	 * The first call returns the original virtual printer's device, and later calls return the
	 * backup of the previously returned device. A null result is also stored, so after a device
	 * with no backup the next call starts again from the original printer's device. With no last
	 * printer set, an original printer must exist.
	 */
	public PhysicalPrintDevice getNextPrinter() {
		PhysicalPrintDevice printer = null;
		if (getLastPrinter() == null) {
			printer = getOriginalPrinter().getPrintDevice();
		} else {
			printer = getLastPrinter().getBackupPrinter();
		}
		setLastPrinter(printer);
		return printer;
	}

	/**
	 * Reads the same field as getXml, so setXml changes what both return.
	 */
	public String getXMLPhase1() {
		return xml;
	}

	public void setLastPrinter(PhysicalPrintDevice printer) {
		lastPrinter.set(printer);
	}

	public String getDescription() {
		// Built only when no description was given, then cached in the field; it names the
		// docket's ID when the original printer is missing.
		if (description == null) {
			description = " docket for printer " + ((getOriginalPrinter() != null) ? getOriginalPrinter().getLabel()
					: "Missing printer for " + getID());
		}
		return description;
	}

	public String toString() {
		return getDescription();
	}

	public String getDocketType() {
		return docketType;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public PhysicalPrintDevice getLastPrinter() {
		return lastPrinter.get();
	}

	public VirtualPrinter getOriginalPrinter() {
		return originalPrinter.get();
	}

	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	public void prepareForSave(SaveContext context) {
	}

	public void delete() {
		PersistenceManager.delete(this);
	}

	public void save() {
		PersistenceManager.save(this);
	}

	/**
	 * Runs two unfiltered queries and returns the sales-account dockets first, followed by the
	 * simple dockets.
	 */
	public static List<AbstractDocket> getDailyDockets() {
		List<AbstractDocket> dockets = new ArrayList<AbstractDocket>();
		dockets.addAll(PersistenceManager.getObjectList(SalesAccountDocket.class, Query.select(
				SalesAccountDocket.class).toString()));
		dockets
				.addAll(PersistenceManager.getObjectList(SimpleDocket.class, Query.select(SimpleDocket.class).toString()));
		return dockets;
	}

	public Date getCreationTime() {
		return creationTime;
	}

	protected String formatCreationTime() {
		if (creationTime != null) {
			// The short time style of the default locale shows only the time of day, not the date.
			DateFormat formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
			return formatter.format(creationTime);
		} else {
			return "";
		}
	}

	/**
	 * The html and br tags split the text into three lines wherever HTML labels are rendered. A
	 * missing printer shows "Missing", and a missing creation time shows nothing.
	 */
	public String getLabel() {
		StringBuilder text = new StringBuilder("<html>");
		text.append("Printer: ");
		if (getOriginalPrinter() != null) {
			text.append(getOriginalPrinter().getLabel());
		} else {
			text.append("Missing");
		}
		text.append("<br>Docket No: ");
		text.append(getSequenceNumber());
		text.append("<br>Printed at ");
		text.append(formatCreationTime());
		text.append("</html>");
		return text.toString();
	}

	public String getIcon() {
		return "/waitermate/images/docket.png";
	}

	public boolean isReprint() {
		return isReprint;
	}

	public void setReprint(boolean b) {
		isReprint = b;
	}

	public void setPreviewDocket(boolean previewDocket) {
		this.previewDocket = previewDocket;
	}

	public boolean isPreviewDocket() {
		return previewDocket;
	}

	public void setBackground(Color c) {
		setBackgroundColor(c);
	}

	private Color backgroundColor;

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	protected void setBackgroundColor(Color background) {
		this.backgroundColor = background;
	}

	/**
	 * No foreground colour is kept, so this always returns null.
	 */
	public Color getForegroundColor() {
		return null;
	}

	public void setXml(String value) {
		this.xml = value;
	}

	public String getXml() {
		return xml;
	}

	public DocketClassType getClassType() {
		return classType;
	}

	protected void setClassType(DocketClassType value) {
		this.classType = value;
	}

	/**
	 * The private constructor limits this persistent enumeration to the three constants below.
	 */
	public static class DocketClassType extends PersistentEnumeration {

		private DocketClassType(String desc) {
			super(desc);
		}

		public static final DocketClassType SALES_ACCOUNT = new DocketClassType("SALES_ACCOUNT");
		public static final DocketClassType FINANCE_TRANSACTION = new DocketClassType("FINANCE_TRANSACTION");
		public static final DocketClassType SIMPLE = new DocketClassType("SIMPLE");

		/**
		 * Built from the three constants and handed out by getRegister.
		 */
		public final static Map register = buildRegister(new DocketClassType[] { SALES_ACCOUNT, FINANCE_TRANSACTION,
				SIMPLE });

		@SuppressWarnings("unchecked")
		public static Map getRegister() {
			return register;
		}
	}
}
