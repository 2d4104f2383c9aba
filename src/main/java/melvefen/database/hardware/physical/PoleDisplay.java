package melvefen.database.hardware.physical;

import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.util.Price;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.MelveFen;
import melvefen.database.finance.FinanceInfo;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.SystemProperty;

import org.hibernate.annotations.AccessType;

/** Defines a pole display - an LED with a small (usually 2 x 20 characters) display used to display
 * the current sale information to the customer. */
@Entity
@Table(name = "config_pole")
@AccessType("property")
public class PoleDisplay extends Device implements FinanceInfo
{
	private static final String DEFAULT_LINE_ONE = "Powered by ExamplePOS";
	private static final String DEFAULT_LINE_TWO = "www.examplepos.example";

	// defaults that are set in the system properties that are stored in a database.
	private String LINE_ONE;
	private String LINE_TWO;

	// number of characters accross the width of the pole display
	private static final int WIDTH = 20;

	private static long WAIT_TO_CLEAN_TIME = 15000;

	public static class Props extends Device.Props
	{
	}

	public static final Props Properties = new Props();

	/** Construct an instance of PoleDisplay used for accessing a 2-line pole display for displaying
	 * messages */
	public PoleDisplay()
	{
		terminals = (PersistentWriteableList) createList(Properties.TERMINALS);
	}

	@Override
	public synchronized void startup(Terminal localHost) throws Exception
	{
		super.startup(localHost);
		showDefaultText();
	}

	public synchronized void showDefaultText()
	{
		// read the system properties
		SystemProperty info = SystemProperty.getInstance();
		if (info.getPoleDefaultLine1() != null)
		{
			LINE_ONE = info.getPoleDefaultLine1();
			LINE_TWO = info.getPoleDefaultLine2();
		}
		// if they arent set they are all null
		else
		{
			LINE_ONE = DEFAULT_LINE_ONE;
			LINE_TWO = DEFAULT_LINE_TWO;
		}
		firstLine = "" + padCenter(LINE_ONE);
		secondLine = padCenter(LINE_TWO);
		render();
	}

	public synchronized void setFirstLine(String line)
	{
		setFirstLine(line, false);
	}

	public synchronized void setFirstLine(String line, boolean center)
	{
		if (center)
			firstLine = padCenter(line);
		else
			firstLine = pad(line);

		render();
		this.restartClearCountdown();
	}

	public synchronized void setSecondLine(String line)
	{
		setSecondLine(line, false);
	}

	public synchronized void setSecondLine(String line, boolean center)
	{
		if (center)
			secondLine = padCenter(line);
		else
			secondLine = pad(line);

		render();
		this.restartClearCountdown();
	}

	@Override
	public synchronized void setFinanceInfo(Price newTotal, Price due, Price newPaid,
			Price newTendered, Price change, Price remaining)
	{
		final String newFirstLine = "Total: " + newTotal;
		final String newSecondLine = !change.isZero() ? "Change : " + change : "";

		Runnable sendToPole = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (latch.tryAcquire(3, TimeUnit.SECONDS))
					{
						try
						{
							setFirstLine(newFirstLine);
							setSecondLine(newSecondLine);
						}
						finally
						{
							latch.release();
						}
					}
				}
				catch (Exception ex)
				{
					MelveFen.LOG.error("Couldn't send message to pole", ex);
				}
			}
		};

		// Doing this concurrently so that if any poles are unavailable, it doesn't hang
		// the POS system
		new Thread(sendToPole).start();
	}

	private String firstLine;
	private String secondLine;

	// Semaphore used as a mutex between POS threads. We don't want to deadlock so we'll
	// need to do a tryAcquire/Release
	private Semaphore latch = new Semaphore(1);

	private String pad(String toPad)
	{
		String toReturn;
		if (toPad.length() > WIDTH)
			toReturn = toPad.substring(0, WIDTH);
		else
		{
			StringBuffer buf = new StringBuffer(toPad);
			for (int i = 0; i < WIDTH - toPad.length(); i++)
				buf.append(' ');
			toReturn = buf.toString();
		}
		return toReturn;
	}

	private String padCenter(String toPad)
	{
		String toReturn;
		if (toPad.length() > WIDTH)
			toReturn = toPad.substring(0, WIDTH);
		else
		{
			StringBuffer buf = new StringBuffer();

			for (int i = 0; i < (WIDTH - toPad.length()) / 2; i++)
				buf.append(' ');

			buf.append(toPad);
			toReturn = buf.toString();
		}
		return toReturn;
	}

	private void render()
	{
		try
		{
			sendData("" + firstLine + "" + secondLine, "Pole display update");
		}
		catch (Exception e)
		{
			MelveFen.LOG.error("Error displaying to pole on" + getPort(), e);
		}
	}

	private transient Timer timer;
	private transient TimerTask clearTask;

	private void restartClearCountdown()
	{
		if (timer == null)
			timer = new Timer();

		if (clearTask != null)
			clearTask.cancel();

		clearTask = new ClearTask();
		timer.schedule(clearTask, WAIT_TO_CLEAN_TIME);
	}

	private class ClearTask extends TimerTask
	{
		@Override
		public void run()
		{
			showDefaultText();
		}
	}
	
	/**
	 * For a specific terminal, displays two lines on each of its available pole displays
	 * @param lineOne
	 * @param lineTwo
	 * @param localHost
	 */
	public static void showOnAllPoles(String lineOne, String lineTwo, Terminal localHost)
	{
		List poles = localHost.getAvailablePoleDisplays();
		for (Iterator it = poles.iterator(); it.hasNext();)
		{
			PoleDisplay pole = (PoleDisplay) it.next();

			pole.setFirstLine(lineOne);
			pole.setSecondLine(lineTwo);
		}
	}

	/**
	 *  Sets the default display of all poles for a given terminal
	 * @param localHost
	 */
	public static void setAllPolesToDefault(Terminal localHost)
	{
		List poles = localHost.getAvailablePoleDisplays();
		for (Iterator it = poles.iterator(); it.hasNext();)
		{
			PoleDisplay pole = (PoleDisplay) it.next();

			pole.showDefaultText();
		}
	}

	@ManyToOne
	@JoinColumn(name = "FK_config_terminal")
	@Override
	public Terminal getHost()
	{
		return super.getHost();
	}

	@Column(name = "port")
	@Override
	public String getPort()
	{
		return super.getPort();
	}

	@Column(name = "port_speed")
	@Override
	public int getPortSpeed()
	{
		return super.getPortSpeed();
	}

	@Column(name = "port_type")
	@Override
	public String getPortType()
	{
		return super.getPortType();
	}

	@Column(name = "flow_control")
	@Override
	public void setFlowControl(String control)
	{
		super.setFlowControl(control);
	}

	@Override
	public void setHost(Terminal newHost)
	{
		super.setHost(newHost);
	}

	@Override
	public void setPort(String newPort)
	{
		super.setPort(newPort);
	}

	@Override
	public void setPortSpeed(int newSpeed)
	{
		super.setPortSpeed(newSpeed);
	}

	@Override
	public void setPortType(String newPortType)
	{
		super.setPortType(newPortType);
	}

}
