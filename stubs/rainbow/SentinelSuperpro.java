/*
 * Stand-in for the licence dongle's driver, which no registry serves. It finds no dongle: the
 * packet is set up as asked, but every look for a unit and every cell read or write refuses, so
 * a licence check that needs the dongle stays refused.
 */
package rainbow;

public class SentinelSuperpro {

    /** the call succeeded */
    private static final int SUCCESS = 0;

    /** the packet is missing or shorter than the size given */
    private static final int INVALID_PACKET = 1;

    /** no dongle is attached */
    private static final int UNIT_NOT_FOUND = 3;

    public int RNBOsproFormatPacket(byte[] packet, int size) {
        return packet != null && packet.length >= size ? SUCCESS : INVALID_PACKET;
    }

    public int RNBOsproInitialize(byte[] packet) {
        return packet != null ? SUCCESS : INVALID_PACKET;
    }

    public int RNBOsproSetContactServer(byte[] packet, String server) {
        return packet != null ? SUCCESS : INVALID_PACKET;
    }

    public int RNBOsproFindFirstUnit(byte[] packet, int developerId) {
        return UNIT_NOT_FOUND;
    }

    public int RNBOsproRead(byte[] packet, int address, int[] data) {
        return UNIT_NOT_FOUND;
    }

    public int RNBOsproOverwrite(byte[] packet, int writePassword, int overwritePassword1, int overwritePassword2,
            int address, int data, byte accessCode) {
        return UNIT_NOT_FOUND;
    }

    public int RNBOsproReleaseLicense(byte[] packet, int address, int[] licenses) {
        return UNIT_NOT_FOUND;
    }
}
