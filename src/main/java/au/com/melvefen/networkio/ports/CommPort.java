package au.com.melvefen.networkio.ports;

import au.com.melvefen.util.StringUtils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import javax.comm.CommDriver;
import javax.comm.CommPortOwnershipListener;

import melvefen.signals.Signal;
import melvefen.signals.Signals;

import org.apache.commons.lang.SystemUtils;

/**
 * Subclasses open the device and hand it over through setPort; until then every send, flush and
 * receive throws IOException("Port not opened!"). Ownership events are only logged.
 */
public abstract class CommPort implements OutputPort, CommPortOwnershipListener
{
    /**
     * sets a string to issue when an error occurs
     */
    protected String errorCommandString = null;

    /**
     * unplug time
     */
    private static final int PORT_SHUTDOWN_TIME = 30000;

    /**
     * delay used when there was no error (0 is default)
     */
    public static final int DEFAULT_RECONNECT_SLEEP = 0;
 
    /**
     * delay after printer errors to give it time to recover
     */
    public static final int PRINTER_RECONNECT_SLEEP = 1000;  
    
    
    
    /**
     * delay after an error in sending data to a given port
     */
    private static final int ERROR_WAIT_TIME = 1000;


    /**
     * this is the size of the buffer in commport
     */
    private static final int BUFFER_SIZE = 32;
    
    
    
    /**
     * Shared by all ports so the Windows driver is initialised once per JVM. It is set only after
     * initialize() returns, so a failed load leaves it false and a later call tries again.
     */
    private static boolean commDriverLoaded = false;
    
    /**
     * the port name, like LPT1 etc
     */
    private String portName;
    
    /**
     * the port we are using
     */
    private javax.comm.CommPort port;
    
    /**
     * sleep time between reconnect attempts, avoids dead looping
     */
    private int reconnectSleep;
    
    /**
     * writer to print to
     */
    private OutputStreamWriter writer;
    
    private String encoding = null;
    
    /**
     * signal to run when there is data available
     */
    private final Signal dataAvailable = Signals.createSignal();
    
    
    protected BufferedLogger portLog;
    
    boolean logging = false;
    
    /**
     * Constructs a Port with the given name
     * @param name cannot be null
     * @param reconnectSleepTime the interval to wait before reconnect failures
     * @param charEncoding the encoding used to send data to the printer
     */
    public CommPort(String name, int reconnectSleepTime, String charEncoding)
    {
        // Only the name is required. A null encoding selects raw byte output in sendData.
        if (name == null)
        {
            throw new IllegalArgumentException("Port name cannot be null.  Must be COM1, LPT1, etc");
        }
        
        this.encoding = charEncoding;
        this.portName = name;
        this.reconnectSleep = reconnectSleepTime;        
        this.portLog = new BufferedLogger(name);
    }

    public static void manualLoadCommDriver() throws InstantiationException, 
        IllegalAccessException, ClassNotFoundException
    {
        // Does nothing on other operating systems. Errors from loading or creating the driver
        // class go to the caller.
        if (SystemUtils.IS_OS_WINDOWS && !commDriverLoaded)
        {
            String driverName = "com.sun.comm.Win32Driver";
            CommDriver commDriver = 
                (CommDriver) Class.forName(driverName).newInstance();
            commDriver.initialize();
            
            commDriverLoaded = true;
        }
    }
    
    
    public int getBufferSize()
    {
        return BUFFER_SIZE;
    }
    
    
    /**
     * {@inheritDoc}
     */
    public void sendData(String toSend) throws Exception
    {
        if (port != null)
        {
            // Logged before the write, so data is logged even when the write then fails.
            logData(toSend, portLog);
            // With an encoding, text goes through one writer, created on the first send and reused
            // until closeConnection. Without one, getBytes() uses the platform default charset.
            if (encoding != null)
            {
                if (writer == null)
                {
                    writer = new OutputStreamWriter(port.getOutputStream(),
                        encoding);
                }
                writer.write(toSend);
            }
            else
            {
                port.getOutputStream().write(toSend.getBytes());
            }
        }
        else
        {
            portLog.getRawLog().error("PORT NOT OPENED");
            throw new IOException("Port not opened!");
        }
    }


    /**
     * called to denote we are done with the message
     * {@inheritDoc}
     */
    public void messageDone() throws Exception
    {
        // The log buffer is flushed first, even when the port is not open and the call throws.
        this.portLog.flushBuffer();
        
        if (port == null)
        {
            throw new IOException("Port not opened!");    
        }
        else
        {
            // Flushing the writer also flushes the port stream under it, so the port stream is
            // flushed directly only when no writer exists.
            if (writer != null)
            {
                writer.flush();
            }
            else
            {
                port.getOutputStream().flush();
            }
        }
    }

    
    /**
     * {@inheritDoc}
     */
    public void closeConnection() throws Exception
    {
        this.portLog.getRawLog().info("CLOSING CONNECTION");
        // The writer goes first because closing it also closes the port's output stream. Both are
        // nulled so a later open starts with a fresh writer.
        if (this.writer != null)
        {
            this.writer.close();
            this.writer = null;
        }
        
        if (port != null)
        {
            this.port.close();
            this.port = null;
            this.portLog.getRawLog().info("PORT CLOSED.");
        }        
    }


    /**
     * get the printer portName.
     * @return Value of property printerName.
     */
    public String getName()
    {
        return this.portName;
    }
    
    public boolean isOpen()
    {
        boolean open = port != null;
        return open;
    }
    
