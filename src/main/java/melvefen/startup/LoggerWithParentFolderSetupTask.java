/*
 * Logger setup variant that roots logs at log.root with parentFolder appended directly, with no
 * separator added between them.
 */
package melvefen.startup;

import java.io.File;

public class LoggerWithParentFolderSetupTask extends LoggerSetupTask {
	
	private String parentFolder;

	public LoggerWithParentFolderSetupTask(String parentFolder, String logFileName) {
		super(logFileName);
		this.parentFolder = parentFolder;
	}

	@Override
	protected void setupLogRoot() {
        logRoot = System.getProperty("log.root") + parentFolder + File.separator;
	}
	
}
