/*
 * A runnable job that has a name and can be given a data object before it runs.
 */
package melvefen.scheduler;

public interface Task extends Runnable {

    public String getName();

    public void setData(Object data);
    
}
