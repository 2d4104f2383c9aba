/*
 * Runs a launcher that lives in the system tray, starts applications after a delay and reports
 * their progress. The constructor sets up logging, reads the launcher config, adds a tray icon
 * whose click or action opens the GUI, and schedules every configured app except Officemate.
 * doLaunch records each scheduled start in launchMap and starts a one-second Swing timer.
 * countDown, run by that timer, starts due launches on their own threads, re-arms unfinished ones
 * and shows a tray message with each app's state. launchMap and timer are shared between callers
 * and the timer, and are guarded by synchronized (this).
 */
package melvefen.launcher;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.Timer;

import melvefen.MelveFen;
import melvefen.database.misc.application.Application;
import melvefen.startup.LoggerSetupTask;

public class MelveFenLauncher {
    private static final String LAUNCHER = "Launcher";
    private LauncherGui gui;
    private LauncherConfig config;
    private TrayIcon trayIcon;
    private LauncherIO io;

    public static void main(String[] args) {
        new MelveFenLauncher();
    }

    /**
     * Gates the auto-launch of configured apps in the constructor.
     */
    private boolean loadFromStartup = true;
    /**
     * Keyed by app, so scheduling an app that is already pending replaces its entry. Insertion
     * order sets the order of lines in the tray message.
     */
    private Map<Application, LaunchProcess> launchMap;
    /**
     * Created by the first doLaunch and stopped by countDown once launchMap is empty.
     */
    private Timer timer;

    private MelveFenLauncher(){
        new LoggerSetupTask("MelveFenLauncher").run();
        config = new LauncherConfig();
        config.readFromDisk();
        io = new LauncherIO(this);
        MelveFen.LOG.info("Launching MelveFen Launcher");
        trayIcon = new TrayIcon(new ImageIcon(MelveFenLauncher.class.getResource("/melvefen/launcher/images/launcher_icon.png")).getImage(), "MelveFen Launcher");
        trayIcon.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                gui.showFrame();
            }
        });
        trayIcon.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               gui.showFrame();
            }
        });
        // SystemTray fails on platforms with no tray. The launcher then keeps running without the
        // icon and only logs the error.
        try {
            SystemTray tray = SystemTray.getSystemTray();
            tray.add(trayIcon);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot add tray icon to the system tray!", ex);
        }
        gui = new LauncherGui(this);
        launchMap = new LinkedHashMap<Application, LaunchProcess>();
        if (loadFromStartup) {
            if (config.getApps().isEmpty()) {
                MelveFen.LOG.info("No apps to auto-launch");
            } else {
                // Example: with apps [Servermate, X], Servermate is due after getServermateDelay()
                // ms and X after getOthermateDelay() ms. An Officemate entry is skipped.
                for (Application app : config.getApps()) {
                    if (!Application.Officemate.equals(app)) {
                        if (Application.Servermate.equals(app)) {
                            MelveFen.LOG.info("Auto-Launching ServerMate in "+config.getServermateDelay());
                            doLaunch(config.getServermateDelay(), Application.Servermate);
                        } else {
                            MelveFen.LOG.info("Auto-Launching in "+config.getOthermateDelay());
                            doLaunch(config.getOthermateDelay(), app);
                        }
                    }
                }
            }
        }

    }

    List<Application> getApplicationsToLaunch() {
        return config.getApps();
    }

    void launch(String name){
        launch(name, 0);
    }

    void launch(String name, long delay){
        // The name must match an Application constant name exactly.
        Application app = Application.valueOf(name);
        if(app != null){
            doLaunch(delay, app);
        }
    }

    /**
     * The delay is in milliseconds and is added to the current time to give the launch's due time.
     */
    private void doLaunch(long delay, Application app) {
        synchronized (this){
            launchMap.put(app, new LaunchProcess(app, System.currentTimeMillis()+delay, delay, config));
            // One timer serves all launches. A later call only restarts it after countDown has
            // stopped it.
            if(timer == null){
                timer = new Timer(1000, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        countDown();
                    }
                });
                timer.start();
            }else{
                timer.start();
            }
        }
        gui.hideFrame();
    }

    /**
     * Runs once a second on the Swing event thread. The lock is held only while launchMap is
     * copied, so the loop works on a fixed list.
     */
    private void countDown() {
        List<LaunchProcess> launches;
        synchronized (this) {
            launches = new ArrayList<LaunchProcess>(this.launchMap.values());
            if(launches.isEmpty()){
                MelveFen.LOG.info("Stopping countdown, nothing left to launch");
                // The timer is stopped here, not discarded, so doLaunch can restart the same one
                // later.
                timer.stop();
                return;
            }
        }
        StringBuilder SB = new StringBuilder("Launching: \r\n");
        long now = System.currentTimeMillis();
        for(LaunchProcess launch : launches){
            SB.append("- ").append(launch.app.name());
            // A due launch still in Countdown is started on a new thread, so performLaunch runs
            // off the Swing event thread.
            if(launch.time <= now){
                if(LaunchProcess.LaunchState.Countdown.equals(launch.state)){
                    SB.append(" now...");
                    final LaunchProcess l = launch;
                    new Thread(new Runnable(){
                        public void run(){
                            l.performLaunch();
                        }
                    }).start();

                }else{
                    if(LaunchProcess.LaunchState.Launching.equals(launch.state)){
                        SB.append(" launching...");
                    }else if(LaunchProcess.LaunchState.LiftOff.equals(launch.state)){
                        SB.append(" launched!");
                    }else{
                        SB.append(" failed!");
                    }
                    if(launch.attempts > 1){
                        SB.append(" Attempts: ").append(launch.attempts);
                    }
                    // Ten seconds after its due time a launch is settled. LiftOff removes it. Any
                    // other state is re-armed while retryDelay exceeds 1 and fewer than 20
                    // attempts were made. Example: a failed launch on attempt 1 goes back to
                    // Countdown as attempt 2, due retryDelay ms from now.
                    if(now - launch.time > 10000/*10seconds*/){
                        if(LaunchProcess.LaunchState.LiftOff.equals(launch.state)){
                            this.launchMap.remove(launch.app);
                        }else if(launch.retryDelay > 1 && launch.attempts < 20 ){
                            launch.state = LaunchProcess.LaunchState.Countdown;
                            launch.attempts += 1;
                            launch.time = System.currentTimeMillis() + launch.retryDelay;
                        }
                    }
                    // Logs the text built so far, which also holds the lines of earlier launches
                    // in this tick.
                    MelveFen.LOG.info(SB.toString());
                }
            }else{
                // Seconds left, truncated: 2500 ms remaining shows "in 2".
                SB.append(" in ").append((int)((launch.time - now)/1000));
            }
            SB.append("\r\n");
        }
        // The whole summary is shown as a tray message on every tick that has launches.
        trayIcon.displayMessage("MelveFen Launcher", SB.toString(), TrayIcon.MessageType.INFO);
    }


    public void hideFrame(){
        this.gui.hideFrame();
    }

    public LauncherConfig getConfig(){
        return config;
    }

    public void showFrame() {
        this.gui.showFrame();

    }

    /**
     * Closes io if it was created, then ends the JVM with status 0.
     */
    public void exit() {
        MelveFen.LOG.info("Exiting MelveFen Launcher");
        if(io != null){
            io.close();
        }
        System.exit(0);
    }
}
