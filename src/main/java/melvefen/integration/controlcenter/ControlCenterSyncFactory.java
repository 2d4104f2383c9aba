/*
 * Holds one lazily created ControlCenterSync shared by every caller. The package-private setter
 * lets code in this package replace it, and setting null makes the next get create a fresh one.
 */
package melvefen.integration.controlcenter;

public class ControlCenterSyncFactory {

    private static ControlCenterSync controlCenterSync = null;

    static void setControlCenterSync(ControlCenterSync controlCentreSync) {
        controlCenterSync = controlCentreSync;
    }

    public static ControlCenterSync getControlCenterSync() {
        if (controlCenterSync == null) {
            controlCenterSync = new ControlCenterSync();
        }
        return controlCenterSync;
    }

}
