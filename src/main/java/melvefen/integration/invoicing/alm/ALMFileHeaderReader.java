/*
 * Parses an ALM file header line, which starts with FH, into an ALMFileHeader by cutting
 * fixed-width fields one after another from a running offset.
 */
package melvefen.integration.invoicing.alm;

class ALMFileHeaderReader extends AbstractALMLineReader<ALMFileHeader> {
    private static final String RECORD_TYPE     = "FH";
    private static final int RT                 = 2;
    private static final int FILE_TYPE          = 20;
    private static final int RECORD_SIZE        = 5;
    private static final int BLOCK_FACTOR       = 5;
    private static final int TAIL_FILLER        = 20;
    /**
     * canHandle needs at least 32 characters, exactly the two-character prefix plus the file type,
     * record size and block factor widths (2+20+5+5).
     */
    private static final int LENGTH             = 32;
    
    @Override
    public ALMFileHeader readObject(String line) {
        // The fields follow the two-character record type: file type at offsets 2 to 21, record
        // size at 22 to 26 and block factor at 27 to 31, each trimmed of padding.
        int index = RT;
        
        int fileTypeStart   = index;
        index += FILE_TYPE;
        String fileType     = line.substring(fileTypeStart, index).trim();
        
        int recordSizeStart = index;
        index += RECORD_SIZE;
        String recordSize   = line.substring(recordSizeStart, index).trim();
        
        int blockFactorStart = index;
        index += BLOCK_FACTOR;
        String blockFactor  = line.substring(blockFactorStart, index).trim();
       
        // valueOf throws IllegalArgumentException unless the trimmed text is exactly a constant
        // name such as INVOICING; blank or non-numeric sizes become 0 through ALMUtils.getInteger.
        return new ALMFileHeader(ALMFileType.valueOf(fileType.trim()), ALMUtils.getInteger(recordSize), ALMUtils.getInteger(blockFactor));
    }

    @Override
    protected String getRequiredPrefix() {
        return RECORD_TYPE;
    }

    @Override
    protected int getRequiredLength() {
        return LENGTH;
    }
}
