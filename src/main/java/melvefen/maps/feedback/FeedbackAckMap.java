/*
 * Maps the feedback_ack table to FeedbackAck: the constructor binds the table name to the class,
 * and getRawMappings hands the base class the column array, which pairs each FeedbackAck property
 * with its column.
 */
package melvefen.maps.feedback;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.feedback.FeedbackAck;

public class FeedbackAckMap extends AbstractQueryableColumnClassMap
{
	/**
	 * Holds the id, label, ack_text, icon and system_state columns; system_state is read through
	 * SystemState.defaultRegister with the same false flag that the answer and question maps pass.
	 */
	@SuppressWarnings("rawtypes")
	private ColumnPropertyMapping[] cols = {
			
			new IDMapping(),
			new InstanceVarMapping(FeedbackAck.Properties.LABEL, "label"),
			new InstanceVarMapping(FeedbackAck.Properties.ACK_TEXT, "ack_text"),
			new InstanceVarMapping(FeedbackAck.Properties.ICON, "icon"),
			new EnumMapping<>(FeedbackAck.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultRegister)
	};
	@Override
	public ColumnPropertyMapping<?>[] getRawMappings() { return cols; }

	public FeedbackAckMap()
	{
		super("feedback_ack", FeedbackAck.class);
	}
}
