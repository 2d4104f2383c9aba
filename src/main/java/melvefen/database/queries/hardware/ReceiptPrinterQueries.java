/*
 * Lists the ReceiptPrinter rows tied to a terminal by building an equality ObjectQuery on the
 * TERMINAL property and running its string form through PersistenceManager.
 */
package melvefen.database.queries.hardware;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.hardware.ReceiptPrinter;
import melvefen.database.hardware.Terminal;

public class ReceiptPrinterQueries {

    /**
     * The query is built per call because the terminal value is written into the query text
     * instead of being bound as a parameter.
     */
    public static List<ReceiptPrinter> getReceiptPrintersForTerminal(Terminal terminal) {
        ObjectQuery receiptPrinterObjectQuery = Query.
                select(ReceiptPrinter.class).
                equals(ReceiptPrinter.Properties.TERMINAL, terminal);

        return PersistenceManager.getObjectList(
                ReceiptPrinter.class,
                receiptPrinterObjectQuery.toString());
    }

}
