package melvefen.services.reboot;

import au.com.melvefen.reboot.RebootTerminalService;
import au.com.melvefen.simplermi.SimpleRMI;

import java.util.concurrent.Callable;

import melvefen.database.hardware.physical.reboot.Rebootable;

/**
 * Asks the RebootTerminalService of one device to restart its machine. Failures to reach the
 * service are thrown, so a RebootTerminalRetriableTask can try again.
 */
public class RebootTerminalCallable implements Callable<String> {

    private final Rebootable rebootable;

    public RebootTerminalCallable(Rebootable rebootable) {
        this.rebootable = rebootable;
    }

    @Override
    public String call() throws Exception {
        RebootTerminalService service = (RebootTerminalService) SimpleRMI.getObject(rebootable.getRebootableAddress(),
            RebootTerminalService.SERVICE_NAME, rebootable.getRebootableRMIPort());
        return service.reboot(new RebootTerminalExecutable(rebootable, getRebootableInfo() + " is scheduled to be rebooted."));
    }

    public String getRebootableInfo() {
        return RebootTerminalExecutable.describe(rebootable);
    }
}
