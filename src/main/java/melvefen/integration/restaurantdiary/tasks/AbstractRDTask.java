/*
 * Base task that increments a counter on each processTask call before delegating to taskBody,
 * giving the attempt count the retry worker checks; tasks are never priority.
 */
package melvefen.integration.restaurantdiary.tasks;

import melvefen.integration.restaurantdiary.RDContext;

public abstract class AbstractRDTask implements RDTask {
    
    private int attempts = 0;
    
    @Override
    public boolean processTask(RDContext context) {
        attempts++;
        return taskBody(context);
    }
    
    public abstract boolean taskBody(RDContext context);
    
    @Override
    public int getAttempts() {
        return attempts;
    }
    
    @Override
    public boolean isPriority() {
        return false;
    }
}
