/*
 * A lazily created singleton that owns one Gateway pairing EmailReportIgor as processor with
 * itself as notifier. emailReport starts the gateway when none exists and queues the schedule.
 * notifyProcess stops and discards the gateway once its incoming queue is empty, so the next
 * emailReport starts a new one. Both methods lock on the instance.
 */
package melvefen.reports.email;

import au.com.melvefen.gateway.Gateway;
import au.com.melvefen.gateway.GatewayNotifier;

import melvefen.database.config.report.ReportConfigSchedule;

public class EmailReportTaskMaster implements GatewayNotifier<ReportConfigSchedule>
{

   private Gateway<ReportConfigSchedule> gateway;
   /**
    * volatile so the double-checked lock in getInstance publishes a fully constructed instance.
    */
   private static volatile EmailReportTaskMaster instance;

   public static EmailReportTaskMaster getInstance()
   {
      if( instance == null )
      {
         synchronized( EmailReportTaskMaster.class )
         {
            if( instance == null )
            {
               instance = new EmailReportTaskMaster();
            }
         }
      }
      return instance;
   }

   private EmailReportTaskMaster()
   {
   }

   public synchronized void emailReport( ReportConfigSchedule schedule )
   {
      if( gateway == null )
      {
         gateway = new Gateway<ReportConfigSchedule>( new EmailReportIgor(), this );
         gateway.startService();
      }
      gateway.putIntoQueue( schedule );
   }

  /**
   * Stops the Gateway service once its incoming queue is empty.
   */
   public void notifyProcess( ReportConfigSchedule processedValue, boolean processSuccessful )
   {
      synchronized( this )
      {
         if( gateway.getIncomingQueue().isEmpty() )
         {
            gateway.stopService();
            gateway = null;
         }
      }

   }
}
