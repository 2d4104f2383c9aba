/*
 * Startup task that makes a JavaRuntimeCheckTask for "ServerMate" and calls only its copyBinaries;
 * it reports zero subtasks and emits no progress.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import melvefen.startup.runtime.JavaRuntimeCheckTask;

public class CopyLibrariesTask extends AbstractTask {

    public CopyLibrariesTask() {
    }
    
    protected int getTotalSubTasks() {
        return 0;
    }

    public String getName() {
        return "Copy Printer and Assembly Libraries Task";
    }

    
    protected void performTask() throws Exception {
        JavaRuntimeCheckTask runtimeCheckTask = new JavaRuntimeCheckTask("ServerMate");
        runtimeCheckTask.copyBinaries();
    }
}
