/*
 * When performTask runs, it schedules a timer that sends the remote monitor message right away and
 * then every 24 hours, and it returns without waiting. The daily sends run on the timer's own
 * thread.
 */
package melvefen.remotemonitor;

import au.com.melvefen.guicore.task.AbstractTask;

import java.util.Timer;
import java.util.TimerTask;

import melvefen.database.misc.SystemProperty;

public class RemoteMonitorTask extends AbstractTask {
    
    @Override
    public String getName() {
        return "Remote Monitor message";
    }

    @Override
    protected int getTotalSubTasks() {
        return 1;
    }
    
    @Override
    protected void performTask() throws Exception {
        final RemoteMonitor monitor = new RemoteMonitor(SystemProperty.getInstance().getRemoteMonitorUrl());
        
        // new Timer() starts a non-daemon thread, which keeps running after performTask returns.
        Timer timer = new Timer();
        
        TimerTask monitorTask = new TimerTask() {
            // Starts at 0 and is incremented after each send, so the first message reports 0 and
            // the second 1; with the 24-hour period it counts days since this task started.
            int runCount = 0;
            @Override
            public void run() {
                monitor.sendMessage(RemoteMonitor.constructMessage(runCount++));
            }
        };
        //run every 24 hrs
        timer.schedule(monitorTask, 0, 24 * 60 * 60 * 1000);

    }
    

}
