package melvefen.integration.invoicing.alm;

import au.com.melvefen.util.Price;

import java.util.Calendar;
import java.util.Date;

import melvefen.MelveFen;

public class ALMUtils {
    public static Date makeDateFromALMString(String datePart, String timePart) {
        if (datePart.length() == 6) {
            // A six-digit date keeps the current hour, minute and second from
            // Calendar.getInstance, because only the date fields and millisecond are set.
            return doSixDigitPart(datePart);
        }
        Calendar cal = Calendar.getInstance();
        // Eight-digit dates are DDMMYYYY: day at positions 0-1, month at 2-3, year at 4-7.
        cal.set(Calendar.YEAR, Integer.parseInt(datePart.substring(4, 8)));
        //  -1 is because Calendar indexes months starting from zero.
        cal.set(Calendar.MONTH, Integer.parseInt(datePart.substring(2, 4)) - 1);
        cal.set(Calendar.DATE, Integer.parseInt(datePart.substring(0, 2)));
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timePart.substring(0, 2)));
        cal.set(Calendar.MINUTE, Integer.parseInt(timePart.substring(3, 5)));
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Supports six-digit DDMMYY dates.
     *
     * @param datePart
     * @return
     */
    private static Date doSixDigitPart(String datePart) {
        if (datePart.equals("000000")) {
            //  zero date, which means no date.
            return null;
        }
        //  Six digits are read as dd MM YY.
        Calendar cal = Calendar.getInstance();
        // A two-digit year is always placed in 2000-2099.
        cal.set(Calendar.YEAR, 2000 + Integer.parseInt(datePart.substring(4, 6)));
        cal.set(Calendar.MONTH, Integer.parseInt(datePart.substring(2, 4)) - 1);
        cal.set(Calendar.DATE, Integer.parseInt(datePart.substring(0, 2)));
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static Date makeDateFromALMString(String date) {
        // Midnight is used when there is no time; six-digit dates ignore it.
        return makeDateFromALMString(date, "00:00");
    }

    /**
     * Null, blank and unparseable input all give 0, so a zero value cannot be told apart from a
     * bad field.
     */
    public static int getInteger(String toParse) {
        if (toParse == null) {
            return 0;
        }
        String trimmed = toParse.trim();
        if (trimmed.isEmpty()) {
            return 0;
        } else {
            try {
                return Integer.parseInt(trimmed);
            } catch (NumberFormatException ex) {
                MelveFen.LOG.warn("Cannot parse integer, bad format:", ex);
                return 0;
            }
        }
    }

    public static long getLong(String toParse) {
        if (toParse == null) {
            return 0;
        }
        String trimmed = toParse.trim();
        if (trimmed.isEmpty()) {
            return 0;
        } else {
            try {
                return Long.parseLong(trimmed);
            } catch (NumberFormatException ex) {
                MelveFen.LOG.warn("Cannot parse long, bad format:", ex);
                return 0;
            }
        }
    }

    /**
     * Parses a Double whose string leaves out the radix point; the last
     * {@code precision} digits are the decimal places.
     * @param toParse
     * @param precision
     * @return
     */
    public static double getDouble(String toParse, int precision) {
        if (toParse == null || toParse.trim().isEmpty()) {
            return 0.0;
        }
        // For "12345" with precision 2 this builds "123.45". The input is not trimmed, and a
        // string shorter than precision throws StringIndexOutOfBoundsException, which is not
        // caught.
        StringBuilder SB = new StringBuilder(toParse.substring(0, toParse.length() - precision));
        SB.append(".").append(toParse.substring(toParse.length() - precision));
        try {
            return Double.parseDouble(SB.toString());
        } catch (NumberFormatException ex) {
            MelveFen.LOG.warn("Cannot parse Double from ALM String, bad format:", ex);
            return 0.0;
        }
    }

    /**
     * A signed double is a double with a sign character on the end of it, a
     * trailing - makes it negative; this is useful for debits/credits.
     * @param toParse
     * @param precision
     * @return
     */
    public static double getSignedDouble(String toParse, int precision) {
        if (toParse == null || toParse.trim().isEmpty()) {
            return 0.0;
        }
        // The last character is always stripped as the sign, so "12345-" with precision 2 gives
        // -123.45 and "12345+" gives 123.45.
        double value = getDouble(toParse.substring(0, toParse.length() - 1), precision);
        if (toParse.charAt(toParse.length() - 1) == '-') {
            value = -value;
        }
        return value;
    }

    /**
     * Parses a price out of an ALM string.  The string has no radix point,
     * the last two digits are the cents.
     * @param toParse
     * @return
     */
    public static Price getPrice(String toParse) {
        if (toParse == null || toParse.trim().isEmpty()) {
            return Price.ZERO_DOLLAR;
        }
        try {
            // For "1999" this builds "19.99". Input shorter than two characters throws
            // StringIndexOutOfBoundsException, which the NumberFormatException handler does not
            // catch.
            StringBuilder SB = new StringBuilder(toParse.substring(0, toParse.length() - 2));
            SB.append(".").append(toParse.substring(toParse.length() - 2, toParse.length()));
            return Price.parsePrice(SB.toString());
        } catch (NumberFormatException ex) {
            MelveFen.LOG.warn("Cannot parse price from ALM String, bad format:", ex);
            return Price.ZERO_DOLLAR;
        }
    }

    public static Price getSignedPrice(String toParse) {
        if (toParse == null || toParse.trim().isEmpty()) {
            return Price.ZERO_DOLLAR;
        }
        // As with getSignedDouble, the final character is always dropped: "1999-" gives -19.99.
        Price price = getPrice(toParse.substring(0, toParse.length() - 1));
        if (toParse.charAt(toParse.length() - 1) == '-') {
            price = price.negate();
        }
        return price;
    }
}
