/*
 * Supplies the base class with the folder and per-application file names for the JNLP launch
 * files. The folder is found under the Program Files directory rather than through the registry.
 */
package melvefen.database;

import au.com.melvefen.util.file.FileUtils;

import java.io.File;

import melvefen.MelveFen;
import melvefen.database.misc.application.Application;

public class UpdateJnlpExecutable
extends AbstractUpdateConfigExecutable
{
    private static final String WAITER = "waitermate.jnlp";
    private static final String OFFICE = "officeMate.jnlp";
    private static final String SERVER = "servermate.jnlp";
    private static final String KTS = "touchprepxpress.jnlp";
    public UpdateJnlpExecutable(Application[] theTerminalTypes, String replaceStartsWith, String withThis)
    {
        // Unlike the config-file variant, passes a single-space string as an extra argument to the
        // base constructor.
        super(theTerminalTypes, replaceStartsWith, withThis, " ");
    }

    @Override
    protected String getPathToFiles() {
        // Builds the path from the located Program Files directory.
        File progFile = FileUtils.findProgramFileDirectory();

        // If no Program Files directory is found, the error is logged and an empty path is
        // returned instead of throwing.
        if(progFile == null)
        {
            MelveFen.LOG.error("Cannot find the Program Files directory!");
            return "";
        }

        return FileUtils.toPath(true, progFile.getAbsolutePath(), "MelveFen", "Apache Group", "htdocs", "Webstart");
    }

    @Override
    protected String getAppFileConfigFileName(Application appType)
    {
        // Same mapping shape as the config-file variant, but to .jnlp names; unmatched or null
        // types give an empty string.
        if(Application.Waitermate.equals(appType))
        {
            return WAITER;
        }
        else if(Application.Officemate.equals(appType))
        {
            return OFFICE;
        }
        else if(Application.Servermate.equals(appType))
        {
            return SERVER;
        }
        else if(Application.TouchPrepXPress.equals(appType))
        {
            return KTS;
        }
        else
        {
            return "";
        }
    }
}
