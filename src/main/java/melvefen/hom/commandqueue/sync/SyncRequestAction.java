/*
 * Schedules a one-off resync at a clock time given as "HH:mm" text in a message. setParameter must
 * run first; call then finds the next moment with that hour and minute, connects endSignal to
 * gotFinishedSync and starts a new Timer for timerTask. When the timer fires, the subclass's
 * synchroniseHO runs and signals endSignal, so gotFinishedSync disconnects and calls the reply
 * action. SyncRequestActionFactory cancels a pending timerTask when a newer request arrives and
 * reports the old request through notifyError.
 */
package melvefen.hom.commandqueue.sync;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.jms.Message;
import javax.jms.TextMessage;

import melvefen.MelveFen;
import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.actionImpl.AbstractMessageAction;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public abstract class SyncRequestAction extends AbstractMessageAction {
	private static final String timeFormat = "HH:mm";
	private Signal endSignal = Signals.createSignal();
	private Date executionTime;
	private TextMessage messageParam;
	private TimerTask timerTask = new TimerTask() {
		public void run() {
			MelveFen.LOG.info("Performing scheduled resync action");
			synchroniseHO(endSignal);
		}
	};

	protected SyncRequestAction(MessageAction reply, InvalidMessageAction invalidMessage) {
		super(reply, invalidMessage);
	}

	/**
	 * Access to the timerTask is required externally to ensure that the scheduled
	 * synchronisation is cancelled should another synchronisation be requested.
	 */
	protected TimerTask getTimerTask() {
		return timerTask;
	}

	@Override
	public void setParameter(Message param) throws Exception {
		if (param instanceof TextMessage) {
			messageParam = (TextMessage) param;
			// Only the hour and minute are used, because call builds the full date from them. Text
			// that does not fit the pattern throws ParseException.
			executionTime = new SimpleDateFormat(timeFormat).parse(messageParam.getText());
		} else {
			throw new IllegalArgumentException(
					"Message for sync action is not a text message, cannot set parameter " + param);
		}
	}

	@Override
	public Object call() throws Exception {
		setCalled();

		// Steps forward from now by minutes, then by hours, until both match. For example, at
		// 10:50 with "09:15", the minutes reach 11:15 and then the hours roll on to 09:15 the next
		// day; the seconds keep their current value.
		Calendar scheduleTime = Calendar.getInstance();
		while (scheduleTime.get(Calendar.MINUTE) != executionTime.getMinutes()) {
			scheduleTime.add(Calendar.MINUTE, 1);
		}
		while (scheduleTime.get(Calendar.HOUR_OF_DAY) != executionTime.getHours()) {
			scheduleTime.add(Calendar.HOUR_OF_DAY, 1);
		}
		executionTime = scheduleTime.getTime();
		// When the target equals the current hour and minute, no step is taken, so the time is not
		// after now and the request is reported as invalid.
		if (new Date().before(executionTime)) {
			endSignal.connect(this, "gotFinishedSync");
			MelveFen.LOG.info("Scheduling resync for :" + executionTime);
			new Timer().schedule(timerTask, executionTime);
		} else {
			MelveFen.LOG.warn("Could not schedule resync, execution time is in the past : " + executionTime);
			if (getInvalidAction() != null) {
				getInvalidAction().notifyError(messageParam);
			}
		}
		return null;
	}

	/**
	 * Method that implements the actual synchronisation and notifies
	 * the endSignal when it is complete.
	 * @param endSignal
	 */
	protected abstract void synchroniseHO(Signal endSignal);

	/**
	 * Notifies the invalid message action that an error occurred
	 */
	protected void notifyError() {
		if (getInvalidAction() != null) {
			getInvalidAction().notifyError(messageParam);
		}
	}

	/**
	 * Action to take on a successful completion of sync
	 */
	protected void gotFinishedSync() {
		MelveFen.LOG.info("Scheduled resync complete");
		endSignal.disconnect(this);
		try {
			if (getReplyAction() != null) {
				getReplyAction().call();
			}
		} catch (Exception ex) {
			MelveFen.LOG.info("Could not notify of success", ex);
		}
	}

}
