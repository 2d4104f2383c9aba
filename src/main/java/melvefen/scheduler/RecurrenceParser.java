/*
 * Parses a schedule's recurrence text into either one of the special codes or a cron expression.
 * The constructor checks the code predicates first, so a code never reaches CronExpression. Any
 * other non-empty text is parsed and may throw ParseException. getNextValidTimeAfter returns null
 * for every code, which Scheduler turns into a delay of -1 and so no timed run.
 */
package melvefen.scheduler;

import au.com.melvefen.util.StringUtils;

import java.text.ParseException;
import java.util.Date;

import melvefen.scheduler.quartz.CronExpression;

public class RecurrenceParser implements Recurrence {

    public static final String REBOOT = "@reboot";
    public static final String TRADING_DAY = "@tradingday";
    public enum CronCheatCode {
        REBOOT("@reboot"),
        TRADING_DAY("@tradingday"),
        AUTO_SEND("@autosend");

        private String value;

        private CronCheatCode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
        
    }

    private final String pattern;
    private final CronExpression expression;

    public RecurrenceParser(String pattern) throws ParseException {
        this.pattern = pattern;
        // An empty pattern leaves expression null, just as the codes do.
        if (isAtReboot() || isAtTradingDay() || isAtAutosend()) {
            expression = null;
        } else if(!StringUtils.isEmpty(pattern)) {
            expression = new CronExpression(pattern);
        }else {
            expression = null;
        }
    }

    @Override
    public Date getNextValidTimeAfter(Date date) {
        if (isAtReboot()) {
            return null;
        }
        if (isAtTradingDay()) {
            return null;
        }

        if(isAtAutosend()) {
            return null;
        }

        // Only a parsed cron pattern gets here, and the expression's rules pick the next matching
        // time after the given date.
        return expression.getNextValidTimeAfter(date);
    }

    @Override
    public boolean isAtReboot() {
        // Matching ignores case, so "@REBOOT" also counts as the reboot code, and the same holds
        // for the other two codes.
        return pattern.equalsIgnoreCase(REBOOT);
    }

    @Override
    public boolean isAtTradingDay() {
        return pattern.equalsIgnoreCase(TRADING_DAY);
    }

    @Override
    public boolean isAtAutosend() {
        return pattern.equalsIgnoreCase(CronCheatCode.AUTO_SEND.getValue());
    }
}
