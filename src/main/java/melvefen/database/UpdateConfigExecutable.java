/*
 * Supplies the base class with the folder holding each terminal type's config file and with the
 * file name for a given type. The folder comes from an install directory stored in the Windows
 * registry.
 */
package melvefen.database;

import au.com.melvefen.util.RegistryIO;
import au.com.melvefen.util.file.FileUtils;

import melvefen.database.misc.application.Application;

public class UpdateConfigExecutable
extends AbstractUpdateConfigExecutable 
{
    private static final String WAITER = "WaitermateConfig.ini";
    private static final String OFFICE = "OfficeMateConfig.ini";
    private static final String SERVER = "ServermateConfig.ini";
    private static final String KTS = "KTSMateConfig.ini";

    public UpdateConfigExecutable(Application[] theTerminalTypes, String replaceStartsWith, String withThis) {
        super(theTerminalTypes, replaceStartsWith, withThis);
    }

    @Override
    protected String getPathToFiles() {
        String key = "MelveFen Directory";
        RegistryIO regIO = new RegistryIO();
        // The install directory is read from the local-machine registry key, and the web start
        // folder is then built beneath it.
        String mainDirectory = regIO.getString("HKEY_LOCAL_MACHINE\\Software\\MelveFen", key);
        return FileUtils.toPath(true, mainDirectory, "Apache Group", "htdocs", "Webstart");
    }

    @Override
    protected String getAppFileConfigFileName(Application appType) {
        // Four application types map to their own .ini name; any other type, including null, gets
        // an empty string.
        if (Application.Waitermate.equals(appType)) {
            return WAITER;
        } else if (Application.Officemate.equals(appType)) {
            return OFFICE;
        } else if (Application.Servermate.equals(appType)) {
            return SERVER;
        } else if (Application.TouchPrepXPress.equals(appType)) {
            return KTS;
        } else {
            return "";
        }
    }
}
