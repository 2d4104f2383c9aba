/*
 * Maps docket templates to the config_docket_template table, with scalar columns in one array and
 * the two collections, triggers and lines, in another.
 */
package melvefen.maps.docket;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.list.ManyToManyList;

import melvefen.database.docket.DocketTemplate;
import melvefen.database.docket.TemplateLine;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.activation.StrategyRegister;

public class DocketTemplateMap extends AbstractQueryableColumnClassMap{
	public DocketTemplateMap() {
		super("config_docket_template", DocketTemplate.class);
	}

	/**
	 * Both EnumMapping entries pass false and a register object that supplies the allowed values:
	 * DocketType.register for the template type, and the register from StrategyRegister for how
	 * the template's triggers are activated.
	 */
	private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
			new IDMapping(),
			new EnumMapping(DocketTemplate.Properties.TYPE, "type", false, DocketTemplate.DocketType.register),
			new InstanceVarMapping(DocketTemplate.Properties.TEMPLATE_NAME, "template_name"),
			new InstanceVarMapping(DocketTemplate.Properties.SEQUENCE, "sequence"),
			new EnumMapping(DocketTemplate.Properties.TRIGGER_ACTIVATION_STRATEGY, "trigger_activation", false, StrategyRegister.getRegister()),
			new InstanceVarMapping(DocketTemplate.Properties.SYSTEM_STATE, "system_state")
	};
	
	/**
	 * Triggers are joined through the config_docket_template_trigger_link table, so one trigger
	 * can belong to many templates; lines are instead found by the TEMPLATE reference on
	 * TemplateLine, which TemplateLineMap stores in FK_config_docket_template.
	 */
	private ListMapping[] mappings = new ListMapping[]{
		new ListMapping<AbstractTrigger>(DocketTemplate.Properties.TRIGGERS, new ManyToManyList<AbstractTrigger>(DocketTemplate.class, AbstractTrigger.class, "config_docket_template_trigger_link")),
		new ListMapping<TemplateLine>(DocketTemplate.Properties.LINES, new FKList<TemplateLine>(TemplateLine.class, TemplateLine.Properties.TEMPLATE))
	};
		
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

	@Override
	public ListMapping[] getListMappings() {
		return mappings;
	}
}
