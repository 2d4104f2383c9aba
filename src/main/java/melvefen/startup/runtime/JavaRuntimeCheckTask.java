/*
 * Checks on Windows that the running JRE is the exact expected build and sits under the app's
 * install folder. If it does not, it downloads a zipped JRE from the webstart server and unpacks
 * it there. performTask drives the order: skip checks first, then the version and location test,
 * then a shortcut refresh. For the WAITERMATE app it also checks that a set of library files
 * exists inside the JRE, and fetches them over FTP as a zip when any is missing. The JRE download,
 * the shortcut and the icon steps all take their folder from getInstallPath, so they agree on one
 * location.
 */
package melvefen.startup.runtime;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.util.file.FileUtils;
import au.com.melvefen.util.file.FileZipper;

import java.io.File;
import java.io.IOException;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.misc.FTPHelper;

public class JavaRuntimeCheckTask extends AbstractTask {

    /**
     * App names are compared case-insensitively with the constructor's appName; they pick install
     * folders and decide which extra steps run.
     */
    private static final String MELVEFEN     = "MelveFen";
    private static final String WAITERMATE    = "WaiterMate";
    private static final String OFFICEMATE    = "OfficeMate";
    private static final String KTSMATE       = "KTSMate";
    private static final String TOUCHPREP_XPRESS = "TouchPrep XPress";

    private static final String FTP_ARCHER_DIRECTORY = "/Scripts/PrinterPatch/";

    private static final String FS = System.getProperty("file.separator");

    /**
     * Compared verbatim with the java.version property; its third character ('8' here) also names
     * the Java folder "Java8".
     */
    private final static String VERSION            = "1.8.0_202";
    private final        String JRE_PATH;
    private final        String JRE_LIB_PATH;
    private final        String JRE_BIN_PATH;
    private final        String JRE_SECURITY_PATH;
    /**
     * Ten absolute paths inside the running JRE (lib, lib/security and bin) that the WAITERMATE
     * copy step must find; they are built in the constructor because they hang off java.home.
     */
    private final        String[] TARGET_FILES;

    /**
     * Optional; when null, getWebstartPath looks up the host from the terminal table instead.
     */
    private String appName;
    private String smAddress;
    /**
     * When true, isDisabledByConfig reports true, so performTask skips all work.
     */
    private boolean forceRun = false;

    public JavaRuntimeCheckTask(String appName) {
        this.appName = appName;
        JRE_PATH = System.getProperty("java.home");
        JRE_LIB_PATH = JRE_PATH + FS + "lib" + FS;
        JRE_BIN_PATH = JRE_PATH + FS + "bin" + FS;
        JRE_SECURITY_PATH = JRE_LIB_PATH + "security" + FS;

        TARGET_FILES = new String[] {
                JRE_LIB_PATH      + "comm.jar",
                JRE_LIB_PATH      + "javax.comm.properties",
                JRE_LIB_PATH      + "native-dlls.jar",
                JRE_LIB_PATH      + "rainbow.jar",
                JRE_LIB_PATH      + "RXTXcomm.jar",
                JRE_SECURITY_PATH + "local_policy.jar",
                JRE_SECURITY_PATH + "README.txt",
                JRE_SECURITY_PATH + "US_export_policy.jar",
                JRE_BIN_PATH      + "sxjdk.dll",
                JRE_BIN_PATH      + "Win32com.dll"
        };

    }

    public void setServermateAddress(String address) {
        smAddress = address;
    }

    public void setForceRun(boolean value){
        forceRun = value;
    }

    @Override
    public String getName() {
        return "JRE Version Check & Shortcut download";
    }

    @Override
    protected void performTask() throws Exception {

        // never run this on Linux or Mac, or when disabled
        if (FileUtils.isOSLinux() || isOSMac() || isDisabledByConfig()) {
            MelveFen.LOG.warn("Skipping Java Runtime Version check because of environment linux/mac/debug enabled");
            return;
        }

        // A JRE is fetched only when the version or its location fails; shortcuts are rebuilt
        // whatever downloadAndExtractJRE returns, and they point at the Java folder it fills.
        if(!isJavaVersionMatches()) {
            MelveFen.LOG.info("Downloading JRE because of version mismatch");
            downloadAndExtractJRE();
            updateShortcuts();
        }

        // We always want to update the shortcuts on WaiterMate.
        if ( appName.equalsIgnoreCase(WAITERMATE) ) {
            updateShortcuts();
        }

        // Only WAITERMATE checks TARGET_FILES; other apps never touch the JRE library folders.
        if ( appName.equalsIgnoreCase(WAITERMATE) ) {
            // copy the rxtx dlls if required
            copyBinaries();
        }
        //no matter what happens, we need to tell the UI thread that this check is complete so
        //we can go onto the next thing
        emitProgress();
    }

