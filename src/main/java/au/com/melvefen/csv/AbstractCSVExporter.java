/*
 * Writes a header line, then one CSV line per entity; subclasses supply the entities, the header
 * and each entity's fields.
 */
package au.com.melvefen.csv;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * 
 * Abstract class for exporting a list of <T> into csv data.
 * 
 * @param <T>
 */
public abstract class AbstractCSVExporter<T> implements CSVExportable<T> {

	@Override
	public void export(Writer writer) throws IOException {
		if (writer == null) {
			throw new IllegalArgumentException("The writer of exporter cannot be null!");
		}
		List<T> entityList = this.getExportableEntities();
		// Comma separator, and '\0' as the quote character, which opencsv treats as no quoting.
		CSVWriter csvWriter = new CSVWriter(writer, ',', '\0');
		try {
			csvWriter.writeNext(this.getHeader());
			for (T entity : entityList) {
				csvWriter.writeNext(this.getExportableData(entity));
			}
		} finally {
			// Both are closed even when writing throws, so the caller's writer cannot be reused
			// after export.
			writer.close();
			csvWriter.close();
		}

	}
}
