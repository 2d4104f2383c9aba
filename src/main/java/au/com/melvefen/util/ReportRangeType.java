/*
 * Names two reporting periods, each tied to a Calendar field. getReportDateRange wraps the dates
 * in a ReportDateRange the same way for either constant.
 */
package au.com.melvefen.util;

import java.util.Calendar;
import java.util.Date;

public enum ReportRangeType {

  Monthly(Calendar.MONTH), Weekly(Calendar.WEEK_OF_YEAR);

  private int calendarField;

  private ReportRangeType(int field) {
    this.calendarField = field;
  }

  public int getCalendarField() {
    return calendarField;
  }

  public ReportDateRange getReportDateRange(Date startDate, Date endDate) {
    ReportDateRange range = new ReportDateRange(startDate, endDate);
    return range;
  }
}
