/*
 * Startup task that, when CCTV is enabled in the system properties, starts each camera connected
 * to the local terminal and then the terminal's CCTV camera if it uses TCP/IP. It emits one unit
 * of progress either way.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import java.util.List;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.Camera;
import melvefen.database.misc.SystemProperty;

public class CameraSetupTask extends AbstractTask {

    public CameraSetupTask() {

    }

    public final int getTotalSubTasks() {
        return 1;
    }

    public final String getName() {
        return "Setting up cameras";
    }

    public final void performTask() throws Exception {
        if (SystemProperty.getInstance().isCctvEnabled()) {
            List<Camera> cameras = Terminal.getLocalHost().getConnectedCameras();
            // The first camera that fails ends the task: later cameras and the CCTV camera are not
            // started and no progress is emitted.
            for (Camera cam : cameras) {
                try {
                    cam.startup(Terminal.getLocalHost());
                } catch (Exception e) {
                    throw new MelveFenSetupException(this, "Error starting camera " + cam.getLabel(), e.getMessage() + ".", e, false);
                }
            }
            Camera camAccess = Terminal.getLocalHost().getCCTVCamera();
            if (camAccess != null && camAccess.isTcpIp()) {
                try {
                    camAccess.startup(Terminal.getLocalHost());
                } catch (Exception e) {
                    throw new MelveFenSetupException(this, "Error connecting to camera " + camAccess.getLabel(), e.getMessage() + ".", e, false);
                }
            }
        }
        emitProgress();
    }
}
