/*
 * Collects hardware addresses of the host's network interfaces as uppercase hex strings without
 * separators. getMacAddress walks every interface and skips those with no address or an empty one.
 * It logs each remaining interface with its up and virtual state, then appends the interface's
 * address followed by those of its sub-interfaces. getFirstNonEmptyMac filters that list. If
 * reading one interface's address or status fails, the error is logged and the address is treated
 * as null or the interface as down, but a failure while enumerating interfaces makes the whole
 * result null.
 */
package au.com.melvefen.util;

import au.com.melvefen.util.macaddr.MacAddressFromSystem;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import melvefen.MelveFen;

public final class MACAddress {

    public static List<String> getMacAddress() {

        List<String> macAddressList = new ArrayList<>();

        // Any exception here, including one from enumeration, discards the addresses gathered so
        // far and returns null rather than a partial list.
        try {
            for (NetworkInterface networkInterface : getNetworkInterfaces()) {

                byte[] mac = getHardwareAddress(networkInterface);
                if (mac != null && mac.length > 0) {
                    String macTemp = getMacString(mac);
                    MelveFen.LOG.info("Network Interface: " + networkInterface + ", MAC:" + macTemp + ", Up? "
                            + isNetworkInterfaceUp(networkInterface) + ", Virtual? " + networkInterface.isVirtual());

                    macAddressList.add(macTemp);

                    addMacAddressesOfSubInterfaces(macAddressList, networkInterface);
                }
            }
            return macAddressList;
        } catch (Exception e) {
            MelveFen.LOG.error("Exception caught attempting to obtain MAC address: " + e, e);
            return null;
        }

    }

    private static List<NetworkInterface> getNetworkInterfaces() throws SocketException {
        return Collections.list(NetworkInterface.getNetworkInterfaces());
    }

    private static void addMacAddressesOfSubInterfaces(List<String> macAddressList, NetworkInterface networkInterface) {
        Enumeration<NetworkInterface> subInterfaces = networkInterface.getSubInterfaces();
        for (NetworkInterface subInterface : Collections.list(subInterfaces)) {
            byte[] subMac = getHardwareAddress(subInterface);
            // Unlike the check on parent interfaces, only null is skipped here, so a sub-interface
            // with an empty address adds an empty string.
            if (subMac != null) {
                String sucMacTemp = getMacString(subMac);
                MelveFen.LOG.info("Sub Network Interface: " + subInterface + ", MAC:" + sucMacTemp + ", Up? " + isNetworkInterfaceUp(subInterface)
                        + ", Virtual? " + subInterface.isVirtual());
                macAddressList.add(sucMacTemp);
            }
        }
    }

    private static String getMacString(byte[] mac) {
        StringBuilder macStringBuilder = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            // %02X prints each byte's unsigned value as two uppercase digits, e.g. bytes {0x00,
            // 0x1A, -1} become "001AFF".
            macStringBuilder.append(String.format("%02X", mac[i]));
        }
        return macStringBuilder.toString();
    }

    private static byte[] getHardwareAddress(NetworkInterface networkInterface) {
        byte[] mac = null;
        try {
            mac = networkInterface.getHardwareAddress();
        } catch (SocketException e) {
            MelveFen.LOG.error("Exception caught attempting to obtain MAC address of network interface " + networkInterface + ",exception:" + e, e);
        }
        return mac;
    }

    private static boolean isNetworkInterfaceUp(NetworkInterface networkInterface) {
        boolean interfaceUp = false;
        try {
            interfaceUp = networkInterface.isUp();
        } catch (SocketException e) {
            MelveFen.LOG.error("Exception caught attempting to check interface is up!" + e, e);
        }
        return interfaceUp;
    }

    public static String getFirstNonEmptyMac() {

        List<String> addresses = getMacAddress();

        if (addresses != null) {

            for (String nextAddress : addresses) {
                // Rejects empty entries and any containing six consecutive zeros, such as
                // "000000000000". Returns the first remaining address in enumeration order, or
                // null if none remain or enumeration failed.
                if (!StringUtils.isEmpty(nextAddress) && !nextAddress.contains("000000")) {
                    return nextAddress;
                }
            }
        }

        return null;
    }

    public static List<String> getMacAddressFromScript() {

        // Does not use NetworkInterface; the list comes entirely from MacAddressFromSystem.
        MacAddressFromSystem macAddressFromSystem = new MacAddressFromSystem();
        return macAddressFromSystem.getMacAddressFromSystem();

    }


}
