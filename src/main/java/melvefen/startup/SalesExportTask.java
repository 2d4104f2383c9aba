/*
 * Exports sales through the configured Deputy or Tanda exporter, from the last export date up to
 * now. A span of a day or less goes out in one call, and a longer span goes out as day-long
 * windows, each starting at the integration's updated last export date. A static one-permit
 * semaphore is taken last in canRun and released in run's finally block, so exports do not
 * overlap.
 */
package melvefen.startup;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Semaphore;

import melvefen.MelveFen;
import melvefen.database.integration.exportsales.ExportSalesHelper;
import melvefen.database.integration.exportsales.ExportSalesIntegration;
import melvefen.database.integration.exportsales.SalesExporterType;
import melvefen.database.misc.TradingDay;
import melvefen.integration.salesexport.AbstractSalesExporter;
import melvefen.integration.salesexport.DeputyExporter;
import melvefen.integration.salesexport.TandaExporter;
import melvefen.scheduler.Task;

public class SalesExportTask implements Task {
	public static final String NAME = "Sales Export";

	private static final Semaphore talkingStick = new Semaphore(1);
	private AbstractSalesExporter exporter;

	public void run() {
		ExportSalesIntegration integration = ExportSalesHelper.getIntegration();
		exporter = createExporter(integration);
		if ( !canRun() ) {
			return;
		}
		MelveFen.LOG.info("Performing Sales Export with " + integration.getExporterType());

		try {
			Date fromDate = integration.getLastSalesExport();
			if ( fromDate == null ) {
                fromDate = TradingDay.getCurrentTradingDay().getDate();
            }
			long endTime = getEndTime();
			// 24 * 3600 * 1000 is 86,400,000 ms, one day; in this case the exporter is called once
			// with null dates.
			if ( fromDate == null || endTime - fromDate.getTime() <= 24 * 3600 * 1000l ) {
				exporter.performExport(true, null, null);
			} else {
				MelveFen.LOG.info("Experimental Feature: Splitting sales export into days");
				Calendar cal = Calendar.getInstance();
				cal.setTime(fromDate);
				cal.add(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.MILLISECOND, 0);
				// Only windows that end before endTime are exported, so a trailing span shorter
				// than a day past the latest fromDate waits for a later run.
				while ( cal.getTimeInMillis() < endTime ) {
					if ( cal.getTimeInMillis() > endTime ) {
						exporter.performExport(true, null, null);
					} else {
						MelveFen.LOG.info("Performing Sales Export for " + fromDate + " to " + cal.getTime());
						if ( !exporter.performExport(true, fromDate, cal.getTime()) ) {
							MelveFen.LOG.info("Terminating sales export prematurely.");
							break;
						}
						// The next window starts from the integration's recorded last export, not
						// from the end of the previous window.
						fromDate = exporter.getIntegration().getLastSalesExport();
						cal.setTime(fromDate);
						cal.add(Calendar.DAY_OF_MONTH, 1);
					}
				}
			}
			MelveFen.LOG.info("Sales Export Finished");
		} catch ( Exception ex ) {
			MelveFen.LOG.error("Error with sales export", ex);
		} finally {
			talkingStick.release();
		}
	}

	protected long getEndTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Stores the new exporter in the field as well as returning it; a type that matches neither
	 * branch returns the field unchanged.
	 */
	protected AbstractSalesExporter createExporter(ExportSalesIntegration integration) {
		if ( SalesExporterType.Deputy.equals(integration.getExporterType()) ) {
			exporter = new DeputyExporter(integration);
		} else if ( SalesExporterType.Tanda.equals(integration.getExporterType())) {
			exporter = new TandaExporter(integration);
		}
		return exporter;
	}

	public boolean canRun() {
		boolean canRun = true;
		if ( exporter == null ) {
			MelveFen.LOG.info("Not exporting sales, not configured");
			canRun = false;
		} else if (!exporter.getIntegration().isEnabled()) {
			MelveFen.LOG.info("Not exporting to " + exporter.getIntegration().getExporterType() + ", not enabled");
			canRun = false;
		} else if ( !exporter.canExport() ) {
			canRun = false;
		} else if ( !talkingStick.tryAcquire() ) {
			MelveFen.LOG.info("Talking Stick was still held from last time. Cannot export.");
			canRun = false;
		}
		return canRun;
	}

	public String getName() {
		return NAME;
	}

	@Override
	public void setData(Object data) {
	}
}
