/*
 * Checks RecurrenceParser and CronExpression: the next firing after a given time, no next time for
 * an @reboot marker, and refusal of an hour out of range.
 */
package melvefen.scheduler.quartz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import melvefen.scheduler.RecurrenceParser;

import org.junit.Test;

public class CronExpressionTest {

    @Test
    public void scheduleFiresAtTheNextMatchingTime() throws Exception {
        // Sunday 7 January 2024, 10:00.
        Calendar sunday = new GregorianCalendar(2024, Calendar.JANUARY, 7, 10, 0);
        // "0 0 4 ? * MON *" means 04:00:00 every Monday. From Sunday 10:00, the next match is
        // Monday 8 January at 04:00.
        assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 8, 4, 0).getTime(),
                new RecurrenceParser("0 0 4 ? * MON *").getNextValidTimeAfter(sunday.getTime()));
    }

    @Test
    public void markersHaveNoNextTime() throws Exception {
        assertNull(new RecurrenceParser("@reboot").getNextValidTimeAfter(new java.util.Date()));
    }

    /**
     * The assertFalse must pass for control to reach the constructor, whose ParseException passes
     * the test.
     */
    @Test(expected = ParseException.class)
    public void badPatternIsRefused() throws Exception {
        // Hour 25 is outside 0–23, so the check returns false and the constructor throws.
        assertFalse(CronExpression.isValidExpression("0 0 25 * * ?"));
        new RecurrenceParser("0 0 25 * * ?");
    }
}
