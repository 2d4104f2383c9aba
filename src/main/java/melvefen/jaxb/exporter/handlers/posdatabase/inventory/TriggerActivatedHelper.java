/*
 * Reconciles the triggers on an existing object with a freshly imported list, so the object ends
 * up holding the new triggers. Triggers of types that PosExportUtil ignores are kept whatever the
 * list says. The object is changed in place and returned.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;

import java.util.List;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.jaxb.exporter.handlers.posdatabase.PosExportUtil;

public class TriggerActivatedHelper {

	private AbstractXMLIntegrationContext context;
	
	public TriggerActivatedHelper(AbstractXMLIntegrationContext thisContext){
		
		context = thisContext;
	}
	
	public TriggerActivated handleTriggers(TriggerActivated existingObject, List<AbstractTrigger> newTriggers) {
		
		while(newTriggers.remove(null));
		
		for(AbstractTrigger existingTrigger : existingObject.getTriggers()){
			if(!PosExportUtil.shouldIgnoreTrigger(existingTrigger.getDiscriminatorType())){
				
				if(newTriggers.contains(existingTrigger)){
					continue;
				}else{
					existingObject.removeTrigger(existingTrigger);
				}
			}
		}
		
		for(AbstractTrigger newTrigger: newTriggers){
			if(!existingObject.getTriggers().contains(newTrigger)){
				existingObject.addTrigger(newTrigger);
			}
		}
		
		return existingObject;
	}
	
}
