/*
 * Makes sure a temp folder exists at startup, using /temp on Linux and C:\temp otherwise.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.util.file.FileUtils;

import java.io.File;

import melvefen.MelveFen;

public class RequiredFolderCreationTask extends AbstractTask {

    public String getName() {
        return "Creating required folders...";
    }

    protected void performTask() throws Exception {
		File tempFolder = FileUtils.isOSLinux() ? new File("/temp") : new File("C:\\temp");
		if (!tempFolder.exists()) {
			// mkdir creates only the last path segment; a failure is logged rather than thrown, so
			// startup continues.
			if (!tempFolder.mkdir()) {
				MelveFen.LOG.error("Could not create " + tempFolder.toString());
			}
		}
    }

    protected int getTotalSubTasks() {
        return 1;
    }
}
