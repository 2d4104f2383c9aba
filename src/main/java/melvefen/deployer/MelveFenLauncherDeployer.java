/*
 * Opens the deploy dialog and pushes a launcher jar and a generated launcher config to each
 * selected machine. showDeployDialog reloads active terminals and printers into one reused model
 * and opens a new frame, whose Deploy button calls doDeploy. doDeploy collects the ticked rows and
 * the failover server IPs and runs a DeployTask under a progress dialog. For each row the task
 * picks the jar, writes a config with that row's applications, and copies both either to a local
 * folder or over an SMB administrative share, trying two install folders and two credential sets.
 * The results are shown as an HTML list.
 */
package melvefen.deployer;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import melvefen.MelveFen;
import melvefen.database.failover.FailoverSetup;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.misc.application.Application;
import melvefen.gui.dialogs.ProgressDialog;
import melvefen.launcher.LauncherConfig;

public class MelveFenLauncherDeployer {

    /**
     * Created lazily on first use, and the model and dialog it holds are reused across calls.
     */
    private static MelveFenLauncherDeployer deployer;
    private DeployerModel model;
    private MelveFenDeployerDialog deployerDialog;

    public static final MelveFenLauncherDeployer getInstance() {

        if (deployer == null) {

            deployer = new MelveFenLauncherDeployer();

        }

        return deployer;

    }

    private MelveFenLauncherDeployer() {

    }

    public void showDeployDialog() {

        // Hides the previous frame, because a new frame is built below each time.
        if (deployerDialog != null) {

            deployerDialog.setVisible(false);

        }

        if (model == null) {

            model = new DeployerModel();

        }

        // Terminals must load first, because setTerminals rebuilds the row list that setTpxs
        // appends printer rows to.
        model.setTerminals(getTerminals());
        model.setTpxs(getPrinters());

        deployerDialog = new MelveFenDeployerDialog(this, model);
        deployerDialog.setVisible(true);

    }

    void doDeploy() {

        List<TerminalDeployment> deploys = model.getDeploys();

        List<TerminalDeployment> willDeploy = new ArrayList<TerminalDeployment>();

        for (TerminalDeployment deploy : deploys) {

            // Only rows whose Deploy box is ticked are passed on, and all rows start ticked.
            if (deploy.willDeploy) {
                willDeploy.add(deploy);
            }

        }

        List<String> allServers = new ArrayList<String>();

        // Failover setups are sorted by SLAVE and then SEQUENCE, and that order is kept in the
        // server list written into every config.
        for (FailoverSetup nextSetup : PersistenceManager.getObjectList(FailoverSetup.class,
                Query.select(FailoverSetup.class).active(FailoverSetup.class).orderBy(FailoverSetup.Properties.SLAVE).orderBy(FailoverSetup.Properties.SEQUENCE).toString())) {

            allServers.add(nextSetup.getTerminal().getIPAddress());

        }

        DeployTask task = new DeployTask(willDeploy, allServers);

        ProgressDialog dialog = new ProgressDialog(deployerDialog, true, task);
        dialog.start();

        // Read once start returns; a row the task never reached has no entry, so its line shows
        // null.
        Map<TerminalDeployment, Boolean> successMap = task.successMap;

        StringBuilder SB = new StringBuilder("<html>");
        SB.append("Deployment Status:");
        SB.append("<ol>");
        for (TerminalDeployment deployment : willDeploy) {

            SB.append("<li>").append(deployment.ip).append(" ").append(deployment.name).append(" = ").append(successMap.get(deployment)).append("</li>");

        }
        SB.append("</ol>");
        SB.append("</html>");

        JOptionPane.showMessageDialog(deployerDialog, SB.toString());

    }

    /**
     * Returns false without writing anything when no launcher jar is found.
     */
    private boolean deploy(TerminalDeployment deploy, List<String> allServers) {

        MelveFen.LOG.info("Searching for OMLauncher.jar");
        // The path is relative to the working directory, and the fallback below is tried only when
        // this file is missing.
        File jarFile = new File("OMLauncher.jar");
        if (!jarFile.exists()) {

            MelveFen.LOG.info("Couldn't find it, searching under webstart.");

            jarFile = new File("//localhost/webstart/OMLauncher.jar");
            if (!jarFile.exists()) {

                MelveFen.LOG.info("No OMLauncher available, not even at //localhost/webstart/");
                return false;

            }

        }

        // The same fixed path is rewritten for each row, so every copy carries only the current
        // row's applications.
        File configFile = new File("C:/temp/Launcher.cfg");

        // Removes the temporary config when the JVM exits.
        configFile.deleteOnExit();

        createConfig(allServers, deploy.deploys, configFile);

        return copyOverFiles(deploy.ip, configFile, jarFile);

    }

