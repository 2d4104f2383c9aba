/*
 * Persists one config_internationalization row, which holds a name, language, money and states
 * locale strings, an active flag and a system state. Saving an active row first loads every row,
 * then deactivates and saves every other active one. The transient isUpdating flag lets
 * save(false) skip that pass. A static list cache serves all rows, and clearCaches empties it.
 */
package melvefen.database.internationalization;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_internationalization")
@AccessType("property")
public class ConfigInternationalization extends PersistentObject implements Saveable {

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<String> NAME;
        public PropertiedObject.Property<String> LOCALE_LANGUAGE;
        public PropertiedObject.Property<String> LOCALE_MONEY;
        public PropertiedObject.Property<String> LOCALE_STATES;
        public PropertiedObject.Property<Boolean> ACTIVE;
        public PropertiedObject.Property<String> SYSTEM_STATE;
    }

    public static final Props Properties = new Props();

    private String name;
    private String localeLanguage;
    private String localeMoney;
    private String localeStates;
    private boolean active;
    /**
     * New rows start in the ACTIVE system state.
     */
    private String systemState = "ACTIVE";

    /**
     * Built once when the class loads, from a select of every row; getAllInternationalizations
     * reads it and clearCaches empties it.
     */
    private static LocalCacheListManager<ConfigInternationalization> allInternationalizationsListCache = new LocalCacheListManager<ConfigInternationalization>(Query.createQueryList(ConfigInternationalization.class, Query.select(ConfigInternationalization.class)));

    public static final List<ConfigInternationalization> getAllInternationalizations() {
        return allInternationalizationsListCache.getList();
    }

    @Column(name = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "locale_language")
    public String getLocaleLanguage() {
        return localeLanguage;
    }

    public void setLocaleLanguage(String localeLanguage) {
        this.localeLanguage = localeLanguage;
    }

    @Column(name = "locale_money")
    public String getLocaleMoney() {
        return localeMoney;
    }

    public void setLocaleMoney(String localeMoney) {
        this.localeMoney = localeMoney;
    }

    public void setLocaleStates(String localeStates) {
        this.localeStates = localeStates;
    }

    @Column(name = "locale_states")
    public String getLocaleStates() {
        return localeStates;
    }

    @Column(name = "active")
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Column(name = "system_state")
    public String getSystemState() {
        return systemState;
    }

    public void setSystemState(String systemState) {
        this.systemState = systemState;
    }

    @Override
    public void prepareForSave(SaveContext context) {

    }

    /**
     * With validateOthers false, isUpdating is set true so validateOtherLocaleSettings returns at
     * once and other rows are left alone; save(true) behaves like save(). The finally block resets
     * the flag even if the save throws.
     */
    public void save(boolean validateOthers) {
        isUpdating = validateOthers ? false : true;
        try {
            save();
        } finally {
            isUpdating = false;
        }
    }

    @Override
    public void save() {
        // Only an active row starts the deactivation pass, and that pass runs before this row
        // itself is written.
        if (isActive())
            validateOtherLocaleSettings(this);
        PersistenceManager.save(this);
    }

    @Override
    public void delete() {
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    @Transient
    private boolean isUpdating;

    private void validateOtherLocaleSettings(ConfigInternationalization currentLocale) {
        if (isUpdating) {
            return;
        }
        try {
            isUpdating = true;
            // Loads every row, which includes this one in its stored form; equals decides which
            // entry is the current row so that it is skipped.
            List<ConfigInternationalization> others = PersistenceManager.getObjectList(ConfigInternationalization.class, Query.select(ConfigInternationalization.class).toString());

            for (ConfigInternationalization locale : others) {
                if (!(locale.equals(currentLocale))) {
                    // Each other row is set inactive before its own save, so that save sees
                    // isActive false and does not start a second deactivation pass.
                    if (locale.isActive()) {
                        locale.setActive(false);
                        locale.save();
                    }
                }
            }
        } finally {
            // Reset even when saving another row throws, so later saves of this instance validate
            // again.
            isUpdating = false;
        }
    }

    public static void clearCaches() {
        allInternationalizationsListCache.clearCache();
    }
}
