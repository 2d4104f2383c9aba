package melvefen.integration.automatedsalesandvariance;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.guicore.task.CompositeTask;
import au.com.melvefen.guicore.task.ProgressLogger;
import au.com.melvefen.persistence.PersistenceClientSetupTask;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.startup.ConfigurationTask;
import melvefen.startup.LoggerSetupTask;
import melvefen.startup.RMIStartupTask;
import melvefen.startup.ServerConnectionSetupTask;

import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;

/**
 * Command-line program that exports the sales and variance reports for one past period and
 * transmits them. It exits with 1 on bad arguments or any startup, export or transmit failure, and
 * with 0 on success.
 */
public class AutomatedExport
{
	private static Logger		LOG;

	private static final String	WEEK		= "/week";
	private static final String	FORTNIGHT	= "/fortnight";

	private static final String	MONTH		= "/month";

	/**
	 * Any value other than WEEK or FORTNIGHT selects the monthly range.
	 */
	private static String		mode		= "";

	// This is only used if the mode is month
	private static int			month		= -1;

	// These are set from the date range of the selected mode.
	private static Date			startDay;
	private static Date			endDay;

	public static void main(String[] args)
	{
		// Logging is set up first so that argument and startup errors can be logged.
		new LoggerSetupTask("AutomatedExport").run();

		LOG = LoggerContext.getContext(false).getLogger("AutomatedExport");

		LOG.info("Starting Cash and Variance Export");

		try
		{
			parseCommandLines(args);
		}
		catch (IllegalArgumentException ex)
		{
			LOG.fatal("Could not start Automated export version " + MelveFen.VERSION
					+ " incorrect command line arguments", ex);
			System.exit(1);
		}

		try
		{
			startup();
		}
		catch (Exception e)
		{
			LOG.fatal("Error starting up", e);
			System.exit(1);
		}

		Date[] range = getDateRange();
		startDay = range[0];
		endDay = range[1];

		try
		{
			SalesAndVarianceReport exporter = new SalesAndVarianceReport(startDay, endDay);
			exporter.setLogger(LOG);
			File[] files = exporter.export();

			try
			{
				exporter.transmit(files);
			}
			catch (Exception e)
			{
				LOG.warn("Error trasmitting the reports " + Arrays.toString(files), e);
				System.exit(1);
			}
		}
		catch (Exception e)
		{
			LOG.fatal("Error generating the reports.", e);
			System.exit(1);
		}

		LOG.info("Automated Export complete");
		System.exit(0);
	}

	private static Date[] getDateRange()
	{
		Date[] range = new Date[2];

		if (mode.equals(WEEK))
		{
			range = getWeekRange();
		}
		else if (mode.equals(FORTNIGHT))
		{
			range = getFortnightlyRange();
		}
		else
		{
			range = getMonthlyDateRange();
		}

		return range;
	}

	private static Date[] getFortnightlyRange()
	{
		Date[] dateRange = new Date[2];

		Calendar end = new GregorianCalendar();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. For example, Wednesday (4) gives
		// -3, the Sunday just past. Both ends of the range keep the current time of day.
		int today = end.get(Calendar.DAY_OF_WEEK);
		int offset = 1 - today; // Set forward one day and then
								// subtract todays day of the week to find the
								// last sunday. if the above is zero (today is
								// sunday) then the previous sunday is actually
								// the one we are looking for.
		if (offset == 0)
		{
			offset = -7;
		}

		end.add(Calendar.DAY_OF_MONTH, offset); // move far enough back to get
												// back to sunday.

		dateRange[1] = end.getTime();

		Calendar start = new GregorianCalendar();
		start.setTime(dateRange[1]);
		// -13 gives 14 days inclusive, from the Monday two weeks back to the end Sunday.
		start.add(Calendar.DAY_OF_MONTH, -13);

		dateRange[0] = start.getTime();

		return dateRange;
	}

