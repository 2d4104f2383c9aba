/*
 * Runs the subclass's execute method on its own single background thread as soon as the object is
 * built, and repeats it until one call returns without throwing. Each failure is logged and
 * followed by a sleep of period milliseconds before the next try. An interrupt during that sleep
 * ends the loop. getFuture exposes the submitted job for waiting or cancelling.
 */
package melvefen.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import melvefen.MelveFen;

public abstract class RetryingExecutor {

    private final long period;
    private boolean success = false;
    private final ExecutorService es;
    private final Future future;

    public RetryingExecutor(final long period) {
        es = Executors.newSingleThreadExecutor();
        this.period = period;
        // The job is submitted inside this constructor, so execute may start before a subclass
        // constructor has finished.
        future = es.submit(new Runnable() {

            @Override
            public void run() {
                while(!success) {
                    try {
                        execute();
                        success = true;
                    } catch(Exception ex) {
                        MelveFen.LOG.info(ex);
                        try {
                            Thread.sleep(period);
                        } catch (InterruptedException ex1) {
                            MelveFen.LOG.debug("Execution interrupted.", ex1);
                            // An interrupt during the sleep, such as cancelling the future with
                            // interruption, ends the job here without a successful run.
                            return;
                        }
                        MelveFen.LOG.info("Retrying  after " + period + " ms.");
                    }
                }

            }

        });
    }

    public abstract void execute() throws Exception;

    public Future getFuture(){
        return future;
    }
}
