/*
 * Maps ConfigDisplayProfile to the config_display_profile table: a display name, an account type
 * and a system state. It also holds foreign keys to an inventory profile and a terminal location,
 * each resolved through a cached reference.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.TerminalLocation;
import melvefen.database.inventory.ConfigDisplayProfile;
import melvefen.database.inventory.InventoryProfile;

public class ConfigDisplayProfileMap extends AbstractQueryableColumnClassMap
{
   public ConfigDisplayProfileMap()
   {
      super(TABLE_NAME, ConfigDisplayProfile.class);
   }

   /**
    * Used both in the super(...) call and in the IDMapping, which, unlike the other maps here, is
    * given the table name.
    */
   private static final String TABLE_NAME = "config_display_profile";

   /**
    * The two ReferenceMapping entries tie the FK_inventory_profile and FK_config_terminal_location
    * columns to InventoryProfile and TerminalLocation, each through a CachedFKReference for its
    * own class.
    */
   private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
      new IDMapping(TABLE_NAME),
      new InstanceVarMapping(ConfigDisplayProfile.Properties.DISPLAY_NAME, "display_name"),
      new InstanceVarMapping(ConfigDisplayProfile.Properties.ACCOUNT_TYPE, "account_type"),
      new InstanceVarMapping(ConfigDisplayProfile.Properties.SYSTEM_STATE, "system_state"),
      new ReferenceMapping<InventoryProfile>(ConfigDisplayProfile.Properties.INVENTORY_PROFILE, "FK_inventory_profile", new CachedFKReference(InventoryProfile.class)),
      new ReferenceMapping<TerminalLocation>(ConfigDisplayProfile.Properties.TERMINAL_LOCATION, "FK_config_terminal_location", new CachedFKReference(TerminalLocation.class)),
   };

   @Override
   public ColumnPropertyMapping[] getRawMappings()
   {
      return maps;
   }
}
