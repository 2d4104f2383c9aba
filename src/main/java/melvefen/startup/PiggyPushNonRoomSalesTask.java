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
import melvefen.integration.piggy.NonRoomSalesExporter;
import melvefen.scheduler.Task;

/**
 * This task pushes all non-room sales to Piggy Back.
 * Before a push, two things need to happen:
 * 1. See if we are currently pushing any old non-room sales, if yes quit immediately.
 * 2. Grab the Talking Stick to prevent multiple processes from running vice-versa.
 * At the end of the push, the talkingStick is released.
 */
public class PiggyPushNonRoomSalesTask implements Task {
	
	public final static String NAME = "Daily Piggy Non Room Sales Push";
	public static final int MAX_RETRY_COUNT = 3;
	
	/**
	 * Static, so at most one push runs at a time across all instances.
	 */
	private final static Semaphore talkingStick = new Semaphore(1);
	
	private NonRoomSalesExporter exporter;
	
	/**
	 * Shared retry counter. 0 means no retry chain is pending, and createTimer resets it.
	 */
	private final static AtomicInteger failedRetryCount = new AtomicInteger(0);
	private static final long ONE_HOUR = 60 * 60 * 1000L;
	private Timer timer;
	
	/**
	 * This method is to ensure correct timer and retry count are set properly.
	 */
	private void createTimer() {
		timer = new Timer("Sync User Updates Timer");
		failedRetryCount.set(0);
		MelveFen.LOG.info("Sync User Updates Timer is started.");
	}

	/**
	 * schedule the Timer Task to be resent latter, if we sent message and get exceptions
	 * of if the getting response failed will resend this task every 1 hour later
	 */
	private void scheduleTimerTask( TimerTask task, long delay) {
		// If scheduling throws, the timer is cancelled and rebuilt, then scheduling is tried once
		// more. A second failure propagates.
		try {
			if (timer == null) {
				MelveFen.LOG.info("Starting Sync User Updates Timer.");
				createTimer();
			}
			
			timer.schedule(task, delay);
		}
		catch(Exception ex) {
			MelveFen.LOG.error("failed to schedule the timer task! Due to: " + ex.getMessage() + " A new Timer will be created.", ex);
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
			createTimer();
			timer.schedule(task, delay); //Try again to schedule timer
		}
	}
		
	class ResendTask extends TimerTask {
		
