/*
 * Message action that reads an optional table name from a message property. When called, it has
 * IDUpdateResponder report current IDs and returns whether the snapshot was queued.
 */
package melvefen.hom.commandqueue.verification.id;

import javax.jms.Message;

import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.actionImpl.AbstractMessageAction;

/**
 * A Message Queue action object which reports the current table IDs back to head office.
 */
public class IDUpdateAction extends AbstractMessageAction {
	public static final String PARAM_TABLE_NAME = "tableName";
	private String tableName;

	public IDUpdateAction(MessageAction successAction, InvalidMessageAction invalidAction) {
		super(successAction, invalidAction);

	}

	@Override
	public void setParameter(Message param) throws Exception {
		// A missing property leaves tableName null, which makes the responder report every table
		// in the schema.
		tableName = param.getStringProperty(PARAM_TABLE_NAME);

	}

	@Override
	public Object call() throws Exception {
		return new IDUpdateResponder(tableName).sendIDUpdateCommand();
	}
}
