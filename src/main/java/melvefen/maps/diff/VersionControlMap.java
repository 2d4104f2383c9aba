/*
 * Base mapping for the version_control table, shared by subclass maps such as
 * OnlineMenuVersionControlMap that receive a super map in their constructor. It supplies the id,
 * name and current version columns and names the discriminator column that tells subclass rows
 * apart.
 */
package melvefen.maps.diff;

import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;

import melvefen.database.diff.VersionControl;

public class VersionControlMap extends AbstractSuperClassMap {
	
	public VersionControlMap() {
		super("version_control", VersionControl.class);
	}

	/**
	 * current_version is a LongMapping, the same mapping type VersionDiffMap uses for
	 * version_number.
	 */
	private final ColumnPropertyMapping[] maps=new ColumnPropertyMapping[] {
			new IDMapping(),
			new InstanceVarMapping(VersionControl.Properties.NAME, "name"), 
			new LongMapping(VersionControl.Properties.CURRENT_VERSION, "current_version")
			};

	@Override
	protected ColumnPropertyMapping[] getRawSuperClassMappings() {
		return maps;
	}

	@Override
	public String getDiscriminatorColumn() {
		return "type";
	}

}
