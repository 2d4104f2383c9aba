package au.com.melvefen.networkio.ports;

/**
 * Defines the type of gui port we are dealing with
 */
public enum GuiPortType
{
    /**
     * server only 
     */
    SERVER,

    /**
     * client type output port, used in the desktop
     */
    CLIENT;        
}
