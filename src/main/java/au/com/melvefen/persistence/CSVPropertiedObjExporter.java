package au.com.melvefen.persistence;

import au.com.bytecode.opencsv.CSVWriter;
import au.com.melvefen.persistence.csvwritestrategy.DefaultPersistentObjCSVWriteStrategy;
import au.com.melvefen.persistence.csvwritestrategy.PropertiedObjCSVWriteStrategy;
import au.com.melvefen.persistence.csvwritestrategy.csvcolumn.CSVColumn;
import au.com.melvefen.persistence.csvwritestrategy.csvcolumn.PropertyAccessorCSVColumn;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;

/**
 * This class handles the exporting of PersistentObjects as CSV data. 
 * It is fairly easy to configure. You need to construct this class and configure it using a {@link CSVColumn} object.
 * The column object is used to determine the header of the column and then what data to output for the column.
 * 
 * After you have configured this class you can pass it a list of objects to be outputted. Currently you must make sure
 * that all the objects within this list can be handled by the columns you have configured the exporter with.
 */
public class CSVPropertiedObjExporter<T extends PropertiedObject> {

    /**
     * Enum used to configure the way this class should output a header.
     */
    public static enum CSVHeaderStyle{
        /**
         * Output a header on the first CSV line only
         */
        FIRST,
        /**
         * Output a header before every object.
         */
        ALWAYS
    }
    
    /**
     * Records the current header style.
     */
    private CSVHeaderStyle headerStyle = CSVHeaderStyle.FIRST;
    
    /**
     * Map class to the columns that should be used for that class
     */
    private Map<Class<? extends PropertiedObject>, List<CSVColumn>> colMap;

    /**
     * State variable for whether white space should be added to the CSV file.
     */
    private boolean addWhitespace = false;
    /**
     * State variable for the seperator.
     */
    private char seperator = ',';
    /**
     * State variable for the quote character.
     */
    private char quote = '"';
    /**
     * State variable for the LINE END character
     */
    private String lineEnd = "\n";

//    [-----------------------------CONSTRUCTORS AND SETTERS--------------------------------------]
    /**
     * Constructs the export object with the default {@link PropertiedObjCSVWriteStrategy}.
     * @param columns A list of columns to be used to output the class.
     */
    public CSVPropertiedObjExporter(List<CSVColumn> columns){
        // Wraps the columns in the default write strategy.
        this(new DefaultPersistentObjCSVWriteStrategy(columns));
    }
    
    /**
     * Constructs the export using the given write strategy. The write strategy is responsible for ordering the columns into the 
     * format it is most comfortable with and it is also handling the class type.
     * @param writeStrategy the strategy to be used to write obhjects.
     */
    public CSVPropertiedObjExporter(PropertiedObjCSVWriteStrategy<T> writeStrategy){
        // Field defaults are already set before this runs, so anything the strategy configures
        // overrides them.
        this.colMap = writeStrategy.getClassColumnMap();
        writeStrategy.configureExporter(this);
    }
    
    /**
     * Constructs this exporter using all properties of the given class minus the properties in the propertiesToExclude.
     * 
     * This will always use the {@link DefaultPersistentObjCSVWriteStrategy} strategy.
     * 
     * @param classToExport the class that should be auto exported to this writer.
     * @param propertiesToExclude the properties to leave out of the columns.
     */
    public CSVPropertiedObjExporter(Class<T> classToExport, Set propertiesToExclude){
        List<PropertiedObject.Property<?>> propsToExport = new ArrayList();
        for(PropertiedObject.Property<?> prop : PropertiedObject.PropsHelper.getProperties(classToExport)){
            if(!propertiesToExclude.contains(prop)){
                propsToExport.add(prop);
            }
        }
        // Excluding every property would leave rows with no columns.
        if(propsToExport.size() == 0){
            throw new IllegalStateException("No properties left to export for class : "+classToExport);
        }
        List<CSVColumn> colsToUse = new ArrayList();
        for(PropertiedObject.Property prop : propsToExport){
            colsToUse.add(new PropertyAccessorCSVColumn(prop));
        }
        PropertiedObjCSVWriteStrategy<T> writeStrategy = new DefaultPersistentObjCSVWriteStrategy(colsToUse);
        this.colMap = writeStrategy.getClassColumnMap();
        writeStrategy.configureExporter(this);
    }
    
    /**
     * Set the header style for this exporter.
     * @param newHeaderStyle the new header style.
     */
    public void setCSVHeaderStyle(CSVHeaderStyle newHeaderStyle){
       this.headerStyle = newHeaderStyle; 
    }
    
