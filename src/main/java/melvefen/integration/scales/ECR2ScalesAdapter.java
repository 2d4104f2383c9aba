/*
 * Polls a scale by sending a one-character query and decoding the reply bytes into a status or a
 * weight. getMeasurement sends the query, waits, reads through the base class and passes the bytes
 * to decodeData. decodeData checks the optional start and end markers and trims the frame. It then
 * treats the frame as a status reply if it begins with the status marker, and otherwise as ASCII
 * digits of a weight. A marker setting below zero means the scale does not use that marker, and
 * the weight is divided by a factor taken from configuration.
 */
package melvefen.integration.scales;

import au.com.melvefen.configuration.Config;

import melvefen.MelveFen;
import melvefen.database.hardware.physical.scales.Scales;
import melvefen.database.hardware.physical.scales.ScalesStatus;

/**
 * An ECR2 Scales adapter implementation.
 *
 */
class ECR2ScalesAdapter extends CommPortScalesAdapter {

    private static final byte ZERO = 80;
    private static final byte MINUS = 4;
    private static final byte OVERLOAD = 2;
    private static final byte MOTION = 1;
    private static final int WEIGHT_READING_LENGTH = 8;
    private static final int STATUS_READING_LENGTH = 5;

    private final String queryByte;
    private final int startByte;
    private final int endByte;
    private final int statusByte;
    private final int factor;

    public ECR2ScalesAdapter(Scales yourScales) {
        super(yourScales);
        // The query setting is narrowed to a char, so the adapter always sends a single-character
        // string.
        this.queryByte = String.valueOf(((Character) (char) yourScales.getQueryByte()));
        this.startByte = yourScales.getStartByte();
        this.endByte = yourScales.getEndByte();
        this.statusByte = yourScales.getStatusByte();

        if (Config.isConfigSetup()) {
            int configFactor = Config.getIntValue("scales_factor");
            // A configured factor of zero is treated as unset and falls back to 1000; with that
            // factor, a raw reading of 2500 gives 2.5.
            this.factor = configFactor == 0 ? 1000 : configFactor;
        } else {
            this.factor = 1000;
        }
    }

    @Override
    public ScalesResponse getMeasurement() {
        if (isPortOpen()) {
            sendData(queryByte);
            try {
                // Gives the scale 250 ms to answer before reading, and receiveData may then wait
                // up to 500 ms more.
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            byte[] data = receiveData();
            return decodeData(data);
        } else {
            return new ScalesResponse(ScalesStatus.Unreachable, null);
        }

    }

    ScalesResponse decodeData(byte[] data) {
        if (data == null || data.length == 0) {
            return ScalesResponse.UNREACHABLE;
        }
        // When a status marker is configured, a lone byte is taken as an unsettled reading rather
        // than as an error.
        if (statusByte >= 0 && data.length == 1) {
            return new ScalesResponse(ScalesStatus.Unstable, null);
        }
        ScalesResponse status = null;
        if (isValid(data)) {
            byte[] trimData = trimData(data);
            if (isStatus(trimData)) {
                status = decodeStatus(trimData);
            } else {
                status = decodeWeight(trimData);
            }
        } else {
            status = new ScalesResponse(ScalesStatus.GeneralError, null);
        }
        return status;
    }

    private byte[] trimData(byte[] data) {
        byte[] toReturn = data;
        if (hasStart()) {
            if (hasEnd()) {
                toReturn = new byte[data.length - 2];
                System.arraycopy(data, 1, toReturn, 0, toReturn.length);
            } else {
                toReturn = new byte[data.length - 2];
                System.arraycopy(data, 1, toReturn, 0, toReturn.length);
            }
        } else if (hasEnd()) {
            toReturn = new byte[data.length - 2];
            System.arraycopy(data, 0, toReturn, 0, toReturn.length);
        }
        return toReturn;
    }

    boolean isValid(byte[] data) {
        if (data.length > 1) {
            if (hasStart()) {
                if (startByte != data[0]) {
                    MelveFen.LOG.warn("Incoming Scales string no well formed, no start byte");
                    return false;
                }
            }
            if (hasEnd()) {
                // The end marker is expected in the second-to-last position, one byte before the
                // final byte of the frame.
                if (endByte != data[data.length - 2]) {
                    MelveFen.LOG.warn("Incoming scales string is not well formed, no end byte");
                    return false;
                }
            }
            return true;
        } else {
            MelveFen.LOG.warn("Incoming Scales string is way too short.");
            return false;
        }
    }

    private boolean isStatus(byte[] data) {
        // The status marker is compared with the first byte after trimming, and decodeStatus then
        // reads the code from the byte after it.
        return hasStatus() && statusByte == data[0];
    }

    private boolean hasStart() {
        return startByte >= 0;
    }

    private boolean hasEnd() {
        return endByte >= 0;
    }

    private boolean hasStatus() {
        return statusByte >= 0;
    }

    private ScalesResponse decodeStatus(byte[] data) {
        byte statusCode = data[1];
        ScalesStatus status = ScalesStatus.OK;
        // Bits are tested in priority order, so a code of 6 (values 2 and 4 both set) reports
        // Overload rather than Minus. Zero needs both bits of 80 set, and a code with none of the
        // tested bits set gives OK.
        if ((statusCode & 2) == 2) {
            status = ScalesStatus.Overload;
        } else if ((statusCode & 4) == 4) {
            status = ScalesStatus.Minus;
        } else if ((statusCode & 1) == 1) {
            status = ScalesStatus.Unstable;
        } else if ((statusCode & 80) == 80) {
            status = ScalesStatus.Zero;
        }
        return new ScalesResponse(status, null);
    }

    private ScalesResponse decodeWeight(byte[] data) {
        StringBuilder SB = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            SB.append(((Character) (char) data[i]));
        }
        try {
            // The trimmed bytes are read as ASCII text; for example, "1250" with the default
            // factor of 1000 gives a weight of 1.25. Text that is not a number gives GeneralError
            // and no weight.
            return new ScalesResponse(ScalesStatus.OK, Double.valueOf(SB.toString()) / factor);
        } catch (NumberFormatException ex) {
            if (Config.isDebuging()) {
                MelveFen.LOG.warn("Junk in scales weight reading:" + SB.toString(), ex);
            }
            return new ScalesResponse(ScalesStatus.GeneralError, null);
        }
    }

    int getStatusByte() {
        return statusByte;
    }

}
