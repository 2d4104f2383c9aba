/*
 * Handles one queued ReportConfigSchedule by writing its report to a CSV or PDF file and emailing
 * that file as an attachment to the schedule's addresses and users. Sending goes through
 * NudgeManager when it is configured and otherwise through the MessageServer SMTP connection.
 * processIncoming returns true for cases it settles without sending: a missing configuration,
 * which also deletes the schedule, an unconnected SMTP server, or no recipients. When it sends, it
 * returns the outcome of the send, and it returns false when building or sending the email throws.
 * performReport builds the file name, removes any file left from an earlier run, and dispatches on
 * the output type to doCsv or doPdf.
 */
package melvefen.reports.email;

import au.com.melvefen.gateway.GatewayProcessor;
import au.com.melvefen.message.Email;
import au.com.melvefen.message.MessageServer;
import au.com.melvefen.reports.ReportOutput;
import au.com.melvefen.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import melvefen.MelveFen;
import melvefen.database.config.report.ReportConfig;
import melvefen.database.config.report.ReportConfigSchedule;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.reports.maker.OMReportMakerFactory;
import melvefen.database.users.User;
import melvefen.integration.cloudback.OMOutgoingServiceResponse;
import melvefen.integration.cloudback.nudge.NudgeManager;

import org.apache.logging.log4j.Level;

class EmailReportIgor implements GatewayProcessor<ReportConfigSchedule>
{

   /**
    * A single static formatter for the day-month-year date in file names, shared by every call.
    */
   private static SimpleDateFormat format = new SimpleDateFormat( "dd-MM-yyyy" );

   @Override
   public boolean processIncoming( ReportConfigSchedule toProcess )
   {
      ReportConfig config = toProcess.getReportConfig();
      if(config == null)
      {
         MelveFen.LOG.info("Cannot send scheduled report, no configuration. Will delete.");
         toProcess.delete();
         return true;
      }

      //Check message server connection if nudge is not configured
      if( ! NudgeManager.isNudgeConfigured() )
      {
         MessageServer server = MessageServer.getServer();
         server.connect();

         if( ! server.isSmtpConnected() )
         {
            MelveFen.LOG.info( "Will not send Report Email, MessageServer is not connected" );
            return true;
         }
      }

      List<String> emailAddresses = toProcess.getEmailList();
      List<User> users = toProcess.getUserList();
      // The report is skipped only when both lists are empty. Users without an email address still
      // pass this check and are only logged further down.
      if( emailAddresses.isEmpty() && users.isEmpty() )
      {
         MelveFen.LOG.info( "No address found for report, not sending Report" );
         return true;
      }

      // This call sits outside the try, so an unsupported output type's IllegalStateException
      // leaves processIncoming uncaught.
      File output = performReport(toProcess);

      if( output != null )
      {
         try
         {
            Email email = new Email();
            email.setText( "Scheduled Report - " + config.getLabel() );
            // A configured sender is used as both the address and the display name; otherwise a
            // fixed no-reply sender is used.
            String emailSender = SystemProperty.getInstance().getEmailSender();
            if(!StringUtils.isEmpty(emailSender))
            {
               email.addSender(emailSender, emailSender);
            }
            else
            {
               email.addSender( "noreply@mailer.example", "No Reply" );
            }

            email.addAttachment( output );
            for( String nextEmail : emailAddresses )
            {
               email.addToRecipient( nextEmail, nextEmail );
            }

            for( User user : users )
            {
               String userEmail = user.getEmail();
               if( userEmail != null && ! userEmail.isEmpty() )
               {
                  email.addToRecipient( userEmail, user.getName() );
               }
               else
               {
                  MelveFen.LOG.error( "Cannot send email to user " + user.getName() );
               }
            }

            // The subject joins the business name, location and report label. For example, name
            // "Cafe", location "North" and label "Sales" give "Cafe North - Sales".
            email.setSubject( melvefen.database.misc.BusinessInfo.getInstance().getName() + " " +
                              melvefen.database.misc.BusinessInfo.getInstance().getLocation() + " - " +
                              config.getLabel() );

            // The same Nudge test as above picks the transport, so the check and the send always
            // use the same route.
            if( NudgeManager.isNudgeConfigured() )
            {
               OMOutgoingServiceResponse nudgeResponse = NudgeManager.getInstance().sendEmail( email );
               return nudgeResponse.isSuccessful();
            }
            else
            {
               boolean done = MessageServer.getServer().send( email.createMessage( MessageServer.getServer().getSession() ) );

               return done;
            }
         }
         catch( Exception ex )
         {
            MelveFen.LOG.error( "Cannot export report to email ", ex );
            return false;
         }
      }
      else
      {
         MelveFen.LOG.warn( "There was nothing to email. Will not send to the recipient" );
         return false;
      }
   }