    /**
     * Returns at once when every target file exists. Otherwise it downloads and unpacks the patch
     * zip, then copies in only the files still missing, and stops early if the download-and-unpack
     * step reports failure.
     */
    public void copyBinaries() {
        MelveFen.LOG.info("Checking for files ");
        boolean present = isFilesPresent();
        if (present) {
            MelveFen.LOG.info("All required libraries and dlls are present");
            return;
        } else {
            boolean status = downloadAndExtractLibraries();
            if (!status)
            {
                MelveFen.LOG.error("Download And Extract Libraries have failed.");
                return;
            }
            copyFromTempToFolders();
        }
    }


    private void copyFromTempToFolders() {

        // Each target is looked up directly under this folder by its bare file name, e.g.
        // <java.home>\bin\sxjdk.dll is read from C:\Temp\PrinterPatch\sxjdk.dll.
        String ZIP_PATH = "C:\\Temp\\PrinterPatch\\";
        for (String fileName : TARGET_FILES) {
            File f = new File(fileName);
            // Only missing files are copied, so files already in the JRE are left as they are; a
            // failed copy is logged and the loop goes on with the rest.
            if (!f.exists()) {
                String ZIP_PATH_FILENAME = ZIP_PATH + f.getName();
                try {
                    FileUtils.copyFile(ZIP_PATH_FILENAME, f.toString());
                } catch (Exception ex) {
                    MelveFen.LOG.error(ex.getMessage(), ex);
                }
            }
        }
    }

    private boolean downloadAndExtractLibraries() {
        try {
            MelveFen.LOG.info("Downloading PrinterPatch from Updatemate");
            // A false download is only logged; the method still unpacks whatever zip sits at
            // C:\temp, so its result rests on extractArchive alone. An exception from either step
            // returns false.
            boolean download = FTPHelper.downloadFile(FTP_ARCHER_DIRECTORY + "PrinterPatch.zip", "C:\\temp\\PrinterPatch.zip");
            if (!download) {
                MelveFen.LOG.error("Downloading file from Updatemate failed ");
            }
            boolean extract = extractArchive();
            if (extract) {
                return true;
            } else {
                MelveFen.LOG.info("Extracting downloaded PrinterPatch.zip failed");
                return false;
            }
        } catch (Exception e) {
            MelveFen.LOG.error("Failed to deploy Printer Patch from FTP to local directory C:\\temp", e);
            return false;
        }
    }

    private boolean extractArchive() {
        String zipFile = "C:\\temp\\PrinterPatch.zip";
        File targetFolder = new File("C:\\temp\\PrinterPatch\\");

        // mkdir creates only the last folder, so this needs C:\temp to exist already.
        if (!targetFolder.exists()){
            targetFolder.mkdir();
        }
        FileZipper unzip = new FileZipper();
        return unzip.unzipIt(zipFile, targetFolder.getPath());


    }

    private boolean isFilesPresent() {
        // Checks every file instead of stopping at the first gap, so that each missing one gets
        // logged.
        boolean filePresent = true;
        for (String file : TARGET_FILES) {
            File f = new File(file);
            if (!f.exists()) {
                MelveFen.LOG.error("File " + f.toString() + " is not present ");
                filePresent = false;
            }
        }
        return filePresent;
    }

    private boolean isDisabledByConfig() {

        // && binds tighter than ||, so forceRun alone makes this true; the debug and
        // skip_version_check flags count only once Config is set up.
        return forceRun
                || Config.isConfigSetup() && (Config.isDebuging() || Config.getBooleanValue("skip_version_check"));
    }

    /**
     * Both the exact version string and the location must hold; the right version running from
     * another JRE folder still yields false.
     */
    private boolean isJavaVersionMatches(){
        String jreVersion = System.getProperty("java.version");
        boolean matches = VERSION.equals(jreVersion);

        MelveFen.LOG.info("For " + appName + " Expected JRE Version : " + VERSION + " Actual JRE Version of " + appName + " : " + jreVersion + " Matches : " + matches);

        //Here we also check that we are running from the Java8 directory of the install path
        if (matches) {
            File javaDir = new File(System.getProperty("java.home"));
            //check the directory of Java
            if (!javaDir.getAbsolutePath().endsWith("Java8")){
                MelveFen.LOG.info("We're not on Java8 directory");
                return false;
            }

            javaDir = javaDir.getParentFile();
            File melvefenDir = new File(getInstallPath());
            //walk up until we reach the install directory or the root
            while (javaDir.getParentFile() != null && !melvefenDir.equals(javaDir)) {
                javaDir = javaDir.getParentFile();
            }

            matches = javaDir.equals(melvefenDir);
            if (!matches){
                MelveFen.LOG.info("However we are not running from the correct directory. Java home is:" + System.getProperty("java.home"));
            }
        }

        return matches;
    }

