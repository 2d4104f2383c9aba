/*
 * Simulates an output port on screen: each port owns a GuiPortDisplay tab in the shared
 * GuiPortFrame, and text written through sendData is collected until messageDone passes it to that
 * display as one docket. init must run first, and off the event dispatch thread, because it builds
 * the display there with invokeAndWait and connects the display's clearAll and
 * sendDataToBeReceived signals to methods of the same names here. Opening, closing and sending
 * first read the display's "Throw exceptions" checkbox and throw when it is ticked. Incoming data
 * is stored by sendDataToBeReceived, announced through the data-available signal and handed out
 * once by receiveBytes.
 */
package au.com.melvefen.networkio.ports;

import au.com.melvefen.MelveFenLog;

import java.util.List;

import javax.swing.SwingUtilities;

import melvefen.signals.Signal;
import melvefen.signals.Signals;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.NotImplementedException;

public class GuiPort implements OutputPort
{
    // 30 seconds from opening to close
    private static final int PORT_SHUTDOWN_TIME = 30000;
    
    /**
     * Created by init on the event dispatch thread; until then any method that touches it fails.
     */
    private GuiPortDisplay display;
    
    private boolean open;
    
    private String name;
    
    /**
     * Text sent since the last messageDone; it is replaced, not cleared, when a docket goes to the
     * display.
     */
    private StringBuffer currentReceivingData = new StringBuffer();
    
    private boolean logging = false;
    /**
     * Written inside the event dispatch thread runnables so the calling thread can read the
     * checkbox state after invokeAndWait returns.
     */
    private boolean throwEx = false;
    
    OutputPort.BufferedLogger portLog;

    private final Signal dataAvailable = Signals.createSignal();
    
    /**
     * Bytes waiting to be received; an empty array makes hasData report false.
     */
    private byte[] receiveData = new byte[0];
    
    /**
     * Set only after the display has been built; sendData checks it.
     */
    protected boolean initialized;
    
    public GuiPort(final String portName)
    {
        name = portName;
        this.portLog = new BufferedLogger(portName);
    }    
    
