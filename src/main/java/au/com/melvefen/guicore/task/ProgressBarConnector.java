/*
 * Connects a task's signals to a Swing progress bar. Tasks with more than one sub-task set the
 * bar's value as progress arrives. Other tasks get an indeterminate bar that is filled to its
 * maximum when done fires. Updates that arrive off the event dispatch thread are queued onto it
 * with invokeLater.
 */
package au.com.melvefen.guicore.task;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public final class ProgressBarConnector {

	private JProgressBar progressBar;

	public static void connect(JProgressBar progressBar, Task task) {
		progressBar.setMaximum(task.getProgressMaximum());
		if (task.getTotalSubTasks() > 1) {
			ProgressBarConnector connector = new ProgressBarConnector(progressBar);
			task.progress.connect(connector, "setProgress");
		} else {
			progressBar.setIndeterminate(true);
			ProgressBarConnector connector = new ProgressBarConnector(progressBar);
			task.done.connect(connector, "stopProgress");
		}
	}

	private ProgressBarConnector(JProgressBar bar) {
		this.progressBar = bar;
	}

	@SuppressWarnings("unused")
	public void setProgress(Integer progress) {
		// A null progress value is shown as -1.
		int value = -1;
		if (progress != null) {
			value = progress;
		}

		if (SwingUtilities.isEventDispatchThread()) {
			this.progressBar.setValue(value);
		} else {
			SwingUtilities.invokeLater(new ProgressUpdater(value));
		}

	}

	private class ProgressUpdater implements Runnable {

		private Integer progress;

		public ProgressUpdater(Integer newProgress) {
			progress = newProgress;
		}

		public void run() {
			progressBar.setValue(progress);
		}
	}

	public void stopProgress() {
		if (SwingUtilities.isEventDispatchThread()) {
			new ProgressStopper().run();
		} else {
			SwingUtilities.invokeLater(new ProgressStopper());
		}
	}

	/**
	 * Turns off indeterminate mode and fills the bar, which shows the task as complete.
	 */
	private final class ProgressStopper implements Runnable {
		public void run() {
			progressBar.setIndeterminate(false);
			progressBar.setValue(progressBar.getMaximum());
		}
	}
}
