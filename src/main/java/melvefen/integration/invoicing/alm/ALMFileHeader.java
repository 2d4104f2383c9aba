/*
 * Immutable value parsed from the FH line of an ALM file: the file type, which ALMReader requires
 * to be INVOICING before it reads invoices, plus two integers, where rowCount is filled from the
 * FH record size field.
 */
package melvefen.integration.invoicing.alm;

class ALMFileHeader {
    private final ALMFileType fileType;
    private final int rowCount;
    private final int blockFactor;

    ALMFileHeader(ALMFileType theFileType, int theRowCount, int theBlockFactor) {
        this.fileType = theFileType;
        this.rowCount = theRowCount;
        this.blockFactor = theBlockFactor;
    }

    public ALMFileType getFileType() {
        return fileType;
    }
    
    public int getRowCount() {
        return rowCount;
    }
    
    public int getBlockFactor() {
        return blockFactor;
    }
}
