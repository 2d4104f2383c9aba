/*
 * Stand-in for the javax.comm serial/parallel port API, which no registry serves; hands the
 * serial port work to jSerialComm and the parallel port work to the port's device file.
 */
package javax.comm;

/**
 * A platform driver that is loaded by name and initialised once before ports are used.
 */
public interface CommDriver {

    void initialize();
}
