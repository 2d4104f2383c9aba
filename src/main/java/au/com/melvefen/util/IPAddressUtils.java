package au.com.melvefen.util;

import au.com.melvefen.configuration.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import melvefen.MelveFen;

public class IPAddressUtils
{
    private static final String CHECKIP_MESSAGE = "Current IP Address: ";
    private static final String CHECKIP_URL = "http://checkip.dyndns.org/";
    
    private static final Pattern IP_PATTERN = Pattern.compile("\\d\\d?\\d?\\.\\d\\d?\\d?\\.\\d\\d?\\d?\\.\\d\\d?\\d?");
    
    /**
     * Finds the internet facing IP Address of the current network node by consulting http://checkip.dyndns.org
     *
     * @return The IP address of the remote network node or empty string if there is an error.
     *
     * @deprecated Depends on an external service. If you want the current system IP addresses use
     * {@link #getLocalAddresses()}
     */
    @Deprecated
    public static final String getIPAddress()
    {
        String ipAddress = "";
        
        ipAddress = readCheckIpAddress();

        return ipAddress;
    }
    
    /**
     * Read the IP Address from the "Current IP Address" message returned from
     * http://checkip.dyndns.org
     *
     * @return The IP address of the remote network node or empty string if there is an error.
     * @deprecated Depends on an external service. If you want the current system IP addresses use
     * {@link #getLocalAddresses()}
     */
    @Deprecated
    private static String readCheckIpAddress()
    {
        // Only the first line of the response is read.
        String ipAddress = null;
        BufferedReader in = null;
        URL theUrl = null;
        
        try
        {
            theUrl = new URL(CHECKIP_URL);
            in = new BufferedReader(new InputStreamReader(theUrl.openStream()));
            ipAddress = in.readLine();
        }
        catch(MalformedURLException ex)
        {
            //if there is no url, don't continue
            MelveFen.LOG.error("URL is malformed : " + CHECKIP_URL);
            
            // In debug mode a malformed URL becomes an unchecked exception. Otherwise the caller
            // gets an empty string.
            if(Config.isDebuging())
            {
                throw new RuntimeException();
            }
            else
            {
                ipAddress = "";
                return ipAddress;
            }
        }
        catch(IOException ex)
        {
            MelveFen.LOG.error("Unable to get IP Address " + ex.getMessage());
        }
        finally
        {
            try
            {
                if(in != null)
                {
                    in.close();
                }
            }
            catch(IOException oops)
            {
                MelveFen.LOG.warn("Exception caught closing connection : ", oops);
            }
        }
        
        // ipAddress is null after an IOException. A line no longer than the message prefix cannot
        // hold an address and is treated as missing.
        if((ipAddress != null) && (ipAddress.length() > CHECKIP_MESSAGE.length()))
        {
            ipAddress = findIpText(ipAddress);
        }
        else
        {
            ipAddress = "";
        }
        
        return ipAddress;
    }
    
    private IPAddressUtils()
    {
        // Throwing here also blocks instantiation through reflection.
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Find regex matches in given ip text.
     *
     * @param ip String to check
     * @return String matching pattern or blank string.
     */
    public static String findIpText(String ip)
    {
        Matcher matcher = IP_PATTERN.matcher(ip);
        if (matcher.find())
        {
            return matcher.group();
        } else
        {
            return "";
        }
    }


    /**
     * Get all IPv4 addresses assigned to this node.
     *
     * @return List including the local IPv4 address or empty if exception thrown.
     */
    public static List<InetAddress> getLocalAddresses()
    {
        List<InetAddress> locals = new ArrayList<>();

        try
        {                      
            boolean isDebian = false;
            // Find all IP-addresses local to this host using the hostname to get local address.
            // this gives us 127.0.1.1 if we are linux and hosts file is not loaded correctly
            for (InetAddress address : InetAddress.getAllByName(InetAddress.getLocalHost().getHostName()))
            {
                if (!address.getHostAddress().contains(":")) // not IPv6
                {
                    locals.add(address);
                    // |= keeps the flag set once any resolved address is 127.0.1.1.
                    isDebian |= "127.0.1.1".equals(address.getHostAddress());
                }
            }
            
            // try using all our network interfaces to give us the right addresses.
            if (isDebian) {
                locals.clear();
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                    NetworkInterface ni = en.nextElement();
                    if (!ni.isVirtual() && !ni.isLoopback() && ni.isUp()) {
                        // add the addresses for all the up nics.
                        for (Enumeration<InetAddress> ee = ni.getInetAddresses(); ee.hasMoreElements();) {
                            InetAddress ia = ee.nextElement();
                            
                            if (!ia.getHostAddress().contains(":")) { // not IPv6
                                locals.add(ia);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Cannot obtain local IP addresses:" + ex);
        }
        
        return locals;
    }
    
    /**
     * Checks hostname for invalid APPLICABLE characters
     *
     * @param str the hostname to check
     * @return true if invalid APPLICABLE character(s) found, otherwise false.
     */
    public static boolean hasInvalidHostNameChars(String str)
    {
        // Only this ASCII punctuation is rejected. '-', '.', '_', spaces and non-ASCII characters
        // pass. A null string throws NullPointerException.
        final String INVALID_CHARS = "!\"#$%&'()*+,/:;<=>?@[\\]^`{|}~";
        for (int i = 0; i < INVALID_CHARS.length(); i++)
        {
            if (str.indexOf(INVALID_CHARS.charAt(i)) != -1)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieves all IP {@code InetAddress} addresses
     * associated to the given {@code hostname DNS}
     *
     * @param hostname the hostname DNS name to resolve
     * @return the list of addresses returned, or an empty list if exception throw.
     */
    public static List<InetAddress> getAllAddressesForHost(String hostname)
    {
        List<InetAddress> addresses = new ArrayList<>();
        try
        {
            // On success, Arrays.asList returns a fixed-size list, so callers cannot add or
            // remove. On failure, the returned empty ArrayList is modifiable.
            addresses = Arrays.asList(InetAddress.getAllByName(hostname));
            MelveFen.LOG.info("Found " + addresses.size() + " IP addresses for host \"" + hostname + "\"\r\n"
                    + ListUtils.listToString(addresses, ", "));
        }
        catch (Exception e)
        {
            MelveFen.LOG.warn("Failed to find IP addresses for host: " + hostname, e);
        }

        return addresses;
    }
}
