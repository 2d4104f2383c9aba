/*
 * Holds a name, a sub-task count (one unless given) and an optional icon for subclasses, which
 * still supply performTask. Progress handling comes from AbstractTask.
 */
package au.com.melvefen.guicore.task;

import javax.swing.Icon;

public abstract class DefaultTask extends AbstractTask {

	private int numTasks = 1;
	private String name = "";
	private Icon icon;

	public DefaultTask() {
	}

	public DefaultTask(String taskName) {
		this.name = taskName;
	}

	public DefaultTask(String taskName, int numSubTasks) {
		this.name = taskName;
		this.numTasks = numSubTasks;
	}

	public DefaultTask(String taskName, int numSubTasks, Icon newIcon) {
		this.name = taskName;
		this.numTasks = numSubTasks;
		this.icon = newIcon;
	}

	@Override
	public Icon getIcon() {
		return icon;
	}

	/**
	 * Unlike the name and the count, the icon can still change after construction.
	 */
	public void setIcon(Icon newIcon) {
		this.icon = newIcon;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getTotalSubTasks() {
		return numTasks;
	}

}
