package melvefen.services.misc;

import java.util.concurrent.Callable;

import melvefen.MelveFen;

/**
 * Runs a task and, when it throws, waits and runs it again, up to the given number of retries.
 * When the last attempt throws as well, that exception is thrown to the caller.
 *
 * @param <T> the result of the task
 */
public abstract class RetriableTask<T> implements Callable<T> {

    private final int numberOfRetries;
    private final long waitTime;
    private final Callable<T> taskObject;

    /**
     * @param numberOfRetries how many times the task is run again after a failed first attempt
     * @param waitTime        milliseconds waited before each retry
     * @param taskObject      the task to run
     */
    public RetriableTask(int numberOfRetries, long waitTime, Callable<T> taskObject) {
        this.numberOfRetries = numberOfRetries;
        this.waitTime = waitTime;
        this.taskObject = taskObject;
    }

    public abstract String getTaskName();

    public Callable<T> getTaskObject() {
        return taskObject;
    }

    @Override
    public T call() throws Exception {
        int attempt = 0;
        while (true) {
            try {
                return taskObject.call();
            } catch (Exception ex) {
                if (attempt >= numberOfRetries) {
                    MelveFen.LOG.error(getTaskName() + " failed after " + (attempt + 1) + " attempts", ex);
                    throw ex;
                }
                attempt++;
                MelveFen.LOG.warn(getTaskName() + " failed, retry " + attempt + " of " + numberOfRetries + " in " + waitTime + " ms", ex);
                Thread.sleep(waitTime);
            }
        }
    }
}
