/*
 * Holds the fields of an ALM transmission header (TH) line, which ALMHeaderReader has already
 * trimmed; isValid decides whether ALMReader treats the file as an invoice transmission.
 */
package melvefen.integration.invoicing.alm;

import java.util.Date;

class ALMHeader {

    private static final String     INVOICE_TRANSMISSION    = "LIQUOR INVOICING";
    private final String            transmissionType;
    private final String            sourceState;
    private final String            destination;
    private final Date              dateTime;
    

    ALMHeader(String trans, String state, String dest, Date datetime) {
        transmissionType    = trans;
        sourceState         = state;
        destination         = dest;
        dateTime            = datetime;
    }

    public String getTransmissionType() {
        return transmissionType;
    }

    public String getSourceState() {
        return sourceState;
    }

    public String getDestination() {
        return destination;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public boolean isValid() {
        // Only the end of the trimmed transmission type is compared, so any text before LIQUOR
        // INVOICING in the 20-character field still passes, and a null type is invalid; dateTime
        // may be null when the date field held 000000.
        return transmissionType != null && transmissionType.trim().endsWith(INVOICE_TRANSMISSION);
    }
}
