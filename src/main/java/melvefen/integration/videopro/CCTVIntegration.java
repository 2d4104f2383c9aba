/*
 * Formats payoff and no-sale events as text blocks for CCTV cameras and sends them over TCP. Each
 * message opens with a header naming the camera, user, terminal and time, and closes with an end
 * tag. For a client camera, the text goes to the socket of a CameraSocketServer that
 * registerClientCamera starts and keeps in a static map. For any other camera, a new outbound
 * socket is opened to the camera's address and port. A camera set to connect per line has the text
 * split into lines, and each line is sent separately.
 */
package melvefen.integration.videopro;

import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.Payable;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.Camera;
import melvefen.database.hardware.physical.CameraSocketServer;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.User;

/**
 * Utilities for integrating with CCTV cameras via TCP sockets.
 *
 */
public class CCTVIntegration {

    private static final String START_TAG = "MELVEFEN POS CAMERA";
    private static final String END_TAG = "END TRANSACTION";

    /**
     * Holds one server per registered client camera for the life of the process. Lookups depend on
     * Camera's equals and hashCode, and nothing here removes entries.
     */
    private static final Map<Camera, CameraSocketServer> cameraSockets = new HashMap<Camera, CameraSocketServer>();

    //-------------------------------------------------------------
    //  Public Methods

    public static void showPayoff(Payable payable, Set<FinanceTransaction> newTransactions,
            User currentUser, Terminal theTerminal) {
        Camera camera = theTerminal.getCCTVCamera();
        // Any failure while building or displaying the payoff text is logged and not passed to the
        // caller.
        try {
            String toDisplay = getPayoffOutput(camera, payable, newTransactions, currentUser, theTerminal);
            camera.display(toDisplay);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot create camera output for payoff", ex);
        }
    }

    public static void showNoSale(String area, User user, Terminal theTerminal) {
        Camera camera = theTerminal.getCCTVCamera();
        // One message goes out for each cash drawer the user may pay into on this terminal. Unlike
        // showPayoff, failures here are not caught.
        for (CashDrawer cd : theTerminal.getPayableCashDrawers(user)) {
            camera.display(getNoSaleOutputString(camera, theTerminal, area, cd, user));
        }
    }

    private static StringBuilder createDefaultBuilder(Camera camera, User user, Terminal terminal) {
        StringBuilder SB = new StringBuilder(START_TAG);
        SB.append(" ~ ").append(camera.getLabel()).append("\r\n");
        // User and terminal may be null and then print as placeholders, but camera must not be
        // null.
        SB.append("\r\nUser: ").append(user != null ? user.getName() : "No User");
        SB.append("\r\nTerminal: ").append(terminal != null ? terminal.getLabel() : "No Terminal");
        SB.append("\r\nTime: ").append(DateTimeUtils.getTimeStamp());
        return SB;
    }

    private static void applyEndTag(StringBuilder SB) {
        SB.append("\r\n").append(END_TAG).append("\r\n");

    }

    static String getPayoffOutput(Camera camera, Payable payable, Set<FinanceTransaction> newTransactions,
            User currentUser, Terminal theTerminal) {
        final StringBuilder SB = createDefaultBuilder(camera, currentUser, theTerminal);
        SB.append("\r\nAccount: ").append(payable.getLabel());
        SB.append("\r\n\r\nAccount Total: ").append(payable.getTotal()).append(" \r\n");
        
        // Append a description of the items purchased
        if (payable instanceof Account) {
            final Account account = (Account) payable;
            for (SalesLineItem item : account.getItems()) {
                SB.append(item.getQuantity());
                SB.append(" ");
                SB.append(item.getLabel());
                SB.append(" ");
                SB.append(item.getPrice());
                SB.append("\r\n");
            }
            if(account.isDiscounted()) {
                SB.append("Discount : ").append(account.getPriceAdjHelper().stringifyDiscounts()).append("\r\n");
            }
            if(account.getPriceAdjHelper().isSurcharged()) {
                SB.append("Surcharge: ").append(account.getPriceAdjHelper().stringifySurcharges()).append("\r\n");
            }
        }
        
        // Append a description of the sales / payments.
        for (FinanceTransaction txn : newTransactions) {
            SB.append("Payment: ").append(txn.getSubType().getLabel()).append(" ").append(txn.getPaid()).append("\r\n");
            // The tendered and change lines appear only when this transaction's tendered amount
            // differs from its paid amount. Change is the payable's tendered amount minus this
            // payment, so 10.00 against 8.50 paid prints 1.50.
            if (!txn.getTendered().equals(txn.getPaid())) {
                SB.append("   Tendered: ").append(payable.getTendered()).append(" \r\n");
                SB.append("   Change: ").append(payable.getTendered().subtract(txn.getPaid()).toString()).append("\r\n");
            }

            // Cash out is listed only when it differs from the zero-dollar price.
            if (!Price.ZERO_DOLLAR.equals(txn.getCashOut())) {
                SB.append("   Cash out: ").append(txn.getCashOut()).append(" \r\n");
            }
        }
        
        applyEndTag(SB);
        return SB.toString();
    }