    @Override
    protected int getTotalSubTasks() {
        return 1;
    }

    private String getWebstartPath(){
        if (smAddress == null){
            return "http://" + Terminal.getServerMateTerminal().getIPAddress() + "/Webstart/";
        }
        return "http://" + smAddress + "/Webstart/";
    }

    private boolean isOSMac() {
        return StringUtils.containsIgnoreCase(System.getProperty("os.name"), "mac");
    }

    /**
     * Downloads jre.zip into the Java folder and unpacks it beside itself. It returns false on an
     * unzip failure or an IOException; a failed mkdirs is only logged, and the download is still
     * tried.
     */
    private boolean downloadAndExtractJRE(){

        String productInstallPath = getInstallPath();
        // For VERSION "1.8.0_202", charAt(2) is '8', giving <install>\Java8, the same folder that
        // isJavaVersionMatches and makeShortcut expect.
        String jrePath = productInstallPath + "\\Java" + VERSION.charAt(2);
        String webStartPath = getWebstartPath() + "jre.zip";
        String localJREPath = jrePath + "\\jre.zip";

        try{

            File jrePathFile = new File(jrePath);
            if (!jrePathFile.exists()){
                boolean result = jrePathFile.mkdirs();
                if (!result) {
                    MelveFen.LOG.warn("Could not create path for JRE");
                }
            }

            MelveFen.LOG.info("Trying to download JRE from " + webStartPath + " to local path " + localJREPath);

            FileUtils.downloadFile(webStartPath,localJREPath);

            MelveFen.LOG.info("Trying to extract file : " + localJREPath + " to " + jrePath);

            FileZipper zip = new FileZipper();
            boolean unzipped = zip.unzipIt(localJREPath,jrePath);

            if (!unzipped){
                MelveFen.LOG.warn("Failed to unzip jre.zip to " + localJREPath + "! Could not install the JRE environment.");
                return false;
            }

            MelveFen.LOG.info("JavaRuntimeCheckTask: Successfully unpacked JRE to POS JRE directory.");


        } catch (IOException e) {
            MelveFen.LOG.error(e.getMessage(), e);
            return false;
        }

        return true;
    }

    private String getInstallPath(){
        // The OFFICEMATE branch yields the same default path; only WAITERMATE and TOUCHPREP_XPRESS
        // change it, and any other name keeps the default.
        String installPath = getMelvefenInstallPath();

        if ( OFFICEMATE.equalsIgnoreCase(appName) ) {
            installPath = getMelvefenInstallPath();
        }else if ( WAITERMATE.equalsIgnoreCase(appName)){
            installPath = getWaitermateInstallPath();
        }else if ( TOUCHPREP_XPRESS.equalsIgnoreCase(appName)){
            installPath = getKTSMateInstallPath();
        }

        return installPath;
    }

    private String getParentPath(){
        // Chosen by the OS bitness that FileUtils reports, so on 64-bit Windows the install
        // folders live under the x86 Program Files folder.
        return FileUtils.is64BitOperatingSystem() ? "C:\\Program Files (x86)\\" : "C:\\Program Files\\";
    }

    /**
     * Prefers getMelvefenInstallPath when that folder exists and falls back to a WAITERMATE folder
     * otherwise; getKTSMateInstallPath follows the same rule with KTSMATE.
     */
    private String getWaitermateInstallPath(){
        File f = new File(getMelvefenInstallPath());
        String waitermateFile = getParentPath() + WAITERMATE;
        return f.exists() ? f.toString() : waitermateFile;
    }

    private String getKTSMateInstallPath(){
        File f = new File(getMelvefenInstallPath());
        String ktsMateFile = getParentPath() + KTSMATE;
        return f.exists() ? f.toString() : ktsMateFile;
    }

    private String getMelvefenInstallPath(){
        return getParentPath() + MELVEFEN;
    }

