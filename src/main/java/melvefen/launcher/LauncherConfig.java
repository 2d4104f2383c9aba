/*
 * Holds the launcher's settings (servers to try, applications to offer, two start delays and a
 * local port) and saves them to or loads them from a plain key=value text file. writeToDisk writes
 * one line per setting, with list values comma-joined by writeList. readFromDisk matches lines by
 * prefix and passes list lines to loadServers and loadApplications and delay lines to
 * wrangleDelay. Defaults from the constructor survive a read for any key the file lacks.
 */
package melvefen.launcher;

import au.com.melvefen.MelveFenLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.misc.application.Application;

/**
 * Represents a config for the launcher, which can be written to and read from disk.
 *
 */
public class LauncherConfig {

    public static final String FILE_NAME         = "Launcher.cfg";
    /**
     * readFromDisk() reads FILE_NAME relative to the working directory, while writeToDisk() writes
     * this fixed path, so the two no-argument calls name different files.
     */
    public static final String CONFIG_FILE       = "C:/Program Files/MelveFen/MelveFenTemp/Launcher.cfg";
    public static final int    DEFAULT_PORT      = 48202;

    private List<String>           servers             = new ArrayList<String>();
    private List<Application>      applications        = new ArrayList<Application>();
    /**
     * Delays are kept in seconds; the getters turn them into milliseconds, e.g. 30 becomes 30000.
     */
    private int                    servermateDelay     = 30;
    private int                    othermateDelay      = 60;
    private int                    port                = DEFAULT_PORT;

    /**
     * Defaults offer every Application constant and a single server, localhost.
     */
    public LauncherConfig() {
        for (Application app : Application.values()) {
            this.applications.add(app);
        }
        servers.add("localhost");
    }

    /**
     * Keeps the given lists themselves, so a later read clears and refills the caller's lists.
     */
    public LauncherConfig(List<Application> yourApps, List<String> yourServers) {
        this.applications = yourApps;
        this.servers = yourServers;
    }

    List<Application> getApps() {
        return applications;
    }

    List<String> getServers() {
        return servers;
    }

    public long getServermateDelay() {
        return (servermateDelay * 1000L);
    }

    public long getOthermateDelay() {
        return (othermateDelay * 1000L);
    }

    public void writeToDisk() {
        writeToDisk(new File((CONFIG_FILE)));
    }

    /**
     * The header and Modified lines match no prefix in readFromDisk and are skipped on reading. If
     * the file cannot be opened, writer stays null and the finally block has nothing to flush or
     * close.
     */
    public void writeToDisk(File file) {
            File outFile = file;
            FileOutputStream fout = null;
            PrintWriter       writer = null;
            try {
                fout = new FileOutputStream(outFile);
                writer = new PrintWriter(fout);
                writer.write("MelveFen Launcher Config" + "\r\n");
                writer.write("Modified:" + new Date() + "\r\n");
                writeList(writer, "servers=",      servers);
                writeList(writer, "applications=", applications);
                writer.write("servermate_delay=" + servermateDelay + "\r\n");
                writer.write("othermate_delay=" + othermateDelay + "\r\n");
                writer.write("port=" + port + "\r\n");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try{ writer.flush(); fout.flush(); fout.close(); } catch(IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    public void readFromDisk() {
        readFromDisk(new File(FILE_NAME));
    }

    /**
     * A missing file only logs a warning and leaves every field as it was; either way the
     * resulting state is logged at the end.
     */
    public void readFromDisk(File fromFile) {
        File file = fromFile;
        if (file.exists()) {
            MelveFen.LOG.info("Reading in config file");
            FileInputStream fin    = null;
            BufferedReader  reader = null;
            try {
                fin = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(fin));
                String line = reader.readLine();
                while(line != null) {
                    if (line.startsWith("servers=")) {
                        loadServers(line);
                    } else if (line.startsWith("applications=")) {
                        loadApplications(line);
                    } else if (line.startsWith("servermate_delay")) {
                        servermateDelay = wrangleDelay(line);
                    } else if (line.startsWith("othermate_delay")) {
                        othermateDelay = wrangleDelay(line);
                    } else if (line.startsWith("port")) {
                        try {
                            // The value starts at a fixed offset of five characters, so port=48202
                            // gives 48202; an unparsable value is logged and the previous port is
                            // kept.
                            port = Integer.parseInt(line.substring("port=".length()));
                        } catch(NumberFormatException ex) {
                            MelveFenLog.LOG.error("Cannot wrangle port");
                        }
                    }
                    line = reader.readLine();
                }
            } catch(IOException ex) {
                MelveFenLog.LOG.error("Error reading in config:" +  ex);
            } finally {
                if (fin != null) {
                    try { fin.close(); } catch (IOException ex) {
                        MelveFenLog.LOG.error("Error closing off launcher config:" +  ex);
                    }
                }
            }
        } else {
            MelveFen.LOG.warn("No config file found at " + fromFile);
        }

        StringBuilder SB = new StringBuilder("Config State \r\nApplications:\r\n");
        for (Application app : applications) {
            SB.append("- ").append(app.name()).append("\r\n");
        }
        SB.append("ServerMate Delay ").append(servermateDelay).append("\r\n");
        SB.append("OtherMate Delay ").append(othermateDelay).append("\r\n");
        SB.append("Port ").append(port);
        SB.append("\r\nServers:\r\n");
        for (String server: servers) {
            SB.append("- ").append(server).append("\r\n");
        }
        MelveFen.LOG.info(SB.toString());
    }

    private void loadServers(String value) {
        // Text after the first '=' is split on commas, trimmed and stripped of blanks: servers=a,
        // b,,c, yields [a, b, c], which also absorbs the trailing comma that writeList adds.
        String serverString = value.substring(value.indexOf("=") + 1);
        String[] splits = serverString.split(",");
        servers.clear();
        for (String nextServer : splits) {
            if (nextServer != null && !nextServer.trim().isEmpty()) {
                servers.add(nextServer.trim());
            }
        }
    }

    private void loadApplications(String value) {
        String appString = value.substring(value.indexOf("=") + 1);
        String[] splits = appString.split(",");
        applications.clear();
        for (String nextApp : splits) {
            if (nextApp != null && !nextApp.trim().isEmpty()) {
                try {
                    // Names must match an Application constant exactly after trimming; an unknown
                    // name is logged and skipped while the rest are still added.
                    applications.add(Application.valueOf(nextApp.trim()));
                } catch (Exception ex) {
                    MelveFen.LOG.error("Cannot add application of type " + nextApp);
                }
            }
        }
    }

    /**
     * Parses the text after the first '=', and any failure yields 60. Without an '=', indexOf
     * gives -1, so the whole line is parsed, fails, and 60 is returned.
     */
    private int wrangleDelay(String line) {
        try {
            return Integer.parseInt(line.substring(line.indexOf("=") + 1));
        } catch(Throwable e) {
            return 60;
        }
    }

    /**
     * Writes the name, then each element's String.valueOf followed by a comma, e.g.
     * servers=localhost, for the default list; an empty list writes just the name.
     */
    private void writeList(PrintWriter writer, String name, List<? extends Object> data) {
        writer.write(name);
        for (Object datum : data) {
            writer.write(String.valueOf(datum));
            writer.write(",");
        }
        writer.write("\r\n");
    }

    public int getPort() {
        return port;
    }

}
