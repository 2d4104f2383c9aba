/*
 * Gives access to the Piggy config and to the schedule labelled NON_ROOM_SALES_SCHEDULE, creating
 * that schedule with an empty recurrence when none is found.
 */
package melvefen.database.integration.piggy;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.MelveFen;
import melvefen.database.schedule.Schedule;

public class PiggyPushNonRoomSalesHelper
{

	public static final String NON_ROOM_SALES_SCHEDULE = "Daily Piggy Non Room Sales Push";

	public static PiggyConfig getPiggyConfig()
	{
		return PiggyConfig.getConfig();
	}

	public static Schedule getPushNonRoomSalesSchedule()
	{
		// The lookup matches on the label, which a created schedule receives below.
		Schedule schedule = PersistenceManager.getObject(Schedule.class, Query.select(Schedule.class).equals(Schedule.Properties.LABEL, NON_ROOM_SALES_SCHEDULE).toString());
		//Get the real Schedule
		if(schedule == null)
		{
			schedule = new Schedule();
			// Task and label both get the same constant.
			schedule.setTask(NON_ROOM_SALES_SCHEDULE);
			schedule.setLabel(NON_ROOM_SALES_SCHEDULE);
			schedule.setRecurrence(""); // Set a fake value to save the Schedule
			// A failed save is only logged, and the unsaved schedule is still returned, so callers
			// always get a non-null Schedule.
			try
			{
				schedule.save();

			}
			catch(Exception ex)
			{
				MelveFen.LOG.warn("PushNonRoomSalesTask cannnot be saved", ex);
			}
		}
		return schedule;
	}
}
