/*
 * Background task that imports a POS menu through PosXMLIntegrator, from a named file or, when
 * none is set, from a supplied stream. It then writes the integrator's change log as CSV to
 * RESULT_FILE and records the import time in HOConfig.
 */
package melvefen.jaxb.exporter.handlers.posdatabase;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

import melvefen.MelveFen;
import melvefen.database.misc.HOConfig;

public class PosMenuImportTask extends AbstractTask {

    /**
     * Fixed location for the CSV change log written after each import.
     */
    public static final String RESULT_FILE = "C:\\temp\\menuImportResult.csv";

    private String filename;
    private InputStream input;

    @Override
    public String getName() {
        return "Pos Menu Import Task";
    }

    @Override
    protected void performTask() throws Exception {
        PosXMLIntegrator integrator = new PosXMLIntegrator(null, PersistenceManager.getPersistenceDelegate());

        if (filename != null) {
            File file = new File(filename);
            integrator.importDB(file);
        } else {
            integrator.importDB(input);
        }

        // A failure writing the result is logged, not thrown, and it also skips updating the last
        // import time, since that update runs after the write.
        try {
            String result = integrator.changeLogger.getAsCsv();
            StringUtils.writeTextToFile(new File(RESULT_FILE), result);

            updateLastImportTime();
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot write out results of menu import.", ex);
        }
    }

    private void updateLastImportTime() {
        HOConfig config = HOConfig.getInstance();

        // The time is saved only when HOConfig is configured.
        if (config.isConfigured()) {
            config.setLastMenuImportTime(new Date());
            config.save();
        }
    }

    @Override
    protected int getTotalSubTasks() {
        return 1;
    }

    public void setFilename(String fileName) {
        this.filename = fileName;
    }

    public void setInputStream(InputStream input) {
        this.input = input;
    }
}
