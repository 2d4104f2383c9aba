package au.com.melvefen.networkio;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * This class contains the details for a notification object to call back to.
 * More specifically it is the details for a local find for a remote object, use with RMI
 *
 */
public class NotificationDetails implements Serializable
{
   private InetAddress notifyHost;
   private int notifyPort;
   private String rmiName;
   private long timeToTry;
   private JobID id;

   public NotificationDetails (InetAddress theNotifyHost,int theNotifyPort, String name, long theTimeToTry, JobID thId)
   {
      notifyHost = theNotifyHost;
      notifyPort = theNotifyPort;
      rmiName = name;
      timeToTry = theTimeToTry;
      id = thId;
   }

   public InetAddress getNotifyHost()
   {
      return notifyHost;
   }
   public int getNotifyPort()
   {
      return notifyPort;
   }
   public String getRMIName()
   {
      return rmiName;
   }
   public long getTimeToTry()
   {
      return timeToTry;
   }

   public JobID getJobID()
   {
      return id;
   }

}
