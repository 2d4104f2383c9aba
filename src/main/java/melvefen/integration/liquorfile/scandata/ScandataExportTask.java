package melvefen.integration.liquorfile.scandata;

import java.io.IOException;

import melvefen.MelveFen;
import melvefen.database.misc.TradingDay;
import melvefen.scheduler.Task;

/**
 * Task implementation to schedule automatic Scandata exports
 *
 */
public class ScandataExportTask implements Task {

	/**
	 * TradingDay of interest
	 */
	private TradingDay dayOfInterest;

	@Override
	public String getName() {
		return "Scandata Automatic Export Task";
	}

	@Override
	public void setData(Object data) {
		// Any other data leaves dayOfInterest unchanged, null on a new task, so run logs an error
		// and exports nothing.
		if (data instanceof TradingDay) {
			TradingDay day = (TradingDay) data;
			dayOfInterest = day;

			/*
			 * The export needs to go up to the previously closed day, so if the current day is OPEN
			 * we want to go to the previous day.
			 */
			if (dayOfInterest.isOpen()){
				// Steps back one day only. run checks for a null day here.
				dayOfInterest = day.getPreviousTradingDay();
			}
		} else {
			MelveFen.LOG.error("Scandata export will fail as it is designed as a Trading Day task.");
		}
	}

	@Override
	public void run() {
		ScandataManager manager = new ScandataManager();

		//check previous day is not null
		if(dayOfInterest == null){
			MelveFen.LOG.error("Could not perform scandata export, previous TradingDay was null.");
		} else {
			//perform the export
			try {
				manager.exportScandata(dayOfInterest);
			} catch (IllegalArgumentException ex) {
				MelveFen.LOG.error("Error while performing scandata export,\ncheck that all Liquorfile links are valid:", ex);
			} catch (IOException ex) {
				MelveFen.LOG.error("Error while performing scandata export:", ex);
			}
		}
	}
	
	public Object getData() {
		return dayOfInterest;
	}

}
