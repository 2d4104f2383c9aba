/*
 * Re-synchronises the scheduler with a schedule's saved state. It stops the schedule's timer and
 * starts it again only when the schedule is still active.
 */
package melvefen.database.schedule;

import au.com.melvefen.persistence.Executable;

import melvefen.database.dbconstants.SystemState;
import melvefen.scheduler.Scheduler;

public class ReScheduleExecutor extends Executable 
{

	private final Schedule schedule;

	
	public ReScheduleExecutor(Schedule s)
	{
		schedule = s;
	}
	
	@Override
	public Object execute() 
	{
		// The timer is always ended first. A deleted or otherwise inactive schedule is therefore
		// left stopped, and an active one restarts from its current settings.
		Scheduler.getInstance().endTimer(schedule);
		if (schedule.getSystemState().equals(SystemState.ACTIVE_STATE))
		{
			Scheduler.getInstance().startTimer(schedule);
		}
		return null;
	}

}
