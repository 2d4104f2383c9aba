/*
 * Maps a row of config_integration_ext_id to a User, chosen by the USER discriminator. The same
 * int_id column that terminal rows use holds the user's key here, so the discriminator decides
 * which table that value points to. Access goes through a Reference keyed by the USER property,
 * and the referenced-object methods expose the user, its property, its class and its ID property
 * generically.
 */
package melvefen.database.integration;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_integration_ext_id")
@DiscriminatorValue("USER")
@AccessType("property")
public class UserIntegrationExtID extends AbstractIntegrationExtID {
	
	// -- Referenced Properties --
    public static final Props Properties = new Props();

    public static class Props extends AbstractIntegrationExtID.Props {

        public Property<User> USER;

    }
	
	private Reference<User> user = createReference(Properties.USER);
	
	public UserIntegrationExtID() {
	}

    public UserIntegrationExtID(IntegrationExtIDType type) {
        super(type);
    }

	@JoinColumn(name = "int_id")
    @ManyToOne
	public User getUser() {
		return user.get();
	}
	
	public void setUser(User user) {
		this.user.set(user);
	}
	
	@Transient
	public PersistentObject getReferencedObject() {
		return getUser();
	}
	
	public void setReferencedObject(PersistentObject refObj) {
		// Any argument that is not a User, null included, is ignored rather than clearing the
		// stored user.
		if(refObj instanceof User) setUser((User)refObj);
	}

    @Transient
    public Property getReferencedProperty() {
        return Properties.USER;
    }

    @Transient
    public Class getReferencedType() {
        return User.class;
    }

    @Transient
    public Property getReferencedPropertyID() {
        return User.Properties.ID;
    }


}
