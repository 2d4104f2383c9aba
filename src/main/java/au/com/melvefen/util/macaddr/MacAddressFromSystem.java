/*
 * Gathers the machine's network adapters by running a bundled Windows executable and parsing the
 * text file it leaves in C:\Temp. The constructor copies the executable out of the classpath, runs
 * it and waits, then reads C:\Temp\mac-address.txt into a list of MacAddressDetails. Failures are
 * logged rather than thrown, so the list may be empty.
 */
package au.com.melvefen.util.macaddr;

import au.com.melvefen.util.ProcessUtil;
import au.com.melvefen.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;

public class MacAddressFromSystem {

    private final List<MacAddressDetails> macAddresses = new ArrayList<MacAddressDetails>();

    private boolean executableExtracted = false;

    public MacAddressFromSystem() {
        // Order matters: runScript checks the flag set by the copy step, and readInResults reads
        // the file the executable writes.
        copyExecutableFromMelvefenJar();
        runScript();
        readInResults();
    }

    private void copyExecutableFromMelvefenJar() {
        //extract the .exe from the classpath into C:\Temp, replacing any file already there
        File tempDir = new File("C:\\Temp");
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        File exeFile = new File("C:\\Temp\\MacAddressBySystem.exe");
        try {
            InputStream inputStream = this.getClass().getResourceAsStream("/MacAddressBySystem.exe");
            try {
                int input = 0;
                // False opens the file for overwriting, so any earlier copy is replaced.
                FileOutputStream fout = new FileOutputStream(exeFile, false);
                try {
                    // If the resource is missing, getResourceAsStream gives null, this read
                    // throws, and the outer catch logs it with the flag left false.
                    while ((input = inputStream.read()) != -1) {
                        fout.write(input);
                    }
                    fout.flush();
                } finally {
                    fout.close();
                }
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            // Only reached when the whole copy finished without an exception.
            executableExtracted = true;
        } catch (Exception ex) {
            MelveFen.LOG.warn("Could not find MacAddressBySystem.exe in melvefen-pos.jar", ex);
        }
    }

    private void runScript() {
        if (!executableExtracted) {
            MelveFen.LOG.info("MacAddressBySystem.exe was not extracted, not retrieving MAC Address via MacAddressBySystem.exe");
            return;
        }
        try {
            ProcessUtil.runCmdAndWait("C:\\Temp\\MacAddressBySystem.exe");
        } catch (Exception ex) {
            MelveFen.LOG.info("Exception occurred while trying to retrieve MAC Address via MacAddressBySystem.exe", ex);
        }
    }

    private void readInResults() {
        // Reading happens even when the executable was not extracted or run, so whatever file is
        // already at that path is parsed.
        String textFile = "";
        try {
            textFile = StringUtils.readInTextFile("C:\\Temp\\mac-address.txt");
        } catch (IOException e) {
            MelveFen.LOG.warn("Failed to read in MAC address list from C:\\temp\\mac-address.txt!");
            return;
        }
        // Each CRLF-separated line becomes one MacAddressDetails.
        List<String> lines = StringUtils.splitToList(textFile, "\r\n");
        for (String line : lines) {
            String macAddress = getMacAddress(line);
            String adapterName = getAdapterName(line);
            macAddresses.add(new MacAddressDetails(macAddress, adapterName));
        }


    }

    private String getMacAddress(String line) {
        // A line is split on "::" into fields; the second field is split on ":-:" and its value
        // part is returned, e.g. "A::Mac:-:001A2B3C4D5E" gives 001A2B3C4D5E.
        String[] attributes = line.split("::");
        //Index One is the MacAddresss: XXXXXXXXXXXXXXX
        String[] macAttribute = attributes[1].split(":-:");
        return macAttribute[1];
    }

    private String getAdapterName(String line) {
        String[] attributes = line.split("::");
        // Lines with fewer than eight fields get an empty adapter name.
        if (attributes.length < 8) {
            return "";
        }
        // The eighth field with its leading "AdapterName: " prefix cut off.
        return attributes[7].substring("AdapterName: ".length());
    }

    /**
     * Builds a new list of the address strings only, in file order.
     */
    public List<String> getMacAddressFromSystem() {
        List<String> macAddressList = new ArrayList<String>();
        for (MacAddressDetails details : macAddresses) {
            macAddressList.add(details.getMacAddress());
        }
        return macAddressList;
    }

    public List<MacAddressDetails> getAllNetworkAdapters() {
        // Returns the internal list itself, so changes made by callers show up here.
        return macAddresses;
    }
}
