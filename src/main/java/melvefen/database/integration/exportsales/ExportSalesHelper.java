/*
 * Returns the sales export settings and the sales export schedule, creating and saving a default
 * of either when the lookup finds none.
 */
package melvefen.database.integration.exportsales;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.MelveFen;
import melvefen.database.schedule.Schedule;

public class ExportSalesHelper {
	
	/**
	 * Serves as the lookup label and as the new schedule's label and task, so renaming it makes
	 * the next call create a fresh schedule.
	 */
	public static final String SALES_SCHEDULE = "Sales Export";
	
	public static ExportSalesIntegration getIntegration(){
		ExportSalesIntegration integration = PersistenceManager.getObject(ExportSalesIntegration.class, Query.select(ExportSalesIntegration.class).toString());
		if(integration == null){
			integration = new ExportSalesIntegration(); 
			integration.setEnabled(false);
			integration.save();
		}
		
		return integration;
	}
	
	public static Schedule getSalesExportSchedule(){
		Schedule schedule = PersistenceManager.getObject(Schedule.class, Query.select(Schedule.class).equals(Schedule.Properties.LABEL, SALES_SCHEDULE).toString());
		if(schedule == null){
			schedule = new Schedule();
			schedule.setTask(SALES_SCHEDULE);
			schedule.setLabel(SALES_SCHEDULE);
			schedule.setRecurrence("");
			try {
				schedule.save();
			} catch (Exception ex) {
				MelveFen.LOG.warn("Sales Export Task cannnot be saved", ex);
			}
		}
		return schedule;
	}

	
}
