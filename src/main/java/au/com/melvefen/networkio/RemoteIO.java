package au.com.melvefen.networkio;

import au.com.melvefen.networkio.ports.OutputPort;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** An RMI enabled interface to allow any port to automatically
 * be a networked IO
 */
interface RemoteIO extends Remote
{  
   /**
    * Service name to share the Remote IO impl with RMI with
    */
   public static final String IO_SERVICE_NAME = "NetworkIOService";
   
   //---------------------------------------------------------------------------
   
   /**
    * Starts the port queue for the specified output port
    * @param output The port to start the queue for
    * @param logPrefix the prefix to use when naming logging files for the queue
    */
   void startQueue(OutputPort output, String logPrefix) throws Exception;

   //---------------------------------------------------------------------------
   
   /**
    * Get an output port to use
    * @param portName the name of the port to get
    * @return An OutputPort the name of which is passed
    */
   OutputPort getPort(String portName) throws RemoteException;

   //---------------------------------------------------------------------------
   
   /**
    * @return true if the port has a queue associated with it
    */
   boolean hasQueue(String portName) throws RemoteException;
   
   //---------------------------------------------------------------------------
   
   /**
    * Shuts down all of the output queues and removes them
    */
   void shutdown() throws RemoteException;

   //---------------------------------------------------------------------------
   
   /**
    * Queues data for the specified port
    * @param data The data to queue
    * @param port The port to queue it for
    * @param description the description of the data
    */
   void queueData(String data, String port, String description)
      throws RemoteException;
    //---------------------------------------------------------------------------

   /**
    * Queues data for the specified port and the notification details
    * @param data The data to queue
    * @param port The port to queue it for
    * @param description the description of the data
    * @param details methods of notification when complete or errors occur
    */
   void queueData(String data, String port, String description,NotificationDetails details)
      throws RemoteException;

   //---------------------------------------------------------------------------
}