    /**
     *  sets the port for this commport class
     */
    protected final void setPort(javax.comm.CommPort newPort)
    {
        // Pending log entries are flushed before the swap so they are not mixed with the new
        // port's output.
        this.portLog.flushBuffer();
        this.port = newPort;
    }
    
    /**
     *  protected port
     */
    protected final javax.comm.CommPort getPort()
    {
        return this.port;
    }
    
    /**
     * the auto shutdown interval
     * @return the auto shutdown time in milliseconds
     */
    public int getAutoShutdownTime()
    {
        // 30000 ms, i.e. 30 seconds.
        return PORT_SHUTDOWN_TIME;
    }

    /**
     * get the reconnection wait time for this port type, which is variable on 
     * the printer
     * @return the reconnection wait time
     */
    public int getReconnectWaitTime()
    {
        return reconnectSleep;        
    }
    
    /**
     * Sleep time after we get an error, gives hardware time to cool down
     *
     * @return the wait time after failure
     */
    public int getErrorWaitTime()
    {
        return ERROR_WAIT_TIME;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean hasData() throws Exception
    {
        boolean hasData = false;
        
        if (port == null)
        {
            portLog.flushBuffer();
            throw new IOException("Port not opened!");    
        }
        else
        {
            InputStream in = port.getInputStream();
            // available() does not block, so this only reports bytes already buffered.
            hasData =  in.available() > 0;
        }
        return hasData;
    }

    /**
     * a string description of this object
     * @return String
     */
    public String toString()
    {
        String name = getName();
        return name;
    }

    /**
     * receives data from the port
     * @return bytes
     * @throws java.lang.Exception
     */
    public byte[] receiveBytes() throws Exception
    {

        // Reads a byte at a time until the stream signals end of data with EOFException, logging
        // each byte as it goes.
        byte[] incoming = new byte[1];

        if (this.getPort() == null)
        {
            throw new IOException("Port not opened!");
        }
        DataInputStream input = new DataInputStream(this.getPort().getInputStream());

        int count = 0;
        boolean ok = true;
        while (ok)
        {
            try
            {
                byte current = input.readByte();
                incoming[count] = current;
                count++;

                // if we didn't use everything, we need to resize the array
                incoming = StringUtils.resizeArray(incoming, 1);

                portLog.logData(Byte.valueOf(current).toString());
            }
            catch (EOFException eofe)
            {
                ok = false;
            }
            finally
            {
                try
                {
                    input.close();
                }

                catch (IOException inputClose)
                {

                    this.portLog.logData("Cannot close off the input:" +
                            inputClose);
                }
            }

        }

        return incoming;

    }

    /**
     * receive some number of bytes
     * @todo - note that this is not the most efficent way of doing this
     * determine how many times we re-create the array
     * @param nBytes int
     * @return bytes
     */
    public byte[] receiveBytes(int nBytes) throws Exception
    {
        // A zero or negative count returns null rather than an empty array, so callers must check
        // for null.
        if (nBytes <= 0)
        {
            return null;
        }

        byte[] incoming = new byte[nBytes];

        if (this.getPort() == null)
        {
            throw new IOException("Port not opened!");
        }
        DataInputStream input = new DataInputStream(this.getPort().getInputStream());

        int count = 0;
        boolean ok = true;
        while (ok)
        {
            try
            {
                byte current = input.readByte();
                incoming[count++] = current;

                // Returns as soon as nBytes have been read. If EOFException comes first, the array
                // keeps its full length with the unread tail left as zero, e.g. nBytes 4 and 2
                // bytes read gives [b0, b1, 0, 0].
                if (count == nBytes)
                {
                    return incoming;
                }

                if (count >= incoming.length)
                {
                    // resize, make the array a multiple of 1 bigger
                    incoming = StringUtils.resizeArray(incoming, 1);
                }
            }

            catch (EOFException eofe)
            {
                ok = false;
                return incoming;
            }

            finally
            {
                try
                {
                    input.close();
                }
                catch (IOException inputClose)
                {
                    this.portLog.logData(
                        "Cannot close off the input:" + inputClose);
                }

            }
        }

        // shouldn't get here ever
        return incoming;
    }

    /**
     * A serial port ownership change event
     * @param type int
     */
    public void ownershipChange(int type)
    {
        // Any other event type is logged with an empty description.
        String description = "";

        if (type == CommPortOwnershipListener.PORT_OWNED)
        {
            description = "Port went to owned state";
        }

        else if (type == CommPortOwnershipListener.PORT_UNOWNED)
        {
            description = "Port went to unowned state";
        }

        else if (type == CommPortOwnershipListener.PORT_OWNERSHIP_REQUESTED)
        {
            description = "Another application requested ownership";
        }

        this.portLog.getRawLog().info(this.getName() +
            " PORT OWNERSHIP EVENT: " + description);
    }

    /**
     * sets a command string to be issued when an error occurs
     * @param command the string to set
     */
    public void setErrorCommandString(String command)
    {
        this.errorCommandString = command;
    }

    /**
     * the command string to be issued after an error occurs
     * @return String
     */
    public String getErrorCommandString()
    {
        return this.errorCommandString;
    }
    
    public void logData(String data, BufferedLogger log) 
    {
        // Logging is off by default, so nothing reaches the log until setLogging(true).
        if (!this.isLogging())
        {
            return;
        }
        log.logData(data);
    }
    
    public boolean isLogging()
    {
        return logging;
    }
    
    public void setLogging(boolean logIt)
    {
        logging = logIt;
    }
    
    public Signal getDataAvailableSignal()
    {
        return dataAvailable;
    }
}
