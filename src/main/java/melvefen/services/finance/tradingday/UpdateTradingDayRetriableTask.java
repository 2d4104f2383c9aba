/*
 * Runs an UpdateTradingDayCallable as a RetriableTask with 2 retries and a wait time of 5000. The
 * task is named after the callable's terminal.
 */
package melvefen.services.finance.tradingday;

import melvefen.services.misc.RetriableTask;

public class UpdateTradingDayRetriableTask extends RetriableTask<String> {
    public static final int DEFAULT_NUMBER_OF_RETRIES = 2;
    public static final long DEFAULT_WAIT_TIME = 5000;

    public UpdateTradingDayRetriableTask(UpdateTradingDayCallable callable) {
        super(DEFAULT_NUMBER_OF_RETRIES, DEFAULT_WAIT_TIME, callable);
    }

    @Override
    public String getTaskName() {
        return "Update Trading Day for " + getTaskObject().getTerminalInfo();
    }

    @Override
    public UpdateTradingDayCallable getTaskObject() {
        return (UpdateTradingDayCallable)super.getTaskObject();
    }
}
