/*
 * Extends a GL account code with the tax code that applies to it.
 */
package melvefen.database.integration.accounting;

import melvefen.database.finance.tax.TaxCode;

public interface TaxableAccount extends GLAccountCode
{
	public TaxCode getTaxCode();
}
