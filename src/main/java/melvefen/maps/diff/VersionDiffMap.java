/*
 * Maps VersionDiff rows in version_diff, each recording one change to an object: its id, the
 * property changed, the kind of change, the version control it belongs to and the version number.
 * Change kinds are stored through a hand-built string-to-ChangeType map rather than a generated
 * register, and the version control link points at rows that VersionControlMap describes.
 */
package melvefen.maps.diff;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PropertyInstanceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.diff.VersionControl;
import melvefen.database.diff.VersionDiff;

public class VersionDiffMap extends AbstractQueryableColumnClassMap {
	
	/**
	 * Keys are spelled the same as the ChangeType constants; a new constant gets no entry unless
	 * it is added to the static block below.
	 */
	private final static Map<String, VersionDiff.ChangeType> changeTypeValues=new HashMap<String, VersionDiff.ChangeType>();
	
	static {
		changeTypeValues.put("Creation", VersionDiff.ChangeType.Creation);
		changeTypeValues.put("Update", VersionDiff.ChangeType.Update);
		changeTypeValues.put("Deletion", VersionDiff.ChangeType.Deletion);
	}
	
	public VersionDiffMap() {
		super("version_diff", VersionDiff.class);
	}
	
	/**
	 * Instance field, so it is built after the static block has filled changeTypeValues, and the
	 * EnumMapping never receives an empty map.
	 */
	private final ColumnPropertyMapping[] maps=new ColumnPropertyMapping[] {
		new IDMapping(),
		new LongMapping(VersionDiff.Properties.OBJECT_ID, "object_id"), 
		new PropertyInstanceMapping(VersionDiff.Properties.CHANGED_PROPERTY, "changed_property"), 
		new EnumMapping(VersionDiff.Properties.CHANGE_TYPE, "change_type", false, changeTypeValues), 
		new ReferenceMapping(VersionDiff.Properties.VERSION_CONTROL, "fk_version_control", new CachedFKReference(VersionControl.class)), 
		new LongMapping(VersionDiff.Properties.VERSION_NUMBER, "version_number")	
	};


@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

}