   private File performReport(ReportConfigSchedule toProcess)
   {
      // The name is relative, so java.io.File resolves it against the process working directory.
      File file = new File(generateFileName(toProcess));
        try
        {
            // Only exceptions are caught; a false result from delete() is ignored and generation
            // simply writes over the path.
            if ( file.exists() )
                file.delete();
        }
        catch( Exception ex )
        {
            MelveFen.LOG.log( Level.WARN, "Cannot delete file, will attempt to export anyway: " + file, ex );
        }
      if(ReportOutput.CSV.equals(toProcess.getReportOutput()))
      {
         doCsv(toProcess, file);
      }
      else if(ReportOutput.PDF.equals(toProcess.getReportOutput()))
      {
         doPdf(toProcess, file);
      }
      else
      {
         throw new IllegalStateException("Cannot output the report to " + toProcess.getReportOutput());
      }
      // Returns the File whether or not doCsv or doPdf actually wrote it.
      return file;
   }

   /**
    * Builds label_name[_location]_dd-MM-yyyy.ext. The label has special characters removed, the
    * name and location are each clamped with a limit of 12, and the location part is dropped when
    * empty. The result is then sanitised for Windows file names.
    */
   String generateFileName(ReportConfigSchedule toProcess)
   {
      String spacer = "_";
      StringBuilder sb = new StringBuilder();
      BusinessInfo info = BusinessInfo.getInstance();
      sb.append(StringUtils.removeSpecialCharacters(toProcess.getReportConfig().getLabel()));
      sb.append(spacer);
      sb.append(StringUtils.clampStringRetainWordsWithMaxChars( info.getName(), 12 ));
      if(!StringUtils.isEmpty(info.getLocation()))
      {
         sb.append(spacer);
         sb.append(StringUtils.clampStringRetainWordsWithMaxChars( info.getLocation(), 12 ));
      }
      sb.append(spacer);
      sb.append(format.format(new Date()));
      sb.append(".");
      // The extension is the output enum's name in lower case, so PDF gives "pdf".
      sb.append(toProcess.getReportOutput().name().toLowerCase());

      return StringUtils.sanitiseStringForWindowsFileSystem(sb.toString());
   }

   /**
    * A null CSV result writes nothing. A write IOException is logged and not passed on.
    */
   private void  doCsv(ReportConfigSchedule toProcess, File file)
   {
      ConfigurableReportMaker maker = OMReportMakerFactory.getInstance().createReportMaker( toProcess.getReportConfig() );
      String output = maker.createCsv();
      if( output != null )
      {
         try
         {
            StringUtils.writeTextToFile( file, output );
         }
         catch( IOException ex )
         {
            MelveFen.LOG.error( "cannot export csv report to file ", ex );
         }
      }
   }

   /**
    * A null maker or a null JasperPrint leaves no file written. A JRException during export is
    * logged only.
    */
   private void doPdf(ReportConfigSchedule toProcess, File file)
   {
      ConfigurableReportMaker maker = OMReportMakerFactory.getInstance().createReportMaker( toProcess.getReportConfig() );
      if( maker == null )
      {
         MelveFen.LOG.error( "cannot export report from config " + toProcess.getReportConfig().getLabel() );
         return;
      }

      JasperPrint print = maker.createJasperReport();
      if( print != null )
      {
         try
         {
            JasperExportManager.exportReportToPdfFile( print, file.getName() );
         }
         catch( JRException ex )
         {
             MelveFen.LOG.error( "cannot export report, jasper error ", ex );
         }
      }
   }

}
