/*
 * Common base for persisted hardware devices that talk through a local port. startup checks that
 * the device belongs to the given terminal, builds the matching OutputPort from portType, starts
 * the NetworkIO server on it and gives the port its own log file. Data arriving on the port is
 * relayed through gotData to the getData signal, while sendData pushes text to the device via the
 * host terminal's address and RMI port. The terminals list is a child collection that save handles
 * after the device and delete handles before it.
 */
package melvefen.database.hardware.physical;

import au.com.melvefen.OMLogUtil;
import au.com.melvefen.MelveFenLog;
import au.com.melvefen.networkio.NetworkIO;
import au.com.melvefen.networkio.NotificationDetails;
import au.com.melvefen.networkio.ports.GuiPort;
import au.com.melvefen.networkio.ports.GuiPortFactory;
import au.com.melvefen.networkio.ports.NullPort;
import au.com.melvefen.networkio.ports.OutputPort;
import au.com.melvefen.networkio.ports.ParallelPort;
import au.com.melvefen.networkio.ports.SerialPort;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

import org.apache.logging.log4j.core.Logger;

@MappedSuperclass
public abstract class Device extends PersistentDisplayableObject implements EventListener, Saveable
{
	/**
	 * Property descriptors shared by every device subclass; subclasses extend this class with
	 * their own.
	 */
	public static class Props extends PersistentDisplayableObject.Props
	{
		public PropertiedObject.Property<Terminal> HOST;
		public PropertiedObject.Property PORT;
		public PropertiedObject.Property PORT_TYPE;
		public PropertiedObject.Property PORT_SPEED;
		public PropertiedObject.Property FLOW_CONTROL;
		public PropertiedObject.Property<Terminal> TERMINALS;
	}
	
	public static final Props Properties = new Props();
	
	/**
	 * Port type names, compared case-insensitively by createPort.
	 */
	public static final String	SERIAL_PORT		= "Serial";
	public static final String	PARALLEL_PORT	= "Parallel";
	public static final String	GUI_PORT		= "Gui";
	public static final String	NONE_PORT		= "None";
	public static final String	IP_PORT			= "IP";
	public static final String	WINDOWS_PORT	= "Windows";
	
	public static final String	FLOW_HARDWARE	= "DtrDsr";
	public static final String	FLOW_XON_XOFF	= "XonXoff";
	public static final String	FLOW_DELAY		= "Delay";
	public static final String	FLOW_NONE		= "None";

	/**
	 * Transient, so it is not serialized and has to be rebuilt by readObject.
	 */
	public transient Signal<Device, ?, ?, ?, ?>	getData	= Signals.createSignal(Device.class, "device");

	/**
	 * Built from getClass(), so the property belongs to the concrete subclass rather than to
	 * Device.
	 */
	private Reference<Terminal> host = createReference(new PropertiedObject.Property<Terminal>(getClass(), Properties.HOST));

	private String				port;
	private String				portType;
	private int					portSpeed;

	private String				flowControl;
	
	protected PersistentWriteableList<Terminal> terminals;
	
