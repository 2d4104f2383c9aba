/*
 * Imports a pricebook one component at a time: the component's text is decrypted from an archive
 * in the configured import directory, written to a CSV file named after it, read back, and
 * converted into persisted objects by the builder registered for that prefix. installPricebook
 * runs the components in a fixed order and stops at the first failure, while explicitLoadCSVData
 * feeds bundled sample resources through the same loadCSVData step without decryption. The entries
 * list holds only the current component's text, and directory and suffix are refreshed from
 * configuration on each decryption.
 */
package melvefen.integration.liquorfile.manager;

import au.com.bytecode.opencsv.CSVReader;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.integration.LiquorfileConfiguration;
import melvefen.integration.csv.CsvImportException;
import melvefen.integration.csv.CsvIterator;
import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.integration.liquorfile.LFDecryptWrapper;
import melvefen.integration.liquorfile.manager.builder.LiquorFileBuilder;
import melvefen.integration.liquorfile.manager.builder.LiquorFileBuilderFactory;
import melvefen.integration.liquorfile.manager.templates.LiquorFileTemplateFactory;

public class LiquorFileManager {

    /**
     * LiquorfileManager is a Singleton.
     */
    private LiquorFileManager() {
    }

    /**
     * Creates the shared manager on the first call; explicitLoadCSVData goes through this same
     * instance field.
     */
    public static LiquorFileManager getInstance() {
        if (instance == null) {
            instance = new LiquorFileManager();
        }
        return instance;
    }

    /***********************
     * Private Variables
     */
    private final static String FILE_LOCATION = "/melvefen/integration/liquorfile/manager/";
    /**
     * Component prefixes: with the configured suffix they name the archive entry and the CSV file,
     * with SAMPLE.txt they name the bundled resource, and each must match a key in
     * LiquorFileBuilderFactory.
     */
    private final static String PRODUCT_COMP_NAME = "FPRODUCT_";
    private final static String SUPP_ITEM_COMP_NAME = "FSUPPITEM_";
    private final static String SUPPLIER_COMP_NAME = "FSUPPLIER_";
    private final static String APN_COMP_NAME = "FAPN_";
    private final static String GROUP_COMP_NAME = "FGROUP_";
    private final static String CATEGORY_COMP_NAME = "FCATEGORY_";
    private final static String DEPARTMENT_COMP_NAME = "FDEPT_";
    private final static String ZIP_FILE = "LiquorFile.sdz";
    private static LiquorFileManager instance = null;
    /**
     * Holds the decrypted text of the current component only; installPricebook reads an empty list
     * as nothing decrypted yet.
     */
    private List entries = new ArrayList();
    private LiquorFileTemplateFactory templateFactory = new LiquorFileTemplateFactory();
    /**
     * Set by decryptLiquorFileData and read through the private getters, so these are only valid
     * after a decryption call.
     */
    private String suffix;
    private String directory;

    /**
     * Groups, categories and departments go before products, whose mapping links to them by ID,
     * and products go before APNs. The short-circuit and skips every component after the first
     * failure. If entries is not empty, nothing runs and true is returned.
     */
    public boolean installPricebook() {
        boolean success = true;
        if (entries.isEmpty()) {
            //We have not yet performed decryption, do this now.
            success = success && performDecryption(GROUP_COMP_NAME);
            success = success && performDecryption(CATEGORY_COMP_NAME);
            success = success && performDecryption(DEPARTMENT_COMP_NAME);
            success = success && performDecryption(PRODUCT_COMP_NAME);
            success = success && performDecryption(SUPPLIER_COMP_NAME);
            success = success && performDecryption(SUPP_ITEM_COMP_NAME);
            success = success && performDecryption(APN_COMP_NAME);
        }

        return success;
    }

    /*************************
     * This decrypts the category passed in then manages the
     * writing of the csv file and open the csv data into
     * our object model.
     */
    private boolean performDecryption(String component) {
        try {
            // decryptLiquorFileData clears entries first, so the list now holds only this
            // component; it also sets directory and suffix for the filename below.
            entries.addAll(decryptLiquorFileData(component));
        } catch (UnsatisfiedLinkError ex) {
            MelveFen.LOG.error("Aborting LiquorFileManager.performDecryption " +
                    "due to UnsatisfiedLinkError");
            return false;
        }
        if (entries.isEmpty()) {
            MelveFen.LOG.error("Aborting LiquorFileManager.performDecryption " +
                    "due to no data decrypted");
            return false;
        }

        // The parts are joined by plain concatenation: directory /data/ and suffix X give
        // /data/FGROUP_X.csv for groups, so the configured directory needs its trailing separator.
        String filename = getPricebookDirectory() + component + getBusinessNameSuffix() + ".csv";
        File file = new File(filename);
        try {
            //Check if file exists first
            if (!file.exists()) {
                file.createNewFile();
            }
            // A write failure is only logged; the read below then uses whatever the file already
            // holds.
            StringUtils.writeTextToFile(file, buildSingleString(entries));
        } catch (Exception e) {
            MelveFen.LOG.warn("ERROR writing file" + e);
        }

        // Rows come from the saved file, not from entries; an absent or unreadable file yields
        // null rows.
        List<String[]> dataFromSavedFile = openCSVFile(filename);
        loadCSVData(component, dataFromSavedFile);
        // Leaves entries empty for the next component and for the check in installPricebook.
        entries.clear();
        return true;
    }

