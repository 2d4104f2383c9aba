/*
 * Sends ResPAK booking messages over TCP when a table account is created, has its receipt printed
 * or is closed, acting as a PropertyIntegrator that is also exported as an RMI remote object. Each
 * of the three active callbacks ignores accounts that are not TableAccount instances, builds a
 * semicolon-separated body that carries the section, meal, table and account fields from
 * getAccountIdentifier, and passes it to sendMessage. sendMessage wraps the body in
 * control-character framing with a rising five-digit message ID, opens a new socket for each
 * message, waits briefly, reads the reply up to EOT and checks its ID and result flag. The other
 * callbacks do nothing, and IOException failures are only logged.
 */
package melvefen.integration.respak;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import melvefen.MelveFen;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.integration.RespakConfiguration;
import melvefen.database.misc.enums.PropertyIntegrationType;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.TableAccount;
import melvefen.database.tables.LogicalTableState;
import melvefen.integration.PropertyIntegrator;
import melvefen.internationalization.Internationalization;

/**
 * ResPAK integration
 * Supported:
 * Booking Messages:
 *    - Account Create (A=Section, M=MEAL, T=Table, C=Account, G=Guest count)
 *    - Receipt Printed (# only)
 *    - Account Closed
 *      Totals (Dollar sign prefix) (A=Section, M=MEAL, T=Table, C=Account, SC=surcharge, DSC=discount, D=Total)
 *      Item detail (D prefix) (A=Section, M=MEAL, T=Table, C=Account, DTL=Item details)
 */

public class RespakIntegrator extends UnicastRemoteObject implements PropertyIntegrator {
    public static final String END_OF_TRANSMISSION = Character.toString((char)0x04); // Ascii EOT
    public static final String END_OF_TEXT = Character.toString((char)0x03); // Ascii ETX
    public static final String START_OF_TEXT = Character.toString((char)0x02); // Ascii STX
    public static final String START_OF_HEADER = Character.toString((char)0x01); // Ascii SOH

    /**
     * Milliseconds slept after a message is written and before the reply is read.
     */
    private static final int RESPONSE_WAIT_TIME = 250;
    public static final PropertyIntegrationType TYPE = PropertyIntegrationType.RESPAK;

    /**
     * Shared by every message from this instance and only changed inside synchronized sendMessage,
     * so IDs are unique and increase per instance; it restarts at 1 for each new instance.
     */
    private int currentMessageID = 0;

    private String server;
    private int port;

    /**
     * Server and port are read once from the RespakConfiguration singleton, so this instance keeps
     * the endpoint that was configured when it was built.
     */
    public RespakIntegrator() throws RemoteException {
        RespakConfiguration config = RespakConfiguration.getInstance();
        server = config.getServer();
        port = config.getPort();
    }

    /**
     * Uses the given endpoint instead of the stored configuration.
     */
    public RespakIntegrator(String newServer, int newPort) throws RemoteException {
        server = newServer;
        port = newPort;
    }


    @Override
    public void accountCreated(Account account) throws RemoteException {
        if (account instanceof TableAccount) {
            TableAccount tableAccount = (TableAccount) account;
            int numGuests = MathsUtils.shortenID(tableAccount.getNumPatrons(), 3);

            // For example, a table account with four patrons sends 'C', then the identifier
            // fields, then 'G=4;'.
            String message = "C" + getAccountIdentifier(tableAccount) + "G=" + numGuests + ';';

            sendMessage(message);
        }
    }

    @Override
    public void receiptPrinted(Account printed) throws RemoteException {
        if (printed instanceof TableAccount) {
            TableAccount tableAccount = (TableAccount) printed;
            // Receipt messages carry only the '#' prefix and the identifier fields, with no
            // amounts.
            String message = "#" + getAccountIdentifier(tableAccount);

            sendMessage(message);
        }
    }

