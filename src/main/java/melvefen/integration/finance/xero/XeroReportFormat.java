/*
 * Xero report format: nothing is exported to a file, though .xml is still reported as the file
 * extension.
 */
package melvefen.integration.finance.xero;

import melvefen.database.integration.accounting.formats.DefaultReportFormat;

public class XeroReportFormat extends DefaultReportFormat {

	@Override
	public boolean isExportToFile() {
		return false;
	}

	@Override
	public String getExportFileExtension() {
		return ".xml";
	}
}
