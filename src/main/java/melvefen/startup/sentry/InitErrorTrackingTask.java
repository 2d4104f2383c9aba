/*
 * Startup task that passes its project key to the error tracking manager's initialise call when
 * the task framework runs it, reporting no sub-tasks.
 */
package melvefen.startup.sentry;

import au.com.melvefen.guicore.task.AbstractTask;

import melvefen.misc.logging.ErrorTrackingManager;

public class InitErrorTrackingTask extends AbstractTask {

    private final String projectKey;

    public InitErrorTrackingTask(String project) {
        this.projectKey = project;
    }

    @Override
    public String getName() {
        return "Initialise Error Tracking";
    }

    @Override
    protected void performTask() throws Exception {
        ErrorTrackingManager.GET.initialise(projectKey);
    }

    @Override
    protected int getTotalSubTasks() {
        // The single initialise call is the whole task, so there are no sub-tasks to count.
        return 0;
    }

}
