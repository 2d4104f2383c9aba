/*
 * Singleton holding the rule that decides whether a diary entry should have its full booking
 * fetched.
 */
package melvefen.integration.restaurantdiary.tasks;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;

import melvefen.database.integration.RDConfiguration;
import melvefen.integration.jaxb.restaurantdiary.RDDiaryBooking;
import melvefen.integration.restaurantdiary.enums.RDMealStatus;

public class RDTaskController {
    
	private static final RDTaskController instance = new RDTaskController();
	
	private RDTaskController() { }
	
    public static RDTaskController getInstance() {
        return instance;
    }
    
	public boolean shouldGetBooking(RDDiaryBooking diaryBooking) {
		if(diaryBooking == null) {
			return false;
		}
		
		Date visitDate = DateTimeUtils.parseDateStringIntoLocalDate(diaryBooking.getVisitDateTime());
		
		Date currentDate = new Date();
		
		// True only when the meal status text is not the CLOSED status "10" and the visit time
		// lies strictly inside the configured sync window around now. For example, a meal status
		// of 10 gives false whatever the date.
		return !RDMealStatus.CLOSED.getStatus().equals(diaryBooking.getMealStatus().toString()) &&
				visitDate.after(RDConfiguration.getInstance().getDateForSyncMinus(currentDate)) &&
				visitDate.before(RDConfiguration.getInstance().getDateForSyncPlus(currentDate));
	}
	
}
