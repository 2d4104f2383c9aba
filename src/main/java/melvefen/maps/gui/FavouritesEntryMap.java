/*
 * Maps FavouritesEntry objects to the table named by TABLE_NAME, with one mapping each for the id,
 * the owning user and the favourite state. The constructor hands the table and class to the base
 * map, and getRawMappings returns the same array on every call.
 */
package melvefen.maps.gui;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.gui.FavouritesEntry;
import melvefen.database.users.User;

public class FavouritesEntryMap extends AbstractQueryableColumnClassMap {

	/**
	 * Used by both the constructor and the mappings below, so the table name is written only once.
	 */
	private final static String TABLE_NAME = "gui_officemate_favourites";
	
	public FavouritesEntryMap() {
		super(TABLE_NAME, FavouritesEntry.class);
	}

	/**
	 * The user column holds a foreign key that an FKReference resolves against User.
	 */
	private final ColumnPropertyMapping[] map = {
			new IDMapping(TABLE_NAME),
			new ReferenceMapping(FavouritesEntry.Properties.USER, "fk_config_user", new FKReference(User.class)),
			new InstanceVarMapping(FavouritesEntry.Properties.FAVOURITE_ID, "officemate_favourites_state", TABLE_NAME, false),
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return map;
	}

}