    @Override
    public void accountClosed(Account closed) throws RemoteException {
        if (closed instanceof TableAccount) {
            TableAccount tableAccount = (TableAccount) closed;

            // TODO will need to (for each account) send total
            double total = closed.getTotal().doubleValue();

            // Discount values are summed as stored, while surcharge values are multiplied by -1
            // before they are summed.
            Price discountAmount = Price.ZERO_DOLLAR;
            if (closed.isDiscounted()) {
                Iterator it = closed.getPriceAdjHelper().getDiscounts().iterator();
                while (it.hasNext()) {
                    SalesPriceAdjustment currentDiscount = (SalesPriceAdjustment) it.next();
                    discountAmount = discountAmount.add(currentDiscount.getValue());
                }
            }

            Price surchargeAmount = Price.ZERO_DOLLAR;
            if (closed.getPriceAdjHelper().isSurcharged()) {
                Iterator it = closed.getPriceAdjHelper().getSurcharges().iterator();
                while (it.hasNext()) {
                    SalesPriceAdjustment currentSurcharge = (SalesPriceAdjustment) it.next();
                    surchargeAmount = surchargeAmount.add(currentSurcharge.getValue().multiply(-1));
                }
            }

            // '#0.0#' gives at least one integer digit and one or two decimals, so 3 prints as
            // 3.0, 12.5 as 12.5 and 1.234 as 1.23; the D total is appended as a plain double
            // without this format.
            Format format = new DecimalFormat("#0.0#");
            // The totals message uses the localised DOLLAR_SIGN literal as its prefix, followed by
            // the identifier fields and the SC, DSC and D values.
            String checkTotalsMessage = Internationalization.getLiteralFor("DOLLAR_SIGN")
                    + getAccountIdentifier(tableAccount)
                    + "SC=" + format.format(surchargeAmount.doubleValue())
                    + ";DSC=" + format.format(discountAmount.doubleValue())
                    + ";D=" + total + ';';
            sendMessage(checkTotalsMessage);


            // Every sales item of every line item adds one 'item;name;count;group;total;' record,
            // and the records are sent in batches.
            Iterator lineItemIt = closed.getItems().iterator();
            int numInMessage = 0;
            String itemDetailsLines = "";
            while (lineItemIt.hasNext()) {
                SalesLineItem lineItem = (SalesLineItem) lineItemIt.next();
                Iterator itemIt = lineItem.getSalesItems().iterator();
                while (itemIt.hasNext()) {
                    numInMessage++;
                    SalesItem item = (SalesItem) itemIt.next();

                    // Only the first component's inventory item is reported for each sales item
                    // TODO this implies that item detail log won't match Respak reporting if multiple inventory items on a single sales item
                    SalesComponent firstComponent = (SalesComponent) item.getComponentList().get(0);
                    // Item number and group ID both come from the first component's inventory
                    // item, so get(0) needs every sales item to have at least one component; item
                    // number is shortened to 6, group to 3 and the label to 40.
                    int itemNum = MathsUtils.shortenID(firstComponent.getInventoryItem().intID(), 6);
                    String name = StringUtils.shorten(item.getLabel(), 40);
                    SalesQuantity itemCount = item.getQuantity(); // TODO no constraints is this OK?
                    int groupID = MathsUtils.shortenID(firstComponent.getInventoryItem().getMenuGroup().intID(), 3);

                    double itemTotal = item.getPrice().doubleValue();


                    itemDetailsLines += itemNum + ";" + name + ";"
                            + itemCount + ";" + groupID + ";"
                            + format.format(itemTotal) + ';';

                    // Send up to 10 lines per message, send what we have if 10 lines reached or no more items left
                    if (numInMessage == 10 || (!itemIt.hasNext() && !lineItemIt.hasNext())) {
                        String itemDetailsMessage = "D" + getAccountIdentifier(tableAccount)
                                + "DTL=" + numInMessage + ';'
                                + itemDetailsLines;
                        sendMessage(itemDetailsMessage);


                        // reset for next message
                        numInMessage = 0;
                        itemDetailsLines = "";
                    }
                }
            }



        }
    }

    /**
     * Item moves, synchronisation, Z reads, debtor transactions and table-state updates are
     * accepted but send nothing to ResPAK.
     */
    @Override
    public void itemsMoved(Account sourceAccount, Account targetAccount, Collection items) throws RemoteException {

    }

