/*
 * Swing action that asks for a yes or no confirmation, then emits its task signal and runs the
 * schedules given through setTasksToRun right away. For each schedule it builds an executable
 * naming Scheduler, getInstance and forceRun with that schedule, and runs it synchronously on the
 * server connection, one schedule at a time. A failure on one schedule is logged, and the
 * remaining schedules still run.
 */
package melvefen.scheduler;

import au.com.melvefen.gui.actions.BasicAction;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.HtmlUtils;
import au.com.melvefen.util.image.IconLoader;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import melvefen.MelveFen;
import melvefen.database.schedule.Schedule;
import melvefen.services.misc.CallMethod;
import melvefen.services.misc.CallMethodOnClassExecutable;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class RunNowAction extends BasicAction {

    public Signal<?,?,?,?,?> task = Signals.createSignal();
    private List<Schedule> tasksToRun = new ArrayList<>();
    
    public RunNowAction() {
        super(HtmlUtils.htmlCenter("Run Now"),IconLoader.get("/melvefen/images/1rightarrow.png"), "Runs selected task(s) instantly");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any answer other than Yes, including closing the dialog, runs nothing.
        int dialogResult = JOptionPane.showConfirmDialog(null, "Run selected task(s) now?", "Run Task", JOptionPane.YES_NO_OPTION);
        if (dialogResult == JOptionPane.YES_OPTION) {
            task.emit();
            run();
        }
    }

    /**
     * Replaces any earlier selection by copying the given schedules into the list this action
     * owns, so later changes to the caller's list do not affect it.
     */
    public void setTasksToRun(List<Schedule> tasks) {
        tasksToRun.clear();
        tasksToRun.addAll(tasks);
    }

    private void run() {
        for (Iterator it = tasksToRun.iterator(); it.hasNext();) {
            Schedule schedule = (Schedule) it.next();
            try {
                // Scheduler is named by its fully qualified class name, so this string must match
                // that class's package and name.
                CallMethodOnClassExecutable exec = new CallMethodOnClassExecutable("melvefen.scheduler.Scheduler", new CallMethod("getInstance"), new CallMethod("forceRun", schedule));
                PersistenceManager.getServerConnection().runSync(exec);
            } catch (Exception e) {
                // A failed schedule is logged with its task name, and the loop moves on to the
                // next one.
                MelveFen.LOG.error("Failed to run " + schedule.getTask() + " task!", e);
            }
        }
    }
    
}
