/*
 * Runs the same JRE check and shortcut refresh as its parent, but its empty override of the
 * startup copy places nothing in startup folders.
 */
package melvefen.startup.runtime;

import java.io.File;

public class OfficemateJavaRuntimeCheckTask extends JavaRuntimeCheckTask {

    public OfficemateJavaRuntimeCheckTask(String appName) {
        super(appName);
    }

    @Override
    protected void copyShortCutsToStartupFolder(File shortcutFile, String userHome) {
        // OfficeMate gets no startup shortcuts.
    }
}
