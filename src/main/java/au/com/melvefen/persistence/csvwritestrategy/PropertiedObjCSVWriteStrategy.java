package au.com.melvefen.persistence.csvwritestrategy;

import au.com.melvefen.persistence.CSVPropertiedObjExporter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.csvwritestrategy.csvcolumn.CSVColumn;

import java.util.List;
import java.util.Map;

/**
 * A {@link CSVPropertiedObjExporter} utilises instances of this class in order to write user defined
 * data to a CSV file based on {@link PropertiedObject}s.
 * <p>
 * The data need not map one to one from T to CSV row; an implementation may add or transform
 * the objects to be written and decide which columns are written for each object type.
 */
public interface PropertiedObjCSVWriteStrategy<T extends PropertiedObject> {
    /**
     * If the objects output to the CSV are exactly the given ones then
     * instances of this class should simply return the given list.
     * @param toExport the list of {@link PropertiedObject}s supplied to the exporter.
     * @return the data to export to the CSV file.
     */
    List<PropertiedObject> compileExportData(List<T> toExport);

    /**
     * Ordering is of utmost importance within each list.
     * @return a mapping between classes of the given {@link PropertiedObject}s and
     * the {@link CSVColumn}s to be used when writing them.
     */
    Map<Class<? extends PropertiedObject>, List<CSVColumn>> getClassColumnMap();

    /**
     * Invoked by the exporter object when export is initialized.
     * As a guide, when an {@link au.com.melvefen.persistence.csvwritestrategy.csvcolumn.AggregateCSVColumn} is 
     * passed to the strategy, the strategy should set the maxCols count in the agg col.
     * Failure to set these values will typically result in an exception as the exporter
     * will not know how many aggregate columns there will be.
     * @param exporter
     */
    void configureExporter(CSVPropertiedObjExporter<T> exporter);

}
