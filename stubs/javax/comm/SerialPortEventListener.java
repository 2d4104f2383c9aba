/*
 * Stand-in for the javax.comm serial/parallel port API, which no registry serves; hands the
 * serial port work to jSerialComm and the parallel port work to the port's device file.
 */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

    void serialEvent(SerialPortEvent event);
}
