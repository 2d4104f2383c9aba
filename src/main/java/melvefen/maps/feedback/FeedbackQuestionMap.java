/*
 * Maps feedback_question to FeedbackQuestion and, unlike the ack and answer maps, also supplies a
 * list mapping. The column array covers the text fields, a pay_at_table value, a cached reference
 * to a default FeedbackAck and the system state. getListMappings adds ANSWERS, filled from
 * FeedbackAnswer rows whose PARENT_QUESTION property points back at this question.
 */
package melvefen.maps.feedback;

import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.feedback.FeedbackAck;
import melvefen.database.feedback.FeedbackAnswer;
import melvefen.database.feedback.FeedbackQuestion;

public class FeedbackQuestionMap extends AbstractQueryableColumnClassMap
{
	@SuppressWarnings("rawtypes")
	private ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new InstanceVarMapping(FeedbackQuestion.Properties.LABEL, "label"),
			new InstanceVarMapping(FeedbackQuestion.Properties.QUESTION_TEXT, "question_text"),
			new InstanceVarMapping(FeedbackQuestion.Properties.ICON, "icon"),
			new InstanceVarMapping(FeedbackQuestion.Properties.PAY_AT_TABLE, "pay_at_table"),
			new ReferenceMapping<>(FeedbackQuestion.Properties.DEFAULT_ACK, "fk_feedback_ack", new CachedFKReference<>(FeedbackAck.class)),
			new EnumMapping<>(FeedbackQuestion.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultRegister)
	};
	@Override
	public ColumnPropertyMapping<?>[] getRawMappings() { return cols; }

	/**
	 * Answers are ordered by FeedbackAnswer.SEQUENCE, so answers stored with sequence 3, 1, 2 are
	 * listed as 1, 2, 3; NEXT_QUESTION plays no part in building this list.
	 */
	@SuppressWarnings("rawtypes")
	private ListMapping[] lists = {
			new ListMapping<>(FeedbackQuestion.Properties.ANSWERS, new CachedFKList<>(FeedbackAnswer.class, FeedbackAnswer.Properties.PARENT_QUESTION).orderBy(FeedbackAnswer.Properties.SEQUENCE))
	};

    @Override
    public ListMapping<?>[] getListMappings() { return lists; }

	public FeedbackQuestionMap()
	{
		super("feedback_question", FeedbackQuestion.class);
	}
}
