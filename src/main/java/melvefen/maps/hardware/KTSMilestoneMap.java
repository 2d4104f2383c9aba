/*
 * Maps each KTSMilestone to a row of config_kts_milestone holding its name, a seconds value, a
 * colour, two enums, a line thickness and the owning printer. KTSDocketPrinterMap's MILESTONES
 * list reaches these rows through the PRINTER property mapped here, which is why that reference
 * must stay in the array.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.hardware.physical.kts.KTSMilestone;
import melvefen.database.hardware.physical.kts.KTSMilestoneAction;
import melvefen.database.hardware.physical.kts.KTSMilestoneInclude;

public class KTSMilestoneMap extends AbstractQueryableColumnClassMap {
	/**
	 * SECONDS is the only entry given no column name, so its column is left to the one-argument
	 * IntegerMapping constructor. Both enum registers come from static getRegister() calls rather
	 * than from buildRegister(values()) as in KTSKeyMapMap.
	 */
	private ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new InstanceVarMapping(KTSMilestone.Properties.NAME, "name"),
			new IntegerMapping(KTSMilestone.Properties.SECONDS),
			new ColorMapping(KTSMilestone.Properties.COLOUR,
					"colour"),
			new EnumMapping(KTSMilestone.Properties.ACTION,
					"action", false, KTSMilestoneAction.getRegister()),
			new EnumMapping(KTSMilestone.Properties.INCLUDE,
					"include", false, KTSMilestoneInclude.getRegister()),
			new IntegerMapping(KTSMilestone.Properties.LINE_THICKNESS, 
					"line_thickness"),
			new ReferenceMapping(KTSMilestone.Properties.PRINTER, "fk_config_printer", new CachedFKReference(KTSDocketPrinter.class)),
	};
	
	public KTSMilestoneMap() {
		super("config_kts_milestone", KTSMilestone.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}
}