    private boolean copyOverFiles(String ip, File config, File jar) {

        InetAddress add = null;

        try {

            add = InetAddress.getLocalHost();

        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        //Obviously not a perfect test, but fine for the purposes.
        if ((add != null && ip.equals(add.getHostAddress())) || ip.equals("localhost") || ip.equals("127.0.0.1")) {

            return deployLocal(config, jar);

        } else {

            return deployRemote(ip, config, jar);

        }

    }

    private boolean deployLocal(File config, File jar) {

        boolean fine = false;
        // Falls back to the 32-bit folder only when the first folder is missing; the fallback is
        // not checked, so a failed copy there returns false.
        File dir = new File("C:/Program Files/MelveFen/MelveFenTemp/");
        if (!dir.exists()) {

            dir = new File("C:/Program Files (x86)/MelveFen/MelveFenTemp/");

        }
        MelveFen.LOG.info("Copying over files to " + dir);
        fine = localCopy(config, new File(dir + File.separator + config.getName()));

        if (fine) {

            // The jar is copied only after the config copy succeeds, and its outcome becomes the
            // method's result.
            fine = localCopy(jar, new File(dir + File.separator + jar.getName()));
            MelveFen.LOG.info("Copied local launcher files:");

        } else {

            MelveFen.LOG.info("No good, can't copy local files.");

        }

        return fine;

    }

    private boolean deployRemote(String ip, File config, File jar) {

        MelveFen.LOG.info("Copying over files to /c$/Program Files/MelveFen/MelveFenTemp");

        boolean fine = false;

        fine = copyTo(ip + "/c$/Program Files/MelveFen/MelveFenTemp/", config, jar);

        if (!fine) {

            // Covers machines where the install lives under the 32-bit program folder.
            MelveFen.LOG.info("No good. Attempting to copy over files to /c$/Program Files (x86)/MelveFen/MelveFenTemp");

            fine = copyTo(ip + "/c$/Program Files (x86)/MelveFen/MelveFenTemp/", config, jar);

        }

        return fine;

    }

    private boolean copyTo(String remotePath, File config, File jar) {

        // remotePath ends with a slash, so the file name is appended directly.
        String remoteConfig = remotePath + config.getName();
        String remoteJar = remotePath + jar.getName();

        RemoteFileCopy copy = RemoteFileCopy.makeDefaultVersion();
        // The && stops before the jar when the config copy fails, and then the whole pair is
        // retried with the second credentials below.
        boolean fine = copy.copyFile(config.getAbsolutePath(), remoteConfig) && copy.copyFile(jar.getAbsolutePath(), remoteJar);

        // Retry with the server credentials
        if (!fine) {

            copy = RemoteFileCopy.makeServerVersion();
            fine = copy.copyFile(config.getAbsolutePath(), remoteConfig) && copy.copyFile(jar.getAbsolutePath(), remoteJar);

        }

        return fine;
    }

    private boolean localCopy(File thisFile, File thatFile) {

        byte[] bytes = new byte[2048];

        // Both streams close automatically, and a missing source or an unwritable target folder
        // ends in the catch and returns false.
        try (FileInputStream reader = new FileInputStream(thisFile);
                FileOutputStream writer = new FileOutputStream(thatFile)) {

            int length = 0;

            // read returns -1 at end of file, which ends the loop; it cannot return 0 with a
            // non-empty buffer.
            while ((length = reader.read(bytes)) > 0) {

                writer.write(bytes, 0, length);

            }

            writer.flush();
            writer.close();

            return true;

        } catch (IOException ex) {

            MelveFen.LOG.error("Cannot read/write omlauncher files", ex);

        }

        return false;

    }

    void createConfig(List<String> allServers, Collection<Application> deploys, File file) {

        // Copies the set into a list for LauncherConfig, and a HashSet gives no fixed order.
        List<Application> allDeploys = new ArrayList<Application>(deploys);
        LauncherConfig config = new LauncherConfig(allDeploys, allServers);

        config.writeToDisk(file);

    }

    private List<Terminal> getTerminals() {

        // Loads active records only.
        return PersistenceManager.getObjectList(Terminal.class, Query.select(Terminal.class).active(Terminal.class).toString(), null);

    }

    private List<KTSDocketPrinter> getPrinters() {

        return PersistenceManager.getObjectList(KTSDocketPrinter.class, Query.select(KTSDocketPrinter.class).active(KTSDocketPrinter.class).toString(), null);

    }

    /**
     * Runs the copies on the task framework so that ProgressDialog can show progress. Each
     * selected row is one sub-task, and emitProgress reports it once it finishes.
     */
    class DeployTask extends AbstractTask {

        private TerminalDeployment current;
        private List<TerminalDeployment> deployments;
        private List<String> allServers;
        /**
         * The LinkedHashMap keeps results in deployment order, and its keys match by identity
         * because TerminalDeployment defines no equals.
         */
        private Map<TerminalDeployment, Boolean> successMap = new LinkedHashMap<TerminalDeployment, Boolean>();

        DeployTask(List<TerminalDeployment> deployments, List<String> allServers) {
            this.deployments = deployments;
            this.allServers = allServers;
        }

        @Override
        protected int getTotalSubTasks() {
            return deployments.size();
        }

        @Override
        public String getName() {
            // Before the first row starts, current is null, so a general label is shown.
            if (current == null) {

                return "Deploying OMLauncher";

            } else {

                return "Deploying to:" + current.ip;

            }
        }

        @Override
        protected void performTask() throws Exception {

            for (TerminalDeployment deployment : deployments) {

                current = deployment;

                // A failed row is recorded as false and the loop carries on, but an exception
                // thrown out of deploy would end the remaining rows.
                successMap.put(deployment, MelveFenLauncherDeployer.this.deploy(deployment, allServers));

                emitProgress();

            }

        }

    }

}
