/*
 * Tracks one attempt to start an application through Java Web Start. The constructor puts it in
 * Countdown; performLaunch then moves it to Launching and tries servers through
 * tryLaunchFromServer until one works, ending in LiftOff or Failed. Each server try first probes
 * the descriptor with an HTTP HEAD request, and only then runs the javaws tool from the running
 * JRE.
 */
package melvefen.launcher;

import au.com.melvefen.MelveFenLog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import melvefen.database.misc.application.Application;

/**
 * Tracks the state of the launch process and attempts a launch where it can.
 *
 */
class LaunchProcess {

    final Application app;
    long time;
    final long retryDelay;
    final LauncherConfig config;

    /**
     * Countdown is set by the constructor and Launching while performLaunch runs; exactly one of
     * LiftOff or Failed is set when it returns.
     */
    enum LaunchState {
        Countdown,
        Launching,
        LiftOff,
        Failed;
    }

    int attempts = 1;

    LaunchState state = null;

    public LaunchProcess(Application app, long atThisTime, long retryDelay, LauncherConfig config) {
        this.app = app;
        this.time = atThisTime;
        this.config = config;
        this.retryDelay = retryDelay;
        state = LaunchState.Countdown;
    }

    void performLaunch() {
        this.state = LaunchState.Launching;
        boolean success = false;
        // The descriptor name comes from the application's toString, so each server is asked for
        // <server>/webstart/<app>.jnlp.
        String suffix = app + ".jnlp";
        // Don't look up servers if we are only trying to launch the servermate
        if (!Application.Servermate.equals(app)) {
            // Servers are tried in configured order, and the first success ends the loop; an empty
            // list leaves success false, so the state becomes Failed.
            for (String nextServer : config.getServers()) {
                if (tryLaunchFromServer(nextServer, suffix)) {
                    success = true;
                    break;
                }
            }
        } else {
            success = tryLaunchFromServer("localhost", suffix);
        }

        if (success) {
            this.state = LaunchState.LiftOff;
        } else {
            this.state = LaunchState.Failed;
        }
    }

    private boolean tryLaunchFromServer(String server, String appSuffix) {
        StringBuilder SB = new StringBuilder(server).append("/webstart/").append(appSuffix);
        String fileParam = SB.toString();
        MelveFenLog.LOG.info("Trying to launch from:" + fileParam);
        // Lets try some basic connecting to see if it's ok
        URL url = null;
        HttpURLConnection con = null;
        try {
            url = new URL("http://" + fileParam);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("HEAD");
            // Only an exact 200 counts; any other code, like a connection failure in the catch
            // below, skips this server without starting anything.
            if (con.getResponseCode() != 200) {
                MelveFenLog.LOG.error("Could not launch MelveFen : not ok response from server");
                return false;
            }
        } catch (Exception ex) {
            MelveFenLog.LOG.error("Could not launch MelveFen: no connection?", ex);
            return false;
        }

        SB = new StringBuilder(System.getProperty("java.home"));
        SB.append(File.separator).append("bin").append(File.separator).append("javaws.exe");

        String launch = SB.toString();

        MelveFenLog.LOG.info(launch + " http://" + fileParam);
        ProcessBuilder builder = new ProcessBuilder(launch, "http://" + fileParam);
        try {

            final Process process = builder.start();
            // Blocks until javaws exits. Any exit code counts as success; only a failure to start
            // the process or an interrupt returns false.
            int result = process.waitFor();
            MelveFenLog.LOG.error("Got result:" + result);
            return true;
        } catch (IOException ex) {
            MelveFenLog.LOG.error("Could not launch MelveFen:", ex);
            return false;
        } catch (InterruptedException ex) {
            MelveFenLog.LOG.error("Interrupted while waiting for launch:", ex);
            return false;
        }
    }
}
