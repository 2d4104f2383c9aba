/*
 * Immutable pairing of an invoice with the status of searching for it; both are fixed at
 * construction, and neither is checked for null.
 */
package melvefen.integration.finance.xero;

import melvefen.integration.jaxb.xero.Invoice;

public class InvoiceSearchResult
{
	private final InvoiceSearchStatus	searchStatus;
	private final Invoice				invoice;

	public InvoiceSearchResult(InvoiceSearchStatus searchStatus, Invoice invoice)
	{
		this.searchStatus = searchStatus;
		this.invoice = invoice;
	}

	public Invoice getInvoice()
	{
		return invoice;
	}

	public InvoiceSearchStatus getSearchStatus()
	{
		return searchStatus;
	}
}