    /**
     * Sets the seperator character. Must be a single character and will be written after each column such that
     * MyColumnHeader,MyColumnDataHere,MyNextColumnData. For an underlying split on the comma character.
     * @param seperator the new character to use as the seperator.
     */
    public void setSeperator(char seperator){
        this.seperator = seperator;
    }
    
    /**
     * Sets the quote character. Must be a single character and will be written before and after each column data.
     * @param quote the new character to use as the quote character.
     */
    public void setQuote(char quote){
        this.quote = quote;
    }
    
    /**
     * Sets the line end string.
     */
    public void setLineEnd(String lineEnd){
        this.lineEnd = lineEnd;
    }
    
    /**
     * Sets whether the file should contain additional white space on each new line. 
     * This is useful to cue excel into doing the line colouring.
     * @param newWhitespace the new value of this state variable.
     */
    public void setAddwhiteSpace(boolean newWhitespace){
        this.addWhitespace = newWhitespace;
    }
   
//    [------------------------------EXPORT METHODS----------------------------------------------]
    
    /**
     * Uses the given writer to write out the list of persistent objects
     * @param theWriter the writer to be used, it is closed once the export finishes.
     * @param toExport the list of objects to be exported.
     * @throws IOException if anything occurs when using the given writer, this class does nothing to handle it.
     */
    public void export(Writer theWriter, List<T> toExport) throws IOException{
        CSVWriter writer = null;
        try{
            // The header style, separator, quote and line end in effect at this call are used for
            // the whole export.
            writer = new CSVWriter(theWriter,seperator,quote,lineEnd);
            boolean noHeaderWritten = true;
            List<String> line = new ArrayList();
            for(T persistObj : toExport){
                // FIRST writes one header before the first object only. ALWAYS writes one before
                // every object.
                if(noHeaderWritten && CSVHeaderStyle.FIRST.equals(headerStyle)){ //If we are always making a header or this this is the first time we found anything.
                    writeHeader(writer, getClassColumns(persistObj.getClass()));
                    noHeaderWritten = false;
                } else if(CSVHeaderStyle.ALWAYS.equals(headerStyle)){
                    writeHeader(writer, getClassColumns(persistObj.getClass()));
                    noHeaderWritten = false;
                }
                // Columns are chosen by each object's runtime class, so a mixed list can use
                // different columns per row.
                for(CSVColumn col : getClassColumns(persistObj.getClass())){
                    line.add(col.getColumnDataForObject(persistObj));
                }
                writeNext(writer,line);
                // The buffer is reused for each row and must be emptied after writing.
                line.clear();
                if(addWhitespace){
                    // An empty array, written as a blank line after each row.
                    writeNext(writer,line);
                    line.clear();
                }
            }
            
        } finally {
            // Closing the CSV writer also closes the writer passed in. A close failure is logged,
            // not thrown, so it cannot mask an earlier exception.
            try{
                if(writer != null){
                    writer.close();
                }
            } catch(Exception ex){
                MelveFen.LOG.error("An error occurred closing the file writer.",ex);
            }
        }
    }
    
    /**
     * Uses {@link #export(java.io.Writer, java.util.List) } to export the objects to the given file.
     * @param file the file to write the objects to.
     * @param toExport the list of objects to write to the file.
     * @throws IOException if anything wrong occurs.
     */
    public void export(File file , List<T>toExport) throws IOException{
        // FileWriter uses the platform default encoding. export() closes it.
        export(new FileWriter(file), toExport);
    }
    
//    [---------------------WRITE OUTS------------------------------]
    /**
     * This method just uses the name of the column for the header. We could possible enforce the use of localized descriptions for the header.
     * @param writer the writer to use
     * @param columns the columns to be used in the header.
     */
    private void writeHeader(CSVWriter writer,List<CSVColumn> columns){
        List<String> header = new ArrayList();
        for(CSVColumn col : columns){
            header.add(col.getColumnHeader());
        }
        writeNext(writer, header);
    }
    
    /**
     * Writes the list of strings as one CSV line using {@link CSVWriter#writeNext(java.lang.String[]) }.
     * @param writer the csv writer to use
     * @param toWrite the strings to be written out on the in a comma delimited fashion.
     */
    private void writeNext(CSVWriter writer,List<String> toWrite){
        writer.writeNext(toWrite.toArray(new String[toWrite.size()]));
    }
    
    private List<CSVColumn> getClassColumns(Class<? extends PropertiedObject> clazzToGet){
        List<CSVColumn> toReturn = colMap.get(clazzToGet);
        // A null key holds the default columns for classes without their own entry.
        return (toReturn != null)? toReturn : colMap.get(null);
    }
    
}
