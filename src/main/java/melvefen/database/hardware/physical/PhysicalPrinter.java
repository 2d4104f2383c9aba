/*
 * Stores a docket printer's configuration and sends it printable output, choosing the route from
 * the port type. Serial, parallel, IP and other ports receive command strings: an XML docket
 * scanner renders through a cached commander that matches the command set, and the result goes out
 * on the port. The "Windows" type accepts only Jasper reports sent through the Java print service,
 * and "Gui" shows reports in a window. Startup on a non-Windows port selects the character table,
 * clears the commander and sends a start-up docket. init must run before the commander is first
 * built, because a Thai encoding sets the character processor and table that the commander
 * captures.
 */
package melvefen.database.hardware.physical;

import au.com.melvefen.dockets.CBMCommander;
import au.com.melvefen.dockets.CharacterProcessor;
import au.com.melvefen.dockets.CommandSet;
import au.com.melvefen.dockets.DebugCommander;
import au.com.melvefen.dockets.ESCPOSCommander;
import au.com.melvefen.dockets.PrintCommanderInterface;
import au.com.melvefen.dockets.ThaiCharacterProcessor;
import au.com.melvefen.dockets.XMLDocketScanner;
import au.com.melvefen.dockets.international.ArabicPrinterStringifier;
import au.com.melvefen.dockets.international.FarsiPrinterStringifier;
import au.com.melvefen.networkio.NetworkIO;
import au.com.melvefen.networkio.NotificationDetails;
import au.com.melvefen.networkio.ports.IPPort;
import au.com.melvefen.networkio.ports.NullPort;
import au.com.melvefen.networkio.ports.OutputPort;
import au.com.melvefen.networkio.ports.ParallelPort;
import au.com.melvefen.networkio.ports.SerialPort;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.Auditable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.reports.AbstractReport;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.swing.JFrame;
import javax.xml.parsers.ParserConfigurationException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

import melvefen.MelveFen;
import melvefen.database.docket.AbstractDocket;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.SystemProperty;
import melvefen.dockets.groovy.DiscardDocket;
import melvefen.dockets.groovy.StartUpDocket;
import melvefen.dockets.groovy.XmlDocket;

import org.hibernate.annotations.AccessType;
import org.xml.sax.SAXException;

/**
 * Property access makes Hibernate read and write through the annotated getters and setters, so the
 * inherited accessors overridden further down exist only to carry their column mappings; the label
 * is stored in the Name column.
 */
@Entity
@AccessType("property")
@DiscriminatorValue("PHYSICAL_PRINTER")
@AttributeOverride(name = "label", column = @Column(name = "Name"))
public class PhysicalPrinter extends PhysicalPrintDevice implements Auditable
{
	/** Name of the port type indicating a physical printer connection to a windows printer usb or
	 * networked */
	public final static String WINDOWS_PRINTER = "Windows";

	/**
	 * Property descriptors for the persistent fields this class adds to those of its parent's
	 * Props.
	 */
	public static class Props extends PhysicalPrintDevice.Props
	{
		public PropertiedObject.Property COMMAND_SET;
		public PropertiedObject.Property SUPPORTS_GRAPHICS;
		public PropertiedObject.Property WIDTH;
		public PropertiedObject.Property LINES_AT_END;
		public PropertiedObject.Property<PrinterEncoding> ENCODING;
		public PropertiedObject.Property CHAR_TABLE;
		public PropertiedObject.Property IP_PORT;
	}

	/**
	 * Builds one audit line such as "Label(Bar),Host(...),Port(COM1),IP
	 * Port(9100),...,Backup(...)"; a null value is appended as the text "null".
	 */
	@Override
	@Transient
	public String getLogDetail()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("Label(").append(getLabel()).append("),");

		sb.append("Host(").append(getHost()).append("),");

		sb.append("Port(").append(getPort()).append("),");
		sb.append("IP Port(").append(getIpPort()).append("),");

		sb.append("Graphics(").append(getSupportsGraphics()).append("),");
		sb.append("Port Speed(").append(getPortSpeed()).append("),");
		sb.append("Width(").append(getWidth()).append("),");
		sb.append("End Lines(").append(getLinesAtEnd()).append("),");

