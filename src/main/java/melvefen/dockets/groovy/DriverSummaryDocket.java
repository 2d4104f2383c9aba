/*
 * Prints a driver's deliveries over a span of trading days, with each delivery's account count and
 * fee, then a total row and the driver's clock-in and clock-out times with hours. The fee and
 * account totals are summed here while the rows are written.
 */
package melvefen.dockets.groovy;

import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Delivery;
import melvefen.database.users.User;

/**
 * A driver's deliveries and clock-ins over the trading days. Params, in order: the driver, the
 * first and last trading days, the deliveries and the timesheets.
 */
public class DriverSummaryDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		User driver = (User) getParam(0);
		TradingDay startDay = (TradingDay) getParam(1);
		TradingDay endDay = (TradingDay) getParam(2);
		List deliveries = (List) getParam(3);
		List timesheets = (List) getParam(4);

		line("title", "center", "big", "Driver Summary");
		line("driver", "center", "tall", driver.getLabel());
		// Equal start and end days print one label; otherwise it prints "start - end".
		line("days", "center", null, startDay.getLabel() + (startDay.equals(endDay) ? "" : " - " + endDay.getLabel()));
		rule();
		columns("deliveriesHeading", "Delivery", "Accounts", "Fee");
		// Starts from zero dollars and adds each delivery's fee in the loop, so no deliveries give
		// a zero total.
		Price fees = Price.ZERO_DOLLAR;
		int accounts = 0;
		for (Object next : deliveries) {
			Delivery delivery = (Delivery) next;
			columns("delivery", delivery.getLabel(), delivery.getNumberOfAccounts(), delivery.getDriverFeeForDelivery());
			fees = fees.add(delivery.getDriverFeeForDelivery());
			accounts += delivery.getNumberOfAccounts();
		}
		rule();
		// Two deliveries with 3 and 2 accounts print "2 deliveries", 5 and the summed fees.
		columns("deliveriesTotal", deliveries.size() + " deliveries", accounts, fees);
		rule();
		columns("timesheetsHeading", "In", "Out", "Hours");
		for (Object next : timesheets) {
			FinanceTimesheet timesheet = (FinanceTimesheet) next;
			columns("timesheet", timesheet.getTimeInHourMin(), timesheet.getTimeOutHourMin(), timesheet.getHours());
		}
		cut();
	}
}
