package au.com.melvefen.networkio.ports;

/**
 * Creates the gui port class based on the configured port type
 */
public class GuiPortFactory
{
    /**
     * Shared by all callers. It must be set before createGuiPort to take effect, and it changes
     * every port created afterwards.
     */
    private static GuiPortType guiPortType = GuiPortType.CLIENT;
    

    /**
     * sets the print port type
     * @param thePortType GuiPortType
     */
    public static void setGuiPortType(GuiPortType thePortType)
    {
        guiPortType = thePortType;
    }

    /**
     * creates the gui port based on settings
     * @param portName String
     * @return GuiPort
     */
    public static GuiPort createGuiPort(String portName)
    {
        GuiPort guiPort = null;
        switch (guiPortType)
        {
            case SERVER:
                guiPort = new ServerGuiPort(portName);
                break;
            // Any type other than SERVER also gets a plain GuiPort.
            case CLIENT:
            default:
                guiPort = new GuiPort(portName);
                break;
        }
        return guiPort;
    }
}