    /**
     * Pieces are appended with nothing between them.
     */
    private String buildSingleString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String elem : list) {
            sb.append(elem);
        }
        return sb.toString();
    }

    /**
     * Reads the pricebook settings and decrypts the given component
     * from the pricebook archive.
     *
     * @throws UnsatisfiedLinkError
     */
    protected Collection decryptLiquorFileData(String component)
            throws UnsatisfiedLinkError {
        LiquorfileConfiguration LFConfig = LiquorfileConfiguration.getInstance();
        LFConfig = (LiquorfileConfiguration) PersistenceManager.reacquire(LFConfig);
        suffix = LFConfig.getPricebookComponentExtension();
        directory = LFConfig.getPricebookImportDir();
        LFDecryptWrapper wrapper = new LFDecryptWrapper();
        releaseData();
        // The archive entry uses the same name pattern as the CSV file but ends in .txt.
        return wrapper.decryptFile(getPricebookDirectory() + ZIP_FILE,
                component + getBusinessNameSuffix() + ".txt");
    }

    /**
     * Loads the bundled sample CSV data for every pricebook component.
     */
    public boolean explicitLoadCSVData() {
        boolean success = true;
        // Unlike installPricebook, suppliers load before products here; groups, categories and
        // departments still come first, and APNs and supplier items follow products.
        final List<String> toLoad = new ArrayList<String>() {{
            add(GROUP_COMP_NAME);
            add(CATEGORY_COMP_NAME);
            add(DEPARTMENT_COMP_NAME);
            add(SUPPLIER_COMP_NAME);
            add(PRODUCT_COMP_NAME);
            add(APN_COMP_NAME);
            add(SUPP_ITEM_COMP_NAME);
        }};
        for (String prefix : toLoad) {
            MelveFen.LOG.info("Loading... File = " + prefix + "SAMPLE.txt");
            List<String[]> data = new ArrayList<String[]>();
            InputStream stream = this.getClass().getResourceAsStream(FILE_LOCATION + prefix + "SAMPLE.txt");
            CSVReader csvIn = new CSVReader(new InputStreamReader(stream));
            try {
                // A read failure marks the run as failed, but loading continues and the empty list
                // is passed on for that component.
                data = csvIn.readAll();
            } catch (Exception ex) {
                MelveFen.LOG.error("Unable to load in CSV data for PriceBook: " + prefix + "\n" + ex);
                success = false;
            }
            instance.loadCSVData(prefix, data);
        }
        return success;
    }

    /**
     * Loads in a CSV File, returning null if it is missing or unreadable.
     */
    private List<String[]> openCSVFile(String toOpen) {
        MelveFen.LOG.info("Loading... File = " + toOpen);
        List<String[]> data = new ArrayList<String[]>();
        File ourCSV = new File(toOpen);
        if (!ourCSV.exists()) {
            data = null;
            return data;
        }
        try {
            CSVReader csvIn = new CSVReader(new FileReader(ourCSV));
            data = csvIn.readAll();
        } catch (Exception ex) {
            MelveFen.LOG.error("Unable to load in CSV data for PriceBook: " + toOpen + "\n" + ex);
            data = null;
        }
        return data;
    }

    /**
     * Converts the CSV rows of a component into pricebook objects.
     */
    protected void loadCSVData(String fileCreated, List rows) {
        // The prefix selects both the column template and, in convertEntries, the builder; a
        // CsvImportException is only logged.
        ExportTemplate template = templateFactory.getTemplate(fileCreated);
        try {
            CsvIterator csvIt = new CsvIterator(template, rows);
            convertEntries(csvIt, fileCreated);
        } catch (CsvImportException ex) {
            MelveFen.LOG.warn("Problem iterating LiquorFile products.", ex);
        }
    }

    private void convertEntries(CsvIterator it, String component) {
        // A new factory, and with it new builder instances, is made for each component; an unknown
        // prefix throws IllegalStateException.
        LiquorFileBuilderFactory lfBuilderFactory = new LiquorFileBuilderFactory();
        LiquorFileBuilder lfBuilder = lfBuilderFactory.getBuilder(component);
        while (it.hasNext()) {
            it.next();
            // Each next() moves to a row, and parseCSV maps and saves one object from it.
            lfBuilder.parseCSV(it);
        }
        lfBuilder.parseCSV(it);
    }

    ///
    /// Getters and Setters
    ///

    public void releaseData() {
        entries.clear();
    }

    private String getBusinessNameSuffix() {
        return suffix;
    }

    private String getPricebookDirectory() {
        return directory;
    }
}
