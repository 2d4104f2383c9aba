/*
 * Startup task that loads the measure units through MeasureUnitHelper and then reports its single
 * progress step.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import melvefen.database.config.MeasureUnitHelper;

public class SetupMeasureUnitTask extends AbstractTask {

    @Override
    public String getName() {
         return "Setting up Measure Units";
    }

    @Override
    protected void performTask() throws Exception {
        MeasureUnitHelper.initialiseMeasureUnits();
        emitProgress();
    }

    @Override
    protected int getTotalSubTasks() {
        return 1;
    }

}
