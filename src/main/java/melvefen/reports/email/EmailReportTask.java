/*
 * A scheduler task that emails one stored report schedule, together with static helpers that
 * register those tasks. Each Schedule is created with NAME as its task and the schedule's ID as
 * its data. setData expects that ID as a Long, loads the row, and run passes it to
 * EmailReportTaskMaster's queue. scheduleReport first ends any timer previously started under the
 * label "Email <id>", then starts a new cron timer only if the schedule is active.
 * scheduleAllReports applies this to every active schedule.
 */
package melvefen.reports.email;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.config.report.ReportConfigSchedule;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.schedule.Schedule;
import melvefen.scheduler.Scheduler;
import melvefen.scheduler.Task;

public class EmailReportTask implements Task
{

    public static final String NAME = "Email Report Task";
    /**
     * Maps each label to the last Schedule started under it, so a reschedule can end the old
     * timer. It is created lazily and is not synchronized.
     */
    private static Map<String, Schedule> scheduleMap;
    private ReportConfigSchedule report;

    @Override
    public void run()
    {
        // If setData found no row, run does nothing.
        if( report != null )
        {
            EmailReportTaskMaster.getInstance().emailReport( report );
        }
    }

    @Override
    public String getName()
    {
        return NAME;
    }

    @Override
    public void setData( Object data )
    {
       // Data of any type other than Long fails here with a ClassCastException.
       this.report = PersistenceManager.getByID( (Long)data, ReportConfigSchedule.class );
       if( report == null )
       {
          MelveFen.LOG.error( "Cannot find report config of id "+ data );
       }
    }


    public static void scheduleReport( ReportConfigSchedule nextSchedule )
    {
       try
       {
          // For example, schedule ID 42 gives "Email 42", the key for both the map and the timer.
          String label = "Email "+nextSchedule.getID();

          Schedule oldSchedule = getScheduleFor( label );
          // The old timer is ended even when the new state is inactive, so deactivating a schedule
          // stops its emails.
          if( oldSchedule != null )
          {
             Scheduler.getInstance().endTimer( oldSchedule );
          }

          if(SystemState.ACTIVE_STATE.equals( nextSchedule.getSystemState()))
          {
             Schedule schedule = new Schedule();
             schedule.setLabel( label );
             schedule.setRecurrence( nextSchedule.getCronSchedule() );
             schedule.setTask( NAME );
             schedule.setData( nextSchedule.getID() );
             setScheduleFor( label, schedule );

             Scheduler.getInstance().startTimer( schedule );

             MelveFen.LOG.info( "Report scheduled " + nextSchedule.getReportConfig().getLabel() );
          }
       }
       catch( Exception ex )
       {
          MelveFen.LOG.warn( "Cannot schedule report "+nextSchedule.getReportConfig().getLabel(), ex );
       }

    }

  private static Schedule getScheduleFor( String label )
  {
     if( scheduleMap != null )
        return scheduleMap.get( label );
     return null;
  }

  private static void setScheduleFor( String label, Schedule value )
  {
     if( scheduleMap == null )
        scheduleMap = new HashMap<String, Schedule>();
     scheduleMap.put( label, value );
  }

  /**
   * Convenience method, retrieve all configs and schedule them.
   */
   public static void scheduleAllReports()
   {
      List<ReportConfigSchedule>schedules = PersistenceManager.getObjectList( ReportConfigSchedule.class,
                                                                              Query.select( ReportConfigSchedule.class ).
                                                                              active( ReportConfigSchedule.class ).toString() );

      if( !schedules.isEmpty() )
      {
         // scheduleReport already catches its own exceptions; this catch also covers anything
         // thrown outside that try.
         for( ReportConfigSchedule nextSchedule : schedules )
         {
            try
            {
               scheduleReport( nextSchedule );
            }
            catch( Exception ex )
            {
               MelveFen.LOG.error( "Couldn't schedule emailed report ", ex );
            }
         }
      }
   }
}
