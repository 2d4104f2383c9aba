/*
 * Adds finding the start and end of a date's period to the generic Date offset contract.
 */
package au.com.melvefen.search.offset;

import au.com.melvefen.util.OffsetFunction;

import java.util.Date;

public interface DateOffsetFunction extends OffsetFunction<Date> {

    public Date calcStart(Date pointWithinRange);

    public Date calcEnd(Date pointWithinRange);

}
