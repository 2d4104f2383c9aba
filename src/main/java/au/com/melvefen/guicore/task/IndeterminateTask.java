/*
 * Has no work of its own: running it only emits progress -1, and done fires only when a caller
 * invokes doDone. Because it reports one sub-task, ProgressBarConnector shows an indeterminate bar
 * until then.
 */
package au.com.melvefen.guicore.task;

import javax.swing.Icon;

public class IndeterminateTask extends Task {

	private final String name;

	public IndeterminateTask(String taskName) {
		this.name = taskName;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected int getTotalSubTasks() {
		return 1;
	}

	@Override
	public void run() {
		this.progress.emit(-1);
	}

	@Override
	public boolean hasMoreThanOneTask() {
		return false;
	}

	@Override
	public int getProgressMaximum() {
		return 100;
	}

	@Override
	public Icon getIcon() {
		return null;
	}

	@Override
	public void runLocal() throws Exception {
		this.progress.emit(-1);
	}
	
	public void doDone() {
		this.done.emit();
	}

}
