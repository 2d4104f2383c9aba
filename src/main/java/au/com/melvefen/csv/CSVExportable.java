/*
 * Contract for CSV export: the entities to write, the header row, and each entity's field values.
 */
package au.com.melvefen.csv;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * CSV exporter
 * 
 * @param <T>
 */
public interface CSVExportable<T> {
	public void export(Writer writer) throws IOException;
	public List<T> getExportableEntities();
	public String[] getExportableData(T entity);
	public String[] getHeader();
}
