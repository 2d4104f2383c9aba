package melvefen.integration.csv;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.integration.exportmapping.ImportExportMapping;

/**
 * Exports in the CSV format.
 */
public class CSVExporter {

    /**
     * Supplies the header, separators and line end; an export without explicit data also iterates
     * it until hasNext is false.
     */
    private ImportExportMapping mapping;

    /**
     * Reset to empty at the start of every write; after createExportFile returns false it holds
     * the IOException message.
     */
    private String error = "";

    /**
     * Optional; while null no metadata line is written.
     */
    private Map meta;

    /**
     * Creates an instance of one CSV exporter.
     * 
     * @param aMapping The import export mapping
     */
    public CSVExporter(ImportExportMapping aMapping) {
        mapping = aMapping;
        error = "";
    }

    /**
     * Creates a file export. Encoding will set to the system standard and the data is got from mappings.
     * 
     * @param aFileName The file name
     * @return True if the export went OK, false if failed.
     */
    public boolean createExportFile(String aFileName) {
       return createExportFile(aFileName, null);
    }

    /**
     * Creates a file export. Data is got from mappings.
     * 
     * @param aFileName The file name
     * @param encoding The encoding to be used
     * @return True if the export went OK, false if failed.
     */
    public boolean createExportFile(String aFileName, String encoding) {
        return createExportFile(aFileName, encoding, null);
     }

    /**
     * Creates a file export. If the encoding is null the system standard is used.
     * 
     * @param aFileName The file name
     * @param encoding The encoding to be used
     * @param data The data to write
     * @return True if the export went OK, false if failed.
     */
   public boolean createExportFile(String aFileName, String encoding, List<String[]> data) {
        // Opening the stream creates the target file or truncates an existing one.
        FileOutputStream fout = null;
        OutputStreamWriter writer = null;
        try {
            fout = new FileOutputStream(aFileName);
            if (encoding != null) {
                writer = new OutputStreamWriter(fout, encoding);
            } else {
                writer = new OutputStreamWriter(fout);
            }
            // On success the CSVWriter has already closed this writer; the close in finally covers
            // the failure path, and closing again has no effect.
            final boolean retVal = writeExportToBuffer(writer, data);
            return retVal;
        } catch (IOException ex) {
            ex.printStackTrace();
            error = ex.getMessage();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ex) {
                    MelveFen.LOG.warn("Error closing file writer", ex);
                }
            }
        }
    }

    /**
     * Writes the export to the given writer.
     * 
     * @param writer The writer to write to.
     * @return True if the export went OK, false if failed.
     * @throws IOException If the IO fails.
     */
    public boolean writeExportToBuffer(Writer writer) throws IOException {
        return writeExportToBuffer(writer, null);
    }

    /**
     * Writes the export to the given writer.
     * @param writer The writer to write to.
     * @param data The data to write out
     * @return True if the export went OK, false if failed.
     * @throws IOException If the IO fails.
     */
 public boolean writeExportToBuffer(Writer writer, List<String[]> data) throws IOException {
     error = "";
     // Anything doBeforeWrittingMappings writes goes through this buffer ahead of the metadata and
     // header lines.
     final Writer bufferedWriter = new BufferedWriter(writer);
     // sets up the mappings
     mapping.doBeforeWrittingMappings(bufferedWriter);

     // then writes to the file...
     CSVWriter csvWriter = new CSVWriter(bufferedWriter, mapping.getSeperatorChar(), mapping.getQuoteChar(), mapping.getLineEnd());

     // inserts metadata if any
     insertMetadata(csvWriter);
     // writes head
     final List header = mapping.getHeader();
     // The header comes after the metadata line because CsvIterator reads '#' rows only before the
     // header; after it they would be data rows.
     csvWriter.writeNext((String[])header.toArray(new String[header.size()]));

    // then write data lines
    if (data != null) {
        // Explicit data replaces the mapping rows entirely, and the mapping is not iterated.
        csvWriter.writeAll(data);
    } else {
        csvWriter.writeAll(getData());
    }
    // Closing the CSVWriter flushes and closes the buffer and the given writer, so the caller
    // cannot write to it afterwards.
    csvWriter.close();
    return true;
     }


    /**
     * Flattens the mapping items into lines: a list contributes all its lines, a String[] one
     * line, and null nothing.
     */
    private List<String[]> getData() {
        List<String[]> data = new ArrayList<String[]>(mapping.size());
        while (mapping.hasNext()) {
           final Object next = mapping.next();
           if (next instanceof List) { // this is a record represented by a list
               List<String[]> record = (List<String[]>)next;
               if (!record.isEmpty()) {
                   data.addAll(record);
               }
               // Inserts a record space?
               if (mapping.isEmptyLineBetweenSets() && !record.isEmpty()) {
                   // A single empty cell separates non-empty record sets; empty sets get no
                   // separator.
                   data.add(new String[]{""});
               }
           } else if (next instanceof String[]) { // this is a single line to write out
               data.add((String[])next);
           } else if (next != null) { // shouldn't be anything else
               throw new IllegalStateException("Next was not a list or string[] " + next.getClass());
           }
        }
        return data;
    }


    /**
     * Returns the error generated by the exporter.
     * 
     * @return The error string
     */
    public String getError() {
        return error;
    }

    /**
     * Set the metadata to the file.
     * 
     * @param metadata The metadata
     */
    public void setMetadata(Map metadata) {
        meta = metadata;
    }
    
    /**
     * Add metadata to the file.
     * 
     * @param csvWriter The writer the metadata line is written to
     */
    private void insertMetadata(CSVWriter csvWriter) {
        if (meta != null) {
            // Produces one cell such as "#a=1;b=2" from {a=1, b=2}; an empty map still writes a
            // lone "#".
            StringBuilder sb = new StringBuilder("#");
            for (Iterator it = meta.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry)it.next();
                // A length of 1 means only the '#' is present, so the first entry gets no leading
                // ';'.
                if (sb.length() > 1) {
                    sb.append(";");
                }
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
            }
            String[] metaString = new String[] { sb.toString() };
            csvWriter.writeNext(metaString);
        }
    }
    
    /**
     * Returns the mapping of this object.
     *
     * @return The import export mapping
     */
    public ImportExportMapping getMapping() {
        return mapping;
    }
    
}