	private static final int WHOZZ_CALLING_PORT = 3520;

	
	//This method is called when an object of this class is de-serialized
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // Without this, getData would be null after deserialization and gotData would fail.
        getData = Signals.createSignal(Device.class, "device");
    }

	public void startup(Terminal localHost) throws Exception
	{
		Terminal deviceHost = host.get();

		if (!localHost.equals(deviceHost))
		{
			throw new IllegalStateException(
					"Can only share a device from the PC it is connected to; the given local host '"
							+ localHost.getName() + "' did not match that of the device '" + deviceHost.getName() + "'");
		}

		OutputPort newPort = createPort(true);

		NetworkIO.startServer(newPort, MelveFen.LOG_DIR);

		setupLog();
	}
	
	protected OutputPort createPort(boolean addListener) {
		// Try to create a new port
		OutputPort out;

		// A null portType throws NullPointerException here; IP and Windows, though listed by
		// getPortTypes, reach the final else and throw.
		if (portType.equalsIgnoreCase(SERIAL_PORT))
		{
			// Only the serial port takes speed, flow control and the addListener flag; the other
			// types use just the port name.
			out = new SerialPort(getPort(), getPortSpeed(), addListener, getFlowControl());
		}
		else if (portType.equalsIgnoreCase(PARALLEL_PORT))
		{
			out = new ParallelPort(getPort());
		}
		else if (portType.equalsIgnoreCase(NONE_PORT))
		{
			out = new NullPort(getPort());
		}
		else if (portType.equalsIgnoreCase(GUI_PORT))
		{
			GuiPort guiPort = GuiPortFactory.createGuiPort(getPort());
			// GUI ports are initialised before being returned.
			guiPort.init();

			out = guiPort;
		}
		else
		{
			throw new IllegalArgumentException("Cannot start device " + getLabel() + " with port type " + portType);
		}

		// Every port created here forwards its data-available signal to gotData, so getData fires
		// whatever the port type.
		out.getDataAvailableSignal().connect(this, "gotData");
		return out;
	}

	protected void setupLog() throws Exception
	{
		// Add logger for device
		String safeName = "Port-" + port.replaceAll("[^a-zA-Z0-9]", "") + "-" + this.getClass().getSimpleName()
				+ "-output";
		Logger configurePortLog = MelveFenLog.createAppenderForLogger(port,
				OMLogUtil.getDeviceParentFolder(), safeName);
		// Non-additive, so device output goes only to its own appender and not to parent loggers
		// as well.
		configurePortLog.setAdditive(false);
	}

	protected final void sendData(String toSend, String description) throws IOException
	{
		// Delivery goes through the host terminal's address and RMI port, naming this device's
		// port there, so the host must be set.
		NetworkIO.sendData(toSend, getPort(), getHost().getRmiPort(), getHost().getAddress(), description);
	}

	protected final void sendData(String toSend, String description, NotificationDetails details) throws IOException
	{
		NetworkIO.sendData(toSend, getPort(), getHost().getRmiPort(), getHost().getAddress(), description, details);
	}

	@Transient
	public String getPort()
	{
		return port;
	}

	public void setPort(String newPort)
	{
		port = newPort;
	}

	@Transient
	public String getPortType()
	{
		return portType;
	}

	public void setPortType(String newPortType)
	{
		portType = newPortType;
	}

	@Transient
	public Terminal getHost()
	{
		return host.get();
	}

	public void setHost(Terminal newHost)
	{
		host.set(newHost);
	}

	@Transient
	public int getPortSpeed()
	{
		return portSpeed;
	}

	public void setPortSpeed(int newSpeed)
	{
		portSpeed = newSpeed;
	}

	@Transient
	public String getFlowControl()
	{
		return flowControl;
	}

	public void setFlowControl(String control)
	{
		flowControl = control;
	}

	public void gotData()
	{
		getData.emit(this);
	}

	public static List<String> getPortTypes()
	{
		List<String> types = new ArrayList<String>();
		types.add(SERIAL_PORT);
		types.add(PARALLEL_PORT);
		types.add(GUI_PORT);
		types.add(IP_PORT);
		types.add(NONE_PORT);
		types.add(WINDOWS_PORT);

		return types;
	}

	public static List<String> getFlowControlTypes()
	{
		List<String> types = new ArrayList<String>();
		types.add(FLOW_HARDWARE);
		types.add(FLOW_XON_XOFF);
		types.add(FLOW_DELAY);
		types.add(FLOW_NONE);

		return types;
	}
	
	@Transient
	public List<Terminal> getTerminals()
	{
		// Returns a fresh empty list when terminals was never created, so callers never get null.
		return terminals != null ? terminals.getUnmodifiable() : new ArrayList<Terminal>();
	}
	
	public void setTerminals(List<Terminal> theTerminals)
	{
		// Replaces the whole list; terminals must already exist, as Camera's constructor ensures.
		terminals.clear();
		terminals.addAll(theTerminals);
	}

	@Override
	public void prepareForSave(SaveContext context)
	{
		// Nothing needed for now
	}

	public void save()
	{
		// The device row is saved before its terminal children, whereas delete removes the
		// children first.
		PersistenceManager.save(this);

		if (terminals != null)
		{
			terminals.saveChild();
		}
	}

	public void delete()
	{
		if (terminals != null)
		{
			terminals.deleteChild();
		}

		PersistenceManager.delete(this);
	}

	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}
	
	public static Integer[] getDefaultSpeeds()
	{
		// Speeds are listed in this order, not sorted.
		return new Integer[] { 9600, 19200, 115200, 38400 };
	}
}
