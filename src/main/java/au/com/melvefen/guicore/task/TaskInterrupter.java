/*
 * An action whose only effect is to raise a flag that running work can poll. The flag is volatile
 * so that other threads see the change, and nothing here resets it.
 */
package au.com.melvefen.guicore.task;

import au.com.melvefen.gui.actions.BasicAction;

import java.awt.event.ActionEvent;

public class TaskInterrupter extends BasicAction {

	private volatile boolean interrupt = false;

	public TaskInterrupter(String newDisplayName) {
		super(newDisplayName);
	}

	public boolean isInterrupt() {
		return interrupt;
	}

	public void setInterrupt() {
		this.interrupt = true;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		setInterrupt();
	}

}
