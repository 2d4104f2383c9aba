/*
 * Walks a collection of already-parsed CSV rows, each a String[], against the fields of an export
 * template. The constructor consumes leading rows: blank rows are skipped, rows whose first cell
 * starts with "#" are read as key=value metadata, and the first other row is taken as the header.
 * The header maps each template field to a column index, or -1 if the field is absent. Callers
 * then loop with hasNext and next, read cells by field name with get, and may call checkRowValid.
 * The fields row and rowNumber form the shared cursor. Construction fails with CsvImportException
 * if no header is found, a header row names no field, a column appears twice, or a required field
 * is missing.
 */
package melvefen.integration.csv;

import au.com.melvefen.util.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import melvefen.integration.exportmapping.ExportTemplate;
import melvefen.integration.exportmapping.ExportTemplate.Field;

/**
 * Implements an iterator over the CSV file, it checks for column headers presence 
 * and validity.
 */
public class CsvIterator {

    private final ExportTemplate template;
    private final Collection rows;
    private final Iterator iterator;
    private String[] row;
    private final String[] headersName;
    private final Field[] fields;
    /**
     * columnsMap[i] is the file column holding fields[i], or -1 when the header lacks it;
     * headersName[i] is fields[i].toString() and is the name used for matching.
     */
    private final int[] columnsMap;
    private boolean found;
    /**
     * Counts every row consumed, including blank, metadata and header rows, so it is the 1-based
     * position in the collection; with one metadata row and a header, the first data row is 3.
     */
    private int rowNumber = 0;
    private final Map meta = new TreeMap();

    public CsvIterator(ExportTemplate template, Collection rows) throws CsvImportException {
        this.template = template;
        this.rows = rows;
        this.iterator = rows.iterator();
        this.headersName = new String[template.getFieldsNumber()];
        this.fields = new Field[template.getFieldsNumber()];
        this.columnsMap = new int[template.getFieldsNumber()];
        int ix = 0;
        // Template field order fixes the index shared by headersName, fields and columnsMap.
        for (final Iterator it = template.getFields().iterator(); it.hasNext();) {
            final Field field = (Field) it.next();
            headersName[ix] = field.toString();
            fields[ix] = field;
            ix++;
        }
        //search the header...
        while (iterator.hasNext() && !found) {
            row = (String[]) iterator.next();
            rowNumber++;
            //skip empty lines
            if (isRowEmpty()) {
                continue;
            } 
            //else check if that's the header or metadata if skip and load metadata
            if (row[0].startsWith("#")) {
                //load metadata
                mapMetaData();
            } else {
                // A row that is neither blank nor metadata must be the header; if none of its
                // cells names a field, construction stops instead of trying later rows.
                mapHeader();
                //make sure that a header has been found
                if (!found) {
                    throw new CsvImportException("Incorrect header in " + Arrays.toString(row));
                }
            }
        }
        //make sure that a header has been found
        if (!found) {
            throw new CsvImportException("Header not found.");
        }
        //make sure that all the required elements are in the map
        for (int i = 0; i < fields.length; i++) {
            // Optional fields may stay unmapped; get then returns null for them.
            if (fields[i].isRequired() && columnsMap[i] < 0) {
                throw new CsvImportException("The required column " + fields[i].toString() + " has not been found in the header.");
            }
        }
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public void next() {
        // Only advances the cursor; values are read afterwards through get, and calling this past
        // the end throws from the underlying iterator.
        row = (String[]) iterator.next();
        rowNumber++;
    }

    public String get(String columnName) {
        // Lookup by exact, case-sensitive equality with the field name, while header matching
        // ignores case.
        for (int ix = 0; ix < template.getFieldsNumber(); ix++) {
            if (headersName[ix].equals(columnName)) {
                // An unmapped field, or a row shorter than the mapped index, yields null instead
                // of an index error.
                if (columnsMap[ix] < 0 || columnsMap[ix] >= row.length) {//column is not in the file
                        return null;
                }
                return row[columnsMap[ix]].trim();
            }
        }
        return null;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public boolean isRowEmpty() {
        for (int i = 0; i < row.length; i++) {
            // Stops at the first null cell or cell with non-whitespace text; a zero-length row
            // counts as empty.
            if (row[i] == null || !row[i].trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private void mapHeader() throws CsvImportException {
        found = false;
        // re-init the column map for unknown columns
        for (int j = 0; j < template.getFieldsNumber(); j++) {
            // Every field starts unmapped, so fields not named in the header keep -1.
            columnsMap[j] = -1;
        }
        for (int i = 0; i < row.length; i++) {
            // Remove leading byte-order mark characters
            while (row[i].length() > 0 && StringUtils.isUTFCharacter(row[i].charAt(0)))
                row[i] = row[i].substring(1);
            
            // The cleaned header text is written back into the row, so dumpRow shows it trimmed.
            row[i] = row[i].trim();
            for (int j = 0; j < template.getFieldsNumber(); j++) {
                // Comparison ignores case, and the break stops one cell from mapping to two
                // fields.
                if (row[i].equalsIgnoreCase(headersName[j])) {
                    // For example, header cells "Name" and "NAME" both match the same field, so
                    // the second one throws.
                    if (columnsMap[j] >= 0) {
                        throw new CsvImportException("The column " + row[i] + " is mapped twice.");
                    }
                    columnsMap[j] = i;
                    found = true;
                    break;
                }
            }
        }
    }

    public void checkRowValid() throws CsvImportException {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isRequired()) {
                // The constructor has already ensured that required fields have a column index of
                // 0 or more, so a short row, a null cell or a blank cell is what fails here.
                if (row.length <= columnsMap[i] || row[columnsMap[i]] == null || row[columnsMap[i]].trim().isEmpty()) {
                    throw new CsvImportException("The column " + fields[i] + " in row " + rowNumber + " is missing.");
                }
            }
        }
    }

    public String dumpRow() {
        return Arrays.toString(row);
    }
    
    /**
     * Gets one metadata from the file.
     * @param key The key.
     * @return The metadata.
     */
    public String getMetadata(String key) {
        return (String)meta.get(key);
    }

    private void mapMetaData() {
        // Only the first cell is read, after its "#" is removed; "#version=2;area=Bar" gives
        // version to 2 and area to Bar.
        String metaString = row[0].substring(1);
        StringTokenizer st = new StringTokenizer(metaString, ";");
        while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            if (!token.isEmpty()) {
                int indexOfEqual = token.indexOf("=");
                // A token without "=" is stored with an empty value, and the split is at the first
                // "=", so "a=b=c" maps a to "b=c"; repeated keys keep the last value.
                if (indexOfEqual < 0) {
                    meta.put(token, "");
                } else {
                    meta.put(token.substring(0, indexOfEqual), token.substring(indexOfEqual+1, token.length()));
                }
            }
        }
    }
}
