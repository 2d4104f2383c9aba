/*
 * Decides whether a lookup by name returns the registered task object itself or a fresh instance
 * of its class. Both constants share one static map from name to task, filled by addTask.
 * getTaskFromName looks the name up in that map and then applies the strategy.
 */
package melvefen.scheduler;

import java.util.concurrent.ConcurrentHashMap;

import melvefen.MelveFen;

public enum TaskCreationStrategy {

    Singleton {
        @Override
        public Task getTask(Task task) {
            return task;
        }
    },
    NewInstance {
        @Override
        public Task getTask(Task task) {
            Task newTask = null;
            try {
                // Needs a public no-argument constructor, so the new object starts from its own
                // constructor and not from the registered task's state; if creation fails, null is
                // returned.
                newTask = task.getClass().newInstance();
            } catch (Exception ex) {
                MelveFen.LOG.error(ex.getMessage(), ex);
            }
            return newTask;
        }
    };
    /**
     * Every constant shares this map, so calling clear on either one removes the registrations of
     * both.
     */
    private static ConcurrentHashMap<String, Task> nameTaskMap = new ConcurrentHashMap();

    public abstract Task getTask(Task task);

    public void addTask(Task task) {
        // The first task registered under a name is kept, and later ones with the same name are
        // ignored.
        if (!nameTaskMap.containsKey(task.getName())) {
            nameTaskMap.put(task.getName(), task);
        }
    }//end addTask

    public Task getTaskFromName(String name) {
        return getTask(nameTaskMap.get(name));
    }//end getTaskFromName

    public void clear() {
        nameTaskMap.clear();
    }//end clear

}//end enum
