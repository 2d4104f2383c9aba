/*
 * Holds a fixed offset in years, months, weeks, days and hours, parsed from text like '1y -2d'. It
 * adds that offset to its optional operand date, or to the current time when there is no operand.
 * wrangle parses the text once in the constructor and builds a normalised label, which getLabel
 * returns when the tree is printed.
 */
package au.com.melvefen.operator.date;

import au.com.melvefen.operator.Operator;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This operator allows us to have dates that are relative to either today, or a specified date, or possibly other
 * dates.
 *
 */
public class RelativeDateOperator extends DateOperator {
    /**
     * Normalised text: 'now', a space-separated list such as '1y -2d', or empty when nothing was
     * parsed.
     */
    private String label;
    private int years = 0;
    private int months = 0;
    private int weeks = 0;
    private int days = 0;
    private int hours = 0;

    public RelativeDateOperator(String toWrangle) {
        wrangle(toWrangle);
    }

    private void wrangle(String toWrangle) {
        // Now
        if (toWrangle.equalsIgnoreCase("now")) {
            this.label = "now";
            return;
        }

        // Parts are parsed independently, and a later part for the same unit overwrites an earlier
        // one: '1d 2d' gives days = 2.
        String[] splits = toWrangle.split(" ");
        if (splits != null && splits.length > 0) {
            for (String nextSplit : splits) {
                parseSplits(nextSplit.trim());
            }
        }

        // Units are written in the order y, m, w, d, h and zero units are left out, so '2d 1y' is
        // labelled '1y 2d'.
        StringBuilder SB = new StringBuilder();
        // We now are going to make the string.
        if (years != 0) {
            SB.append(years).append("y ");
        }
        if (months != 0) {
            SB.append(months).append("m ");
        }
        if (weeks != 0) {
            SB.append(weeks).append("w ");
        }
        if (days != 0) {
            SB.append(days).append("d ");
        }
        if (hours != 0) {
            SB.append(hours).append("h ");
        }

        label = SB.toString().trim();
    }

    private void parseSplits(String split) {
        if (split.isEmpty()) {
            return;
        }

        // index is the first character that is neither a digit nor a minus sign; it stays 0 if
        // every character is one of those.
        int index = 0;
        for (int i = 0; i < split.length(); i++) {
            char valChar = split.charAt(i);
            if (!Character.isDigit(valChar) && '-' != valChar) {
                index = i;
                break;
            }
        }

        // The count defaults to 1, so 'd' alone means one day.
        int value = 1;

        if (index > 0) {
            try {
                // Example '-3w': index 2, value -3, designator 'w'. A lone '-w' fails to parse and
                // keeps 1.
                value = Integer.parseInt(split.substring(0, index));
            } catch (NumberFormatException nfe) {
                // Ah well, we didn't parse.
            }
        }

        // Unknown designators change nothing; for an all-digit part like '5', index is 0, so the
        // digit itself is the designator and no unit is set.
        char designator = split.charAt(index);
        switch (designator) {
            case 'y':
                years = value;
                break;
            case 'm':
                months = value;
                break;
            case 'w':
                weeks = value;
                break;
            case 'd':
                days = value;
                break;
            case 'h':
                hours = value;
                break;
        }
    }

    public int getYears() {
        return years;
    }

    public int getMonths() {
        return months;
    }

    public int getWeeks() {
        return weeks;
    }

    public int getDays() {
        return days;
    }

    public int getHours() {
        return hours;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getMaxOperands() {
        return 1;
    }

    @Override
    public int getMinOperands() {
        return 0;
    }

    @Override
    protected Date performOperation(List<Operator<?>> operands) {
        // Calendar.getInstance starts at the current time in the default zone; an operand's date
        // replaces that.
        Calendar cal = Calendar.getInstance();
        if (operands.size() > 0) {
            cal.setTime((Date) operands.get(0).getValue());
        }

        // Offsets apply in the order year, month, week, day, hour, which matters at month ends.
        // With '1m 1d', 30 Jan 2024 gives 29 Feb and then 1 Mar; applying the day first would give
        // 29 Feb.
        if (years != 0) {
            cal.add(Calendar.YEAR, years);
        }

        if (months != 0) {
            cal.add(Calendar.MONTH, months);
        }

        if (weeks != 0) {
            cal.add(Calendar.WEEK_OF_YEAR, weeks);
        }

        if (days != 0) {
            cal.add(Calendar.DATE, days);
        }

        if (hours != 0) {
            cal.add(Calendar.HOUR, hours);
        }

        return cal.getTime();
    }
}
