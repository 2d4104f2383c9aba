/*
 * Message action that reads a table name and start and end IDs from message properties, then has
 * HORowVerificationResponder send ID and mod-count pairs for that range. Under HO-Lite, a table
 * the filter marks as not synchronisable is skipped and the call reports success.
 */
package melvefen.hom.commandqueue.verification.row;

import javax.jms.Message;

import melvefen.MelveFen;
import melvefen.database.misc.HOConfig;
import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.actionImpl.AbstractMessageAction;
import melvefen.hom.synchronisation.POSSnapshotFilter;

public class HORowVerificationAction extends AbstractMessageAction {
	private static POSSnapshotFilter filter;
	public static final String PARAM_START_ID = "startId";
	public static final String PARAM_END_ID = "endId";
	public static final String PARAM_TABLE_NAME = "tableName";

	private String tableName;
	/**
	 * -1 matches the responder's marker for an unset end ID, which widens the range to the whole
	 * local store range.
	 */
	private long startId = -1;
	private long endId = -1;

	public HORowVerificationAction(MessageAction successAction, InvalidMessageAction invalidAction) {
		super(successAction, invalidAction);

	}

	@Override
	public void setParameter(Message param) throws Exception {
		tableName = param.getStringProperty(PARAM_TABLE_NAME);
		startId = param.getLongProperty(PARAM_START_ID);
		endId = param.getLongProperty(PARAM_END_ID);

	}

	@Override
	public Object call() throws Exception {
		// POSSnapshotFilter is created once and cached across requests
		if (HOConfig.getInstance().isHoLite()) {
			if (filter == null) {
				filter = new POSSnapshotFilter();
			}
			if (!filter.isSynchronisable(tableName)) {
				MelveFen.LOG.info("HO-Lite will not synchronize table " + tableName);
				// Returning TRUE treats the skipped table as verified, so no error is raised.
				return Boolean.TRUE;
			}
		}
		return new HORowVerificationResponder(tableName, startId, endId).sendRowVerification();
	}
}