		sb.append("Backup(").append(getBackupPrinter()).append(")");

		return sb.toString();
	}

	public PhysicalPrinter()
	{
		super();
	}

	public static final Props Properties = new Props();

	/**
	 * Decides which commander class getPrintCommanderInterface builds; the setter turns null into
	 * ESCPOS.
	 */
	private PrinterCommandSet commandSet;
	private boolean supportsGraphics;
	private int width;
	private int linesAtEnd;
	private PrinterEncoding encoding;

	/**
	 * Number passed to the select-character-table command at startup; init overrides the stored
	 * value with 21 for Thai encoding.
	 */
	private int charTable;

	/**
	 * TCP port used by IPPort in createPort; 9100 until a stored value is loaded.
	 */
	private int ipPort = 9100;

	@Override
	public void init()
	{
		// Sets the processor before super.init(), so the Thai processor is in place when the
		// parent's initialisation runs.
		if (PrinterEncoding.Thai.equals(encoding))
		{
			charTable = 21;
			cp = new ThaiCharacterProcessor();
		}
		super.init();
	}

	@Override
	public final void startup(Terminal localHost) throws Exception
	{
		// Windows printers get no startup output at all, since they take reports through the print
		// service rather than strings.
		if (!getPortType().equals(WINDOWS_PRINTER))
		{
			// The inherited startup runs only when NetworkIO reports no server for this port.
			if (!NetworkIO.hasServer(getPort()))
			{
				super.startup(localHost);
			}

			// Only the Debug set skips the table command; Html also builds a DebugCommander but
			// still sends getSelectCharacterTable(charTable).
			if (!PrinterCommandSet.Debug.equals(commandSet))
			{
				// This local CommandSet comes from the commander and shadows the commandSet field.
				CommandSet commandSet = getPrintCommanderInterface().getCommandsSet();
				sendData(commandSet.getSelectCharacterTable(charTable), "Setting character code table");
			}
			// Clears the commander before the start-up docket is rendered through it.
			this.getPrintCommanderInterface().clear();

			XmlDocket gDocket = new StartUpDocket();

			// The start-up docket receives this printer as its single parameter.
			List params = Collections.singletonList(this);
			gDocket.setParams(params);
			String toPrint = this.getDocketData(gDocket);
			// toPrint is null when the docket's XML could not be processed, and then nothing is
			// sent.
			if (toPrint != null)
			{
				this.sendData(toPrint,"Printer startup docket");
			}
		}
	}

	public void setCommandSet(PrinterCommandSet value)
	{
		if (value != null)
			commandSet = value;
		else
			commandSet = PrinterCommandSet.ESCPOS;
	}

	@Column(name = "command_set")
	@Enumerated(value = EnumType.STRING)
	public PrinterCommandSet getCommandSet()
	{
		return commandSet;
	}

	private transient String discardCommand;

	@Transient
	public String getDiscardCommand()
	{
		// Rendered once from a DiscardDocket; a failed render is stored as "", so later calls
		// neither retry nor return null.
		if (discardCommand == null)
		{
			XmlDocket gDocket = new DiscardDocket();
			discardCommand = this.getDocketData(gDocket);
			if (discardCommand == null)
			{
				discardCommand = "";
			}
		}
		return discardCommand;
	}

	/**
	 * Determine whether the printer has the capaibility of printing graphic images (e.g. a logo)
	 * 
	 * @return true if the printer supports gaphics printing, false otherwise
	 */
	@Column(name = "Graphics")
	public boolean getSupportsGraphics()
	{
		return supportsGraphics;
	}

	/**
	 * Set the value that determines whether the printer supports graphic printing
	 * 
	 * @param canSupport
	 *            true to indicate that graphic printing is supported, false otherwise
	 */
	public void setSupportsGraphics(boolean canSupport)
	{
		supportsGraphics = canSupport;
	}

	// MEMBERS USED BY THE PRINTER SYSTEM

	// The PrintCommander Strategy that implements the given printer
	// This is what implements the correct escape sequences for the given printer interface
	private transient PrintCommanderInterface commanderInterface;

	/**
	 * Built on the first call and cached, so later changes to commandSet, width, graphics,
	 * linesAtEnd or cp do not reach an existing commander. Debug and Html both get a fixed width
	 * of 60 whatever the stored width is, and any other command set raises
	 * IllegalArgumentException.
	 */
	@Transient
	public PrintCommanderInterface getPrintCommanderInterface()
	{
		if (commanderInterface == null)
		{
			switch (commandSet)
			{
				case ESCPOS:
					commanderInterface = new ESCPOSCommander(width, supportsGraphics, this.linesAtEnd, cp);
					break;
				case CBM:
					commanderInterface = new CBMCommander(width, this.linesAtEnd, cp);
					break;
				case Debug:
					commanderInterface = new DebugCommander(60, this.linesAtEnd);
					break;
				case Html:
					commanderInterface = new DebugCommander(60, this.linesAtEnd);
					break;
				default:
					throw new IllegalArgumentException("Cannot initialise printer "+getLabel()+" with invalid char set: \""
							+ commandSet + "\"");
			}
		}
		return commanderInterface;
	}

	/**
	 * Set the width of the printer, in characters
	 * 
	 * @param w
	 *            The width in characters (font A)
	 */
	public void setWidth(int w)
	{
		this.width = w;
	}

	/**
	 * Determine how many characters (in font A) can be printed across the length of receipt paper
	 * 
	 * @return the width of the printer
	 */
	@Column(name = "width")
	public int getWidth()
	{
		return width;
	}

	@Column(name = "encoding")
	@Enumerated(value = EnumType.STRING)
	public PrinterEncoding getEncoding()
	{
		return encoding;
	}

	public void setEncoding(PrinterEncoding value)
	{
		this.encoding = value;
	}

	/**
	 * Non-persistent read access to the same charTable value that the protected getCharTable maps
	 * to a column.
	 */
	@Transient
	public int getCharacterTable()
	{
		return charTable;
	}

	// transient character processor for determining how to split up
	// characters for printing
	private transient CharacterProcessor cp;

	/**
	 * Port types are compared case-insensitively, and getEncoding() must be non-null here.
	 */
	@Override
	protected final OutputPort createPort(boolean addListener)
	{
		// Serial ports get an encoding only when it reports isEncoded(); otherwise they get null.
		String encoding = getEncoding().isEncoded() ? getEncoding().getEncodingValue() : null;
		OutputPort out;
		if (getPortType().equalsIgnoreCase("Serial"))
		{
			out = new SerialPort(getPort(), getPortSpeed(), addListener, 1000, getFlowControl(), encoding);
		}
		else if (getPortType().equalsIgnoreCase("Parallel"))
		{
			out = new ParallelPort(getPort(), 1000, getEncoding().getEncodingValue());
		}
		else if(getPortType().equalsIgnoreCase(WINDOWS_PRINTER))
		{
			// NullPort lets a Windows printer still own a port object, although its output goes
			// through the print service.
			out = new NullPort(getPort());
		}
		else if(getPortType().equalsIgnoreCase(IP_PORT)){
			out = new IPPort(getPort(), getIpPort(), getEncoding().getEncodingValue());
		}
		else
		{
			// Unrecognised port types fall back to the parent's port creation.
			out = super.createPort(addListener);
		}
		// Every port receives the discard command, so creating the first port triggers the
		// DiscardDocket render.
		out.setErrorCommandString(getDiscardCommand());
		return out;
	}

	/**
	 * Print a jasper report to the printer, or alternatively display it on the screen
	 * 
	 * @param toPrint
	 *            the AbstractReport to print
	 * @param description
	 *            A description detailing the purpose of the report
	 */
	public void print(final AbstractReport toPrint, final String description) throws IOException
	{
		// "Gui" shows the report's viewer in an 800x600 frame and returns without printing.
		if (getPortType().equals("Gui"))
		{
			JFrame reportDisplay = new JFrame();
			reportDisplay.setContentPane(toPrint.getReportViewer());
			reportDisplay.setSize(800, 600);
			reportDisplay.setVisible(true);
			return;
		}

		// Any type other than Gui or Windows is rejected here, because only string output is
		// supported for those.
		if (!getPortType().equals("Windows"))
		{
			throw new UnsupportedOperationException("Cannot send reports to printers of type " + getPortType()
					+ " can only send strings");
		}
		MelveFen.LOG.info("Starting printing " + description + " to windows printer '" + getPort() + "'");
		// Looks up print services that accept Printable output under exactly this printer name;
		// the search must find one match, so two or none raise IOException before any thread
		// starts.
		final HashPrintServiceAttributeSet printerNameAttributeSet = new HashPrintServiceAttributeSet();
		printerNameAttributeSet.add(new PrinterName(getPort(), Locale.getDefault()));
		final PrintService[] matchingServices = PrintServiceLookup
		.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PRINTABLE, printerNameAttributeSet);

		if (matchingServices.length > 1)
		{
			throw new IOException("More than one printer matches the name '" + getPort() + "'");
		}
		if (matchingServices.length == 0)
		{
			throw new IOException("Could not find printer with name " + getPort() + "'");
		}

		// Export runs on its own thread, so the caller returns once a service is found; a
		// JRException is only logged and never reaches the caller.
		Thread reportPrintingThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{

				MelveFen.LOG.info("Starting thread to print " + description + " to windows printer '" + getPort()
						+ "'");
				JRPrintServiceExporter reportPrintExporter = new JRPrintServiceExporter();
				reportPrintExporter
				.setParameter(JRExporterParameter.JASPER_PRINT, toPrint.getReport());
				reportPrintExporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE,
						matchingServices[0]);
				try
				{
					reportPrintExporter.exportReport();
					MelveFen.LOG.info("Done printing " + description + " to windows printer '"
							+ getPort() + "'");
				}
				catch (JRException e)
				{
					MelveFen.LOG.error("Error printing to windows printer '" + getPort() + "'", e);
				}
			}
		}, "Printing '" + description + "' dockets");

		reportPrintingThread.start();

	}

	/**
	 * Passes null NotificationDetails to the two-argument print.
	 */
	public void print(AbstractDocket docket) throws IOException
	{
		// print the docket and assume success from the printers.
		print(docket, null);
	}

	/**
	 * The PREP check runs only for ESCPOS printers with the system's big-Chinese property on. The
	 * cast holds because ESCPOS always builds an ESCPOSCommander. Non-PREP dockets reset the flag
	 * to false, because the cached commander keeps the setting between dockets.
	 */
	@Override
	public void print(AbstractDocket docket, NotificationDetails details) throws IOException
	{
		if (getPortType().equals(WINDOWS_PRINTER))
		{
			throw new UnsupportedOperationException("Cannot send strings to windows printers, can only send Reports");
		}

		if (SystemProperty.getInstance().getPrintBigChinese() && commandSet.equals(
				PrinterCommandSet.ESCPOS))
		{
			if (docket.getDocketType().equals("PREP"))
			{
				((ESCPOSCommander) getPrintCommanderInterface()).setBigChinese(true);
			}
			else
			{
				((ESCPOSCommander) getPrintCommanderInterface()).setBigChinese(false);
			}
		}

		// Clears the commander before each docket's phase-1 XML is scanned, with the reprint flag
		// passed through.
		getPrintCommanderInterface().clear();
		XMLDocketScanner scanner = makeScanner();
		String cmdString = null;
		try
		{
			cmdString = scanner.visitDocument(docket.getXMLPhase1(), docket.isReprint());
		}
		catch (ParserConfigurationException e)
		{
			MelveFen.LOG.error("Error printing docket :" + docket + " aborting docket print.", e);
		}
		catch (SAXException e)
		{
			MelveFen.LOG.error("Error printing docket :" + docket + " aborting docket print.", e);
		}
		catch (IOException e)
		{
			MelveFen.LOG.error("Could not read docket " + docket.toString() + " aborting docket print",
					e);
		}

		// After a parse or read failure cmdString stays null, and that null is what sendData
		// receives.
		sendData(cmdString,docket.getDescription(),details);
	}

	/**
	 * Builds a new scanner on each call over the shared cached commander; only ArabicOM and
	 * FarsiOM replace the scanner's default stringifier.
	 */
	private XMLDocketScanner makeScanner()
	{
		XMLDocketScanner scanner = new XMLDocketScanner(getPrintCommanderInterface());
		if (PrinterEncoding.ArabicOM.equals(getEncoding()))
		{
			scanner.setStringifier(new ArabicPrinterStringifier());
		}
		else if (PrinterEncoding.FarsiOM.equals(getEncoding()))
		{
			scanner.setStringifier(new FarsiPrinterStringifier());
		}
		return scanner;
	}

	@Override
	@Transient
	public String getIcon()
	{
		return "/waitermate/guikit/images/print.png";
	}

	/**
	 * Selects active printers ordered by label, with no parameters.
	 */
	public static List<PhysicalPrinter> getAllPrinters()
	{
		String sql = Query.select(PhysicalPrinter.class).active(PhysicalPrinter.class).orderBy(
				Properties.LABEL).toString();
		List<PhysicalPrinter> printers = PersistenceManager.getObjectList(PhysicalPrinter.class, sql,
				null);

		return printers;
	}

	// number of lines to print to the end of a docket to allow the paper
	// to be cut
	@Column(name = "end_lines")
	public int getLinesAtEnd()
	{
		return this.linesAtEnd;
	}

	public void setLinesAtEnd(int end)
	{
		this.linesAtEnd = end;
	}

	/**
	 * Renders a generated XML docket as a non-reprint; it returns null after any parse or read
	 * error, which is logged.
	 */
	private String getDocketData(XmlDocket gDocket)
	{
		/*
		 * Convert the docket into xml format so it can be used for printer configuration
		 */
		String xml = gDocket.generateXml();

		XMLDocketScanner scanner = makeScanner();
		/*
		 * Build String using xml docket
		 */
		String toPrint = null;
		try
		{
			toPrint = scanner.visitDocument(xml, false);
		}
		catch (ParserConfigurationException parserConfigurationException)
		{
			MelveFen.LOG.error(parserConfigurationException);
		}
		catch (SAXException saxException)
		{
			MelveFen.LOG.error("Incorrect xml content: "+xml,saxException);
		}
		catch (IOException iOException)
		{
			MelveFen.LOG.error(iOException);
		}
		return toPrint;
	}

	/**
	 * This protected pair is the persisted mapping for charTable.
	 */
	@Column(name = "character_table")
	protected int getCharTable()
	{
		return charTable;
	}

	protected void setCharTable(int newCharTable)
	{
		charTable = newCharTable;
	}

	@ManyToOne
	@JoinColumn(name = "FK_config_terminal")
	@Override
	public Terminal getHost()
	{
		return super.getHost();
	}

	@Override
	public void setHost(Terminal newHost)
	{
		super.setHost(newHost);
	}

	@Column(name = "port")
	@Override
	public String getPort()
	{
		return super.getPort();
	}

	@Override
	public void setPort(String newPort)
	{
		super.setPort(newPort);
	}

	@Column(name = "port_type")
	@Override
	public String getPortType()
	{
		return super.getPortType();
	}

	@Override
	public void setPortType(String newPortType)
	{
		super.setPortType(newPortType);
	}

	@Column(name = "flow_control")
	@Override
	public String getFlowControl()
	{
		return super.getFlowControl();
	}

	@Override
	public void setFlowControl(String control)
	{
		super.setFlowControl(control);
	}

	@Column(name = "port_speed")
	@Override
	public int getPortSpeed()
	{
		return super.getPortSpeed();
	}

	@Override
	public void setPortSpeed(int newSpeed)
	{
		super.setPortSpeed(newSpeed);
	}

	/**
	 * Any docket is accepted by this printer type.
	 */
	@Override
	public boolean canPrint(AbstractDocket docket)
	{
		return true;
	}

	@Transient
	@Override
	protected PhysicalPrintDeviceType getDeviceType()
	{
		return PhysicalPrintDeviceType.physicalPrinter;
	}

	@Column(name = "ip_port")
	public int getIpPort()
	{
		return this.ipPort;
	}

	public void setIpPort(int ipPort)
	{
		this.ipPort = ipPort;
	}

	@Override
	@Transient
	public String getAuditName()
	{
		return "Physical Printer";
	}
}
