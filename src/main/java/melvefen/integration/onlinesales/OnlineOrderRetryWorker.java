package melvefen.integration.onlinesales;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import melvefen.MelveFen;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderPrework;

/**
 * Dispatch orders that have failed to process and should be sent back in to the
 * integrator after 5 seconds
 *
 */
public class OnlineOrderRetryWorker {
	/**
	 * 5000 ms between a batch being queued and being retried.
	 */
	private static final long DELAY = 5000L;
	private static OnlineOrderRetryWorker instance;
	
	static OnlineOrderRetryWorker getInstance() {
		synchronized (OnlineOrderRetryWorker.class) {
			if (instance == null) {
				instance = new OnlineOrderRetryWorker();
			}
		}
		return instance;
	}
	
	private List<OnlineOrderPrework> toRetry = new ArrayList<>();
	// Need a timer so I can abort
	private Timer timer;
	
	private OnlineOrderRetryWorker() {
	}
	
	/**
	 * Put a new online order on the queue, this will restart the timer on a new
	 * thread if need be (queue not previously used)
	 * 
	 * @param prework
	 */
	void putOnQueue(OnlineOrderPrework prework) {
		// A sale already queued (same object) is ignored. If a timer is pending, the startWorker
		// call does nothing.
		MelveFen.LOG.info("Incoming retry " + prework.hashCode());
		synchronized (toRetry) {
			// No duplicates please
			for (OnlineOrderPrework nextPrework : toRetry) {
				if (nextPrework.sale == prework.sale) {
					return;
				}
			}
			if (!toRetry.contains(prework)) {
				toRetry.add(prework);
			}
		}
		/*
		 * If a task is already submitted, this simply becomes a null operation
		 * and nothing will execute.
		 */
		startWorker();
	}
	
	/**
	 * Start retrying the orders that were sequestered for retry
	 */
	private void retryOrders() {
		// Drain the queue
		List<OnlineOrderPrework> orders;
		// A snapshot is taken under the lock so that processing does not hold it; processing may
		// queue the same sale again.
		synchronized (toRetry) {
			orders = new ArrayList<>(toRetry);
		}
		// Re-process them
		if (!orders.isEmpty()) {
			OnlineAccountIntegrator integrator = new OnlineAccountIntegrator();
			for (OnlineOrderPrework prework : orders) {
				// Remove it from the list but put it back in the queue if it
				// fails
				toRetry.remove(prework);
				// Exceptions are only logged. The order is dropped unless processing queued it
				// again.
				retryOrder(integrator, prework);
			}
		}
		// Clears the timer after the batch and schedules a new one-shot run if more orders
		// arrived.
		resetWorker();
	}
	
	private void retryOrder(OnlineAccountIntegrator integrator, OnlineOrderPrework prework) {
		try {
			MelveFen.LOG.info("Retrying online order " + prework.hashCode());
			integrator.process(prework.sale);
		}
		catch (Exception e) {
			MelveFen.LOG.error("Couldn't retry the order, there was an exception", e);
		}
	}
	
	/**
	 * Start the worker if there is work to do, I need to be called after
	 * something was put on the queue and there was no work to do. If there was
	 * work to do previously, it will simply start again on return from the call
	 * to retryOrders
	 */
	private void startWorker() {
		// At most one pending timer, run once after DELAY; it is only created when there is work.
		synchronized (toRetry) {
			if (timer == null && !toRetry.isEmpty()) {
				timer = new Timer("Online Order Retry");
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						retryOrders();
					}
				}, DELAY);
			}
		}
	}
	
	/**
	 * If the worker has be cancelled and there is work in the queue, leave it
	 * active, otherwise, purge it
	 */
	private void resetWorker() {
		synchronized (toRetry) {
			if (toRetry.isEmpty()) {
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}
				timer = null;
			}
			else {
				timer = null;
				startWorker();
				MelveFen.LOG.info("NOT EMPTY");
			}
		}
	}
	
	/**
	 * Counts the queued orders for the given account, 0 if the worker was never
	 * started
	 */
	public static int getNumberOfPendingOrders(long accountId) {
		int RTC = 0;
		synchronized (OnlineOrderRetryWorker.class) {
			if (instance == null) {
				return RTC;
			}
			synchronized (instance.toRetry) {
				for (OnlineOrderPrework prework : instance.toRetry) {
					if (prework.account.getID() == accountId) {
						RTC++;
					}
				}
			}
		}
		return RTC;
	}
	
	/**
	 * Empties the queue and, with it empty, cancels and drops the timer.
	 */
	void purge() {
		synchronized (toRetry) {
			toRetry.clear();
			resetWorker();
		}
	}
	
	int getNumberPendingOrders() {
		synchronized (toRetry) {
			return toRetry.size();
		}
	}
}
