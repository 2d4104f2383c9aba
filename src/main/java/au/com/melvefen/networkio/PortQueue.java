package au.com.melvefen.networkio;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.networkio.ports.OutputPort;
import au.com.melvefen.simplermi.SimpleRMI;

import java.io.File;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.core.Logger;

public class PortQueue implements Runnable
{
   private static final int MAX_NUM_RETRIES_NORMAL = 3;
   private static final int MAX_NUM_RETRIES_ERROR = 1;

   private static final int NORMAL_MODE = 0;
   private static final int ERROR_MODE = 1;

   private int num_retries;
   private int mode;

   private BlockingQueue<PortData> toPrint;
   private boolean stop;
   private OutputPort port;
   private boolean logging = false;
   private Logger queueLog;
   private Exception lastException;

   private String getParentLoggingFolder()
   {
      return System.getProperty("log.root")+"Printing"+File.separator+"Ports"+File.separator;
   }

   /**
    * Create a new Queue
    * @param newPort The port to queue data for
    * @param logPrefix null implies no logging for the queue
    * @throws Exception error opening the port connection
    */
   public PortQueue(OutputPort newPort,String logPrefix) throws Exception
   {
      toPrint = new LinkedBlockingQueue<PortData>();
      port = newPort;

      mode = NORMAL_MODE;
      num_retries = MAX_NUM_RETRIES_NORMAL;

      //Open the connnection now so that if an error occurs, we can throw the exception
      newPort.openConnection();

      if (logPrefix != null)
      {
         setLogging(true);
         String queueLogName = newPort.getName() + "-thread";
         Logger configureQueueLog = MelveFenLog.createLogger(getParentLoggingFolder(), queueLogName);
         configureQueueLog.setAdditive(false);

         //Setup the port logging now
         String safeName = newPort.getName().replaceAll("[^a-zA-Z0-9]", "");
         String logName = "Port-" + safeName + "-thread";

         queueLog = MelveFenLog.createLogger(getParentLoggingFolder(), logName);
         queueLog.setAdditive(false);
      }
      else
      {
         setLogging(false);
      }

      Thread queueThread = new Thread(this, "PortQueue" + port.getName());
      queueThread.start();
   }

   /**
    * Add data to the queue
    * @param data The data to send to the port
    * @param description The description of what data is
    */
   public void add(String data, String description, NotificationDetails details)
   {
      PortData portData = new PortData(data, description, details);
      if (data == null)
      {
         MelveFenLog.LOG.warn("Avoid putting null data in port queue, data was null for " + description);
         portData.complete();
         return;
      }
      else
      {
         toPrint.add(portData);
      }

      log("Added data '" + portData + "' to print queue (Queue size now " + toPrint.size() + ")");
   }

   /**
    * @return The port that is associated with this queue
    */
   public synchronized OutputPort getPort()
   {
      return port;
   }

   public synchronized int getSize()
   {
      return toPrint.size();
   }

   /**
    * The main loop for the network printing,
    * Will contiuously send dockets from the queue until the shutdown signal
    * has been set to true.
    *
    * If sending a docket fails, it and all dockets queued behind it are reported
    * as errors and the queue switches to error mode for the next docket.
    * Being interrupted while waiting for a docket ends the thread.
    */
   public void run()
   {
      log("Starting up PortQueue thread");

      while (!stop)
      {
         try
         {
            PortData job;
            try
            {
               // We don't wait forever here!
               // If no job arrives within getAutoShutdownTime() the connection
               // is closed before waiting indefinitely for the next job
               job = toPrint.poll(port.getAutoShutdownTime(), TimeUnit.MILLISECONDS);
               if (stop)
               {
                  log("Shutting down PortQueue thread");
                  closeConnection();
                  return;
               }
               if (job == null)
               {
                  log("No dockets in queue, waiting");
                  closeConnection();
                  job = toPrint.take();
               }
            }
            catch (InterruptedException e)
            {
               log("Interrupted while waiting for docket, Shutting down port queue!", e);
               return;
            }
            if (stop)
            {
               log("Shutting down PortQueue thread");
               closeConnection();
               return;
            }
            log("Got data for printing out of queue '" + job + "' (Queue size now aprox" + toPrint.size() + ")");
            log("Starting to send '" + job + "'");

            job.connectNotification();
            job.started();

            boolean success;

            if (mode == NORMAL_MODE)
            {
               success = sendNormalMode(job);
            }
            else
            {
               //Full job discard
               sendErrorMode(port.getErrorCommandString(), "Discard last job");

               //Send the docket
               success = sendErrorMode(job.getData(), job.getDescription());
            }

            success &= messageDone(job.toString());
            messageDone(job.toString()); //Message done is sent a second time

            if (success)
            {
               //Send Complete
               mode = NORMAL_MODE;
               num_retries = MAX_NUM_RETRIES_NORMAL;
               job.complete();

               log("Done sending '" + job + "'");
            }
            else
            {
               if (mode != ERROR_MODE)
               {
                  //Transition to error mode dealing with the remainder of the queue now
                  mode = ERROR_MODE;
                  num_retries = MAX_NUM_RETRIES_ERROR;

                  List<PortData> errorJobs = new ArrayList<PortData>();
                  //Put all subsequent jobs into error
                  toPrint.drainTo(errorJobs);
                  Iterator jobIt = errorJobs.iterator();
                  while (jobIt.hasNext())
                  {
                     PortData failedJob = (PortData) jobIt.next();
                     //Error all the sessions
                     failedJob.connectNotification();
                     failedJob.error();
                     log("Error sending '" + failedJob + "'");
                  }
               }
               job.error();

               log("Error sending '" + job + "'");
            }
         }
         catch (Throwable ex)
         {
            // We don't want the thread to exit on any uncaught exceptions or errors
            // So we catch them here and make a log
            MelveFenLog.LOG.error("Uncaught exception in port queue : " + this + " attempting to continue", ex);
            // We also sleep though on off chance we are spinning
            try
            {
               Thread.sleep(5000);
            }
            catch (InterruptedException ie) // Oops if we were interrupted leave
            {
               MelveFenLog.LOG.warn("Port queue : " + this + " interrupted.");
               return;
            }
         }
      }
      log("Shutting down PortQueue thread");
      closeConnection();
   }

