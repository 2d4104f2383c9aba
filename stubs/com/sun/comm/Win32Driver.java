/*
 * Stand-in for the Windows driver of the javax.comm serial/parallel port API, which no registry
 * serves. CommPort.manualLoadCommDriver loads it by name on Windows; the stand-in ports reach the
 * hardware through jSerialComm and device files, which need no driver set up first.
 */
package com.sun.comm;

import javax.comm.CommDriver;

public class Win32Driver implements CommDriver {

    /**
     * jSerialComm loads its own native part when a port is first listed, so there is nothing to
     * prepare here.
     */
    public void initialize() {
    }
}
