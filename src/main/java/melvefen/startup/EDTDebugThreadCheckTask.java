/*
 * Installs a Swing repaint manager, loaded by class name, that reports painting done off the event
 * dispatch thread, but only when both the static DEBUG_EDT flag and the configured debug mode are
 * on; otherwise the task does nothing.
 */
package melvefen.startup;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.guicore.task.AbstractTask;

import javax.swing.RepaintManager;

import melvefen.MelveFen;

public class EDTDebugThreadCheckTask extends AbstractTask {
	
	public static boolean DEBUG_EDT = false; 

	@Override
	public String getName() {
		return "Debug EDT Thread safety task";
	}

	@Override
	protected void performTask() throws Exception {
		/*
		 * Install a repaint manager that reports Swing access from outside the EDT
		 */
		if (DEBUG_EDT && Config.isDebuging()) {
			try {
				@SuppressWarnings("unchecked")
				Class clazz = this.getClass().getClassLoader().loadClass("org.jdesktop.swinghelper.debug.CheckThreadViolationRepaintManager");
				RepaintManager manager = (RepaintManager) clazz.newInstance();
				RepaintManager.setCurrentManager(manager);
				MelveFen.LOG.warn("Using thread check repaint manager, may be slow");
			} catch (Exception ex) {
				MelveFen.LOG.warn("Error setting check thread violation repaint manager", ex);
			}
		}
	}

	@Override
	protected int getTotalSubTasks() {
		return 1;
	}
}