    @Override
    public void synchronize() throws RemoteException {

    }

    @Override
    public void writeZReads() throws RemoteException {

    }

    @Override
    public void transactionsCreated(DebtorSale sale) throws RemoteException {
    }

    @Override
    public void tableStateUpdated(Account updated, LogicalTableState state) throws RemoteException {
    }

    @Override
    public boolean isOffThread() throws RemoteException {
        return true;
    }


    /**
     * Synchronized so that the ID increment and the open, write, read and close steps for one
     * message never interleave with another message from the same instance.
     */
    private synchronized void sendMessage(String message) {
        currentMessageID++;
        // IDs are left-padded with zeros to five characters, so the third message is sent as
        // '00003'.
        String messageID = StringUtils.leftPad(Integer.toString(currentMessageID), 5, '0');

        // Message format: SOH, message ID, STX, message text, ETX, EOT
        String finalMessage = START_OF_HEADER + messageID + START_OF_TEXT + message + END_OF_TEXT + END_OF_TRANSMISSION;

        try {
            // send
            Socket connection = new Socket(server, port);

            BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream());
            // getBytes uses the platform default charset, so non-ASCII labels are encoded
            // according to the host's settings.
            out.write(finalMessage.getBytes());
            out.flush();

            // wait for response
            try {
                // A fixed pause before reading; the read below is given EOT as its terminator.
                Thread.sleep(RESPONSE_WAIT_TIME);
            } catch (InterruptedException e) {
                MelveFen.LOG.info("Thread interupted while waiting", e);
            }

            BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
            String input = StringUtils.readFromStream(in, END_OF_TRANSMISSION.charAt(0));

            // close connections & streams
            out.close();
            in.close();
            connection.close();

            // parse response
            StringTokenizer tokens = new StringTokenizer(input.toString(), START_OF_HEADER + START_OF_TEXT + END_OF_TEXT + END_OF_TRANSMISSION, false);
            String actualMessageID = tokens.nextToken().trim();
            // A reply carrying a different ID becomes an IOException, so it is only logged by the
            // catch below.
            if (!actualMessageID.equals(messageID)) {
                throw new IOException("Cannot parse ResPAK response.  Expected " + messageID + " but got " + actualMessageID);
            }
            String messageText = tokens.nextToken();
            // The result flag is the character just before the first ';' in the reply text, and
            // '1' means error; for example 'X1;Bad table' gives the error message 'Bad table'.
            char result = messageText.charAt(messageText.indexOf(';') - 1);
            if (result == '1') {
                // Got an error message
                String errorMessage = messageText.substring(messageText.indexOf(';') + 1);
                if (errorMessage.length() == 0) {
                    throw new IOException("ResPAK reported an error result, however no error message was received");
                } else {
                    throw new IOException("Error in ResPAK: " + errorMessage);
                }
            }

            // close connections & streams
            in.close();
            out.close();
        } catch (IOException e) {
            // IOException failures, including ResPAK error replies, are logged as warnings and are
            // not passed back to the calling callback.
            MelveFen.LOG.warn("Error occurred while communicating with ResPAK", e);
        }
    }

    /**
     * Builds the 'A=section;M=meal;T=table;C=account;' prefix that every message type sends.
     */
    private String getAccountIdentifier(TableAccount account) {
        // generate ResPAK identifiers
        String sectionID = account.getTable().getTableGroup().getExtId();
        // The section uses the table group's external ID and falls back to its label when that is
        // empty; the result is shortened to 5.
        if (StringUtils.isEmpty(sectionID)) {
            sectionID = account.getTable().getTableGroup().getLabel();
        }
        sectionID = StringUtils.shorten(sectionID, 5);

        // The meal period is always sent as 0.
        int mealPeriod = 0;

        String tableID = StringUtils.shorten(account.getTable().getLabel(), 6);

        int accountID = MathsUtils.shortenID(account.intID(), 6);

        String message = "A=" + sectionID + ";M=" + mealPeriod + ";T=" + tableID + ";C=" + accountID + ";";
        return message;
    }


}