    /**
     * Honours the skip flag, then needs the icon on disk before building the shortcut, because the
     * .lnk references the icon path. The built file is then copied to the desktop and the startup
     * folders.
     */
    private void updateShortcuts() {

        if(Config.isConfigSetup() && Config.getBooleanValue("skip_shortcut_update")) {
            MelveFen.LOG.info("Skipping shortcut update because skip_shortcut_update is true in config");
            return;
        }

        String userHome = System.getProperty("user.home");

        if(downloadIcon()) {
            File shortcutFile = makeShortcut();

            if(shortcutFile != null && shortcutFile.exists()) {
                updateShortcut(shortcutFile, userHome + "/Desktop/" + appName + ".lnk", "Failed to update desktop shortcuts!");
                copyShortCutsToStartupFolder(shortcutFile, userHome);

            } else {
                MelveFen.LOG.warn("Cannot update shortcuts, created file is not there.");
            }
        }

    }

    private File makeShortcut() {
        final String sep = File.separator;
        File shortcutFile = null;

        try {
            // The shortcut is built in the install folder first and copied out later. It runs
            // javaws.exe from <install>\Java8\bin with the lowercased app JNLP, e.g. app "Abc"
            // gives .../webstart/abc.jnlp.
            String path       = getInstallPath() + sep + appName + ".lnk";
            // The JNLP host is this fixed name, not the address that getWebstartPath returns.
            String server     = "MELVEFEN";
            MelveFen.LOG.info("Making shortcut at:" + path);
            shortcutFile =
                    FileUtils.createShortcut( path,
                                              getInstallPath() + sep + "Java" + VERSION.charAt(2) + sep + "bin" + sep + "javaws.exe",
                                              "-shortcut http://" + server + "/webstart/" + appName.toLowerCase() + ".jnlp",
                                              getIconFile(appName).getAbsolutePath(),
                                              getInstallPath() + sep + "Temp");
        } catch (IOException ex) {
            MelveFen.LOG.error("Cannot create shortcut for " + appName, ex);
        }

        // Null after an IOException; updateShortcuts then treats this as nothing to copy.
        return shortcutFile;
    }

    /**
     * Returns whether the icon exists afterwards, so true means it was already there or the
     * download worked; download errors are logged, not thrown.
     */
    private boolean downloadIcon() {
        File expectedIconLocation = getIconFile(appName);
        MelveFen.LOG.info("Looking for icon in:" + expectedIconLocation + " " + expectedIconLocation.exists());
        if(!expectedIconLocation.exists()){
            String serverIconLocation = getWebstartPath() + "images/" + expectedIconLocation.getName();
            MelveFen.LOG.info("Downloading icon from " + serverIconLocation);

            try {
                File dir = expectedIconLocation.getParentFile();
                if (!dir.exists()) dir.mkdirs();
                FileUtils.downloadFile(serverIconLocation, expectedIconLocation.getAbsolutePath());
            } catch (IOException ex) {
                MelveFen.LOG.error("Cannot download the icon from " + serverIconLocation, ex);
            }
        }

        return expectedIconLocation.exists();
    }

    /**
     * Lowercased app name plus ".ico", inside the install folder.
     */
    private File getIconFile(String name) {
        return new File(getInstallPath() + File.separator + name.toLowerCase() + ".ico");
    }


    /**
     * Protected so a subclass can drop startup shortcuts. Both locations are tried every time, and
     * the one that does not fit the Windows version just logs its message.
     */
    protected void copyShortCutsToStartupFolder(File shortcut, String userHome) {

        //XP startup location
        updateShortcut(shortcut, userHome + "/Start Menu/Startup/" + appName + ".lnk",
                "Failed to update XP startup shortcuts! (This is safe to ignore if system is Win7-10 based)");


        //Windows 7 and higher startup location
        updateShortcut(shortcut, userHome + "/AppData/Roaming/Microsoft/Windows/Start Menu/Programs/Startup/" + appName + ".lnk",
                "Failed to update Win7/10 startup shortcuts! (This is safe to ignore if system is XP-based)");
    }

    /**
     * Copies the built shortcut to targetFile, creating parent folders first. If they cannot be
     * made it returns quietly, and a copy IOException is logged with the caller's message.
     */
    private void updateShortcut(File shortcutFile, String targetFile, String errorMessage) {
        try {

            File targetLocation = new File(targetFile).getParentFile();

            if (!targetLocation.exists()) {

                boolean result = targetLocation.mkdirs();

                if (!result)
                {
                    MelveFen.LOG.info("JavaRuntimeCheckTask.updateShortcut :: The parent location creation failed " + targetLocation);
                    return;
                }
                MelveFen.LOG.info("JavaRuntimeCheckTask.updateShortcut :: The parent location was created successfully " + targetLocation);
            }

            FileUtils.copyFile(shortcutFile.toString(), targetFile);
            MelveFen.LOG.info(appName + " startup shortcut updated!");

        } catch (IOException e) {
            MelveFen.LOG.error(errorMessage, e);
        }
    }

}
