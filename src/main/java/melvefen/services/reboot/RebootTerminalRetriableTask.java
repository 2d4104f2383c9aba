/*
 * Extends RetriableTask for a String result, with a fixed retry count and wait between attempts,
 * around a RebootTerminalCallable.
 */
package melvefen.services.reboot;

import melvefen.services.misc.RetriableTask;

public class RebootTerminalRetriableTask extends RetriableTask<String> {
    /**
     * Passed to RetriableTask as the retry count and the wait time between attempts.
     */
    public static final int DEFAULT_NUMBER_OF_RETRIES = 2;
    public static final long DEFAULT_WAIT_TIME = 5000;

    public RebootTerminalRetriableTask(RebootTerminalCallable callable) {
        super(DEFAULT_NUMBER_OF_RETRIES, DEFAULT_WAIT_TIME, callable);
    }

    @Override
    public String getTaskName() {
        // The name is "Reboot " followed by the callable's rebootable info, so it identifies which
        // reboot is being retried.
        return "Reboot " + getTaskObject().getRebootableInfo();
    }

    @Override
    public RebootTerminalCallable getTaskObject() {
        return (RebootTerminalCallable) super.getTaskObject();
    }
}
