/*
 * Keeps a static registry that maps each task name to a creation strategy and hands out tasks by
 * name. Every public method except clear needs initialize to have been called first, or it throws
 * UnsupportedOperationException. Registering stores the task in its strategy's shared map and the
 * strategy here under the same name. getTask then delegates to that strategy and returns null for
 * an unknown name.
 */
package melvefen.scheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Provide all the tasks for the scheduler <br>
 * <br>
 * Tasks must be registered to the factory.
 */
public class TaskFactory {

    private static final Map<String, TaskCreationStrategy> register = new HashMap<>();
    private static boolean initialized;

    private TaskFactory() {
    }

    public static void initialize() {
        // Nothing here ever sets the flag back to false; clear leaves it true.
        initialized = true;
    }

    public static Task getTask(String task) {
        checkInitialized();
        TaskCreationStrategy strategy = register.get(task);
        if (strategy != null) {
            return strategy.getTaskFromName(task);
        }
        return null;
    }

    public static void registerTask(Task task) {
        registerTask(task, TaskCreationStrategy.Singleton);
    }//end registerTask

    public static void registerTask(Task task, TaskCreationStrategy creationStrategy) {
        checkInitialized();
        // A duplicate name is rejected here, before it reaches the strategy's map, where it would
        // be ignored without any error.
        if (register.get(task.getName()) != null) {
            throw new IllegalStateException("The task " + task.getName() + " is already registered into the factory.");
        }
        creationStrategy.addTask(task);
        register.put(task.getName(), creationStrategy);
    }//end registerTask

    public static Set<String> getAllTaskName() {
        checkInitialized();
        // Returns the live key set of the register, so later registrations and clears show up in
        // it.
        return register.keySet();
    }

    public static void clear() {
        // Clearing Singleton empties the map shared by both strategies, so NewInstance
        // registrations are removed as well.
        TaskCreationStrategy.Singleton.clear();
        register.clear();
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new UnsupportedOperationException("Cannot use the TaskFactory outside the server.");
        }
    }
}//end class
