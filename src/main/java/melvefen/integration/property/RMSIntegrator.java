/*
 * Exchanges CSV files with RMS. Guest rows from a dated RMS input file create or delete room
 * accounts, and charge rows are appended to a dated SYSNET output file. syncRoomAccount handles
 * one input row, keyed on folio and room number. getDataStrings turns a debtor sale on a room
 * account into output rows. It passes the sale's unpaid items through RMSAggregator, then fills
 * the room, folio, date and time columns and replaces the tax label with a flag. The overridden
 * hooks supply the file paths, the writer settings and append mode.
 */
package melvefen.integration.property;

import au.com.bytecode.opencsv.CSVWriter;
import au.com.melvefen.util.Price;

import java.io.File;
import java.io.FileWriter;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import melvefen.MelveFen;
import melvefen.database.finance.debtors.implementation.RoomAccount;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.integration.RMSConfiguration;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.PropertyIntegrationType;
import melvefen.database.sales.Account;
import melvefen.database.tables.LogicalTableState;

import org.apache.commons.lang.ArrayUtils;

public class RMSIntegrator extends AbstractPropertyCsvIntegrator implements
		Remote {
	
	/**
	 * getDataStrings writes columns 0, 1, 5 and 6 and rewrites 7 by index; columns 2 to 4 keep
	 * what the aggregator's string arrays hold.
	 */
	static final int OUTPUT_NUM_COLUMNS = 8;
	
	static final int OUTPUT_TAX_COL = 7;
	static final int OUTPUT_TIME_COL = 6;
	static final int OUTPUT_DATE_COL = 5;
	static final int OUTPUT_ITEM_PRICE_COL = 4;
	static final int OUTPUT_ITEM_COL = 3;
	static final int OUTPUT_EXT_ID_COL = 2;
	static final int OUTPUT_FOLIO_COL = 1;
	static final int OUTPUT_ROOM_COL = 0;
	
	private static final int INPUT_NUM_COLUMNS = 5;
	
	private static final int INPUT_STATUS_COL = 4;
	private static final int INPUT_GIVEN_NAME_COL = 3;
	private static final int INPUT_SURNAME_COL = 2;
	private static final int INPUT_FOLIO_COL = 1;
	private static final int INPUT_ROOM_COL = 0;

	private File defaultOutput;

	/**
	 * Gives day, month and two-digit year as six digits. Both file names use this one instance,
	 * and SimpleDateFormat is not thread-safe.
	 */
	private final transient SimpleDateFormat RMS_DATE_FILENAME_FORMAT = new SimpleDateFormat(
			"ddMMyy");

	public static final PropertyIntegrationType TYPE = PropertyIntegrationType.RMS;

	/**
	 * Input status values: "0" creates an account, "1" deletes the room's accounts. The output tax
	 * column holds "0" for taxed and "1" for tax-free.
	 */
	private static final String ACTIVATE = "0";
	private static final String DEACTIVATE = "1";
	private static final String TAX = "0";
	private static final String NO_TAX = "1";

	public RMSIntegrator() throws RemoteException {
	}

	@Override
	protected CSVWriter getCSVWriter(FileWriter fileWriter) {
		// The '\0' quote character means opencsv writes fields unquoted. Rows end with CRLF.
		return new CSVWriter(fileWriter, ',', '\0', "\r\n");
	}

	@Override
	public File getOutputFile() {

		// With no file set, the name is rebuilt on each call from the current date, so output
		// moves to a new file each day. The configured path is joined without a separator, so it
		// must end with one.
		if (defaultOutput == null) {
			String path = RMSConfiguration.getInstance().getFilePath() + "SYSNET"
					+ getFileDate(new Date()) + ".csv";
			File outputFile = new File(path);
			ensureFileExists(outputFile);
			return outputFile;
		}
		return defaultOutput;
	}

	public void setOutputFile(File newFile) {
		this.defaultOutput = newFile;
		if (defaultOutput != null) {
			ensureFileExists(defaultOutput);
		}
	}

	@Override
	protected boolean appendOutputFile() {
		return true;
	}

	@Override
	public File getInputFile(Date date) {
		String path = RMSConfiguration.getInstance().getFilePath() + "RMS"
				+ getFileDate(date) + ".csv";
		File inputFile = new File(path);
		// A true result is logged as the file having been created.
		if (ensureFileExists(inputFile)) {
			MelveFen.LOG
					.warn("RMS Input file did not exist, Melvefen created RMS input file.");
		}
		return inputFile;
	}

	private String getFileDate(Date theDate) {
		String date = RMS_DATE_FILENAME_FORMAT.format(theDate);
		return date;
	}

	@Override
	protected void syncRoomAccount(String[] data) {

		// A row needs exactly five fields; otherwise the exception quotes the whole row.
		if (data.length != INPUT_NUM_COLUMNS) {
			String s = "Expected " + INPUT_NUM_COLUMNS + ", however found "
					+ data.length + " in \"" + ArrayUtils.toString(data) + "\"";
			throw new IllegalArgumentException(s);
		}

		String room = data[INPUT_ROOM_COL];
		String rmsAccountNum = data[INPUT_FOLIO_COL];
		// A non-numeric folio throws NumberFormatException before any account is touched.
		int folio = Integer.parseInt(rmsAccountNum);
		String surname = data[INPUT_SURNAME_COL];
		String givenName = data[INPUT_GIVEN_NAME_COL];
		String status = data[INPUT_STATUS_COL];

		if (status.equalsIgnoreCase(ACTIVATE)) {

			// Creation happens only when no account has this folio, so a repeated activation row
			// changes nothing.
			if (RoomAccount.getAccountByFolio(folio) == null) {
                MelveFen.LOG.info("Checking RMS room account by room number:\"" + room + "\"");
                
                //Deactivates any account that matches the current room number
                //before using the RMS's account.
				deactiveRoomAccountByRoomNumber(room);

				MelveFen.LOG.info("Creating RMS room account from data \""
						+ ArrayUtils.toString(data) + "\"");

				// The display name is given name, a space, then surname. The credit limit comes
				// from SystemProperty, with a zero Price as the last argument.
				RoomAccount.createRoomAccount(rmsAccountNum, givenName + " "
						+ surname, room, folio, SystemProperty.getInstance()
						.getRoomCreditLimit(), new Price(0.0));

			}
		} else if (status.equalsIgnoreCase(DEACTIVATE)) {
			MelveFen.LOG
					.info("Deactivating RMS room account from data \""
							+ ArrayUtils.toString(data) + "\"");

			deactiveRoomAccountByRoomNumber(room);
		} else {
			String s = "Invalid status given " + status + ", expected "
					+ ACTIVATE + " or " + DEACTIVATE;
			throw new IllegalArgumentException(s);
		}

	}

	/**
	 * Deletes every account found for the room, logging each one's details first. An empty result
	 * is only logged.
	 */
	private void deactiveRoomAccountByRoomNumber(String roomNumber) {
		List accounts = RoomAccount.getAccountsByRoom(roomNumber);
        if (accounts.isEmpty()) {
            MelveFen.LOG.info("Couldn't find RMS room accounts to deactivate for room : " + roomNumber);
        }
		Iterator it = accounts.iterator();
		RoomAccount account;

		while (it.hasNext()) {
			account = (RoomAccount) it.next();
			MelveFen.LOG
					.info("Deactivated room account had data: " + "\nRoom = "
							+ account.getRoomNumber() + "\nFolio = "
							+ account.getFolio() + "\nName = "
							+ account.getLabel());
			account.delete();
		}
	}

	@Override
	protected List getDataStrings(DebtorSale sale) {

		// A debtor that is not a RoomAccount fails this cast with ClassCastException; a null
		// debtor is rejected below.
		RoomAccount roomAccount = (RoomAccount) sale.getDebtor();
		if (roomAccount == null) {
			String s = "transaction must payoff to a RoomAccount!";
			throw new IllegalArgumentException(s);
		}

		// Only items of the sale account that are still unpaid are reported.
		List items = sale.getSaleAccount().getItemHelper().getUnpaidItems();
		
		RMSAggregator aggregator = new RMSAggregator(items);
		// The configured output type must be CATEGORY, GROUP or ITEM, or aggregateBy throws.
		aggregator.aggregateBy(RMSConfiguration.getInstance().getOutputType());
		
		List strings = aggregator.toCollectionOfStringArrays();
		
		Iterator stringIt = strings.iterator();
		
		String roomNum = roomAccount.getRoomNumber();
		String roomFolio = Integer.toString(roomAccount.getFolio());
		String saleDate = getDate(sale.getSaleDate());
		String saleTime = getTime(sale.getSaleDate());

		
		String[] nextLine;
		while (stringIt.hasNext()) {
			nextLine = (String[]) stringIt.next();
			// The aggregator's arrays are changed in place, and the same list is returned.
			nextLine[OUTPUT_ROOM_COL] = roomNum;
			nextLine[OUTPUT_FOLIO_COL] = roomFolio;
			nextLine[OUTPUT_DATE_COL] = saleDate;
			nextLine[OUTPUT_TIME_COL] = saleTime;
			
			// The column arrives holding a tax code label. A label equal to the free code's label
			// becomes "1", and any other label becomes "0".
			if (nextLine[OUTPUT_TAX_COL].equals(TaxCode.getFreeCode().getLabel())) {
				nextLine[OUTPUT_TAX_COL] = NO_TAX;
			} else {
				nextLine[OUTPUT_TAX_COL] = TAX;
			}
		}
		return strings;
	}

	/**
	 * A new formatter on each call, in the default time zone.
	 */
	private String getDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(date);
	}

	private String getTime(Date date) {
		// 24-hour time with seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(date);
	}

	/**
	 * Table state changes are not reported to RMS.
	 */
	@Override
	public void tableStateUpdated(Account updated, LogicalTableState state)
			throws RemoteException {
		// Do nothing
	}

	@Override
	public boolean isOffThread() throws RemoteException {
		return false;
	}
}
