/*
 * Pushes Diamond summary reports for closed trading days that have not been sent yet, and retries
 * on a timer when a push fails. sendDiamondSummaryReport builds an exporter, checks canRun, then
 * exports from the last push date and throws if an export fails. run turns a failure into one
 * resend after a minute. Each failed ResendTask schedules another resend an hour later, until the
 * shared retry counter reaches MAX_RETRY_COUNT.
 */
package melvefen.startup;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import melvefen.MelveFen;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.misc.TradingDayQueries;
import melvefen.integration.diamondback.DiamondSummaryReportExporter;
import melvefen.scheduler.Task;

public class PushDiamondSummaryReportTask implements Task {
	public static final String NAME = "Diamond Summary Report Push";
	public static final int MAX_RETRY_COUNT = 3;

	/**
	 * A static one-permit lock shared by all instances; tryAcquire makes an overlapping push skip
	 * instead of waiting.
	 */
	private static final Semaphore talkingStick = new Semaphore(1);
	private DiamondSummaryReportExporter exporter;
	private static final AtomicInteger failedRetryCount = new AtomicInteger(0);
	private static final long ONE_HOUR = 3600000;
	private Timer timer;

	/**
	 * createTimer - creates a new resend timer and resets the retry count
	 */
	private void createTimer() {
		timer = new Timer("Reports Resend Timer");
		PushDiamondSummaryReportTask.failedRetryCount.set(0);
		MelveFen.LOG.info("Reports Resend Timer is started.");
	}

	/**
	 * scheduleTimerTask
	 * 
	 * @param delay the delay when to push failed messages, in milliseconds
	 */
	private void scheduleTimerTask(TimerTask task, long delay) {
		/** create timer if timer=null */
		try {
			if ( timer == null ) {
				MelveFen.LOG.info("Starting Reports Resend Timer Timer.");
				createTimer();
			}
			timer.schedule(task, delay);
		} catch ( Exception ex ) {
			// Timer.schedule throws IllegalStateException once a timer has been cancelled or its
			// thread has died, so a fresh timer, with the retry count reset to zero, takes the
			// task.
			MelveFen.LOG.error("failed to schedule the timer task! Due to: " + ex.getMessage() + " A new Timer will be created.", ex);
			if ( timer != null ) {
				timer.cancel();
				timer.purge();
			}
			createTimer();
			timer.schedule(task, delay);
		}
	}

	class ResendTask extends TimerTask  {
		public void run() {
			try {
				sendDiamondSummaryReport();
			} catch ( Exception ex ) {
				MelveFen.LOG.error("Problem while resending Diamond Summary Report", ex);
				// Worked count: run fails at 0, schedules a resend in a minute and sets the count
				// to 1. Resends that fail at 1 and 2 each schedule another an hour later. A resend
				// that fails at 3 gives up and resets the count to 0, so at most three resends
				// follow.
				if ( failedRetryCount.get() >= PushDiamondSummaryReportTask.MAX_RETRY_COUNT ) {
					MelveFen.LOG.info("Retried for too many times, will give up RetryCount(" + failedRetryCount.get() + ")");
					failedRetryCount.set(0);
					return;
				}
				MelveFen.LOG.info("Failed massages will be resent in 1 hour. RetryCount(" + failedRetryCount.get() + ")");
				scheduleTimerTask(new ResendTask(), ONE_HOUR);
				// Incremented after scheduling, so even when the timer was replaced and the count
				// reset to zero, this pending resend is still counted.
				PushDiamondSummaryReportTask.failedRetryCount.incrementAndGet();
			}
		}
	}

	/**
	 * Send Diamond Summary Report
	 * 
	 * @exception Exception
	 */
	public void sendDiamondSummaryReport() throws Exception {
		exporter = new DiamondSummaryReportExporter();
		// Returns before the try, so the finally release only runs when canRun has actually taken
		// the permit.
		if ( !canRun() ) {
			return;
		}
		try {
			MelveFen.LOG.info("Performing Diamond Summary Report Push.");

			boolean isSuccessful = false;
			Date lastPushDate = exporter.getDiamondReportConfig().getLastPushDate();
			Date lastClosedTradingDay = TradingDayQueries.getLastClosedTradingDay().getDate();
			TradingDay currentTradingDay = TradingDay.getCurrentTradingDay();
			MelveFen.LOG.info("Last Diamond Report Push Date = " + lastPushDate + " currentTradingDay = " + currentTradingDay + " lastClosedTradingDay = " + lastClosedTradingDay);
			if ( lastPushDate != null ) {
				// There is nothing to push when the last push is at or after the latest closed
				// trading day.
				if ( lastPushDate.getTime() >= lastClosedTradingDay.getTime() ) {
					MelveFen.LOG.info("All Diamond Summary Report in previous closed trading days have been pushed to DiamondBack.");
					return;
				}
				MelveFen.LOG.info("Splitting Diamond Summary Report Push into days");
				List<TradingDay> tradingDays = TradingDayQueries.getClosedTradingDaysExStartIncEnd(lastPushDate, currentTradingDay.getDate());
				MelveFen.LOG.info("Pushing Diamond Summary Report for trading days " + tradingDays);
				// Days are exported in order, and the loop stops at the first failure; an empty
				// list leaves isSuccessful false, which counts as a failure below.
				for ( TradingDay tday : tradingDays ) {
					isSuccessful = exporter.performExport(tday.getDate());
					if ( !isSuccessful ) {
						MelveFen.LOG.info("Terminating push Diamond Summary Report prematurely.");
						break;
					}
				}
				MelveFen.LOG.info("Push Diamond Summary Report Finished");
			} else {
				isSuccessful = exporter.performExport(null);
			}
			if ( !isSuccessful ) {
				// Thrown so that run or ResendTask sees the failure and schedules a retry.
				throw new Exception("Failed to push Diamond Summary Report");
			}
		} finally{
			talkingStick.release();
		}
	}

	public void run() {
		try {
			sendDiamondSummaryReport();
		} catch ( Exception ex ) {
			MelveFen.LOG.error("Problem Push Diamond Summary Report to DiamondBack.", ex);
			// Only a run with no retry chain pending schedules the one-minute resend; other
			// failures are just logged.
			if (failedRetryCount.get() == 0) {
				MelveFen.LOG.error("The faild message(s) will be resent in 1 minute.");
				scheduleTimerTask(new ResendTask(), 60 * 1000);
				failedRetryCount.incrementAndGet();
			}
		}
	}

	public boolean canRun() {
		if ( exporter == null ) {
            MelveFen.LOG.info("Not exporting report, not configured");
            return false;
		} else if ( !exporter.canExport() ) {
            MelveFen.LOG.info("Not exporting report, DiamondBack Report is disabled");
            return false;
		} else {
			boolean isAcquired = talkingStick.tryAcquire();
			if ( !isAcquired ) {
				MelveFen.LOG.info("Talking Stick was still held from last time. Cannot push data to Piggy Back.");
				return false;
			}
		}
		return true;
	}

	public String getName() {
		return NAME;
	}

	@Override
	public void setData(Object data) {
	}
}
