/*
 * For each configured application, finds the first occurrence of a start string in that
 * application's config file, replaces the text from there up to the terminator with a new string,
 * and writes the file back. Subclasses supply the directory and the file name for each
 * application. execute returns a report with one line per application stating whether its file was
 * changed.
 */
package melvefen.database;

import au.com.melvefen.persistence.Executable;
import au.com.melvefen.util.StringUtils;

import java.io.File;
import java.io.IOException;

import melvefen.MelveFen;
import melvefen.database.misc.application.Application;

/**
 * Replaces a particular line in a particular config file, with a new string. It looks for the line that it needs to replace based on startsWith
 * withThis will be the replacement string, endStr is just the terminating string, such as a newline.
 * NOTE: It doesnt current work for replacing multiple lines at a time.
 */
public abstract class AbstractUpdateConfigExecutable extends Executable<String> {

    private Application[] terminalTypes;
    private String startsWith;
    private String replaceWith;
    private String terminatingStr;
    /**
     * Terminator used by the three-argument constructor, so a match runs to the end of its line.
     */
    private final String DEFAULTTERM_STR = "\n";

    public AbstractUpdateConfigExecutable(Application[] theTerminalTypes, String replaceStartsWith, String withThis) {
        this.terminalTypes = theTerminalTypes;
        this.startsWith = replaceStartsWith;
        this.replaceWith = withThis;
        this.terminatingStr = DEFAULTTERM_STR;
    }

    public AbstractUpdateConfigExecutable(Application[] theTerminalTypes, String replaceStartsWith, String withThis, String endStr) {
        this.terminalTypes = theTerminalTypes;
        this.startsWith = replaceStartsWith;
        this.replaceWith = withThis;
        this.terminatingStr = endStr;
    }

    @Override
    public String execute() {
        StringBuilder SB = new StringBuilder();
        // Each application adds its toString, " modified? ", the boolean result and "\r\n" to the
        // report.
        for(Application nextType : this.terminalTypes) {
            SB.append(nextType).append(" modified? ");
            SB.append( updateConfig(getAppFileConfigFileName(nextType)));
            SB.append("\r\n");
        }
        return SB.toString();
    }

    private boolean updateConfig(String theConfigFile) {
        String dir = getPathToFiles();
        if(dir == null || dir.isEmpty()) {
            MelveFen.LOG.error("Invalid path!");
            return false;
        }
        // Directory and file name are joined with no separator, so the path from getPathToFiles
        // must end with one.
        String configFile = dir + theConfigFile;
        MelveFen.LOG.info("Looking for config file :" + configFile);
        File file = new File(configFile);
        MelveFen.LOG.info("Found file? " + file.exists());
        try {
            String data = StringUtils.readInTextFile(file);
            if(data != null) {
                // indexOf finds the first occurrence anywhere in the text, not only at the start
                // of a line.
                int index = data.indexOf(startsWith);
                MelveFen.LOG.info("Index found as:" + index);
                if(index >= 0) {
                    int end = data.indexOf( terminatingStr, index );
                    // The matched line may be the last one, without a terminator
                    if(end < 0) {
                        end = data.length();
                    }
                    // The terminator is excluded and stays in the file. With data "a=1\nb=2\n",
                    // startsWith "b=" and replaceWith "b=3", index 4 and end 7 give toReplace
                    // "b=2" and new data "a=1\nb=3\n".
                    String toReplace = data.substring(index, end);
                    MelveFen.LOG.info("Replacing:" + toReplace + " with " + replaceWith + " in config:" + configFile);
                    // String.replace swaps every occurrence of the matched text, not only the one
                    // at index.
                    String newData = data.replace(toReplace, replaceWith);
                    StringUtils.writeTextToFile(file, newData);
                    return true;
                }
                else {
                    MelveFen.LOG.warn("Cannot find line starting with " + startsWith + " in config file " + configFile);
                }
            }
            else {
                MelveFen.LOG.error("Cannot write to a config file that doesn't exist:" + configFile);
            }
        }
        catch (IOException ex) {
            MelveFen.LOG.error("Couldn't read in the given config file!" + configFile, ex);
        }
        return false;
    }

    protected abstract String getPathToFiles();
    protected abstract String getAppFileConfigFileName(Application terminalType);
}
