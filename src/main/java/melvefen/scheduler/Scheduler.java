package melvefen.scheduler;

import au.com.melvefen.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.misc.TradingDay;
import melvefen.database.schedule.Schedule;
import melvefen.reports.email.EmailReportTask;

import org.apache.logging.log4j.Level;

/**
 * The scheduler is in charge of running a recurrent task at the correct time
 * given by a simple template.
 *
 * Accepted commands:
 * '@reboot'    activate only at reboot.
 * '@tradingday' activate at the start of trading day.
 * '@autosend'  never run by the timer.
 * standard cron expression.
 *
 */
public class Scheduler {

    private static final int MAX_THREAD = 10;
    private static final Scheduler instance = new Scheduler();
    // the execution service for the recurrent tasks.
    private ScheduledExecutorService recurrentExeSvc;
    // the execution service for the fixed time tasks.
    private final ExecutorService fixedExeSvc = Executors.newFixedThreadPool(MAX_THREAD);
    // contains the futures of the tasks.
    private final Map<Schedule,Future> currentTasks = new ConcurrentHashMap<Schedule,Future>();
    // contains the task scheduled at reboot.
    private final List<Schedule> atReboot = new ArrayList<>();
    // contains the task scheduled at trading day.
    private final List<Schedule> atTradingDay = new ArrayList<>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    
    private Scheduler() {

    }

    public static Scheduler getInstance() {
        return instance;
    }

    /**
     * Starts the timer to run the recurrent task.
     * 
     * @param schedule
     *            The schedule holding the task and its recurrence, a cron like
     *            pattern or a command. If the recurrence is '@reboot' or
     *            '@tradingday' the task is only run when calling runReboot or
     *            runTradingDay methods. An empty recurrence is not scheduled.
     */
    public void startTimer(Schedule schedule) {
        // One tracked future per schedule; a second start for the same schedule throws.
        if (currentTasks.get(schedule) != null) {
            throw new IllegalArgumentException("A schedule is already started for the schedule " + schedule);
        }
        if (StringUtils.isEmpty(schedule.getRecurrence())) {
            MelveFen.LOG.warn("Will not schedule " + schedule.getLabel() + " empty recurrence");
            return;
        }
        // A schedule that is not active is stopped instead of started.
        if (!SystemState.ACTIVE_STATE.equals(schedule.getSystemState())) {
            endTimer(schedule);
            return;
        }
        Task task = schedule.toTask();
        if (task == null) {
            throw new IllegalArgumentException("The schedule " + schedule + " does not contain a valid task.  No task found for " + schedule.getTask());
        }
        Recurrence recurrence = getRecurrence(schedule);
        // A reboot recurrence on an InvalidRebootTask is rewritten to "@tradingday" and saved, so
        // the stored schedule changes for good.
        if (task instanceof InvalidRebootTask && recurrence.isAtReboot()) {
            MelveFen.LOG.warn("The schedule " + task.getName() + " should not be scheduled on reboot.");
            schedule.setRecurrence(RecurrenceParser.CronCheatCode.TRADING_DAY.getValue());
            schedule.save();
            recurrence = getRecurrence(schedule);
        }
        // Reboot and trading day schedules are only held until runReboot or runTradingDay.
        // "@autosend" is never put on the timer.
        if (recurrence.isAtReboot()) {
            atReboot.add(schedule);
        } else if (recurrence.isAtTradingDay()) {
            MelveFen.LOG.info("Adding the trading day task for " + schedule);
            atTradingDay.add(schedule);
        } else if (!recurrence.isAtAutosend()) {
            // schedule the task after the parsing of the pattern succeded.
            
            MelveFen.LOG.info("Starting the task for " + schedule);
            schedule(schedule);
        }
        
    }

    private Recurrence getRecurrence(Schedule schedule) {
        try {
            return schedule.toRecurrence();
        } catch (ParseException ex) {
            throw new IllegalArgumentException("The schedule " + schedule + " does not contain a valid recurrence.", ex);
        }
    }

    /**
     * Cancels without interrupting a task that is already running. Reboot schedules are not taken
     * out of atReboot here.
     */
    public void endTimer(Schedule schedule) {
        Future future = currentTasks.get(schedule);
        if (future != null) {
            MelveFen.LOG.info("Stopping the task for " + schedule);
            future.cancel(false);
            currentTasks.remove(schedule);
        } else if (atTradingDay.contains(schedule)) {
            MelveFen.LOG.info("Removing the trading day task for " + schedule);
            atTradingDay.remove(schedule);
        }
    }

