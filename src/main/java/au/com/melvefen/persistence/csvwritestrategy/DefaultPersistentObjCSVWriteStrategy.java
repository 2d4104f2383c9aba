package au.com.melvefen.persistence.csvwritestrategy;

import au.com.melvefen.persistence.CSVPropertiedObjExporter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.csvwritestrategy.csvcolumn.CSVColumn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * By default this class uses the given columns for objects of type T when writing to the csv file.
 * This can be changed by extending this class and overriding the getClassColumnMap method.
 */
public class DefaultPersistentObjCSVWriteStrategy<T extends PropertiedObject>
        implements PropertiedObjCSVWriteStrategy<T> {
    private List<CSVColumn> columns;

    public DefaultPersistentObjCSVWriteStrategy(List<CSVColumn> colFormats) {
        this.columns = colFormats;
    }

    /**
     * Simply returns the given list of objects as this class is merely intended to be
     * extended. In many situations this function will be overridden in order to add extra data.
     */
    @Override
    public List<PropertiedObject> compileExportData(List<T> toExport) {
        return (List<PropertiedObject>) (List) toExport;
    }

    /**
     * Simply returns the columns given in the constructor regardless of the object types as this
     * class is merely intended to be extended. In many situations this function will be overridden
     * in order to return different columns for the different object types.
     */
    @Override
    public Map<Class<? extends PropertiedObject>, List<CSVColumn>> getClassColumnMap() {
        return new HashMap<Class<? extends PropertiedObject>, List<CSVColumn>>() {{
            put(null, columns); // null suffices as all objects get the same treatment.
        }};
    }

    /**
     * As a guide, when an {@link au.com.melvefen.persistence.csvwritestrategy.csvcolumn.AggregateCSVColumn} is
     * passed to the strategy, the strategy should set the maxCols count in the agg col.
     * Failure to set these values will typically result in an exception as the exporter
     * will not know how many aggregate columns there will be.
     * @param exporter
     */
    @Override
    public void configureExporter(CSVPropertiedObjExporter<T> exporter) {
        // no extra aggregate cols in the default strategy.
    }
}
