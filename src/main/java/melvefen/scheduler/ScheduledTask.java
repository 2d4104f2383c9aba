/*
 * Runnable that the recurrent executor fires for one schedule. It builds the schedule's task,
 * passes on any stored data, runs the task, and then reports back to Scheduler.done.
 */
package melvefen.scheduler;

import melvefen.MelveFen;
import melvefen.database.schedule.Schedule;

public class ScheduledTask implements Runnable {
    private Schedule schedule;

    public ScheduledTask(Schedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public void run() {
        try {
            Task task = schedule.toTask();
            if (schedule.getData() != null) {
                task.setData(schedule.getData());
            }
            task.run();
        } catch (Exception ex) {
            MelveFen.LOG.error("Error running the schedule task " + schedule, ex);
        }
        // done is called even after a failure, so the schedule is still removed from the current
        // tasks and its next cron run is still booked.
        Scheduler.getInstance().done(schedule);
    }
}
