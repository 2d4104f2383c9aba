/*
 * Exposes the start and end dates of a period.
 */
package au.com.melvefen.util;

import java.util.Date;

public interface DateRange {
	
	public Date getStart();
	public Date getEnd();

}
