/*
 * Contract for work run through the gateway: a processing call against the context that reports
 * success, plus an attempt count, a priority flag and a log label.
 */
package melvefen.integration.restaurantdiary.tasks;

import melvefen.integration.restaurantdiary.RDContext;

public interface RDTask {
    boolean processTask(RDContext context);
    int getAttempts();
    boolean isPriority();
    String getLabel();
}
