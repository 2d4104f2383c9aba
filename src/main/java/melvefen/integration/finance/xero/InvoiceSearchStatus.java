/*
 * Three outcomes an invoice search can report; the constants carry no data.
 */
package melvefen.integration.finance.xero;

public enum InvoiceSearchStatus
{
	INVOICE_ALREADY_FINALIZED,
	INVOICE_POST_METHOD,
	INVOICE_PUT_METHOD
}