	/** Gets the date range for the last week. A Monday to a Sunday **/
	private static Date[] getWeekRange()
	{
		Date[] dateRange = new Date[2];

		Calendar end = new GregorianCalendar();
		int today = end.get(Calendar.DAY_OF_WEEK);
		int offset = 1 - today; // Set forward one day and then
								// subtract todays day of the week to find the
								// last sunday. if the above is zero (today is
								// sunday) then the previous sunday is actually
								// the one we are looking for.
		if (offset == 0)
		{
			offset = -7;
		}

		end.add(Calendar.DAY_OF_MONTH, offset); // move far enough back to get
												// back to sunday.

		dateRange[1] = end.getTime();

		Calendar start = new GregorianCalendar();
		start.setTime(dateRange[1]);
		// -6 gives 7 days inclusive, Monday to Sunday.
		start.add(Calendar.DAY_OF_MONTH, -6);

		dateRange[0] = start.getTime();

		return dateRange;
	}

	/** Gets the date range for the last month. The first day of the month and the last day of the month **/
	private static Date[] getMonthlyDateRange()
	{
		Date[] dateRange = new Date[2];

		Calendar start = new GregorianCalendar();
		Calendar end = new GregorianCalendar();

		// month is 0-based after parsing. -1 means no month was given, so the previous month is
		// used.
		if (month >= 0)
		{
			// start at the first so a short month doesn't roll over
			start.set(Calendar.DAY_OF_MONTH, 1);
			end.set(Calendar.DAY_OF_MONTH, 1);
			start.set(Calendar.MONTH, month);
			end.set(Calendar.MONTH, month);

			// if the given month is this month or later subtract a year
			if (start.get(Calendar.MONTH) >= new GregorianCalendar().get(Calendar.MONTH))
			{
				start.add(Calendar.YEAR, -1);
				end.add(Calendar.YEAR, -1);
			}
		}
		else
		{
			// We need to go back one month.
			start.add(Calendar.MONTH, -1);
			end.add(Calendar.MONTH, -1);
		}

		start.set(Calendar.DAY_OF_MONTH, 1);

		dateRange[0] = start.getTime();

		// This is the real length of the chosen month, such as 28 or 29 for February.
		int lastDay = end.getActualMaximum(Calendar.DAY_OF_MONTH);
		end.set(Calendar.DAY_OF_MONTH, lastDay);

		dateRange[1] = end.getTime();

		return dateRange;
	}

	private static void parseCommandLines(String[] args) throws IllegalArgumentException
	{
		// Later arguments override earlier ones.
		for (int i = 0; i < args.length; i++)
		{
			String arg = args[i];
			if (arg.equals(WEEK))
			{
				mode = WEEK;
			}
			else if (arg.equals(FORTNIGHT))
			{
				mode = FORTNIGHT;
			}
			else if (arg.startsWith(MONTH))
			{
				mode = MONTH;
				if (arg.indexOf(':') >= 0)
				{
					String theMonth = arg.substring(arg.indexOf(':') + 1);
					try
					{
						month = Integer.parseInt(theMonth);
					}
					catch (NumberFormatException e)
					{
						throw new IllegalArgumentException("The month must be specified as a number between 1 and 12");
					}

					if (month > 12 || month < 1)
					{
						throw new IllegalArgumentException("The specified month must be between 1 and 12");
					}

					// Converts 1 to 12 into Calendar's 0 to 11.
					month--; // The internal representation is 0 based.
				}
			}
			else
			{
				throw new IllegalArgumentException("Unknown command line argument " + arg);
			}
		}

		// Checked after the loop, because an empty array never enters it.
		if (args.length == 0)
		{
			throw new IllegalArgumentException("No date range specified.  Must be one of " + WEEK + " or " + FORTNIGHT + " or "
					+ MONTH);
		}
	}

	private static void startup() throws Exception
	{
		// The same port is used for the RMI registry and for the persistence client.
		final int EXPORT_RMI_PORT = 11104;

		CompositeTask startup = new CompositeTask("Starting Automated Export");
		startup.addTask(new ConfigurationTask("AutomatedExportConfig.ini"));
		startup.addTask(new RMIStartupTask(EXPORT_RMI_PORT));
		startup.addTask(new ServerConnectionSetupTask(null, "Integration"));
		startup.addTask(new PersistenceClientSetupTask(true, EXPORT_RMI_PORT));
		startup.run();

		startup.taskStarted.connect(new ProgressLogger(), "logProgress");

		List<String> servers = Config.getStringListValue("app_server");
		// Only the first configured app_server is used. An empty list throws, which main reports
		// as a startup failure and exits with 1.
		Terminal.setupServerMate(servers.get(0));
	}
}
