package melvefen.services.reboot;

import au.com.melvefen.persistence.Executable;

import java.io.IOException;

import melvefen.database.hardware.physical.reboot.Rebootable;

/**
 * Restarts the Windows machine it runs on, showing the given message to its user first. It is
 * sent to the machine of the rebootable device and run there by the RebootTerminalService.
 */
public class RebootTerminalExecutable extends Executable<Process> {

    /**
     * Seconds between the warning and the restart.
     */
    public static final int REBOOT_DELAY = 30;

    private final String rebootableInfo;
    private final String message;

    public RebootTerminalExecutable(Rebootable rebootable, String message) {
        this.rebootableInfo = describe(rebootable);
        this.message = message;
    }

    public String getRebootableInfo() {
        return rebootableInfo;
    }

    /**
     * The device's name and IP address, as the reboot messages name it.
     */
    static String describe(Rebootable rebootable) {
        return rebootable.getRebootableDeviceName() + " (" + rebootable.getRebootableDeviceIPAddress() + ")";
    }

    /**
     * Starts the forced restart and returns its process, or throws when it cannot be started.
     */
    @Override
    public Process execute() {
        try {
            return new ProcessBuilder("shutdown", "-r", "-f", "-t", Integer.toString(REBOOT_DELAY), "-c", message).start();
        } catch (IOException ex) {
            throw new IllegalStateException("Cannot reboot " + rebootableInfo, ex);
        }
    }
}
