/*
 * Holds one shared window with a tab per port display, created on first use and shown at once. It
 * restores its last screen position from user preferences and saves the position again in a
 * shutdown hook. Tabs are added by name and can be found again by component name or cleared
 * together; the static instance is read and written without locking.
 */
package au.com.melvefen.networkio.ports;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import melvefen.MelveFen;

/**
 * Output frame that shows all printer output.
 *
 */
public final class GuiPortFrame extends JFrame
{
    /**
     * Null until createInstance runs, so getInstance returns null before that.
     */
    private static GuiPortFrame instance;
    private JTabbedPane outputTabs;
    
    private GuiPortFrame()
    {
        super("MelveFen Software Printer");
        setupComponents();
    }

    //access should only be provided by an event-dispatching thread.
    public static final GuiPortFrame getInstance()
    {
        return instance;
    }

    //access should only be provided by an event-dispatching thread.
    public static final void createInstance()
    {
        // The frame is built only once; later calls reuse it.
        if (instance == null)
        {
            instance = new GuiPortFrame();
        }
    }

    private void setupComponents()
    {
        outputTabs = new JTabbedPane();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(outputTabs, BorderLayout.CENTER);
        setSize(480, 600);
        
        // restore the last saved window location
        int x = Preferences.userNodeForPackage(GuiPort.class).getInt("LocationX", 0);
        int y = Preferences.userNodeForPackage(GuiPort.class).getInt("LocationY", 0);
        this.setLocation(x, y);
        // The frame becomes visible during construction, before any tab is added.
        this.setVisible(true); 
        
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable(){
            public void run()
            {
                Preferences.userNodeForPackage(GuiPort.class).putInt("LocationX", getX());
                Preferences.userNodeForPackage(GuiPort.class).putInt("LocationY", getY());
                
                try
                {
                    // flush writes the values to the backing store before the JVM exits; a failure
                    // is only logged.
                    Preferences.userNodeForPackage(GuiPort.class).flush();
                }
                catch(BackingStoreException ex)
                {
                    MelveFen.LOG.warn("Error saving gui printer location", ex);
                }
                
            }
        }));
    }
    
    
    /**
     * Method clearAll.
     */
    public void clearAll()
    {
        for (int i = 0; i < outputTabs.getTabCount(); i++)
        {
            // The cast expects every tab to be a JPanel, which holds while tabs are added only
            // through addPanelToTab.
            JPanel panel = (JPanel) outputTabs.getComponentAt(i);
            // clear, not clearDockets, is called, so each display keeps its stored dockets.
            if (panel instanceof GuiPortDisplay)
            {
                ((GuiPortDisplay) panel).clear();
            }
        }
    }

    /**
     * Method addPanelToTab.
     * @param name String
     * @param panel JPanel
     */
    public void addPanelToTab(String name, JPanel panel)
    {
        outputTabs.addTab(name, panel);
    }
    
    /**
     * Returns the panel matching  the given name if there is one
     * @param name String
     * @return Component
     */
    public Component getPanel(String name)
    {
        for (int i = 0; i < outputTabs.getTabCount(); i++)
        {
            // Matches on the component's name, which GuiPort.init sets to the port name; the first
            // match wins and name must not be null.
            if(name.equals(outputTabs.getComponentAt(i).getName()))
            {
                return outputTabs.getComponentAt(i);
            }
        }
        return null;
    }
    
}
