/*
 * Runs the subclass's doGuiTask on the Swing event dispatch thread. Called from any other thread,
 * it blocks that thread until the GUI work finishes.
 */
package au.com.melvefen.guicore.task;

import javax.swing.SwingUtilities;

import melvefen.MelveFen;

public abstract class AbstractGuiTask extends AbstractTask {


	@Override
	protected void performTask() throws Exception {
		// invokeAndWait may not be called from the event dispatch thread, so that case runs
		// directly and its exceptions propagate. Off that thread, every failure is only logged, so
		// runLocal still emits done.
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {

					public void run() {
						try {
							doGuiTask();
						} catch (Exception ex) {
							MelveFen.LOG.error("Exception occured while performing gui task:" + getName(), ex);
						}
					}
				});
			} catch (Exception ex) {
				MelveFen.LOG.error("Exception occured while performing gui task:" + getName(), ex);
			}
		
		} else {
			doGuiTask();

		}

	}

	protected abstract void doGuiTask() throws Exception;

}
