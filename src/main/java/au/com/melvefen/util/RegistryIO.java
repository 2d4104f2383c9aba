/*
 * Reads Windows registry values by running reg query for one value name and parsing its printed
 * output. getDouble and getInt convert the text from getString and, like it, return null when the
 * value cannot be read or parsed.
 */
package au.com.melvefen.util;

import java.io.IOException;
import java.io.InputStream;

import melvefen.MelveFen;

/**
 * Reads from the Windows Registry
 */
public class RegistryIO {

    public final static String HK_LM = "HKEY_LOCAL_MACHINE";

    /**
     * Returns the text after the REG_ type token, or null when no REG_ appears past position 0 or
     * anything throws. For an output line "    Port    REG_SZ    8080", the scan stops at the
     * space after REG_SZ and trimming leaves "8080".
     */
    public final String getString(String location, String key) {
        try {
            StringBuilder SB = new StringBuilder("reg query \"");
            SB.append(location).append("\" /v \"").append(key).append("\"");
            Process process = Runtime.getRuntime().exec(SB.toString());
            ReadItIn reader = new ReadItIn(process.getInputStream());
            reader.start();
            process.waitFor();
            // Joining the reader after waitFor ensures all output is collected before it is
            // parsed.
            reader.join();
            String output = reader.getString();
            int indexOfRegType = output.indexOf("REG_");

            if (indexOfRegType > 0) {
                int spaceIndex = indexOfRegType + 1;

                for (int i = spaceIndex; i < output.length(); i++) {
                    if (Character.isWhitespace(output.charAt(i))) {
                        spaceIndex = i;
                        break;
                    }
                }

                return output.substring(spaceIndex).trim();
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Logs an error and returns null when the text does not parse as a double.
     */
    public final Double getDouble(String location, String key) {
        String result = getString(location, key);
        if (result != null) {
            try {
                return Double.valueOf(result);
            } catch (NumberFormatException ex) {
                MelveFen.LOG.error(location + key + " is not a double");
            }
        }

        return null;
    }

    public final Integer getInt(String location, String key) {
        String result = getString(location, key);
        if (result != null) {
            try {
                return Integer.valueOf(result);
            } catch (NumberFormatException ex) {
                MelveFen.LOG.error(location + key + " is not an integer");
            }
        }

        return null;
    }

    /**
     * Thread that copies a stream into a buffer until end of stream, appending each byte as one
     * char with no charset decoding.
     */
    static class ReadItIn extends Thread {
        private InputStream in;
        private StringBuilder SB;

        public ReadItIn(InputStream toRead) {
            this.in = toRead;
            SB = new StringBuilder();
        }

        public void run() {
            try {
                int c;
                while ((c = in.read()) != -1) {
                    SB.append((char) c);
                }
            } catch (IOException e) {
                MelveFen.LOG.error("Cannot read in value from registry");
            }

        }

        public String getString() {
            return SB.toString();
        }
    }
}
