/*
 * Monthly task that exports the sales and variance report for a finished month and transmits it
 * through a RetryingExecutor. setData supplies the TradingDay, and run compares its close month
 * with the month of the last export recorded in StoreGroup. When the month has changed, run
 * exports, schedules transmission and records the export time. Otherwise a month marked in
 * StoreGroup for transmission is sent again. The executors' futures are exposed so callers can
 * inspect or wait on the transfers.
 */
package melvefen.integration.automatedsalesandvariance;

import au.com.melvefen.util.DateTimeUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Future;

import melvefen.MelveFen;
import melvefen.database.misc.StoreGroup;
import melvefen.database.misc.TradingDay;
import melvefen.scheduler.RetryingExecutor;
import melvefen.scheduler.Task;

public class AutomatedExportTask implements Task
{
	public static final String		NAME	= "Monthly Automated Export";

	/**
	 * When null, run uses the current time as the current month.
	 */
	private TradingDay				day;

	private RetryingExecutor		retransmit;
	private RetryingExecutor		transmit;

	@Override
	public String getName()
	{
		return NAME;
	}

	@Override
	public void run()
	{
		// Only one transmission may be in flight; a second run while it is unfinished throws
		// instead of replacing it.
		if (transmit != null && !transmit.getFuture().isDone())
		{
			throw new IllegalStateException("The transmission task is already running!");
		}

		if (retransmit != null && !retransmit.getFuture().isDone())
		{
			MelveFen.LOG.warn("Cancel the current retransmit task.");
			// cancel(true) may interrupt the pending retransmit so a fresh decision can be made
			// below.
			retransmit.getFuture().cancel(true);
		}

		transmit = null;
		retransmit = null;

		if (!StoreGroup.getInstance().isSet())
		{
			MelveFen.LOG.info("Store Group not set, no " + NAME + " to create.");
			return;
		}

		Date monthLastExport = StoreGroup.getInstance().getMonthLastExport();

		Calendar calLast = Calendar.getInstance();
		if (monthLastExport != null)
		{
			calLast.setTime(monthLastExport);
		}
		else
		{
			// With no recorded export, the last export is treated as the end of the previous
			// month, so a first run exports that month.
			calLast = DateTimeUtils.getEndOfPreviousMonth(new Date());
		}

		int mmLast = calLast.get(Calendar.MONTH);
		int yyLast = calLast.get(Calendar.YEAR);

		Calendar calCurrent = Calendar.getInstance();
		if (day != null)
		{
			calCurrent.setTime(day.getCloseDate());
		}
		int mmCurrent = calCurrent.get(Calendar.MONTH);
		int yyCurrent = calCurrent.get(Calendar.YEAR);

		// Months are zero-based: a last export in month 2 with a close in month 3 differs, so
		// month 2 is exported. The same month in the same year takes the retransmit branch.
		if (mmCurrent != mmLast || yyCurrent != yyLast)
		{
			runTransmit(mmLast, yyLast, mmCurrent, yyCurrent);
		}
		else
		{
			// re-transmit if there's a month to retransmit
			if (StoreGroup.getInstance().getMonthToTransmit() != null)
			{
				runRetransmit();
			}
		}
	}

	@Override
	public void setData(Object data)
	{
		if (data instanceof TradingDay)
		{
			day = (TradingDay) data;
		}
	}

	/**
	 * Returns null before any transmission, or after a run that did not start one.
	 */
	public Future getTransmitFuture()
	{
		if (transmit == null)
		{
			return null;
		}

		return transmit.getFuture();
	}

	public Future getRetransmitFuture()
	{
		if (retransmit == null)
		{
			return null;
		}

		return retransmit.getFuture();
	}

	/**
	 * Rebuilds the report for the whole stored month and sends it again without exporting new
	 * files.
	 */
	private void runRetransmit()
	{
		MelveFen.LOG.info("Retry to send the report for " + StoreGroup.getInstance().getMonthToTransmit());
		Date date = StoreGroup.getInstance().getMonthToTransmit();

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		int yy = cal.get(Calendar.YEAR);
		int mm = cal.get(Calendar.MONTH); // base 0 (ie{0,1,..,11}/{Jan,Feb,..,Dec})

		Date[] range = DateTimeUtils.getMonthlyDateRange(yy, mm);
		final SalesAndVarianceReport report = new SalesAndVarianceReport(range[0], range[1]);

		// ten minute retry
		retransmit = new RetryingExecutor(10 * 60 * 1000L)
		{
			@Override
			public void execute() throws Exception
			{
				report.retransmit();
			}
		};
	}

	/**
	 * The export runs synchronously; only the transmission is retried. The export time is recorded
	 * as now, which is in the current month, so later runs in that month take the retransmit path.
	 * If the export throws, nothing is recorded and the next run tries again.
	 */
	private void runTransmit(int mmLast, int yyLast, int mmCurrent, int yyCurrent)
	{
		MelveFen.LOG.info("The task is running for " + (mmLast + 1) + "-" + yyLast + " as we are now "
				+ (mmCurrent + 1) + "-" + yyCurrent);

		try
		{
			Date[] range = DateTimeUtils.getMonthlyDateRange(yyLast, mmLast);
			final SalesAndVarianceReport report = new SalesAndVarianceReport(range[0], range[1]);

			final File[] files = report.export();

			// ten minute retry
			transmit = new RetryingExecutor(10 * 60 * 1000L)
			{
				@Override
				public void execute() throws Exception
				{
					report.transmit(files);
				}
			};

			StoreGroup.getInstance().setMonthLastExport(new Date());
			StoreGroup.getInstance().save();
		}
		catch (Exception ex)
		{
			MelveFen.LOG.error("Unable to produce the reports.", ex);
		}
	}
}
