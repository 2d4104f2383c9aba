package melvefen.security;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;

import melvefen.MelveFen;

public class UniqueServiceHelper
{
    private static final String SEPERATOR_CHAR = "@";

    /**
     * Gets the Process ID(Pid) of the current application
     *
     * @return Long
     */
    public static Long getProcessID()
    {
        Long pid = null;
        String name = null; 
        try
        {
            // The runtime name usually has the form pid@host. The digits before the first @ become
            // the pid, so 12345@host gives 12345.
            name = ManagementFactory.getRuntimeMXBean().getName();
            if (name != null && name.indexOf(SEPERATOR_CHAR) > -1)
                pid = Long.valueOf(name.substring(0, name.indexOf(SEPERATOR_CHAR)));
            else
                MelveFen.LOG.error("Error occured while fetching the PID within: " + name);
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Error occured while fetching the PID.", ex);
        }
        // Null on any failure: no @ in the name, a non-numeric prefix, or an exception.
        if (pid == null)
        {
            MelveFen.LOG.error("Error occured while fetching the PID, returning null.");
            return null;
        }
        return pid;
    }

    /**
     * Fetches the current running processes of windows and returns true if a process matching the process id and user name exists.
     * If the user name is null the check only occurs on the process id
     *
     * @param pid - long representing a process
     * @param user - String representing a user
     * @return boolean
     */
    public static boolean isProcessRunning(long pid, String user)
    {
        try
        {
            Runtime runtime = Runtime.getRuntime();

            String[] cmds;
            // Windows tasklist with filters. When a user is given, both the pid and the user name
            // must match.
            if (user != null)
            {
                cmds = new String[]
                        {
                                "tasklist", "/FI", "\"PID eq " + pid + "\"", "/FI",
                                "\"USERNAME eq " + user + "\""
                        };
            }
            else
            {
                cmds = new String[]
                        { "tasklist", "/FI", "\"PID eq " + pid + "\"" };
            }

            Process process = runtime.exec(cmds);

            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            // The processOutputLine variable holds a line of the process
            // output at a time.
            String processOutputLine;

            // Loop through each line of the process output looking for the pid.
            while ((processOutputLine = bufferedReader.readLine()) != null)
            {
                // A plain substring test on the pid digits anywhere in an output line.
                if (processOutputLine.contains(String.valueOf(pid)))
                    return true;
            }
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Error occured when checking if process with pid: " + pid + ", was running.");
            // If tasklist cannot be run or read, the process is reported as not running.
            return false;
        }
        return false;
    }
}
