/*
 * Runs registered tasks on a repeating java.util.Timer tick. Each period of millisInAHeartbeat
 * milliseconds, run() adds a beat to every HeartbeatTask, starts any that are due on their own
 * thread and zeroes their counts. Tasks are registered in beats, or in milliseconds rounded up to
 * whole beats. startHeartBeat first stops any timer it started before.
 */
package melvefen.scheduler.heartbeat;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.guicore.task.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import melvefen.MelveFen;

public class Heartbeater extends TimerTask
{
    private int millisInAHeartbeat;
    private Set<HeartbeatTask> allTasks;
    private Timer localTimer;
    public Heartbeater(int millis)
    {
        this.millisInAHeartbeat = millis;
        this.allTasks = new HashSet<HeartbeatTask>();
    }
    public void startHeartBeat()
    {
        startHeartBeat(1L);
    }
    public void startHeartBeat(long delay)
    {
        stopHeartBeat();
        this.localTimer = new Timer();
        // The first beat comes after delay milliseconds, then one every millisInAHeartbeat
        // milliseconds; the no-argument form uses a 1 ms delay.
        this.localTimer.schedule(this, delay, millisInAHeartbeat);
    }
    public void stopHeartBeat()
    {
        if (this.localTimer != null)
        {
            this.localTimer.cancel();
            this.localTimer = null;
        }
    }
    @Override
    public void run()
    {
        // The loop works on a copy, so adding or removing tasks while it runs does not alter this
        // pass.
        List<HeartbeatTask> copyTaskList = new ArrayList<HeartbeatTask>(this.allTasks);
        for (HeartbeatTask task : copyTaskList)
        {
            task.incrementHearbeats();
            if (task.checkForRun())
            {
                try
                {
                    Task toRun = task.getTask();
                    //Spawn another thread so the timer can process other tasks
                    new Thread(toRun, "HeartBeatTask").start();
                    // The count is reset only after the thread has started. If creating or
                    // starting the thread throws, the count stays at or above its target and the
                    // task is tried again on the next beat.
                    task.resetHearbeats();
                }
                catch (Exception e)
                {
                    MelveFen.LOG.error("HeartbeatTask failed to run", e);
                }
            }
        }
    }
    public void runTaskOnBeats(Task toRun, int beats)
    {
        if (toRun instanceof AbstractTask)
        {
            AbstractTask abTask = (AbstractTask)toRun;
            // A run-once task is refused because the same Task object is started again each time
            // its count is reached.
            if (abTask.isRunOnce())
                throw new IllegalStateException("HeartbeatTask need to be repeatable!!");
        }
        // Each call makes a new wrapper, so registering one Task twice runs it on both schedules.
        HeartbeatTask toAdd = new HeartbeatTask(toRun, beats);
        this.allTasks.add(toAdd);
    }
    public void runTaskOnMillis(Task toRun, int millis)
    {
        this.runTaskOnBeats(toRun, calculateHeartbeat(millis));
    }
    /**
     * Calculates the number of beats to wait for a certain amount of millis
     */
    private int calculateHeartbeat(int millis)
    {
        // For example, 2500 ms with a 1000 ms beat gives 2.5, which rounds up to 3 beats; 0 ms
        // gives 0, which HeartbeatTask raises to 1.
        double beats = ((double) millis / millisInAHeartbeat);
        return (int) Math.ceil(beats);
    }
    public void removeTask(HeartbeatTask task)
    {
        this.allTasks.remove(task);
    }
    public int getTaskCount()
    {
        return this.allTasks.size();
    }
}
