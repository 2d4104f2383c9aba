package melvefen.integration.exportmapping;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Maps a single entry type(object) to one or more lines of the output file
 * ie, an Employee object to be mapped over multiple lines
 */
public abstract class SingleEntryMapping extends SimpleMapping {
    public SingleEntryMapping(List businessObjects) {
        this(businessObjects, true);
    }

    public SingleEntryMapping(List businessObjects, boolean initialise) {
        super(businessObjects, initialise);
    }

    /**
     * used to group the data Object into records
     * To split a single business object record into multiple export records a 'Record ID'
     * must be returned from the corresponding export mapping implementations of this
     * To indicate when the record has finished myob.PayItemMapping example
     * @param currentBusinessObjetc
     * @return Employee Payitem record ID, this ID is used in the next(); myob.myob.PayItemMapping
     */
    protected abstract String getRecordID(Object currentBusinessObjetc);


    public List<String[]> next() {
        if (index >= businessObjects.size())
            throw new NoSuchElementException();
        // index is advanced before getRecord runs, and getRecord continues from index.
        return getRecord(index++);

    }

    /**
     * myob.PayItemMapping example - Where Employee records have a variable number of Pay Items an array of Pay Item objects is returned for each employee.
     * @param recordStartIndex this index into the businness Object list for this mapping
     * @return the record for this export file from an business object as an array of array of String values where the 1st dimension
     * of the array is the record line number and the 2nd dimention represents the indavidual fields
     */
    public List<String[]> getRecord(int recordStartIndex) {
        // Expects index to be recordStartIndex + 1 already, as next() arranges; called otherwise,
        // it groups from wherever index stands.
        List<String[]> recordList = new ArrayList<String[]>();

        //get the ID for the 1st Business object in this record.
        String recordID = getRecordID(businessObjects.get(recordStartIndex));

        //write the 1st line out
        recordList.add(getLineEntry(entryMap, businessObjects.get(recordStartIndex)));

        // Only consecutive objects with the same ID, ignoring case, join a record. IDs A, a, B, A
        // give three records: [A, a], [B], [A]. A null ID on the first object throws
        // NullPointerException.
        while (hasNext() && recordID.equalsIgnoreCase(getRecordID(businessObjects.get(index)))) {
            recordList.add(getLineEntry(entryMap, businessObjects.get(index++)));
        }
        return recordList;
    }

    /**
     * After next(), index points at the first object of the following record; past the end,
     * List.get throws.
     */
    protected Object getCurrentBusinessObject() {
        return businessObjects.get(index);
    }

}
