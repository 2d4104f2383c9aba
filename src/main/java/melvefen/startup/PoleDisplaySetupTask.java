package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import java.util.Iterator;
import java.util.List;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.PoleDisplay;

/**
 * This class creates a task to setup pole displays.
 */
public class PoleDisplaySetupTask extends AbstractTask {

	/**
	 * Return 1;
	 * @see au.com.melvefen.guicore.task.Task#getTotalSubTasks()
	 */
	@Override
	public final int getTotalSubTasks() {
		return 1;
	}

	/**
	 * Return the name of this task.
	 * @see au.com.melvefen.guicore.task.Task#getName()
	 */
	@Override
	public final String getName() {
		return "Setting up pole displays";
	}

	/**
	 * Start up each pole display available on the local terminal.
	 * @see au.com.melvefen.guicore.task.AbstractTask#performTask()
	 */
	@Override
	public final void performTask() throws Exception {
		// This is a raw list; each element is cast to PoleDisplay.
		List displays = Terminal.getLocalHost().getAvailablePoleDisplays();
		for (Iterator it = displays.iterator(); it.hasNext();) {
			PoleDisplay display = (PoleDisplay) it.next();
	        try {
	            display.startup(Terminal.getLocalHost());
	        } catch (Exception e) {
	            // The first display that fails aborts the task fatally, and later displays are not
	            // started.
	            throw new MelveFenSetupException(this, "Error starting pole display " + display.getLabel(), e.getMessage() + ".", e, true);
	        }
		}
		// Progress is emitted once after the loop, even when there are no displays.
		emitProgress();
	}

}
