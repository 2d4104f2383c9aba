/*
 * JPA entity for a named CSS style sheet stored in the config_stylesheet table. With property
 * access, the @Column annotations on the getters define the mapping. getAllStyleSheets loads every
 * row, and toString returns the label so lists of sheets display by name.
 */
package melvefen.database.config;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_stylesheet")
@AccessType("property")
public class ConfigStyleSheet extends PersistentObject implements Saveable {

    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property<String> LABEL;
        public PropertiedObject.Property<String> CSS;
    }
    /**
     * Default label, so a sheet created without one still shows text through toString;
     * setLabel(null) makes toString return null.
     */
    private String label = "No Label Set";
    private String css;

    /**
     * Get the set of all available style sheets.  Uses the toString of ConfigStyleSheet for its display.
     *
     * @return the set of ConfigStyleSheet objects.  Each style sheet can return its CSS via the getCss() method.
     */
    public static List<ConfigStyleSheet> getAllStyleSheets() {
        // Builds an unfiltered select over the entity, so every stored sheet is returned
        // regardless of label or content.
        String query = Query.select(ConfigStyleSheet.class).toString();

        return PersistenceManager.getObjectList(ConfigStyleSheet.class, query);
    }

    @Column(name = "label")
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Column(name = "css")
    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void save() {
        PersistenceManager.save(this);
    }

    @Override
    public void delete() {
        // Removes the row through PersistenceManager rather than marking it as deleted.
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged() {
    	return PersistenceManager.hasChanged(this);
    }

    @Override
    public String toString() {
        return label;
    }
}
