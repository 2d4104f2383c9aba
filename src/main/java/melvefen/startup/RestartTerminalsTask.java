/*
 * Reboots the site's remote terminals and then the ServerMate terminal itself. run builds a
 * retriable reboot task for every WaiterMate terminal and active KTS docket printer whose IP
 * differs from the ServerMate's. It runs them all in parallel, logs each result, and finally
 * reboots the ServerMate. Devices that share the ServerMate's IP get no separate reboot task, and
 * any WaiterMate user on that IP is logged off.
 */
package melvefen.startup;

import au.com.melvefen.util.WindowsUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.scheduler.InvalidRebootTask;
import melvefen.services.reboot.RebootTerminalCallable;
import melvefen.services.reboot.RebootTerminalExecutable;
import melvefen.services.reboot.RebootTerminalRetriableTask;

public class RestartTerminalsTask implements InvalidRebootTask{
    @Override
    public String getName() {
        return "Reboot Terminals Task";
    }

    @Override
    public void run() {
        List<RebootTerminalRetriableTask> toReboot = new ArrayList<RebootTerminalRetriableTask>();

        toReboot.addAll(getWaiterMateTerminalsToReboot());

        toReboot.addAll(getKTSToReboot());

        reboot(toReboot);
    }

    @Override
    public void setData(Object data) {}

    private List<RebootTerminalRetriableTask> getWaiterMateTerminalsToReboot() {
        // Copying into a HashSet drops terminals that are equal by their equals method, so none
        // gets two reboot tasks; the iteration order is not defined.
        Set<Terminal> waiterMateTerminals = new HashSet<>(Terminal.getAllWaiterMateTerminals());
        String serverMateIp = Terminal.getServerMateTerminal().getIPAddress();

        List<RebootTerminalRetriableTask> retriableTasks = new ArrayList<>();
        for (Terminal wmTerminal : waiterMateTerminals){
            // A WaiterMate sharing the ServerMate's IP gets no reboot task of its own; its user is
            // logged off instead, and a failed logoff is only logged.
            if (serverMateIp.equals(wmTerminal.getIPAddress())){
                //Automatically logoff user
                try {
                    WindowsUtils.logOffUser(wmTerminal.getUsername());
                } catch (Exception ex) {
                    MelveFen.LOG.warn("Couldn't auto-logoff user:" + wmTerminal.getUsername());
                }
            } else {
                RebootTerminalRetriableTask retriable = new RebootTerminalRetriableTask(
                        new RebootTerminalCallable(wmTerminal)
                );
                retriableTasks.add(retriable);
            }
        }
        return retriableTasks;
    }

    private List<RebootTerminalRetriableTask> getKTSToReboot() {
        Set<KTSDocketPrinter> ktsTerminals = new HashSet<>(KTSDocketPrinter.getAllActiveKTSDocketPrinters());
        String serverMateIp = Terminal.getServerMateTerminal().getIPAddress();

        List<RebootTerminalRetriableTask> retriableTasks = new ArrayList<>();
        for (KTSDocketPrinter kts : ktsTerminals){
            if (serverMateIp.equals(kts.getIpAddress())){
                // KTS on the ServerMate machine is skipped
            } else {
                RebootTerminalRetriableTask retriable = new RebootTerminalRetriableTask(
                        new RebootTerminalCallable(kts)
                );
                retriableTasks.add(retriable);
            }
        }
        return retriableTasks;

    }

    private void reboot(List<RebootTerminalRetriableTask> callables){
        // One thread per task lets every reboot start at once; Math.max keeps the pool at one
        // thread or more, because newFixedThreadPool rejects a thread count of zero.
        ExecutorService service = Executors.newFixedThreadPool(Math.max(1, callables.size()));
        try {
            // invokeAll blocks until every task has finished, whether it succeeded or not.
            List<Future<String>> futures = service.invokeAll(callables);
            logResults(futures);
        } catch (InterruptedException e){
            MelveFen.LOG.error("Failed to execute reboot of terminals!",e);
        } finally {
            //This will shut off ServerMate
            rebootServerMate();
        }
    }

    private void logResults(List<Future<String>> futures) {
        for (Future<String> future : futures){
            try {
                // get rethrows a task's failure wrapped in ExecutionException; it is logged here
                // so that one failed reboot does not stop the other results being reported.
                MelveFen.LOG.info(future.get());
            } catch (Exception e){
                MelveFen.LOG.error(e);
            }
        }
    }

    /**
     * Looks up the ServerMate the same way as the IP filters above. It runs from reboot's finally
     * block, even when waiting for the other tasks was interrupted.
     */
    private void rebootServerMate(){
        Terminal thisTerminal = Terminal.getServerMateTerminal();
        RebootTerminalExecutable exe = new RebootTerminalExecutable(
                thisTerminal,
                "ServerMate terminal is scheduled to be rebooted.");
        exe.execute();
    }
}