    static String getNoSaleOutputString(Camera camera, Terminal theTerminal, String area, CashDrawer toOpen, User user) {
        final StringBuilder SB = createDefaultBuilder(camera, user, theTerminal);
        SB.append("\r\nCashdrawer ").append(toOpen.getLabel());
        SB.append(" opened. No sale called from ").append(area).append("\r\n");
        applyEndTag(SB);

        return SB.toString();
    }

    public static void registerClientCamera(Camera camera) throws IOException {
        // Registering a camera twice leaves the first server in place and does not open a second
        // listener on the same port.
        if (!cameraSockets.containsKey(camera)) {
            CameraSocketServer server = new CameraSocketServer(camera.getTcpPort());
            Thread thread = new Thread(server);
            // The server runs on its own thread, so its work happens off the caller's thread.
            thread.start();
            cameraSockets.put(camera, server);
        }
    }

    public static void push(Camera camera, String output) throws Exception {
        if (camera.isClient()) {
            pushToClient(camera, output);
        } else {
            pushToServer(camera, output);
        }
    }

    public static void pushToServer(Camera camera, String output) throws Exception {
        for (String nextSplit : split(camera, output)) {
            // The address is resolved and a fresh socket opened for each piece, so a
            // connect-per-line camera sees one connection per line.
            InetAddress machineAddy = InetAddress.getByName(camera.getIpAddress());
            Socket dataSocket = new Socket(machineAddy, camera.getTcpPort());
            pushToSocket(dataSocket, nextSplit);
            try {
                // A close failure is only logged, because the piece was already flushed.
                dataSocket.close();
            } catch (IOException ex) {
                MelveFen.LOG.warn("Couldn't close off the camera socket:", ex);
            }
        }
    }

    private static void pushToClient(Camera camera, String output) throws Exception {
        CameraSocketServer server = cameraSockets.get(camera);
        for (String nextSplit : split(camera, output)) {
            // For connect-per-line client cameras, the server reconnects before every piece.
            if (server != null && camera.isConnectPerLine()) {
                server.reconnect();
            }
            if (server != null && server.canPublish()) {
                pushToSocket(server.getClientSocket(), nextSplit);
            } else {
                // A missing server, or one that cannot publish, drops this piece with a warning
                // instead of throwing, and the remaining pieces are still tried.
                MelveFen.LOG.warn("Couldn't push data to camera, cannot publish.");
            }
        }
    }

    private static String[] split(Camera camera, String output) {
        String[] splits;
        if (!camera.isConnectPerLine()) {
            splits = new String[]{output};
        } else {
            // Splitting on \n alone leaves the \r on each piece, and String.split drops trailing
            // empty strings. For example, "A\r\nB\r\n" becomes "A\r" and "B\r".
            splits = output.split("\n");
        }
        return splits;
    }

    private static void pushToSocket(Socket socket, String message) throws Exception {
        MelveFen.LOG .info("Pushing message to camera:" + message);
        BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream());
        final PrintWriter printer = new PrintWriter(out);
        // The writer uses the platform default charset and is flushed but never closed, because
        // closing it would close the socket's stream. pushToServer closes its own socket, and a
        // client socket stays with its server.
        printer.print(message);
        printer.flush();
    }
}
