/*
 * Startup task that passes the timer flag and GUI handler fixed at construction to
 * ActionManager.init, then emits the single unit of progress that getTotalSubTasks reports.
 */
package melvefen.startup;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.guicore.task.AbstractTask;

import melvefen.action.ActionManager;

public class ActionManagerTask extends AbstractTask {
    private boolean useTimer;
    private GuiHandler ui;

    public ActionManagerTask(boolean shouldUseTimer, GuiHandler uiHandler) {
        useTimer = shouldUseTimer;
        ui = uiHandler;
    }

    public String getName() {
        return "Action Manager Startup";
    }

    protected void performTask() throws Exception {
        ActionManager.init(useTimer, ui);
        emitProgress();
    }

    protected int getTotalSubTasks() {
        return 1;
    }
}
