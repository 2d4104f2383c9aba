/*
 * Decides whether the current time is within timeBefore seconds of the account's due moment.
 * getAdjustedDueTime builds that moment from the due date, or else the account creation date-time,
 * joined with the due time. isConditionMet compares it with now in whole seconds. A negative
 * timeBefore moves the trigger point after the due moment, as the wording built by
 * verbaliseCondition shows.
 */
package melvefen.database.workflow.action.condition;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;

import java.text.DecimalFormat;
import java.util.Calendar;

import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.action.WorkflowActionSet;

public class WorkflowTimeDueCondition extends WorkflowCondition {

	public static class Props extends WorkflowCondition.Props {
		public PropertiedObject.Property		TIME_BEFORE;
	}
	
	public static final Props Properties = new Props();
	
	private int timeBefore;
	
	public WorkflowTimeDueCondition() {
	}

	public WorkflowTimeDueCondition(WorkflowActionSet parent) {
		super(parent);
		timeBefore = 60;
	}

	public int getTimeBefore() {
		return timeBefore;
	}
	
	public void setTimeBefore(int value) {
		timeBefore = value;
		
		clearLabel();
	}
	
	@Override
	protected boolean isConditionMet(Workflow workflow) {
		// An account with no due time counts as met, so the creation-time branch in
		// getAdjustedDueTime is never reached from here.
		if (workflow.getAccount().getTimeDue() == null) return true;
		
		// Compare in seconds
		long timeDue	= getAdjustedDueTime(workflow).getTimeInMillis() / 1000;
		long now			= System.currentTimeMillis() / 1000;
		long dif			= timeDue - now;
		
		// dif is the seconds left until due. With timeBefore 60, 90 s left gives false and 30 s
		// left gives true. With timeBefore -300, it turns true only once more than 300 s have
		// passed since the due moment.
		return timeBefore > dif;
	}

	@Override
	protected WorkflowCondition createCondition(WorkflowActionSet parent) {
		// Carries timeBefore only; the logical-not flag is copied by copyNoID alone.
		WorkflowTimeDueCondition newCond = new WorkflowTimeDueCondition(parent);
		newCond.setTimeBefore(getTimeBefore());
		return newCond;
	}

	@Override
	protected String verbaliseCondition() {
		StringBuilder SB = new StringBuilder();
		
		if (isLogicalNot()) SB.append(" NOT ");
		
		// Seconds shown as minutes to one decimal place: 90 gives "1.5 minutes before Time Due",
		// and -300 gives "5 minutes after Time Due".
		SB.append(new DecimalFormat("#.#").format((double)Math.abs(timeBefore) / 60.0d));
		if (timeBefore < 0) SB.append(" minutes after Time Due");
		else SB.append(" minutes before Time Due");
		
		return SB.toString();
	}

	@Override
	public WorkflowConditionType getConditionType() {
		return WorkflowConditionType.TimeDue;
	}

	@Override
	public WorkflowCondition copyNoID(WorkflowActionSet newActionSet) {
		WorkflowTimeDueCondition newCondition	= new WorkflowTimeDueCondition(newActionSet);
		newCondition.setTimeBefore(getTimeBefore());
		newCondition.setLogicalNot(isLogicalNot());
		return newCondition;
	}
	
	protected Calendar getAdjustedDueTime(Workflow workflow) {
		// The calendar starts at the current time, but every branch below overwrites it with a
		// date taken from the account.
		Calendar cal = Calendar.getInstance();
		
		if (workflow.getAccount().getTimeDue() != null) {
			if (workflow.getAccount().getDateDue() != null) {
				cal.setTime(DateTimeUtils.combineDateAndTime(workflow.getAccount().getDateDue(), workflow.getAccount().getTimeDue()));
			} else {
				cal.setTime(DateTimeUtils.combineDateAndTime(workflow.getAccount().getCreationDateTime(), workflow.getAccount().getTimeDue()));
			}
		} else {
			cal.setTime(workflow.getAccount().getCreationDateTime());		
		}

		return cal;
	}

}
