/*
 * Loads custom report definitions from a directory on disk into an in-memory list and serves that
 * list over RMI. getInstance lazily creates one shared instance. refreshAvailableReports reads the
 * directory named by a report property and parses each .rep or .xml file, first with
 * PersistentObjectIO and, if that throws, with CustomReportIO. getAvailableCustomReports returns a
 * read-only view of the same list. The list starts empty on construction, so callers must refresh
 * before it holds any reports.
 */
package melvefen.database.reports.config.custom.manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.io.PersistentObjectIO;
import melvefen.database.reports.config.custom.CustomReport;
import melvefen.database.reports.config.custom.CustomReportIO;
import melvefen.database.reports.config.custom.TransientCustomReport;

public class CustomReportManager extends UnicastRemoteObject implements CustomReportManagerRemote {
    public static final String REPORT_PROP_CUSTOM_REPORT_DIR = "Custom Report Directory";
    protected static final String DEFAULT_PATH_TO_REPORTS = "C:\\customreports\\";
    private static final String EXT_REP = ".rep";
    private static final String EXT_XML = ".xml";
    private static CustomReportManager instance;
    private final List<CustomReport> reports = new ArrayList<>();

    public static CustomReportManager getInstance() {
        // The instance is created on the first call. If exporting the remote object throws, the
        // error is logged and null is returned, and a later call tries again because instance is
        // still null.
        if (instance == null) {
            try {
                instance = new CustomReportManager();
            } catch (RemoteException e) {
                MelveFen.LOG.error("Failed to construct CustomReportManager!", e);
            }
        }

        return instance;
    }

    protected CustomReportManager() throws RemoteException {
        super();
    }

    @Override
    public void refreshAvailableReports() throws RemoteException {
        File directory = new File(getPathToCustomReports());

        // A missing directory is only created on this call; nothing is read, and the current list
        // stays as it was.
        if (! directory.exists()) {
            directory.mkdirs();
        }
        else {
            MelveFen.LOG.info("Refreshing available custom reports from " + directory.getAbsolutePath());

            // The list is cleared only when the directory has at least one entry of any kind. An
            // empty directory keeps the previous reports, while a directory holding only
            // "notes.txt" clears the list and adds nothing.
            if (directory.listFiles().length != 0) reports.clear();

            // A single reader is shared by every file in this pass.
            PersistentObjectIO<TransientCustomReport> newIO = new PersistentObjectIO<>(true);

            for (File file : directory.listFiles()) {
                // The extension match is case-insensitive, so "Sales.XML" is read as well as
                // "sales.rep".
                if (file.getName().toLowerCase().endsWith(EXT_REP) || file.getName().toLowerCase().endsWith(EXT_XML)) {
                    FileInputStream inputStream = null;

                    try {
                        inputStream = new FileInputStream(file);
                        MelveFen.LOG.info("Reading in report: " + file.getName());
                        reports.add(newIO.readIn(inputStream));
                    }
                    catch (Exception e) {
                        // When the newer reader throws, the older reader is tried on the same
                        // stream. If that also fails, the file is logged and skipped so the
                        // remaining files still load.
                        MelveFen.LOG.warn("Failed to read in custom report from XML, trying old school method");

                        try {
                            CustomReportIO oldIO = new CustomReportIO();
                            reports.add(oldIO.readIn(inputStream));
                        }
                        catch (Exception e2) {
                            MelveFen.LOG.warn("Couldn't read in custom report using old school method from " + file.getAbsolutePath(), e2);
                        }
                    }
                    finally {
                        // Runs whichever reader succeeded or failed, so each opened file is
                        // closed.
                        closeStream(inputStream);
                    }
                }
            }
        }
    }

    @Override
    public List<CustomReport> getAvailableCustomReports() throws RemoteException {
        // The view is backed by the live list, so a later refresh shows through to local holders
        // of this view.
        return Collections.unmodifiableList(reports);
    }

    protected final String getPathToCustomReports() {
        // Reads the directory from the General report group property and passes
        // DEFAULT_PATH_TO_REPORTS as the fallback value.
        return ReportProperty.find(ReportGroup.General, REPORT_PROP_CUSTOM_REPORT_DIR).getStringValue(DEFAULT_PATH_TO_REPORTS);
    }

    private void closeStream(InputStream inputStream) {
        if (inputStream != null) {
            // Close errors are swallowed so they cannot replace the outcome of the read.
            try {inputStream.close();}catch (Exception e) {}
        }
    }
}
