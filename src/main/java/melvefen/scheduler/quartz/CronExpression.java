package melvefen.scheduler.quartz;

import java.text.ParseException;
import java.util.Date;

/**
 * A cron expression of six or seven fields: seconds, minutes, hours, day of month, month, day of
 * week and an optional year, e.g. "0 0 4 ? * MON *". Parsing and the fire time calculation are
 * done by Quartz.
 */
public class CronExpression {

    private final org.quartz.CronExpression expression;

    public CronExpression(String cronExpression) throws ParseException {
        this.expression = new org.quartz.CronExpression(cronExpression);
    }

    public static boolean isValidExpression(String cronExpression) {
        return org.quartz.CronExpression.isValidExpression(cronExpression);
    }

    /**
     * The first time after the given date that the expression matches, or null when there is none.
     */
    public Date getNextValidTimeAfter(Date date) {
        return expression.getNextValidTimeAfter(date);
    }
}
