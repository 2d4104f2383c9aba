/*
 * Maps UserFingerprint rows in config_user_fingerprint. Each row holds a template as raw bytes,
 * the finger it records, and a foreign key to its User.
 */
package melvefen.maps.users;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ByteArrayMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.users.User;
import melvefen.database.users.UserFingerprint;

public class UserFingerprintMap extends AbstractQueryableColumnClassMap{

	/**
	 * This array is declared before the constructor but is still an instance field, so each map
	 * object builds its own. TEMPLATE goes through ByteArrayMapping, and FINGER is translated
	 * through the register returned by UserFingerprint.Finger.map().
	 */
	private final ColumnPropertyMapping[] mappings =
	{
			new IDMapping(),
			new ByteArrayMapping(UserFingerprint.Properties.TEMPLATE,"template_data"),
			new EnumMapping(UserFingerprint.Properties.FINGER,"finger",false,UserFingerprint.Finger.map()),
			new ReferenceMapping(UserFingerprint.Properties.USER, "fk_config_user", new CachedFKReference<User>(User.class)),
	};
		
	
	
	public UserFingerprintMap() {
		super("config_user_fingerprint", UserFingerprint.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() 
	{
		return mappings;
	}

}
