/*
 * Always returns a new FullStackValidator with a null account type; the prework is not consulted.
 */
package melvefen.integration.onlinesales.validator;

import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderPrework;

public class OnlineSaleValidatorFactory {
	
	public static OnlineSaleValidator getValidatorFor(OnlineOrderPrework prework) {
		return new FullStackValidator(null);
	}

}