    public void init()
    {
    	// Captured so the anonymous Runnable passes this port, not itself, as the signal target.
    	final GuiPort thisPort = this;
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    display = new GuiPortDisplay();
                    addToStaticFrame(name, display);
                    // The method names given as strings must match the public methods clearAll and
                    // sendDataToBeReceived below.
                    display.clearAll.connect(thisPort, "clearAll");
                    display.sendDataToBeReceived.connect(thisPort, "sendDataToBeReceived");
                    
                    display.setName(name);
                }
            });
        }
        catch (Exception ex)
        {
            // Any failure while building the display, including an interrupted wait, becomes
            // unchecked and leaves initialized false.
            throw new RuntimeException("Error creating gui port gui", ex);
        }
        initialized = true;
    }
    
    private static void addToStaticFrame(String name, GuiPortDisplay display)
    {
        // The shared frame is created and changed only on the event dispatch thread.
        if (SwingUtilities.isEventDispatchThread())
        {
            GuiPortFrame.createInstance();
            GuiPortFrame.getInstance().addPanelToTab(name, display);
        }
        else
        {
            throw new IllegalStateException("Should be event dispatch thread.");
        }
    }

    public void clearAll()
    {
        // The frame does not exist until some port has run init, so this does nothing before then.
        if (GuiPortFrame.getInstance() != null)
        {
            GuiPortFrame.getInstance().clearAll();
        }
    }
    
    public synchronized void clearDockets()
    {
        // Posted rather than waited on, so the display may still show old dockets when this
        // returns.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run() 
            {
                display.clearDockets();
            }
        });
    }
    
    
    public synchronized List<String> getDockets()
    {
        return display.getDockets();
    }
    
    /**
     * The flag is reset first so a true left over from an earlier check cannot cause a throw;
     * invokeAndWait means this must not be called on the event dispatch thread.
     */
    private void throwException() throws Exception
    {
        throwEx = false;
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                throwEx = display.shouldThrowExceptions();
            }
        });
               
        if (throwEx)
        {
            Thread.sleep(5);
            throw new Exception("Throws exceptions is enabled");
        }
    }
    
    
    public void setExceptions(final boolean doThrow) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                display.setThrowsExceptions(doThrow);
            }
        });
    }
    
    public boolean shouldThrowExceptions()
    {
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    throwEx = display.shouldThrowExceptions();
                }
            });
        }
        catch (Exception ex)
        {
            MelveFenLog.LOG.error("exception caught checking if we should throw exceptions", ex);
            // Failing to read the checkbox counts as "throw", so callers take their error path
            // rather than assume success.
            return true;
        }
        return throwEx;        
    }
    
    /**
     * Opens the port's connection
     */
    public void openConnection() throws Exception
    {
        // The simulated failure comes before the icon or open flag change, so a failed open leaves
        // the port closed.
        throwException();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                display.setEnabledIcon(true);
                // Set on the event dispatch thread, but invokeAndWait returns only after this
                // runs, so isOpen sees it afterwards.
                open = true;
            }
        });
    }

    public synchronized void sendData(String toSend) throws Exception
    {
        if (!this.initialized)
            throw new IllegalStateException("Must call init before sending data");
        
        // When this throws, the chunk is neither buffered nor logged.
        throwException();
        
        // Example: sendData("A"), then sendData("B"), then messageDone shows one docket "AB".
        currentReceivingData.append(toSend);
        logData(toSend, this.portLog);
    }
    
    /**
     * buffer sizes for IO
     */
    public int getBufferSize()
    {
        return 16;
    }

    /**
     * A message has been sent
     */
    public synchronized void messageDone()  throws Exception
    {
        // The buffer is swapped before display so later sends start a fresh docket; with nothing
        // sent since the last call an empty docket is shown.
        String data = currentReceivingData.toString();
        this.currentReceivingData = new StringBuffer();
        display.appendText(data);
        this.portLog.flushBuffer();
    }

    /**
     * Closes the port's connection
     */
    public void closeConnection() throws Exception
    {
        throwException();
        // setEnabledIcon only queues the icon change, so the icon may update after open is already
        // false.
        display.setEnabledIcon(false);
        open = false;
    }

    
   /**
     * The time in milliseconds that we wait before disconnecting automatically
     * @return int
     */
    public int getAutoShutdownTime()
    {
        return PORT_SHUTDOWN_TIME;
    }

    public String getName()
    {   
        return name;
    }

    public boolean isOpen()
    {
        return open;
    }


    public boolean isCTS()
    {
        return true;
    }

    /**
     * receives string data from the printer
     * @return String
     */
    public String receiveData() throws Exception
    {
        // ArrayUtils formats the array as text, so bytes 65 and 66 give "{65,66}", not "AB"; the
        // pending bytes are consumed.
        return ArrayUtils.toString(receiveBytes());
    }


    /**
     * checks if there is any data to receive
     * @return true if so
     */
    public boolean hasData() throws Exception
    {
        return receiveData.length > 0;
    }

    /**
     * receive some number of bytes, not known how many
     * @return bytes
     */
    public byte[] receiveBytes() throws Exception
    {
        // Hands over the pending bytes and leaves an empty array, so each buffer is returned once
        // and hasData then reports false.
        byte[] retVal = receiveData;
        this.receiveData = new byte[0];
        return retVal;
    }

    /**
     * receive some number of bytes
     * @param nBytes int
     * @return bytes
     */
    public byte[] receiveBytes(int nBytes) throws Exception
    {
        throw new NotImplementedException("Receive bytes not implemented for gui port");
    }

    /**
     * not used in this case
     */
    public int getReconnectWaitTime()
    {
        return 0;
    }

    /**
     * not used in this case
     */
    public int getErrorWaitTime()
    {
        return 0;
    }

    /**
     * not used in this case
     */
    public void setErrorCommandString(String command)
    {        
    }

    /**
     * not used in this case
     */
    public String getErrorCommandString()
    {
        return "";
    }
    
    public boolean isLogging()
    {
        return this.logging;
    }
    
    public void setLogging(boolean newLogging)
    {
        this.logging = newLogging;
    }

    public void logData(String data, BufferedLogger log) 
    {
        if ( this.isLogging())
        {
            log.logData(data);
        }
    }

    public String toString()
    {
        return getName();
    }

    public Signal getDataAvailableSignal()
    {
        return dataAvailable;
    }
    
    public void sendDataToBeReceived(String data)
    {
        // Each char is cast to a byte, keeping its low 8 bits; "AB" becomes {65, 66}.
        byte[] dataBuffer = new byte[data.length()];
        for (int i = 0; i < data.length(); i++)
        {
            dataBuffer[i] = (byte) data.charAt(i);
        }
        
        // Replaces any bytes not yet received rather than appending, then emits so listeners can
        // call receiveBytes.
        this.receiveData = dataBuffer;
        this.getDataAvailableSignal().emit();
    }
}
