/*
 * Connects tasks to the gateway's processing hook: each incoming task runs against the single
 * context given at construction, and its boolean result goes back to the gateway as the processing
 * outcome.
 */
package melvefen.integration.restaurantdiary.gateway;

import au.com.melvefen.gateway.GatewayProcessor;

import melvefen.integration.restaurantdiary.RDContext;
import melvefen.integration.restaurantdiary.tasks.RDTask;

class RDGatewayProcessor implements GatewayProcessor<RDTask> {
    RDContext context;
    
    public RDGatewayProcessor(RDContext newContext) {
        this.context = newContext;
    }
    
    @Override
    public boolean processIncoming(RDTask toProcess) {
        return toProcess.processTask(context);
    }
}
