/*
 * Creates resync actions through subclasses and keeps at most one pending. Each new request first
 * cancels the timer tasks of earlier actions and tells their invalid-message handlers.
 */
package melvefen.hom.commandqueue.sync;

import java.util.HashSet;
import java.util.TimerTask;

import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.MessageActionFactory;

public abstract class SyncRequestActionFactory implements MessageActionFactory {
	public static final String NAME = "COMMAND_RESYNC_REQUEST";

	private final HashSet<SyncRequestAction> pendingSyncTimerTasks = new HashSet<SyncRequestAction>();

	@Override
	public synchronized MessageAction createMessageAction(MessageAction callBackSuccess,
			InvalidMessageAction callBackFailure) {
		// remove all pending synchronisations and update new sync request
		for (SyncRequestAction pendingAction : pendingSyncTimerTasks) {
			TimerTask task = pendingAction.getTimerTask();
			// cancel returns true only if the task was scheduled and has not yet run, so actions
			// that already ran or were never scheduled are dropped with no error notice.
			if (task.cancel()) {
				pendingAction.notifyError();
			}
		}
		pendingSyncTimerTasks.clear();
		SyncRequestAction action = createSyncRequestAction(callBackSuccess, callBackFailure);
		pendingSyncTimerTasks.add(action);
		return action;
	}

	protected abstract SyncRequestAction createSyncRequestAction(MessageAction callBackSuccess,
			InvalidMessageAction callBackFailure);

	@Override
	public String getCommandName() {
		return NAME;
	}
}
