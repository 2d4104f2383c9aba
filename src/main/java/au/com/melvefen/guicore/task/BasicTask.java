/*
 * Turns a Runnable into a task whose name and sub-task count, and so its progress maximum, are
 * fixed at construction. performTask just runs the Runnable on the calling thread.
 */
package au.com.melvefen.guicore.task;

public class BasicTask extends AbstractTask {
	
	private final String taskName;
	private final int subtaskCount;
	private final Runnable toRun;

	public BasicTask(String taskName,int subtaskCount,Runnable toRun) {
		this.taskName = taskName;
		this.subtaskCount = subtaskCount;
		this.toRun = toRun;
	}
	
	
	@Override
	public String getName() {
		return taskName;
	}


	@Override
	protected void performTask() throws Exception {
		toRun.run();
	}

	@Override
	protected int getTotalSubTasks() {
		return subtaskCount;
	}

}
