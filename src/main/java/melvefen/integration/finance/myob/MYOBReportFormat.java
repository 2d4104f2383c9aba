/*
 * Report format for MYOB exports that writes prices with two fixed decimal places.
 */
package melvefen.integration.finance.myob;

import melvefen.database.integration.accounting.formats.DefaultReportFormat;

public class MYOBReportFormat extends DefaultReportFormat {

	@Override
	public String getPriceFormat() {
		return "0.00";
	}

}
