/*
 * Drives AbstractPropertyCsvIntegrator against two files in a temporary folder. For reading,
 * synchronize parses the input CSV and hands each usable row to syncRoomAccount between startSync
 * and stopSync. For writing, each transactionsCreated call appends the rows from getDataStrings to
 * the output file. The integrator is a remote object, so the test unexports it after each run.
 */
package melvefen.integration.property;

import static org.junit.Assert.assertEquals;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.tables.LogicalTableState;
import melvefen.database.sales.Account;

import org.junit.After;
import org.junit.Test;

public class AbstractPropertyCsvIntegratorTest {

    /**
     * Subclass that records what the base class calls on it. synced holds each accepted row as
     * first/second column, and events holds the start and stop calls in order.
     */
    private static class FileIntegrator extends AbstractPropertyCsvIntegrator {
        final File input;
        final File output;
        final List<String> synced = new ArrayList<String>();
        final List<String> events = new ArrayList<String>();

        /**
         * The files sit in a subfolder that does not exist yet. The test relies on getInputFile
         * and getOutputFile going through ensureFileExists before the files are used.
         */
        FileIntegrator(File dir) throws RemoteException {
            input = new File(dir, "in.csv");
            output = new File(dir, "out.csv");
        }

        @Override
        protected CSVWriter getCSVWriter(FileWriter fileWriter) {
            // No quote character and a plain newline line end, so each written row reads back
            // exactly as 101,Beer.
            return new CSVWriter(fileWriter, ',', CSVWriter.NO_QUOTE_CHARACTER, "\n");
        }

        @Override
        public File getOutputFile() {
            ensureFileExists(output);
            return output;
        }

        /**
         * Returning true makes every transactionsCreated call add to the file rather than replace
         * it. The second test counts on this.
         */
        @Override
        protected boolean appendOutputFile() {
            return true;
        }

        @Override
        public File getInputFile(Date date) {
            ensureFileExists(input);
            return input;
        }

        @Override
        protected void syncRoomAccount(String[] data) {
            // Throws for any row without exactly two columns. The expected synced list shows that
            // the blank line and the row "102" do not stop the sync, and that 103 is still read.
            if (data.length != 2) {
                throw new IllegalArgumentException("bad row");
            }
            synced.add(data[0] + "/" + data[1]);
        }

        @Override
        protected void startSync() {
            events.add("start");
        }

        @Override
        protected void stopSync() {
            events.add("stop");
        }

        @Override
        protected List getDataStrings(DebtorSale sale) {
            // Two fixed rows for every sale, whatever the sale. Two calls therefore give four
            // lines.
            return Arrays.asList(new String[] {"101", "Beer"}, new String[] {"101", "Wine"});
        }

        @Override
        public void tableStateUpdated(Account updated, LogicalTableState state) {
        }

        @Override
        public boolean isOffThread() {
            return false;
        }
    }

    private FileIntegrator integrator;

    private FileIntegrator create() throws Exception {
        File dir = Files.createTempDirectory("property").toFile();
        integrator = new FileIntegrator(new File(dir, "files"));
        return integrator;
    }

    @After
    public void unexport() throws Exception {
        UnicastRemoteObject.unexportObject(integrator, true);
    }

    @Test
    public void synchronisesEachUsableRowOfTheInputFile() throws Exception {
        FileIntegrator csv = create();
        // Called first so the folder and input file exist before Files.write fills them.
        csv.getInputFile(null);
        Files.write(csv.input.toPath(), "101,Smith\n\n102\n103,Jones\n".getBytes("UTF-8"));
        csv.synchronize();
        assertEquals(Arrays.asList("101/Smith", "103/Jones"), csv.synced);
        assertEquals(Arrays.asList("start", "stop"), csv.events);
    }

    @Test
    public void appendsTheRowsOfEachChargeToTheOutputFile() throws Exception {
        FileIntegrator csv = create();
        // A null sale works here because the stub's getDataStrings ignores its argument. Two calls
        // with appending on give Beer, Wine, Beer, Wine.
        csv.transactionsCreated(null);
        csv.transactionsCreated(null);
        assertEquals(Arrays.asList("101,Beer", "101,Wine", "101,Beer", "101,Wine"), Files.readAllLines(csv.output.toPath()));
    }
}
