package melvefen.integration.eftpos.report;

import java.io.Writer;

/**
 * Interface for a report which can be written to a writer.
 *
 */
public interface WriteableReport {
	/**
	 * Writes the whole report to output. The shown implementations never close output; the caller
	 * owns it.
	 */
	void writeReport(Writer output);
}
