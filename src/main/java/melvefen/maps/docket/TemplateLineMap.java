/*
 * Maps the formatting lines of a docket template to config_docket_template_line, with each row
 * tied back to its template through FK_config_docket_template. DocketTemplateMap loads a
 * template's lines by this TEMPLATE reference, so that property is what links the two maps.
 */
package melvefen.maps.docket;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.docket.DocketTemplate;
import melvefen.database.docket.TemplateLine;

public class TemplateLineMap extends AbstractQueryableColumnClassMap{

	/**
	 * Apart from the ID and the template reference, every column is a plain instance variable: the
	 * line name, visibility and the print styling fields, with the REPLACE property kept in
	 * replace_string.
	 */
	private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
			new IDMapping(),
			new InstanceVarMapping(TemplateLine.Properties.SYSTEM_STATE, "system_state"),
			new ReferenceMapping(TemplateLine.Properties.TEMPLATE, "FK_config_docket_template", new FKReference(DocketTemplate.class)),
			new InstanceVarMapping(TemplateLine.Properties.LINE_NAME, "line_name"),
			new InstanceVarMapping(TemplateLine.Properties.VISIBLE, "visible"),
			new InstanceVarMapping(TemplateLine.Properties.ALIGN, "align"),
			new InstanceVarMapping(TemplateLine.Properties.COLOR, "color"),
			new InstanceVarMapping(TemplateLine.Properties.WEIGHT, "weight"),
			new InstanceVarMapping(TemplateLine.Properties.UNDERLINE, "underline"),
			new InstanceVarMapping(TemplateLine.Properties.INVERTED, "inverted"),
			new InstanceVarMapping(TemplateLine.Properties.REPLACE, "replace_string"),
	};
	/**
	 * Empty because a template line owns no collections of its own.
	 */
	private ListMapping[] mappings = new ListMapping[]{};
	
	public TemplateLineMap() {
		super("config_docket_template_line", TemplateLine.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

	@Override
	public ListMapping[] getListMappings() {
		return mappings;
	}
}
