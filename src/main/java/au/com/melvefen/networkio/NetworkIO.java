package au.com.melvefen.networkio;

import au.com.melvefen.networkio.ports.OutputPort;
import au.com.melvefen.simplermi.SimpleRMI;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import melvefen.MelveFen;

/**
 * NetworkIO.java
 *
 * This is a way to expose melvefen ports on clients like remote melvefen terminals.
 * Multiple clients may access a single port if they are connected with RMI.
 * The ports that are printed out like dockets and labels may register themselves via RMI with another
 * host and then queued until they get printed.
 * This is a client side convenience class.
 *
 * This runs on the server and auto exports a remote service using RMI and has static methods for
 * shortcut access on local servers
 * Run on the server to initially launch the RMI service.
 */
public class NetworkIO
{
   /**
    *  The reference variable to the RemoteIOImpl that runs on this melvefen
    */
   private static RemoteIO localServer = null;


   //---------------------------------------------------------------------------

   /**
    * Starts the NetworkIO server passing the specified port without its own logging
    *
    * @param output The port to start an IO server for
    *
    * @exception Exception Thrown when errors occur in connecting to the port or RMI
    */
   public static void startServer(OutputPort output)
      throws Exception
   {
      startServer(output, null);
   }


   //---------------------------------------------------------------------------

   /**
    * Starts the server passing the specified port and log prefix
    *
    * @param output The port to start an IO server for
    * @param logPrefix the prefix to use when naming logging files for the queue
    *
    * @exception Exception Thrown when errors occur in connecting to the port or RMI
    */
   public static void startServer(OutputPort output, String logPrefix)
      throws Exception
   {
      if (localServer == null)
      {
         localServer = (RemoteIO)SimpleRMI.shareObject(new RemoteIOImpl(), RemoteIO.IO_SERVICE_NAME);
      }
      localServer.startQueue(output,logPrefix);
   }


   //---------------------------------------------------------------------------

   /**
    * Get an output port to use
    *
    * @param portName the name of the port to get
    * @return An OutputPort the name of which is passed
    */
   public static OutputPort getPort(String portName)
   {
      if (localServer == null)
      {
         return null;
      }

      try
      {
         return localServer.getPort(portName);
      }
      catch (RemoteException ex)
      {
         MelveFen.LOG.error("Cannot get port from remote RemoteIO implementation",ex);
         return null;
      }
   }


   //---------------------------------------------------------------------------

   /**
    * Returns true if a server is running on the specified port
    */
   public static boolean hasServer(String portName)
   {
      if (localServer == null)
      {
         return false;
      }

      try
      {
         return localServer.hasQueue(portName);
      }
      catch (RemoteException ex)
      {
         MelveFen.LOG.error("Cannot call has Server from remote RemoteIO implementation;",ex);
         return false;
      }
   }


   //---------------------------------------------------------------------------

   /**
    * Turns off the network IO services and queues by removing their references.
    * This will also close all port queues
    */
   public static void shutdown()
   {
      if (localServer != null)
      {
         try
         {
            localServer.shutdown();
         }
         catch (RemoteException ex)
         {
            MelveFen.LOG.error("Cannot call shutdown from remote RemoteIO implementation",ex);
         }

         SimpleRMI.unshareObject(RemoteIO.IO_SERVICE_NAME);

         localServer = null;
      }
   }


   //---------------------------------------------------------------------------

   /**
    * Sends data to the specified host and port via RMI
    *
    * @param data The data to send
    * @param port The port name to send data to
    * @param serverPort The port to connect to
    * @param description The description of the data to send
    * @param hostAddress the host IP address
    *
    * @exception IllegalStateException thrown if RMI has not been started
    * on that host
    */
   public static void sendData(String data, String port,
                               int serverPort, InetAddress hostAddress, String description)
      throws IOException, IllegalStateException
   {
      if (hostAddress.equals(InetAddress.getLocalHost()) && serverPort == SimpleRMI.getSharePort())
      {
         //Save ourselves the effort and queue the data directly
         localServer.queueData(data,port,description);
      }
      else
      {
         try
         {
            RemoteIO remote = (RemoteIO)SimpleRMI.getObject(hostAddress, RemoteIO.IO_SERVICE_NAME,serverPort);
            remote.queueData(data,port,description);
         }
         catch (NotBoundException e)
         {
            IllegalStateException ise = new IllegalStateException("startServer() must be called for host " + hostAddress + ":" + serverPort);
            ise.initCause(e);
            throw ise;
         }
      }
   }


   //---------------------------------------------------------------------------

   /**
    * Sends data to the specified host and port via RMI
    *
    * @param data The data to send
    * @param port The port name to send data to
    * @param serverPort The port to connect to
    * @param description The description of the data to send
    * @param hostAddress the host IP address
    * @param details The notification details
    *
    * @exception IllegalStateException thrown if RMI has not been started
    * on that host
    */
   public static void sendData(String data, String port,
                               int serverPort, InetAddress hostAddress, String description,NotificationDetails details)
      throws IOException, IllegalStateException
   {
      if (hostAddress.equals(InetAddress.getLocalHost()) && serverPort == SimpleRMI.getSharePort())
      {
         //Save ourselves the effort and queue the data directly
         localServer.queueData(data,port,description,details);
      }
      else
      {
         try
         {
            RemoteIO remote = (RemoteIO)SimpleRMI.getObject(hostAddress, RemoteIO.IO_SERVICE_NAME,serverPort);
            remote.queueData(data,port,description,details);
         }
         catch (NotBoundException e)
         {
            IllegalStateException ise = new IllegalStateException("startServer() must be called for host " + hostAddress + ":" + serverPort);
            ise.initCause(e);
            throw ise;
         }
      }
   }
}
