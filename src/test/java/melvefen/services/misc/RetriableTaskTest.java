/*
 * Wraps a Callable that fails a set number of times in a RetriableTask. With enough retries it
 * must return the task's result. Once the retries run out, it must rethrow the last attempt's
 * exception unchanged.
 */
package melvefen.services.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.junit.Test;

public class RetriableTaskTest {

    private static class CountingTask implements Callable<String> {
        private final int failures;
        private int calls;

        CountingTask(int failures) {
            this.failures = failures;
        }

        @Override
        public String call() throws Exception {
            // Counts every attempt, so the test can tell how many calls the retrier made.
            calls++;
            if (calls <= failures) {
                throw new IllegalStateException("attempt " + calls);
            }
            return "done after " + calls;
        }
    }

    private static RetriableTask<String> retriable(CountingTask task, int retries) {
        return new RetriableTask<String>(retries, 1, task) {
            @Override
            public String getTaskName() {
                return "counting";
            }
        };
    }

    @Test
    public void retriesUntilTheTaskSucceeds() throws Exception {
        CountingTask task = new CountingTask(2);
        // Two failures and then success: 2 retries allow three calls, and the third returns "done
        // after 3".
        assertEquals("done after 3", retriable(task, 2).call());
    }

    @Test
    public void givesUpAfterTheLastRetryWithItsException() throws Exception {
        CountingTask task = new CountingTask(5);
        try {
            retriable(task, 2).call();
            fail("expected the last failure");
        } catch (IllegalStateException ex) {
            // 2 retries means one call plus two retries, 3 calls in all. The third call's
            // exception is the one thrown.
            assertEquals("attempt 3", ex.getMessage());
            assertEquals(3, task.calls);
        }
    }
}
