/*
 * Maps each row of the street_type table to a street type holding a name and an abbreviation. The
 * column mappings sit on the getters, and the setters are protected, so only subclasses and this
 * package can change the values.
 */
package melvefen.database.delivery;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="street_type")
public class StreetType extends PersistentObject {

    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<String> NAME;
        public PropertiedObject.Property<String> ABBREVIATION;
    }

    /**
     * Starts empty rather than null, so toString yields an empty string until a name is set.
     */
    private String name = "";

    private String abbreviation = "";

    @Column(name = "name")
    public String getName() {
        return name;
    }

    protected void setName(String value) {
        name = value;
    }

    @Column(name = "abbreviation")
    public String getAbbreviation() {
        return abbreviation;
    }

    protected void setAbbreviation(String value) {
        abbreviation = value;
    }

    @Override
    public String toString() {
        return getName();
    }
}
