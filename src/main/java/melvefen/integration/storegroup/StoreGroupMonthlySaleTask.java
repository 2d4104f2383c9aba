package melvefen.integration.storegroup;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

import melvefen.MelveFen;
import melvefen.database.misc.StoreGroup;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.StoreGroupMonthlySalesManager;
import melvefen.scheduler.Task;

/**
 * Builds and publishes the store group monthly sales report for the month that has just ended. If
 * the previous attempt did not finish, it repeats the previous month instead.
 */
public class StoreGroupMonthlySaleTask implements Task
{
    public static final String NAME = "Group Monthly Performance Report";
    private TradingDay day;

    @Override
    public String getName()
    {
        return NAME;
    }

    @Override
    public void run()
    {
        if (!StoreGroup.getInstance().isSet())
        {
            MelveFen.LOG.info("Store Group not set, no Group Monthly Performance Report to create.");
            return;
        }
        // attempt to get the day
        Date currentDay;
        // A TradingDay passed in through setData makes its close date the reference date.
        // Otherwise the current time is used.
        if (day != null)
        {
            currentDay = day.getCloseDate();
        }
        else
        {
            currentDay = new Date();
        }

        TradingDay lastClose = TradingDay.getLastClose();
        // With no closed trading day there is nothing to compare against.
        if (lastClose == null)
        {
            return;
        }

        // calculate the actual values
        Calendar calLast = Calendar.getInstance();
        calLast.setTime(lastClose.getDate());
        // Calendar months are zero-based, hence the +1 when logging and when building the manager.
        int mmLast = calLast.get(Calendar.MONTH);
        int yyLast = calLast.get(Calendar.YEAR);

        Calendar calCurrent = Calendar.getInstance();
        calCurrent.setTime(currentDay);
        int mmCurrent = calCurrent.get(Calendar.MONTH);
        int yyCurrent = calCurrent.get(Calendar.YEAR);

        // has the month changed?
        boolean hasChanged = mmCurrent != mmLast || yyCurrent != yyLast;

        // OR what's the status of the current report? Theorically it should be OK. If not it means
        // the last attempt has failed and we should try it again.
        if (!hasChanged && !StoreGroup.getInstance().getMonthReportStatus().equals("OK"))
        {
            // Reruns for the month before the reference date; a reference date in March reruns
            // February.
            hasChanged = true;
            Calendar endOfPreviousMonth = DateTimeUtils.getEndOfPreviousMonth(currentDay);
            mmLast = endOfPreviousMonth.get(Calendar.MONTH);
            yyLast = endOfPreviousMonth.get(Calendar.YEAR);
        }

        // if yes, so create the report for the last month
        if (hasChanged)
        {
            // The status is saved as STARTED before any work and set to OK only after publishing.
            // An exception leaves it at STARTED, so the next run retries the previous month.
            MelveFen.LOG.info("The " + NAME + " is running for " + (mmLast + 1) + "-" + yyLast +
                    " as we are now " + (mmCurrent + 1) + "-" + yyCurrent);
            // update the status to know if it has worked or not. This will allow to
            // detect any problem with the report engine.
            StoreGroup.getInstance().setMonthReportStatus("STARTED");
            StoreGroup.getInstance().save();
            // create the report
            StoreGroupMonthlySalesManager manager = new StoreGroupMonthlySalesManager(mmLast + 1, yyLast);
            manager.getMonthlySales().save();
            manager.publishResult();
            // successful then ...
            StoreGroup.getInstance().setMonthReportStatus("OK");
            StoreGroup.getInstance().save();
            MelveFen.LOG.info("The result has been published by " + NAME + " for " + (mmLast + 1) + "-" + yyLast);
        }
    }

    @Override
    public void setData(Object data)
    {
        // Data other than a TradingDay is ignored, and the previous day stays in place.
        if (data instanceof TradingDay)
        {
            this.day = (TradingDay)data;
        }
    }
}
