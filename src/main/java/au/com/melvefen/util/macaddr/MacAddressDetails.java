/*
 * Holds a MAC address string with its adapter name; toString shows the name followed by the
 * address in parentheses.
 */
package au.com.melvefen.util.macaddr;

public class MacAddressDetails {

    private final String macAddress;
    private final String adapterName;

    public MacAddressDetails(String macAddress, String adapterName) {
        this.macAddress = macAddress;
        this.adapterName = adapterName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getAdapterName() {
        return adapterName;
    }

    @Override
    public String toString() {
        return getAdapterName() + " (" + getFormattedMacAddress() + ")";
    }

    private String getFormattedMacAddress() {
        // Addresses of twelve or more characters become three groups of four, e.g. 001A2B3C4D5E
        // gives 001A-2B3C-4D5E; shorter ones stay unchanged.
        return getMacAddress().length() < 12 ? getMacAddress() : getMacAddress().substring(0, 4) + "-" + getMacAddress().substring(4, 8) + "-" + getMacAddress().substring(8, 12);
    }
}
