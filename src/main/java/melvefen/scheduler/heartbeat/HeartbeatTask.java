/*
 * Counts heartbeats for one Task and says when it is due. The scheduler calls incrementHearbeats
 * on each beat and checkForRun after it, and calls resetHearbeats once the task has been started,
 * so the task fires every heartbeats beats.
 */
package melvefen.scheduler.heartbeat;

import au.com.melvefen.guicore.task.Task;

public class HeartbeatTask
{
    private int heartbeats;
    private int currentHeartbeats = 0;
    private Task runMe;
    public HeartbeatTask(Task runMe, int heartbeats)
    {
        // Counts below 1 become 1, so a task can fire at most once per beat.
        this.heartbeats = heartbeats < 1 ? 1 : heartbeats;
        this.runMe = runMe;
    }
    public int getHeartbeats()
    {
        return heartbeats;
    }
    public void setHeartbeats(int hb)
    {
        this.heartbeats = hb;
    }
    public void incrementHearbeats()
    {
        currentHeartbeats++;
    }
    public void resetHearbeats()
    {
        currentHeartbeats = 0;
    }
    int getCurrentHeartbeats()
    {
        return currentHeartbeats ;
    }
    public boolean checkForRun()
    {
        return this.currentHeartbeats >= this.heartbeats;
    }
    public Task getTask()
    {
        return runMe;
    }
}