		@Override
		public void run() {
			try {
				sendNonRoomSales();
			} catch (Exception ex) {
				MelveFen.LOG.error("Problem while resending Piggy non-room sales", ex);
				// With MAX_RETRY_COUNT 3: one resend after 1 minute, then up to two more an hour
				// apart, then the counter resets to 0.
				if (failedRetryCount.get() >= MAX_RETRY_COUNT) {
					MelveFen.LOG.info("Retried for too many times, will give up RetryCount(" + failedRetryCount.get() + ")");
					failedRetryCount.set(0);
					return;
				}
				MelveFen.LOG.info("Failed massages will be resent in 1 hour. RetryCount(" + failedRetryCount.get() + ")");
				scheduleTimerTask(new ResendTask(), ONE_HOUR);  
				failedRetryCount.incrementAndGet();
			}
		}
	}
	
	
	/**
	 * hasLock is set only after canRun returns true, so finally releases only a permit this call
	 * holds.
	 */
	public void sendNonRoomSales() throws Exception  {
		boolean hasLock = false;
		try {
			exporter = new NonRoomSalesExporter();				// Export Class for sending non room sales
				
			// Not running is a normal return, not a failure, so no retry is scheduled.
			if (!canRun()) { 
				return;
			}
			hasLock = true;
			
			//We have the lock
			MelveFen.LOG.info("Performing Non Room Account Sales Push.");
			
			/*
			 *  If there was a previous push, each closed trading day since then
			 *  is pushed individually with its own date.
			 */
			boolean isSuccessful = false;
			
			Date lastPushDate = exporter.getPiggyConfig().getLastPushDate(); //Get last push date
			Date lastClosedTradingDay = TradingDayQueries.getLastClosedTradingDay().getDate(); //Get  last closed trading day
				
			TradingDay currentTradingDay = TradingDay.getCurrentTradingDay();
			MelveFen.LOG.info("LastNon-RoomSalesPush Date = " + lastPushDate + " currentTradingDay = " + currentTradingDay + " lastClosedTradingDay = " + lastClosedTradingDay);
			if (lastPushDate != null) { 
				// If everything up to the last closed trading day has already been pushed, the
				// call returns as a success without exporting.
				if (lastPushDate.getTime() >= lastClosedTradingDay.getTime()) {
					MelveFen.LOG.info("All Non-Room Sales in previous closed trading days have been pushed to Piggy Back.");
					return;
				} 
				
				
				/*
				 * Reaching here means LastClosedTradingDay is after the PushDate.
				 * Push the closed trading days after the PushDate up to the
				 * current trading day, stopping at the first failure.
				 */
				MelveFen.LOG.info("Splitting Non Room Account Sales Push into days");
				// Each closed trading day is exported with its own date. The loop stops at the
				// first failed export.
				List<TradingDay> tradingDays = TradingDayQueries.getClosedTradingDaysExStartIncEnd(lastPushDate, currentTradingDay.getDate());
				MelveFen.LOG.info("Pushing RMS Non-Room Sales for trading days " + tradingDays);
				for (TradingDay tday : tradingDays) {
					isSuccessful = exporter.performExport(tday.getDate());
					if (!isSuccessful) {
						MelveFen.LOG.info("Terminating push non room account sales prematurely.");
						break;
					}
				}

				MelveFen.LOG.info("Push Piggy Non Room Sales Finished");
			} 
			else {
				// No previous push, try export everything.
				isSuccessful = exporter.performExport(null);
			}
			
			// An empty day list leaves isSuccessful false, so that case also ends in this
			// exception.
			if (!isSuccessful) {
				throw new Exception("Failed to push Piggy non-room sales");
			}
		}
		finally {
			//Release the lock.
			if (hasLock) {
				talkingStick.release();
			}
		}
	}

	@Override
	public void run() {
		
		try {
			sendNonRoomSales();
		} 
		catch (Exception ex) {
			MelveFen.LOG.error("Problem Push non-room sales to PiggyBack.", ex);
			// A retry chain is started only when none is pending.
			if (failedRetryCount.get() == 0) {
				MelveFen.LOG.error("The faild message(s) will be resent in 1 minute.");
				scheduleTimerTask(new ResendTask(), 60*1000L);  //Schedule task after 1 minute.
				failedRetryCount.incrementAndGet();
			}
		}
	}

	/**
	 * First see if we can run, based on whether piggy back is configured and enabled.
	 * Check against the semaphore, if it is not available, we cannot run.
	 * The semaphore is only kept when this returns true.
	 */
	public boolean canRun() {
		
		boolean canRun = true;
		
		if (exporter == null) {
			MelveFen.LOG.info("Not exporting sales, not configured");
			canRun = false;
		}
		else if (!exporter.canExport()) {
			MelveFen.LOG.info("Not exporting sales, Piggy Back is disabled");
			canRun = false;
		}
		
		
		// Try and grab the token.
		boolean isAcquired = talkingStick.tryAcquire();
		
		// The permit is kept only when returning true. It is released again if another check
		// failed after it was acquired.
		if (!isAcquired) {
			MelveFen.LOG.info("Talking Stick was still held from last time. Cannot push data to Piggy Back.");		
			canRun = false;
		} else if (!canRun) {
			talkingStick.release();
		}
		
		return canRun;
	}
	
	
	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void setData(Object data) {
		//This task does not require any parameters
	}
	
}
