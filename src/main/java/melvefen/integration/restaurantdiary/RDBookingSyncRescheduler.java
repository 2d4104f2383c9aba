/*
 * Clears the cached RDConfiguration so a new timer interval is read, then asks the RDIntegrator
 * singleton to reschedule booking sync, returning TRUE, or FALSE after logging any exception.
 */
package melvefen.integration.restaurantdiary;

import au.com.melvefen.persistence.Executable;

import melvefen.MelveFen;
import melvefen.database.integration.RDConfiguration;

public class RDBookingSyncRescheduler extends Executable<Boolean>{

	@Override
	public Boolean execute() {
		try {
			RDConfiguration.clearCache(); //empty the cache so that new timer interval can be read.
			RDIntegrator.getInstance().rescheduleBookingSync();
			return Boolean.TRUE;
		} catch (Exception e) {
			MelveFen.LOG.error("ResDiary - exception is thrown while rescheduling booking synchronisation timer!", e);
		}
		return Boolean.FALSE;
	}

}
