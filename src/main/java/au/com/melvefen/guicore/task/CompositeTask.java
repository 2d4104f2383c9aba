/*
 * Runs a list of sub-tasks in order as one task. It sums their sub-task counts and re-emits their
 * progress, status messages and nested start notices as its own. performTask removes each child
 * after running it, so the children run only once.
 */
package au.com.melvefen.guicore.task;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class CompositeTask extends AbstractTask {

	public final Signal taskStarted = Signals.createSignal(String.class, "newTaskName");
	/**
	 * Static, so every composite instance emits on this same signal when its loop ends.
	 */
	public static final Signal allTasksStarted = Signals.createSignal();
	
	private List<Task> subtasks = new Vector<Task>();
	private int totalSubTasks;
	private String name;
	private Icon icon;
	/**
	 * Running total of the counts of finished children, added as an offset to the progress
	 * reported by the child now running.
	 */
	private int subTasksComplete;
	private String currentName;

	public CompositeTask(String newName) {
		this(newName, null);
	}

	public CompositeTask(String newName, Icon newIcon) {
		this.name = newName;
		this.icon = newIcon;
		currentName = null;
	}

	public void addTask(Task toAdd) {
		subtasks.add(toAdd);
		totalSubTasks += toAdd.getTotalSubTasks();
		toAdd.progress.connect(this, "gotProgress");
		toAdd.statusMessage.connect(this, "gotStatus");
		if (toAdd instanceof CompositeTask) {
			((CompositeTask) toAdd).taskStarted.connect(this, "taskStarted");
		}
	}

	protected List<Task> getSubTasks() {
		return Collections.unmodifiableList(subtasks);
	}

	/**
	 * Removes the Task from the composite task or one of its sub-tasks
	 */
	public void removeTask(Task toRemove) {
		// Only a direct child changes the total and loses its progress and status connections.
		// Otherwise the search recurses into nested composites.
		if (subtasks.remove(toRemove)) {
			totalSubTasks -= toRemove.getTotalSubTasks();
			toRemove.progress.disconnect(this);
			toRemove.statusMessage.disconnect(this);
		} else {
			for (Task nextSub : this.subtasks) {
				if (nextSub instanceof CompositeTask) {
					((CompositeTask) nextSub).removeTask(toRemove);
				}
			}
		}
	}

	@Override
	public int getTotalSubTasks() {
		return totalSubTasks;
	}

	@Override
	public String getName() {
		if (currentName != null) {
			return currentName;
		}
		return name;
	}

	@Override
	public Icon getIcon() {
		return icon;
	}

	@SuppressWarnings("unused")
	public void gotStatus(String msg) {
		this.sendStatus(msg);
	}
	
	public void taskStarted(String taskName) {
		currentName = taskName;
		this.taskStarted.emit(taskName);
	}

	@Override
	protected void performTask() throws Exception {
		for (Iterator it = subtasks.iterator(); it.hasNext();) {
			// Each sub-task must be an AbstractTask. runLocal is called rather than run, so a
			// failing child throws straight out of this loop without emitting its own
			// exceptionSignal, and the remaining children stay in the list.
			AbstractTask subTask = (AbstractTask) it.next();
			this.taskStarted(subTask.getName());
			subTask.runLocal();
			subTasksComplete += subTask.getTotalSubTasks();
			it.remove();
		}
		allTasksStarted.emit();
	}
	
	@SuppressWarnings("unused")
	public void gotProgress(Integer amount) {
		int progressAmount = subTasksComplete + amount.intValue();
		progress.emit(progressAmount);
	}


}
