/*
 * A period adapter for one fixed date range given to the constructor, rather than a repeating
 * calendar unit. Its offset function leaves dates unchanged and gives the constructor's start and
 * end as the bounds for any date, so the range never moves. It offers no dates to pick from and
 * formats dates as day, month name and year.
 */
package melvefen.reports.dynamicjasper;

import au.com.melvefen.search.offset.DateOffsetFunction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ArbitraryPeriodReportAdapter extends PeriodReportAdapter {
	private final Date start;
	private final Date end;

	public ArbitraryPeriodReportAdapter(Date start, Date end) {
		super();
		this.start = start;
		this.end = end;
	}

	@Override
	public List<Date> getDateList() {
		// The list is empty because the range comes from the constructor rather than from preset
		// dates.
		return Collections.emptyList();
	}

	@Override
	public DateOffsetFunction getDateOffset() {
		return new DateOffsetFunction() {
			@Override
			public Date calcReverseOffset(Date orig) {
				return orig;
			}
			@Override
			public Date calcOffset(Date orig) {
				return orig;
			}
			@Override
			public Date calcStart(Date pointWithinRange) {
				return start;
			}
			@Override
			public Date calcEnd(Date pointWithinRange) {
				return end;
			}
		};
	}

	@Override
	public String getLabel() {
		return "Arbitrary Period";
	}

	@Override
	public String getTitle() {
		return "Arbitrary Period";
	}

	@Override
	public String getUnitOfTime() {
		return "";
	}

	@Override
	public DateFormat getFormatter() {
		return new SimpleDateFormat("dd MMM yyyy");
	}

	public Date getStart() {
		return start;
	}

	public Date getEnd() {
		return end;
	}

}
