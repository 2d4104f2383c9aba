/*
 * Writes each progress string to the info log with a startup-task prefix.
 */
package au.com.melvefen.guicore.task;

import au.com.melvefen.MelveFenLog;

public class ProgressLogger {

	public void logProgress(String progress) {
		MelveFenLog.LOG.info("Startup task: " + progress);
	}
}
