/*
 * Exchanges room-account data with a property system through CSV files whose locations come from
 * the configuration singleton, read once at construction. Import runs as startSync, which
 * snapshots all room accounts into the accounts field, then syncRoomAccount for each four-column
 * input row, which creates or updates a room account and removes matches from the snapshot, then
 * stopSync, which deletes the accounts left over. Export turns a debtor sale into seven-column
 * rows, one per sales item, via getDataStrings. writeZReads appends five-column per-terminal
 * takings rows to the same output file.
 */
package melvefen.integration.property;

import au.com.bytecode.opencsv.CSVWriter;
import au.com.melvefen.util.Price;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.RoundingMode;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import melvefen.database.finance.debtors.implementation.RoomAccount;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.reports.CashDrawerTakingsSummary;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.integration.StarfleetConfiguration;
import melvefen.database.misc.enums.PropertyIntegrationType;
import melvefen.database.queries.finance.debtors.DebtorQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.tables.LogicalTableState;

import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Remote so the methods can be reached through StarfleetIntegrator_Skel dispatch; the
 * accounts field makes each sync pass belong to one instance.
 */
public class StarfleetIntegrator extends AbstractPropertyCsvIntegrator
        implements Remote {

    /**
     * With five columns the Z-read indices work out as marker 4, timestamp 3, terminal 2, total 1
     * and label 0, so each row reads label, total, terminal, timestamp, marker.
     */
    private static final int ZREADS_NUM_COLUMNS = 5;
    // the four normal columns of a z transaction, plus:
    private static final int ZREADS_MARKER_COL = ZREADS_NUM_COLUMNS - 1;
    // extra parameters as found on sheet (in order)
    private static final int ZREADS_TIMESTAMP_COL = ZREADS_MARKER_COL - 1;
    private static final int ZREADS_TERMINAL_COL = ZREADS_TIMESTAMP_COL - 1;
    // the first two columns of a z transaction
    private static final int ZREADS_TOTAL_COL = 1;
    private static final int ZREADS_LABEL_COL = 0;

    /**
     * Output indices count back from seven: menu group 6, time 5, terminal 4, price 3, quantity 2,
     * item 1, room 0.
     */
    private static final int OUPUT_NUM_COLUMNS = 7;
    // extra parameters as found on sheet (in order)
    private static final int OUTPUT_MENU_GROUP_COL = OUPUT_NUM_COLUMNS - 1;
    private static final int OUTPUT_TIME_COL = OUTPUT_MENU_GROUP_COL - 1;
    private static final int OUTPUT_TERMINAL_COL = OUTPUT_TIME_COL - 1;
    // the four normal columns
    private static final int OUTPUT_ITEM_PRICE_COL = OUTPUT_TERMINAL_COL - 1;
    private static final int OUTPUT_ITEM_QUANTITY = OUTPUT_ITEM_PRICE_COL - 1;
    private static final int OUTPUT_ITEM_COL = OUTPUT_ITEM_QUANTITY - 1;
    private static final int OUTPUT_ROOM_COL = OUTPUT_ITEM_COL - 1;
    /**
     * Input rows have four columns: external ID 0, customer 1, credit limit 2, balance 3;
     * syncRoomAccount rejects any other count.
     */
    private static final int INPUT_NUM_COLUMNS = 4;
    private static final int INPUT_BALANCE_COL = INPUT_NUM_COLUMNS - 1;
    private static final int INPUT_PRICE_LIMIT_COL = INPUT_BALANCE_COL - 1;
    private static final int INPUT_CUSTOMER_COL = INPUT_PRICE_LIMIT_COL - 1;
    private static final int INPUT_EXT_ID_COL = INPUT_CUSTOMER_COL - 1;
    public static final PropertyIntegrationType TYPE =
            PropertyIntegrationType.STARFLEET;
    private File outputFile;
    private File inputFile;
    /**
     * Null until startSync fills it; syncRoomAccount removes each account it matches, and stopSync
     * deletes whatever remains.
     */
    private List accounts;

    /**
     * Paths are joined by plain concatenation, so the configured directory must end with a
     * separator for the files to land inside it.
     */
    public StarfleetIntegrator() throws RemoteException {
        StarfleetConfiguration sc = StarfleetConfiguration.
                getInstance();
        String outputPath = sc.getFilePath() + sc.getOutputFileName();
        String inputPath = sc.getFilePath() + sc.getInputFileName();
        outputFile = new File(outputPath);
        inputFile = new File(inputPath);
    }

    @Override
    protected CSVWriter getCSVWriter(FileWriter fileWriter) {
        // Comma separator, default quote character, and a bare newline line ending whatever the
        // platform.
        return new CSVWriter(fileWriter, ',', CSVWriter.DEFAULT_QUOTE_CHARACTER,
                             "\n");
    }

    @Override
    public File getOutputFile() {
        ensureFileExists(outputFile);
        return outputFile;
    }

    @Override
    protected boolean appendOutputFile() {
        // True makes writeReads open the output in append mode, so new Z-read lines follow earlier
        // content instead of replacing it.
        return true;
    }

    @Override
    public File getInputFile(Date date) {
        // The date is ignored: every call returns the one configured input file.
        ensureFileExists(inputFile);
        return inputFile;
    }

    @Override
    protected void syncRoomAccount(String[] data) {
        if (data.length != INPUT_NUM_COLUMNS) {
            String s = "Expected " + INPUT_NUM_COLUMNS + ", however found " + data.
                    length + " in \"" + 
                    ArrayUtils.
                    toString(data) + "\"";
            throw new IllegalArgumentException(s);
        }
        String extID = data[INPUT_EXT_ID_COL];
        String customer = data[INPUT_CUSTOMER_COL];
        String folioAndRoom = extID;
        // The external ID packs a one-digit folio before the room, e.g. "3105" gives folio 3 and
        // room "105"; an empty ID throws StringIndexOutOfBoundsException and a non-digit first
        // character throws NumberFormatException.
        int folio = Integer.parseInt(folioAndRoom.substring(0, 1));
        String room = folioAndRoom.substring(1, folioAndRoom.length());
        String limitStr = data[INPUT_PRICE_LIMIT_COL];
        // Unlike the balance, an empty limit is not defaulted and fails to parse.
        Price limit = new Price(Double.parseDouble(limitStr));
        String balanceStr = data[INPUT_BALANCE_COL];
        Price balance;
        if (balanceStr.length() > 0) {
            balance = new Price(Double.parseDouble(balanceStr));
        } else {
            balance = new Price(0d);
        }
        RoomAccount roomAccount = null;
        // Scans a fresh list of all room accounts and stops at the first whose trimmed room number
        // matches case-insensitively and whose folio is equal.
        for (Iterator it = DebtorQueries.getAllRoomAccounts().iterator();
                     it.hasNext() && roomAccount == null;) {
            RoomAccount account = (RoomAccount) it.next();
            if (account.getRoomNumber().trim().equalsIgnoreCase(room)
                        && account.getFolio() == folio) {
                roomAccount = account;
            }
        }
        // A newly created account is not in the startSync snapshot, so stopSync leaves it alone.
        if (roomAccount == null) {
            RoomAccount.createRoomAccount(extID, customer, room, folio, limit,
                                          balance);
        } else if (roomAccount.getExtID().equalsIgnoreCase(extID)) {
            // Removing the match from the snapshot is what keeps stopSync from deleting it; a
            // match whose external ID differs is neither updated nor removed, so it is deleted at
            // the end unless another row matches it.
            accounts.remove(roomAccount);
            // Note, we need to keep the credit limit against the property in
            // sync with the line entries on the input file.
            // What we will assign as the credit limit here should be an amount
            // of credit remaining.
            // The balance on the account is the amount spent on the room
            // The limit value on the input file is the limit.
            // So what we must do is offset the current balance, from the limit
            // to give the remaining credit.
            // This then allows us to resume updating the credit limit when we
            // encounter another invoice for the room.
            Price currentLimit = roomAccount.getCreditLimit();
            // Remaining credit is the file limit minus the balance, e.g. limit 500 and balance 120
            // give 380; a balance above the limit yields a negative limit.
            Price newLimit = new Price(limit.doubleValue() - balance.
                    doubleValue());
            // Writes only when the value changes, comparing the doubles exactly.
            if (currentLimit.doubleValue() != newLimit.doubleValue()) {
                roomAccount.setCreditLimit(newLimit);
            }
        }
    }

    @Override
    protected void startSync() {
        // Must run before syncRoomAccount and stopSync, which both use this list.
        accounts = DebtorQueries.getAllRoomAccounts();
    }

    @Override
    protected void stopSync() {
        // Deletes each snapshot account that no input row matched with the same external ID.
        for (Iterator it = accounts.iterator(); it.hasNext();) {
            RoomAccount account = (RoomAccount) it.next();
            account.delete();
        }
    }

    @Override
    protected List getDataStrings(DebtorSale sale) {
        List strings = new ArrayList();
        // 1. first assert that the debtor is a room account
        RoomAccount roomAccount = (RoomAccount) sale.getDebtor();
        // The cast above already throws ClassCastException for any other debtor type before this
        // null check.
        if (roomAccount == null) {
            String s = "transaction must payoff to a RoomAccount!";
            throw new IllegalArgumentException(s);
        }
        // 2. get the terminal name, cut to 4 chars
        String terminalName = getTerminalName(sale.getTerminal());
        // 3. for each line item
        List items = sale.getSaleAccount().getItemHelper().getUnpaidItems();
        // One row per sales item of every unpaid line item, so a line item holding three items
        // gives three rows.
        for (Iterator it = items.iterator(); it.hasNext();) {
            SalesLineItem lineItem = (SalesLineItem) it.next();
            for (Iterator itemIt = lineItem.getSalesItems().iterator();
                         itemIt.hasNext();) {
                SalesItem item = (SalesItem) itemIt.next();
                String[] data = new String[OUPUT_NUM_COLUMNS];
                // int folio plus String room concatenates, e.g. 3 and "105" give "3105", the
                // layout syncRoomAccount splits apart.
                data[OUTPUT_ROOM_COL] = roomAccount.getFolio() + roomAccount.
                        getRoomNumber();
                data[OUTPUT_ITEM_COL] = item.getLabel();
                // Quantity is rounded half-even to a whole number, so 2.5 becomes 2 and 3.5
                // becomes 4, which leaves no fraction for the exact conversion to reject.
                data[OUTPUT_ITEM_QUANTITY] = (item.getQuantity().getValue().
                        setScale(0, RoundingMode.HALF_EVEN).
                        toBigIntegerExact()).intValue() + "";
                data[OUTPUT_ITEM_PRICE_COL] = item.getPrice().toString(false);
                data[OUTPUT_TERMINAL_COL] = terminalName;
                data[OUTPUT_TIME_COL] = getTimestamp(sale.getSaleDate());
                data[OUTPUT_MENU_GROUP_COL] = getMenuGroup(item);
                strings.add(data);
            }
        }
        return strings;
    }

    @Override
    public void writeZReads() throws RemoteException {
        // Each terminal gets its own totals map and its own block of lines in the output file.
        for (Iterator it = Terminal.getAllWaiterMateTerminals().iterator();
                     it.hasNext();) {
            Terminal terminal = (Terminal) it.next();
            Map totals = new LinkedHashMap();
            for (Iterator cashdrawerIterator = terminal.
                    getConnectedCashDrawers().iterator();
                         cashdrawerIterator.hasNext();) {
                CashDrawer cashdrawer = (CashDrawer) cashdrawerIterator.next();
                // Every drawer is summarised for the local host's current shift.
                putMappedTotals(totals, CashDrawerTakingsSummary.getSummary(
                        cashdrawer, Terminal.getLocalHost().getShift()));
            }
            try {
                // An IOException ends the loop, so terminals after the failing one are not
                // written.
                writeReads(totals, terminal);
            } catch (IOException e) {
                String s = "Error writing Z Reads to file";
                throw new RemoteException(s, e);
            }
        }
    }

    private String getTimestamp(Date date) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
        // output is day/month/four-digit year with 24-hour time in the default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    private String getMenuGroup(SalesItem item) {
        // This assumes that there is only one component
        List components = item.getComponentList();
        // Items without components get an empty menu group; otherwise only the first component's
        // group is used.
        if (components.isEmpty()) {
            return "";
        }
        SalesComponent comp = (SalesComponent) components.get(0);
        return comp.getInventoryItem().getMenuGroup().getLabel();
    }

    private String getTerminalName(Terminal terminal) {
        // Names longer than four characters are cut to their first four, e.g. "Kitchen" gives
        // "Kitc"; shorter names pass through.
        String name = terminal.getName();
        // Cut off the terminal name to 4 characters
        if (name.length() > 4)
            name = name.substring(0, 4);
        return name;
    }

    private static void putMappedTotals(Map totals,
                                        CashDrawerTakingsSummary summary) {
        // Adds an entry for every finance unit even when its takings are zero, and the
        // LinkedHashMap keeps the first drawer's unit order for the written lines.
        for (Iterator unitIterator = FinanceUnit.getAllUnits().iterator();
                     unitIterator.hasNext();) {
            FinanceUnit currentSubtype = (FinanceUnit) unitIterator.next();
            Price total = summary.getUnitTakings(currentSubtype, false);
            // Takings from several drawers are summed as doubles, e.g. 100.00 and 50.00 give
            // 150.00 for that unit.
            if (totals.containsKey(currentSubtype)) {
                Price current = (Price) totals.get(currentSubtype);
                Price updated = new Price(current.doubleValue() + total.
                        doubleValue());
                totals.put(currentSubtype, updated);
            } else {
                totals.put(currentSubtype, total);
            }
        }
    }

    private void writeReads(Map subtypeTotals, Terminal terminal) throws
            IOException {
        // One timestamp serves every line of this terminal so they agree.
        Date now = new Date();
        String terminalName = getTerminalName(terminal);
        FileWriter fw = new FileWriter(getOutputFile(), appendOutputFile());
        CSVWriter writer = getCSVWriter(fw);
        for (Iterator it = subtypeTotals.keySet().iterator(); it.hasNext();) {
            FinanceUnit subtype = (FinanceUnit) it.next();
            Price total = (Price) subtypeTotals.get(subtype);
            // Zero and negative totals are skipped, so units without takings write no line.
            if (total.doubleValue() > 0) {
                String[] line = new String[ZREADS_NUM_COLUMNS];
                line[ZREADS_LABEL_COL] = subtype.getLabel();
                line[ZREADS_TOTAL_COL] = total.toString(false);
                line[ZREADS_TERMINAL_COL] = terminalName;
                line[ZREADS_TIMESTAMP_COL] = getTimestamp(now);
                line[ZREADS_MARKER_COL] = "Z-READ";
                writer.writeNext(line);
            }
        }
        // Closing the CSVWriter also closes the underlying FileWriter.
        writer.close();
    }

    /**
     * No-op: table state changes produce nothing for this integration.
     */
    @Override
    public void tableStateUpdated(Account updated, LogicalTableState state) throws
            RemoteException {
        // Not important here
    }

    @Override
    public boolean isOffThread() throws RemoteException {
        return true;
    }

}
