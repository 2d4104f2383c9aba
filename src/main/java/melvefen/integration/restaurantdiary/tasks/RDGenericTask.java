/*
 * A task defined by a task type plus an input. Running it hands both, together with the stored
 * task master, to the type's processTask. Equality and hashing use only type and input, so two
 * tasks for the same operation and booking are interchangeable in the retry set. The task master
 * and the attempt count play no part in equality.
 */
package melvefen.integration.restaurantdiary.tasks;

import melvefen.integration.restaurantdiary.RDContext;
import melvefen.integration.restaurantdiary.gateway.RDTaskMaster;

public class RDGenericTask extends AbstractRDTask {
    
    private final RDTaskType type;
    private final RDTaskInput input;
    /**
     * May be null, as in the GET_BOOKING tasks that the diary sync types queue; only types that
     * add follow-up tasks read it.
     */
    private final RDTaskMaster taskMaster;
    
    public RDGenericTask (RDTaskType type, RDTaskInput input, RDTaskMaster taskMaster) {
        this.type = type;
        this.input = input;
        this.taskMaster = taskMaster;
    }
    
    @Override
    public String getLabel() {
        return this.type.name() + " Input= " + input;
    }
    
    @Override
    public boolean taskBody(RDContext context) {
        return type.processTask(context, input, taskMaster);
    }
    
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof RDGenericTask)) {
            return false;
        } else if (this == obj) {
            return true;
        }
        
        RDGenericTask thatTask = (RDGenericTask) obj;
        if(type == thatTask.type) {
            return areTaskInputsEqual(thatTask);
        } else {
            return false;
        }
    }

    private boolean areTaskInputsEqual(RDGenericTask thatTask) {
        // Two null inputs match, while one null and one non-null input do not.
        if(input == null && thatTask.input == null) {
            return true;
        } else if (input != null && thatTask.input != null) {
            return input.equals(thatTask.input);
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((input == null) ? 0 : input.hashCode());
        return result;
    }
}