    public void runReboot() {
        // Each reboot schedule runs once. The list is emptied afterwards, so a second call does
        // nothing until startTimer adds entries again.
        for (Schedule schedule : atReboot) {
            try {
                Task task = schedule.toTask();
                if (task == null) {
                    MelveFen.LOG.error("The task " + schedule.getTask() + " is not mapped to a registered task for " + schedule);
                    continue;
                }
                Future future = fixedExeSvc.submit(task);
                // Tasks here are submitted without a ScheduledTask wrapper, so done() is not
                // called and the finished future stays in currentTasks.
                currentTasks.put(schedule, future);
            } catch (Exception ex) {
                MelveFen.LOG.error("Error submitting the task for " + schedule, ex);
            }
        }
        // at this point all reboot tasks have been submitted.
        atReboot.clear();
    }

    public void runTradingDay(TradingDay day) {
        for (Schedule schedule : atTradingDay) {
            final Task task = schedule.toTask();
            if (task == null) {
                MelveFen.LOG.error("Schedule" + schedule + " is not mapped to a task.");
                continue;
            }
            MelveFen.LOG.info("Start " + task + " for " + day);
             //Don't set the data when running a report
            if (!(task instanceof EmailReportTask)) {
            	task.setData(day);
            }
            try {
                Future future = fixedExeSvc.submit(schedule.toTask());
                currentTasks.put(schedule, future);
            } catch (Exception ex) {
                MelveFen.LOG.error("Error submitting the task for " + schedule, ex);
            }
        }
    }

    /**
     * Runs the task once on the fixed pool whatever its recurrence, and replaces the future held
     * for this schedule in currentTasks.
     */
    public void forceRun(Schedule schedule) {
        Task task = schedule.toTask();
        if (task == null) {
            MelveFen.LOG.error("Schedule" + schedule + " is not mapped to a task.");
            return;
        }
        try {
            Future future = fixedExeSvc.submit(task);
            currentTasks.put(schedule, future);
        } catch (Exception ex) {
            MelveFen.LOG.error("Error submitting the task for " + schedule, ex);
        }
    }

    /**
     * Called after each timed run. A cron schedule is queued again while a later time exists. A
     * parse failure throws IllegalStateException on the executor thread.
     */
    void done(Schedule schedule) {
        currentTasks.remove(schedule);
        Recurrence recurrence;
        try {
            recurrence = schedule.toRecurrence();
        } catch (ParseException ex) {
            throw new IllegalStateException("The recurrence value is invalid for " + schedule, ex);
        }
        if (recurrence.isAtReboot() || recurrence.isAtTradingDay() || recurrence.isAtAutosend()) {
            // do nothing.
        } else {
            // Used only for the check here; schedule() works out the delay again.
            long nextDelay = getDelayForNextRecurrence(recurrence);
            if (nextDelay > 0L) {
                schedule(schedule);
            } else {
                MelveFen.LOG.info("Task " + schedule + " completed and will not be rescheduled.");
            }
        }
    }

    /**
     * Shut down all the active thread. No new tasks will be accepted by the
     * scheduler.
     */
    void shutdown() {
        recurrentExeSvc.shutdown();
        fixedExeSvc.shutdown();
    }

    /**
     * True when every tracked future has finished or been cancelled, and also when none are
     * tracked.
     */
    boolean isAllDone() {
        for (Map.Entry<Schedule, Future> entry : currentTasks.entrySet()) {
            Future future = entry.getValue();
            // one is not done.
            if (!future.isDone()) {
                return false;
            }
        }
        return true;
    }
    
     private void logNextSchedule(Schedule schedule, long delay) {
        Date date = new Date(new Date().getTime() + delay);
        MelveFen.LOG.info("schedule :: " + schedule.getLabel() + " delay : " + delay +" next Scheduled Date : "  +dateFormat.format(date));
    }
    
