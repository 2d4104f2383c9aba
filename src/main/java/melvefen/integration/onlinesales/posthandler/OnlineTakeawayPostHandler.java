/*
 * Posts an online takeaway sale without validation or an ETA, and records the payment first when
 * the sale is marked paid.
 */
package melvefen.integration.onlinesales.posthandler;

import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;

class OnlineTakeawayPostHandler extends AbstractPostHandler {

	OnlineTakeawayPostHandler(
			SalesXMLIntegrationContext context) {
		super(context);
	}

	@Override
	protected void checkValid() throws Exception{
		//nothing to check.
	}

	@Override
	protected void setEta() {
		//no eta
	}


	
	@Override
	protected void saveAccount(){
		// A null paid flag counts as unpaid, so no payment is recorded.
		if (Boolean.TRUE.equals(sale.isIsPaid())){
			doPaid();
		}
		save(true, false, sale.isIsPaid());
	}
	
}
