/*
 * Looks up a remote SecurityService at the given address through SimpleRMI, using the RMI port of
 * the server terminal.
 */
package melvefen.security;

import au.com.melvefen.simplermi.SimpleRMI;

import java.net.InetAddress;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;

/**
 * Utility class that obtains connections to security services.
 *
 */
public final class Security
{
    private Security()
    {
    }

    public static SecurityService getSecurityService(InetAddress address)
    {
        try
        {
            return (SecurityService) SimpleRMI.getObject(address, SecurityService.NAME, Terminal.getServerMateTerminal().getRmiPort());
        }
        catch (Exception e)
        {
            MelveFen.LOG.error("Could not obtain SecurityService from SimpleRMI", e);
            // Any failure is logged and turned into null, so callers must check for it.
            return null;
        }
    }
}
