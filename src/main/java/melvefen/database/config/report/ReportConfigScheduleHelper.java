/*
 * Provides preset schedule choices, each a display name paired with a cron string, and a helper
 * that moves a seven-field cron expression's hour to just after the day rollover. The rollover
 * time comes from the system-wide change-of-day setting.
 */
package melvefen.database.config.report;

import au.com.melvefen.util.StringUtils;

import java.util.Calendar;
import java.util.List;

import melvefen.database.misc.SystemProperty;
import melvefen.scheduler.RecurrenceParser;

public class ReportConfigScheduleHelper {
	public enum ReportScheduleOptions {
		/**
		 * Daily and auto-send use RecurrenceParser codes instead of literal cron expressions, so
		 * the rollover helper returns them unchanged if they have fewer than seven space-separated
		 * fields.
		 */
		DAILY("Daily, when the new trading day begins", RecurrenceParser.CronCheatCode.TRADING_DAY.getValue()),
		WEEKLY("Weekly, every Monday", "0 0 5 ? * MON *"),
		MONTHLY("Monthly, on the 1st", "0 0 5 1 1/1 ? *"),
		YEARLY("Yearly, on the first day of the year", "0 0 5 1 1 ? *"),
		YEARLY_FINANCIAL("Yearly, on the first day of the financial year", "0 0 5 1 7 ? *"),
		AUTO_SEND_ON_COMPLETION("Automatically send on task completion", RecurrenceParser.CronCheatCode.AUTO_SEND.getValue());

		private String name;
		private String value;

		ReportScheduleOptions(String aName, String aValue) {
			this.name = aName;
			this.value = aValue;
		}
		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}

	public static String amendCronHourToAfterRollover(String cron) {
		List<String> parts = StringUtils.splitToList(cron, " ");
		// only full seven-field cron expressions are amended
		if (parts.size() < 7) {
			return cron;
		}

		// The hour field must be numeric; a value such as "*" throws NumberFormatException.
		int hour = Integer.parseInt(parts.get(2));
		Calendar rolloverTime = Calendar.getInstance();
		rolloverTime.setTime(SystemProperty.getInstance().getChangeDayTime());
		// roll adds one hour and wraps within the day without changing the date, so a change-day
		// time of 04:30 gives hour 5 and 23:15 gives 0.
		rolloverTime.roll(Calendar.HOUR_OF_DAY, true);
		hour = rolloverTime.get(Calendar.HOUR_OF_DAY);
		parts.set(2, String.valueOf(hour));
		StringBuilder sb = new StringBuilder();
		// Rejoins the fields with single spaces, for example "0 0 5 1 7 ? *" after a 02:00
		// rollover becomes "0 0 3 1 7 ? *".
		for (String part : parts) {
			sb.append(part).append(" ");
		}
		return sb.toString().trim();
	}
}