    /**
     * Will only start the timer if the delay to the next recurrence is
     * positive. An already scheduled run of the same schedule is cancelled.
     *
     * @throws IllegalStateException
     *             if the recurrence of the pattern is invalid.
     */
    private void schedule(Schedule schedule) {
        long delay;
        try {
            MelveFen.LOG.info("schedule :: Schedule name : " + schedule.getLabel() );
            delay = getDelayForNextRecurrence(schedule.toRecurrence());
            logNextSchedule(schedule, delay);
        } catch (ParseException ex) {
            throw new IllegalStateException("Invalid recurrence for " + schedule, ex);
        }
        // A delay of -1 (no next time) or less means nothing is queued and nothing is tracked.
        if (delay > 0L) {
            // Starting the executor runs startTimer for every stored schedule, which may queue
            // this one too; the check below deals with that.
            if (recurrentExeSvc == null) {
                restartRecurrentExecutorService();
            }
            ScheduledTask task = new ScheduledTask(schedule);
            ScheduledFuture submit = recurrentExeSvc.schedule(task, delay, TimeUnit.MILLISECONDS);
            // A future already held for this schedule, such as one added during the start above,
            // is cancelled so that only the new one is tracked.
            if(currentTasks.containsKey(schedule)){
                MelveFen.LOG.info("the schedule has already exist: " + schedule.getLabel());
                endTimer(schedule);
            }
            currentTasks.put(schedule, submit);
            
            // A shut down executor is replaced, and every stored schedule is started again.
            if(recurrentExeSvc.isShutdown() || recurrentExeSvc.isTerminated()){
                restartRecurrentExecutorService();
            }
        }
    }
    
     /**
     * Retrieves the delay for next recurrence starting at the current time.
     * A delay under 7 seconds is recomputed from the following recurrence.
     *
     * When the delay is negative, that mean the task should not be scheduled.
     *
     */
    public long getDelayForNextRecurrence(Recurrence recurrence) {
        Date now = new Date();
        Date time = recurrence.getNextValidTimeAfter(now);
        if (time==null){
            return -1;
        }

        long delay = recurrence.getNextValidTimeAfter(now).getTime() - now.getTime();
        
        // Example: a cron that fires every minute at :00, at 11:59:57. The next time is 12:00:00
        // and the delay is 3000. The match after 12:00:00 is 12:01:00, so the delay becomes 63000.
        if (delay < 7000L){
            MelveFen.LOG.info("Delay is less than 7 second " + delay);
            Date date = new Date();
            Date nextAfterDelay = new Date(new Date().getTime() + delay);
            Date timeAfterDelay = recurrence.getNextValidTimeAfter(nextAfterDelay);
            delay = timeAfterDelay.getTime() - date.getTime();
            MelveFen.LOG.info("Recomputed Delay is : " + delay);
        }
        return delay;
    }
    
    /**
     * Ends every stored schedule and shuts the old executor down. Then every schedule is started
     * on a new pool of MAX_THREAD threads.
     */
    public void restartRecurrentExecutorService(){
        // stop all existing schedules before replacing the executor
        try {            
            for (Schedule schedule : Schedule.findAll()) {
                endTimer(schedule);
            }
            if (recurrentExeSvc!=null){
                MelveFen.LOG.log(Level.INFO, "Restarting Schedule Executor Service");
                recurrentExeSvc.shutdown();
            } else {
                MelveFen.LOG.log(Level.INFO, "Starting Schedule Executor Service");
            }
        } catch (Exception ex) {
            MelveFen.LOG.log(Level.WARN, "Cannot shut down executor", ex);
        }
       recurrentExeSvc = Executors.newScheduledThreadPool(MAX_THREAD);
       for (Schedule schedule : Schedule.findAll()) {
             // Drops any stale entry so startTimer does not throw "already started".
             currentTasks.remove(schedule);
              try{
                    startTimer(schedule);
                    MelveFen.LOG.info("Schedule "+schedule+" is started.");
              }catch(Exception ex){
                  MelveFen.LOG.error("Exception starting scheduled task",ex);
                  MelveFen.LOG.info("Delete scheduled task "+schedule);
                  // A schedule that fails to start is deleted from the store, not retried.
                  schedule.delete();
               }
        }
       
    }
    
    /**
     * False before the first timed schedule has been queued.
     */
    public boolean isRunning(){
        return recurrentExeSvc!=null && !recurrentExeSvc.isShutdown() && !recurrentExeSvc.isTerminated();
    }
}
