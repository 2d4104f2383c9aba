package melvefen.database.hardware.physical;

import au.com.melvefen.networkio.NetworkIO;
import au.com.melvefen.networkio.ports.IPPort;
import au.com.melvefen.networkio.ports.OutputPort;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.finance.Shift;
import melvefen.database.finance.Skim;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.queries.hardware.CashDrawerQueries;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

/**
 * A cash drawer. It is kicked open either through its own port or, when it hangs off a printer,
 * through the queue the printer already runs on the same port name.
 */
@Entity
@Table(name = "config_cashdrawer")
@AccessType("property")
public class CashDrawer extends Device
{
	/** Kicker type of a drawer wired to the printer's drawer connector pin 2 (the default). */
	public static final String KICKER_PIN_2 = "Pin 2";
	/** Kicker type of a drawer wired to the printer's drawer connector pin 5. */
	public static final String KICKER_PIN_5 = "Pin 5";

	/** ESC p m t1 t2: pulse pin m on for t1 x 2 ms, off for t2 x 2 ms. */
	private static final String KICK_PIN_2 = "\u001bp\u0000\u0019\u0078";
	private static final String KICK_PIN_5 = "\u001bp\u0001\u0019\u0078";

	public static class Props extends Device.Props
	{
		public PropertiedObject.Property KICKER_TYPE;
		public PropertiedObject.Property SYSTEM_STATE;
		public PropertiedObject.Property IP_PORT;
		public PropertiedObject.Property USER_PAYABLE;
		public PropertiedObject.Property<TerminalLocation> LOCATION;
	}

	public static final Props Properties = new Props();

	private String kickerType = KICKER_PIN_2;
	private String systemState = "ACTIVE";
	private int ipPort = 9100;
	private boolean userPayable = true;
	private Reference<TerminalLocation> location = createReference(Properties.LOCATION);

	public CashDrawer()
	{
		terminals = (PersistentWriteableList) createList(Properties.TERMINALS);
	}

	/**
	 * A drawer on a printer's port sends through the queue the printer started, so a queue of its
	 * own is only started when none runs on that port yet.
	 */
	@Override
	public void startup(Terminal localHost) throws Exception
	{
		if (!NetworkIO.hasServer(getPort()))
		{
			super.startup(localHost);
		}
	}

	@Override
	protected OutputPort createPort(boolean addListener)
	{
		if (IP_PORT.equalsIgnoreCase(getPortType()))
		{
			return new IPPort(getPort(), getIpPort());
		}
		return super.createPort(addListener);
	}

	/**
	 * Kicks the drawer open.
	 * 
	 * @param user
	 *            the user the drawer is opened for
	 */
	public void open(User user) throws Exception
	{
		MelveFen.LOG.info("Opening cash drawer " + getLabel() + " for " + user);
		sendData(getKickCommand(), "Cash drawer kick");
	}

	/**
	 * The ESC/POS drawer kick for this drawer's kicker type.
	 */
	@Transient
	public String getKickCommand()
	{
		return KICKER_PIN_5.equals(kickerType) ? KICK_PIN_5 : KICK_PIN_2;
	}

	/**
	 * Sum of the active skims taken from this drawer in the shift.
	 */
	public Price getSkimTotalForShift(Shift shift)
	{
		Price total = Price.ZERO_DOLLAR;
		for (Skim skim : Skim.getSkims(shift, this))
		{
			total = total.add(skim.getTotal());
		}
		return total;
	}

	/**
	 * Sum over the active skims taken from this drawer in the shift of their amount for the unit.
	 */
	public Price getSkimTotalForShift(Shift shift, FinanceUnit unit)
	{
		Price total = Price.ZERO_DOLLAR;
		for (Skim skim : Skim.getSkims(shift, this))
		{
			total = total.add(skim.getTotalForSubType(unit));
		}
		return total;
	}

	/**
	 * The active drawers assigned to the user at the terminal.
	 */
	public static List<CashDrawer> getAvailableCashDrawers(Terminal terminal, User user)
	{
		return PersistenceManager.getObjectList(CashDrawer.class, CashDrawerQueries.QUERY_GET_CASHDRAWERS_USER,
				new Object[] { terminal.getID(), user.getID() });
	}

	/**
	 * The drawer back office work at the terminal is booked to: the drawer assigned to the user
	 * there, or null when the terminal has none.
	 */
	public static CashDrawer getOfficeCashDrawer(Terminal terminal, User user)
	{
		return terminal.getAssignedCashDrawer(user);
	}

	/**
	 * The drawer online payments are booked to: the terminal's own drawer for the user, else the
	 * office drawer of the ServerMate.
	 */
	public static CashDrawer getOnlineCashDrawer(Terminal terminal, User user)
	{
		CashDrawer drawer = getOfficeCashDrawer(terminal, user);
		if (drawer == null)
		{
			drawer = getOfficeCashDrawer(Terminal.getServerMateTerminal(), user);
		}
		return drawer;
	}

	/**
	 * Throws IllegalStateException unless the drawer is one the user may use at the terminal.
	 */
	public static void checkTerminalCanUseCashDrawer(CashDrawer drawer, Terminal terminal, User user)
	{
		if (drawer == null)
		{
			throw new IllegalStateException("No cash drawer available at terminal " + terminal.getLabel()
					+ " for user " + user);
		}
		if (!terminal.getAvailableCashDrawers(user).contains(drawer))
		{
			throw new IllegalStateException("Cash drawer " + drawer.getLabel() + " cannot be used at terminal "
					+ terminal.getLabel() + " by user " + user);
		}
	}

	@Column(name = "Kicker_type")
	public String getKickerType()
	{
		return kickerType;
	}

	public void setKickerType(String value)
	{
		kickerType = value;
	}

	@Column(name = "system_state")
	public String getSystemState()
	{
		return systemState;
	}

	protected void setSystemState(String value)
	{
		systemState = value;
	}

	@Column(name = "ip_port")
	public int getIpPort()
	{
		return ipPort;
	}

	public void setIpPort(int value)
	{
		ipPort = value;
	}

	@Column(name = "user_payable")
	public boolean isUserPayable()
	{
		return userPayable;
	}

	public void setUserPayable(boolean value)
	{
		userPayable = value;
	}

	@ManyToOne
	@JoinColumn(name = "fk_config_terminal_location")
	public TerminalLocation getLocation()
	{
		return location.get();
	}

	public void setLocation(TerminalLocation value)
	{
		location.set(value);
	}

	/**
	 * Soft delete: the row stays and is marked DELETED.
	 */
	@Override
	public void delete()
	{
		systemState = "DELETED";
		save();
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
}
