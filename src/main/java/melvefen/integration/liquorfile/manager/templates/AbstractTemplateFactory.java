/*
 * Keeps a map from key strings to export templates, filled by the subclass's constructRegister
 * during construction and read by getTemplate.
 */
package melvefen.integration.liquorfile.manager.templates;

import java.util.HashMap;
import java.util.Map;

import melvefen.integration.exportmapping.ExportTemplate;

public abstract class AbstractTemplateFactory {
	private Map<String, ExportTemplate> register = new HashMap<String, ExportTemplate>();
	
	public AbstractTemplateFactory() {
		// Runs before subclass fields are initialised, so constructRegister may rely only on
		// static values; register is already set by its initializer.
		constructRegister();
	}
	
	public void registerTemplate(String toMapBy, ExportTemplate templateToUse) {
		register.put(toMapBy, templateToUse);
	}
	
	public ExportTemplate getTemplate(String toGetTemplateFor) {
		ExportTemplate templateObject = register.get(toGetTemplateFor);
		if (templateObject == null) {
			throw new IllegalStateException("No Template object exists for \"" + toGetTemplateFor + "\"");
		}
		
		return templateObject;
	}
	
	public abstract void constructRegister();
}
