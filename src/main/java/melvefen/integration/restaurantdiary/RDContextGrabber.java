/*
 * Fetches the RDContext from the RDIntegrator singleton as a server executable; on any exception
 * it logs and returns null, which RDBookingSummary treats as no context.
 */
package melvefen.integration.restaurantdiary;

import au.com.melvefen.persistence.Executable;

import melvefen.MelveFen;

public class RDContextGrabber extends Executable<RDContext> {

	@Override
	public RDContext execute() {
		try {
			return RDIntegrator.getInstance().getContext();
		} catch (Exception e) {
			MelveFen.LOG.error("ResDiary - exception is thrown while getting RestaurantDiaryContext!", e);
		}
		return null;
	}

}
