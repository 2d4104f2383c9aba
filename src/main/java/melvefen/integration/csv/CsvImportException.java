package melvefen.integration.csv;

/**
 * A CSV file or one of its rows cannot be imported; the message says where and why.
 */
public class CsvImportException extends Exception {

    public CsvImportException(String message) {
        super(message);
    }

    public CsvImportException(String message, Throwable cause) {
        super(message, cause);
    }
}
