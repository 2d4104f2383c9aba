package au.com.melvefen.networkio;

import au.com.melvefen.networkio.ports.OutputPort;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Iterator;

/** An RMI enabled Impl to allow any port to automatically
 * be a networked IO
 */
class RemoteIOImpl extends UnicastRemoteObject implements RemoteIO
{
   private Hashtable portQueues;

   private static final int MAX_SIZE = 255;

   //---------------------------------------------------------------------------

   protected RemoteIOImpl()
      throws RemoteException
   {
      super();
      portQueues = new Hashtable(5);
   }

   //---------------------------------------------------------------------------

   /**
    * Shuts down all of the output queues and removes them
    */
   public void shutdown()
      throws RemoteException
   {
      Iterator  it = portQueues.values().iterator();
      while (it.hasNext())
      {
         PortQueue current = (PortQueue)it.next();
         current.close();
      }

      portQueues.clear();
   }

   //---------------------------------------------------------------------------

   /**
    * Starts the port queue for the specified output port
    * Throws an IOException if the queue already exists
    * @param output The port to start the queue for
    * @param logPrefix the prefix to use when creating logs, or null signifying no logging
    */
   public synchronized void startQueue(OutputPort output, String logPrefix)
      throws Exception
   {
      if (portQueues.containsKey(output.getName()))
      {
         throw new IOException("Server already started on port");
      }

      PortQueue newQueue = new PortQueue(output, logPrefix);
      portQueues.put(output.getName(), newQueue);
   }

   //---------------------------------------------------------------------------

   /**
    * Get an output port to use
    * @param portName the name of the port to get
    * @return An OutputPort the name of which is passed
    */
   public synchronized OutputPort getPort(String portName)
      throws RemoteException
   {
      if (!portQueues.containsKey(portName))
      {
         return null;
      }
      PortQueue queue = (PortQueue)portQueues.get(portName);
      OutputPort port = queue.getPort();
      return port;
   }

   //---------------------------------------------------------------------------

   public synchronized boolean hasQueue(String portName)
      throws RemoteException
   {
      return portQueues.containsKey(portName);
   }

   //---------------------------------------------------------------------------
   public void queueData(String data, String port, String description)
      throws RemoteException
   {
      if (!portQueues.containsKey(port))
      {
         throw new RemoteException("No server started on port " + port);
      }

      PortQueue theQueue = (PortQueue)portQueues.get(port);

      if (theQueue.getSize() > MAX_SIZE)
      {
         throw new RemoteException("Maximum number of dockets in queue has been reached for port " + port + ", size is "
         + theQueue.getSize());
      }

      theQueue.add(data, description, null);
   }

   //---------------------------------------------------------------------------
   public void queueData(String data, String port, String description,NotificationDetails details)
      throws RemoteException
   {
      if (!portQueues.containsKey(port))
      {
         throw new RemoteException("No server started on port " + port);
      }

      PortQueue theQueue = (PortQueue)portQueues.get(port);

      if (theQueue.getSize() > MAX_SIZE)
      {
         throw new RemoteException("Maximum number of dockets in queue has been reached for port " + port + ", size is "
         + theQueue.getSize());
      }

      theQueue.add(data, description, details);
   }

   //---------------------------------------------------------------------------
}
