/*
 * Maps ConfigBackup to the config_backup table. The columns hold an enabled flag and the backup,
 * copy, batch file and location paths. The LAN and remote user and password columns use
 * EncryptedMapping rather than InstanceVarMapping. Timestamps record the last success, last error
 * and a marker date, and a text column holds the last result.
 */
package melvefen.maps.config;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EncryptedMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.config.ConfigBackup;

public class ConfigBackupMap extends AbstractQueryableColumnClassMap{

    public ConfigBackupMap() {
      super("config_backup", ConfigBackup.class);
    }

    /**
     * The array is set up after the superclass constructor has run, so it is only filled once
     * construction ends.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
                    new IDMapping(),
                    new BooleanMapping(ConfigBackup.Properties.ENABLED, "enabled"),
                    new InstanceVarMapping(ConfigBackup.Properties.BACKUP_DIR, "backup_dir"),
                    new InstanceVarMapping(ConfigBackup.Properties.COPY_DIR, "copy_dir"),
                    new InstanceVarMapping(ConfigBackup.Properties.BATCH_FILE, "batch_file"),
                    new InstanceVarMapping(ConfigBackup.Properties.LOCAL_LOC, "local_loc"),
                    new InstanceVarMapping(ConfigBackup.Properties.LAN_LOC, "lan_loc"),
                    new EncryptedMapping(ConfigBackup.Properties.LAN_USER, "lan_user"),
                    new EncryptedMapping(ConfigBackup.Properties.LAN_PASS, "lan_pass"),
                    new InstanceVarMapping(ConfigBackup.Properties.REMOTE_LOC, "remote_loc"),
                    new EncryptedMapping(ConfigBackup.Properties.REMOTE_USER, "remote_user"),
                    new EncryptedMapping(ConfigBackup.Properties.REMOTE_PASS, "remote_pass"),
                    new TimestampMapping(ConfigBackup.Properties.LAST_SUCCESS, "last_success").setAllowNulls(true),
                    new TimestampMapping(ConfigBackup.Properties.LAST_ERROR, "last_error").setAllowNulls(true),
                    new TimestampMapping(ConfigBackup.Properties.MARKER_DATE, "marker_date").setAllowNulls(false),
                    new InstanceVarMapping(ConfigBackup.Properties.LAST_RESULT, "last_result"),

     };


    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
