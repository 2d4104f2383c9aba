/*
 * Contract for building an AccountExportList from the period and types in an AccountExportInput.
 */
package melvefen.integration.finance.common;

import melvefen.integration.jaxb.webservice.accounting.AccountExportList;

public interface AccountingExportStrategy {
	
	public AccountExportList getAccountExportList(AccountExportInput accountExportInput);

}
