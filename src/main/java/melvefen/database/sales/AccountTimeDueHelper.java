/*
 * Formats an account's due time for display and works out when its prep docket should print. Both
 * methods skip accounts without a time due, and in that case the formatter returns null.
 */
package melvefen.database.sales;

import au.com.melvefen.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.SystemProperty;

public class AccountTimeDueHelper {

	public static String getFormattedTimeDueString(Account account) {
		if (account.hasTimeDue()) {
			String output = "";
			// A missing due date counts as today. The dd-MM-yy prefix, with a trailing space, is
			// added only when the due date is a different day from today. The time follows in
			// 12-hour or 24-hour form, depending on the business docket setting.
			Date dateDue = account.getDateDue() == null ? new Date() : account.getDateDue();
			if (!DateTimeUtils.clearTimePart(dateDue).equals(DateTimeUtils.clearTimePart(new Date()))) {
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy ");
				output = formatter.format(dateDue);
			}
			SimpleDateFormat formatter;
			if (BusinessInfo.getInstance().getDocketHourFormat().equals("12h")) {
				formatter = new SimpleDateFormat("h:mm a");
			} else {
				formatter = new SimpleDateFormat("kk:mm:ss");
			}
			output += formatter.format(account.getTimeDue());
			return output;
		}
		return null;
	}
	
	public static void calculatePrepPrintDue(Account account) {
		if (account.hasTimeDue()) {
			// The docket lead time is converted from minutes to milliseconds, so 30 becomes
			// 1,800,000. With that setting, an order due at 18:00 prints at 17:30. A zero or
			// negative setting clears the prep print time. A missing due date or time falls back
			// to now.
			int preOrderTime = SystemProperty.getInstance().getFutureOrderDocketTime() * 60 * 1000;	
			if (preOrderTime > 0){
				Date timeDue = account.getTimeDue(); 
				if(timeDue == null) {
					timeDue = Calendar.getInstance().getTime();
				}
				Date dateDue = account.getDateDue();
				if(dateDue == null) {
					dateDue = Calendar.getInstance().getTime();
				}
				Date dateTime = DateTimeUtils.combineDateAndTime(dateDue, timeDue);
				long dateTimeDueTimeInMillis = dateTime.getTime();				
				Date prepPrintDueDate = new Date(dateTimeDueTimeInMillis - preOrderTime);				
				account.setPrepPrintDue(prepPrintDueDate);
			} else {
				account.setPrepPrintDue(null);
			}
		}
	}
}
