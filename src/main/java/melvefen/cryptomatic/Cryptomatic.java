/*
 * Produces and checks an eight-letter password computed only from a Calendar set in the
 * Australia/Victoria zone and reduced by DateTimeUtils.clearTimePart. makePass and acceptPassword
 * therefore agree whenever their calendars reduce to the same value.
 */
package melvefen.cryptomatic;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public class Cryptomatic {
    public boolean acceptPassword(String value) {
        //Default, just make sure accept it an is not null or empty:
        if (value == null || value.trim().isEmpty()) {
            return false;
        }
        return matches(value);
    }

    private boolean matches(String value) {
        // The expected value is recomputed from the time of this call, not from when the password
        // was made.
        return new Beffudlo().befuddlo().equals(value);
    }

    public String makePass() {
        return new Beffudlo().befuddlo();
    }


    static class Beffudlo {
        public String befuddlo() {
            return beffudlo(new Date());
        }

        public String beffudlo(Date date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.setTimeZone(TimeZone.getTimeZone("Australia/Victoria"));
            DateTimeUtils.clearTimePart(cal);
            // Dividing the millis by 100000 gives the one number all eight letters derive from.
            long digit = cal.getTimeInMillis() / 100000L;

            StringBuilder SB = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                // Each position uses a Random seeded with digit divided by 2, 4, 6 and so on up to
                // 16. For example, digit 1000 gives seeds 500, 250, 166, 125, 100, 83, 71 and 62.
                final long seed = digit / (2 * (i + 1));
                double value = new Random(seed).nextDouble();

                final int low = 97;
                final int high = 122;

                final int range = high - low;
                // nextDouble lies in [0,1), so value plus low lies in [low, high) and the cast
                // truncates it to a character code.
                value *= range;
                SB.append(Character.toString((char) (value + low)));
            }
            return SB.toString();
        }
    }
}
