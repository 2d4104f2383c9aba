/*
 * Parses the first line of an ALM file, marked TH, into an ALMHeader by slicing fixed-width fields
 * from a running offset and building the timestamp with ALMUtils.
 */
package melvefen.integration.invoicing.alm;

import java.util.Date;

class ALMHeaderReader extends AbstractALMLineReader<ALMHeader> {

    private static final String     HEADER_MARKER   = "TH";
    private static final int        RECORD_TYPE     = 2;
    private static final int        TRANS_TYPE      = 20;
    private static final int        SOURCE_STATE    = 3;
    private static final int        DESTINATION     = 20;
    private static final int        DATE            = 8;
    private static final int        TIME            = 5;
    private static final int        TAIL_FILLER     = 22;
    /**
     * This equals 2+20+3+20+8+5, the end of the time field; readObject does not check the length
     * itself, so callers must pass at least 58 characters or substring throws
     * StringIndexOutOfBoundsException.
     */
    public  static final int        LINE_LENGTH     = 58;
    
    @Override
    public ALMHeader readObject(String line) {
        // The offsets are: transmission type 2 to 21, source state 22 to 24, destination 25 to 44,
        // date 45 to 52 and time 53 to 57.
        int index = RECORD_TYPE;
        
        int transStart        = index;
        index += TRANS_TYPE;
        String trans          = line.substring(transStart, index).trim();
        
        int stateStart        = index;
        index += SOURCE_STATE;
        String state          = line.substring(stateStart, index).trim();
        
        int destStart         = index;
        index += DESTINATION;
        String dest           = line.substring(destStart, index).trim();
        
        int dateStart         = index;
        index += DATE;
        String datePart       = line.substring(dateStart, index).trim();
        int timeStart         = index;
        index                 += TIME;
        String timePart       = line.substring(timeStart, index).trim();
        
        // An eight-digit date is read as ddMMyyyy, with the time read as HH:mm from positions 0-1
        // and 3-4; a six-digit date is read as ddMMyy in the 2000s and ignores the time field, and
        // 000000 gives a null date.
        Date datetime         = ALMUtils.makeDateFromALMString(datePart, timePart);
        return new ALMHeader(trans, state, dest, datetime);
    }

    @Override
    protected String getRequiredPrefix() {
        return HEADER_MARKER;
    }

    @Override
    protected int getRequiredLength() {
        return LINE_LENGTH;
    }
}