   //-------------------------------------------------------------------------------------------------------------------------------------------------//

   private String[] splitString(String printJob)
   {
      if (printJob == null || printJob.isEmpty())
      {
         return new String[0];
      }

      int bufferSize = port.getBufferSize();
      int numSections = (int) Math.ceil((double) printJob.length() / bufferSize);

      String[] split = new String[numSections];

      for (int i = 0; i < split.length; i++)
      {
         int end = (i * bufferSize) + bufferSize;
         if (end > printJob.length())
         {
            end = printJob.length();
         }

         split[i] = printJob.substring(i * bufferSize, end);
      }

      return split;
   }


   private boolean sendNormalMode(PortData printJob)
   {
      //Extract job data
      long timeToTry = printJob.getTimeToTry();
      long timeStarted = System.currentTimeMillis();
      boolean timeOut = false;

      //Try and send
      String[] printStrings = splitString(printJob.getData());
      log("Split '" + printJob + "' up into " + printStrings.length + " blocks");
      // note printStrings.length could be zero
      // If so sendData is not called and messageDone is called
      int i = 0;
      long time;
      while (i < printStrings.length && !stop && !timeOut)
      {
         if (!sendData(printStrings[i], printJob.getDescription()))
         {
            try
            {
               log("Error occurred sending data for " + printJob.getDescription() + " will wait");
               Thread.sleep(Math.max(port.getErrorWaitTime(), 1000));
            }
            catch (InterruptedException e) //Oops ok continue I suppose after all there is nothing we can do
            {
               log("Interrupted while waiting due to error", e);
            }
         }
         else
         {
            i++;
         }

         time = System.currentTimeMillis() - timeStarted;
         timeOut = time > timeToTry && timeToTry != 0;
      }

      //Check the stop
      if (stop || timeOut)
      {
         log("Gave up sending '" + printJob + "'");
         return false;
      }

      log("Done sending '" + printJob + "'");
      return true;
   }

   private boolean sendErrorMode(String data, String description)
   {
      String[] printStrings = splitString(data);

      for (int i = 0; i < printStrings.length && !stop; i++)
      {
         boolean charSent = sendData(printStrings[i], description);
         if (!charSent)
         {
            return false;
         }
      }
      return true;
   }


   private void handleException(Exception e)
   {
      //Log the error
      if (lastException == null)
      {
         log("Error in PortQueue", e);

         //Set this for the next error
         lastException = e;
      }
      else if (!lastException.getClass().equals(e.getClass()) ||
               (!(lastException.getMessage() == null || lastException.getMessage().equals(e.getMessage()))))
      {
         log("Error in PortQueue", e);

         //Set this for the next error
         lastException = e;
      }
      else
      {
         log("Error in PortQueue, same issue as before");
      }

      //Wait before the caller retries
      try
      {
         Thread.sleep(this.port.getErrorWaitTime());
      }
      catch (InterruptedException e1) //Oops ok
      {
         log("Interrupted while waiting due to error", e);
         Thread.currentThread().interrupt();
      }
   }

   private void openConnection()
   {
      log("Opening connection to port");

      try
      {
         this.port.openConnection();
      }
      catch (Exception e)
      {
         handleException(e);
      }
   }

