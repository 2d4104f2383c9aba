package melvefen.integration.property;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.sales.Account;
import melvefen.integration.PropertyIntegrator;

import org.apache.commons.lang.ArrayUtils;

/**
 * A property (hotel) system that talks through CSV files: room accounts are read from its input
 * file on synchronize, and each room charge is written as rows to its output file. Exported as a
 * remote object when constructed.
 */
public abstract class AbstractPropertyCsvIntegrator extends UnicastRemoteObject implements PropertyIntegrator {

	protected AbstractPropertyCsvIntegrator() throws RemoteException {
	}

	/**
	 * The writer with the separator, quoting and line end the property system expects.
	 */
	protected abstract CSVWriter getCSVWriter(FileWriter fileWriter);

	public abstract File getOutputFile();

	/**
	 * Whether charges are added to the end of the output file rather than replacing it.
	 */
	protected abstract boolean appendOutputFile();

	public abstract File getInputFile(Date date);

	/**
	 * Creates, updates or closes the room account described by one input row.
	 */
	protected abstract void syncRoomAccount(String[] data);

	/**
	 * The output rows, each a String[], for one charge to a room account.
	 */
	protected abstract List getDataStrings(DebtorSale sale);

	/**
	 * Called before the first input row is synchronised.
	 */
	protected void startSync() {
	}

	/**
	 * Called after the last input row is synchronised.
	 */
	protected void stopSync() {
	}

	/**
	 * Creates the file and its folders when it does not exist.
	 *
	 * @return true if the file had to be created
	 */
	protected boolean ensureFileExists(File file) {
		if (file.exists()) {
			return false;
		}
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			return file.createNewFile();
		} catch (IOException e) {
			MelveFen.LOG.error("Cannot create the property file " + file, e);
			return false;
		}
	}

	/**
	 * Reads today's input file and synchronises the room account of every row. A row that cannot
	 * be used is logged and skipped; empty rows are ignored.
	 */
	@Override
	public synchronized void synchronize() throws RemoteException {
		File input = getInputFile(new Date());
		startSync();
		try (CSVReader reader = new CSVReader(new FileReader(input))) {
			String[] row;
			while ((row = reader.readNext()) != null) {
				if (row.length == 0 || (row.length == 1 && row[0].trim().isEmpty())) {
					continue;
				}
				try {
					syncRoomAccount(row);
				} catch (RuntimeException e) {
					MelveFen.LOG.error("Cannot synchronise the room account of row " + ArrayUtils.toString(row), e);
				}
			}
		} catch (IOException e) {
			throw new RemoteException("Cannot read the property input file " + input, e);
		}
		stopSync();
	}

	/**
	 * Writes the rows of the room charge to the output file.
	 */
	@Override
	public synchronized void transactionsCreated(DebtorSale sale) throws RemoteException {
		List rows = getDataStrings(sale);
		File output = getOutputFile();
		try (CSVWriter writer = getCSVWriter(new FileWriter(output, appendOutputFile()))) {
			for (Iterator it = rows.iterator(); it.hasNext();) {
				writer.writeNext((String[]) it.next());
			}
		} catch (IOException e) {
			throw new RemoteException("Cannot write the room charge to " + output, e);
		}
	}

	/**
	 * Property systems read only charges and room lists, so no Z read is written by default.
	 */
	@Override
	public void writeZReads() throws RemoteException {
	}

	@Override
	public void accountCreated(Account account) throws RemoteException {
	}

	@Override
	public void itemsMoved(Account from, Account to, Collection quantities) throws RemoteException {
	}

	@Override
	public void receiptPrinted(Account printed) throws RemoteException {
	}

	@Override
	public void accountClosed(Account closed) throws RemoteException {
	}
}
