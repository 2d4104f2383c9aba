/*
 * Stand-in for the javax.comm serial/parallel port API, which no registry serves; hands the
 * serial port work to jSerialComm and the parallel port work to the port's device file.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open port. Closing a stream it hands out leaves the port open; close() closes the port and
 * gives it back to its identifier.
 */
public abstract class CommPort {

    protected final CommPortIdentifier identifier;

    protected CommPort(CommPortIdentifier identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return identifier.getName();
    }

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract void close();
}
