/*
 * Reports whether a trigger type is limited, terminal location or trading day, matched by equals
 * against those three constants.
 */
package melvefen.jaxb.exporter.handlers.posdatabase;

import melvefen.database.inventory.triggers.AbstractTrigger;

public class PosExportUtil {

	public static boolean shouldIgnoreTrigger(AbstractTrigger.Types<?> trigger) {

	    return AbstractTrigger.Types.LIMITED_TRIGGER.equals(trigger) || AbstractTrigger.Types.TERMINAL_LOCATION_TYPE.equals(trigger) || AbstractTrigger.Types.TRADING_DAY_TYPE.equals(trigger);
    }
}
