package melvefen.integration.onlinesales;

import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.AccountHandlerException;

/**
 * The integrator must do a scan ahead into the order so that locks may be
 * obtained correctly
 * 
 */
class OnlineOrderScanAhead {
	/**
	 * Empty body: calling it has no effect and never throws.
	 */
	public void scanAhead(MelveFenSale sale) throws AccountHandlerException {
	}
}
