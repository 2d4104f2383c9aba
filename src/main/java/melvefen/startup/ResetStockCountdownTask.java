/*
 * A scheduler task that clears the stock counts held by the StockControlProperty singleton each
 * time it runs; it ignores any data passed to it.
 */
package melvefen.startup;

import melvefen.database.stock.StockControlProperty;
import melvefen.scheduler.Task;

public class ResetStockCountdownTask implements Task {
    public static final String NAME = "Reset Stock Countdowns";

	public void run() {
		StockControlProperty.getInstance().clearStockCount();
	}

	public String getName() {
		return NAME;
	}


	@Override
	public void setData(Object data) {
	}

}