   private boolean sendData(String toSend, String description)
   {
      boolean reConnectSleep = false;
      int numRetries = 0;

      while (!stop && numRetries < num_retries)
      {
         if (!port.isOpen())
         {
            this.openConnection();
            reConnectSleep = true;
         }

         if (port.isOpen())
         {
            try
            {
               //Optional CTS
               int tries = 0;
               while (!port.isCTS() && !stop && tries < num_retries)
               {
                  //This is bad, we sleep here instead
                  log("Port not CTS, sleeping " + port.getErrorWaitTime() + " while sending data from '" + description + "'");
                  Thread.sleep(port.getErrorWaitTime());
                  reConnectSleep = true;
                  tries++;
               }

               //Wait for the port to possibly reconnect
               if (reConnectSleep)
               {
                  log("Since we slept due to the port not being open, we need to wait " + port.getReconnectWaitTime() + " for the " +
                      "port to catch up while data from '" + description + "'");
                  Thread.sleep(port.getReconnectWaitTime());
                  reConnectSleep = false;
               }

               if (stop)
               {
                  log("Stoped sending data from '" + description + "' due to shutdown of port queue");
                  return false;
               }

               if (port.isCTS())
               {
                  port.sendData(toSend); // Port best be open by now otherwise bad things will happen like exceptions
                  return true;           // Normal return figures
               }
            }
            catch (Exception e)
            {
               //Fall to the bottom
               handleException(e);
            }
         }

         numRetries++;
      }
      return false; // If we got here something went wrong
   }

   private void closeConnection()
   {
      log("Closing connection to port");

      int numRetries = 0;

      while (port.isOpen() && numRetries < num_retries)
      {
         try
         {
            port.closeConnection();
         }
         catch (Exception e)
         {
            e.printStackTrace();
            handleException(e);
            numRetries++;
         }
      }
   }

   private boolean messageDone(String printJob)
   {
      int numRetries = 0;
      boolean done = false;

      while (!done && numRetries < num_retries)
      {
         try
         {
            log("Calling message done for '" + printJob + "'");
            port.messageDone();
            log("Message closed off '" + printJob + "'");
            done = true;
         }
         catch (Exception e)
         {
            e.printStackTrace();
            handleException(e);
            numRetries++;
         }
      }

      return done;
   }


   /**
    * Stops the network printing
    */
   public void close()
   {
      stop = true;
   }

   /**
    * Receive data from the port
    *
    * @return the data that was retrieved from the port
    */
   public byte[] receiveBytes()
   {
      if (!port.isOpen())
      {
         this.openConnection();
      }

      byte[] data = null;

      try
      {
         data = port.receiveBytes();
      }
      catch (Exception e)
      {
         handleException(e);
      }

      return data;
   }

   private void log(String toLog)
   {
      if (logging)
      {
         queueLog.info(toLog);
      }
   }

   private void log(String toLog, Throwable error)
   {
      if (logging)
      {
         queueLog.warn(toLog, error);
      }
   }

   //-------------------------------------------------------------------------------------------------------------------------------------------------//
   private void setLogging(boolean newLogging)
   {
      logging = newLogging;
      port.setLogging(logging);
   }

   private static class PortData
   {
      public static final long DEFAULT_TIME_TO_TRY =  60 * 1000; //By default 60 seconds before we stop trying to print
      private String data = "";
      private String description;
      private NotificationDetails details;
      private IONotification notify;

      public PortData(String newData, String newDescription, NotificationDetails newDetails)
      {
         data = newData;
         description = newDescription;
         details = newDetails;
         notify = null;
      }

      public String getData()
      {
         return data;
      }

      public String getDescription()
      {
         return description;
      }

      public String toString()
      {
         return description;
      }

      public boolean doNotify()
      {
         return details != null;
      }

      public long getTimeToTry()
      {
         if (doNotify())
         {
            return details.getTimeToTry();
         }

         return DEFAULT_TIME_TO_TRY;
      }

      public void connectNotification()
      {
         if (doNotify())
         {
            try
            {
               notify = (IONotification) SimpleRMI.getObject(details.getNotifyHost(), details.getRMIName(), details.getNotifyPort());
            }
            catch (NotBoundException e)
            {
               MelveFenLog.LOG.error("Port queue could not get IONotifier : " + details, e);
            }
            catch (RemoteException e)
            {
               MelveFenLog.LOG.error("Port queue could not get IONotifier : " + details, e);
            }
         }
      }

      public void started()
      {
         if (doNotify() && notify != null)
         {
            try
            {
               notify.jobStarted(details.getJobID());
            }
            catch (RemoteException e)
            {
               MelveFenLog.LOG.error("Port queue could not notify of job started : " + details, e);
            }
         }
      }

      public void error()
      {
         if (doNotify() && notify != null)
         {
            try
            {
               notify.jobError(details.getJobID());
            }
            catch (RemoteException e)
            {
               MelveFenLog.LOG.error("Port queue could not notify of job error : " + details, e);
            }
         }
      }

      public void complete()
      {
         if (doNotify() && notify != null)
         {
            try
            {
               notify.jobComplete(details.getJobID());
            }
            catch (RemoteException e)
            {
               MelveFenLog.LOG.warn("Port queue could not notify of job complete : " + details, e);
            }
         }
      }
   }
}
