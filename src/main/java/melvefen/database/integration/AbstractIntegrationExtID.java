/*
 * Base entity linking a local persistent object to its identifier in an external integration,
 * stored in config_integration_ext_id with a referenced_type discriminator column. The only stored
 * fields here are the external ID and the integration type. Each subclass names the referenced
 * class, the property holding the link, the property used for its ID, and gets and sets the linked
 * object. IntegrationExtIDHelper relies on those abstract methods to build queries without knowing
 * the concrete subclass. save, delete and hasChanged simply delegate to PersistenceManager.
 */
package melvefen.database.integration;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Map;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MappedSuperclass;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_integration_ext_id")
@AccessType("property")
@DiscriminatorColumn(name = "referenced_type")
@MappedSuperclass
public abstract class AbstractIntegrationExtID extends PersistentObject implements Saveable {
	
	public static class Props extends PersistentObject.Props {		
		public Property<Long>                   EXTERNAL_ID;
		public Property<IntegrationExtIDType>	INTEGRATION_TYPE;
	}
	
	public static final AbstractIntegrationExtID.Props Properties = new AbstractIntegrationExtID.Props();
	
	/**
	 * Leaves integrationType null until setIntegrationType is called, which IntegrationExtIDHelper
	 * does for every link it creates.
	 */
	AbstractIntegrationExtID() {}
	
	public AbstractIntegrationExtID(IntegrationExtIDType integrationType) {
		super();
		this.integrationType = integrationType;
	}
	
	@Transient
	public abstract Class getReferencedType();
	
	@Transient
	public abstract PropertiedObject.Property getReferencedProperty();
	
	@Transient
	public abstract PropertiedObject.Property getReferencedPropertyID();
	
	@Transient
	public abstract PersistentObject getReferencedObject();
	
	public abstract void setReferencedObject(PersistentObject persistentObject);	
		
	/**
	 * Nothing is derived before saving, so the hook is empty.
	 */
	@Override
    public void prepareForSave(SaveContext context) {
         
    }
	
	@Override
	public void save() {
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

	@Column(name = "ext_id")
	public Long getExternalID() {
		return externalID;
	}
	public void setExternalID(Long externalID) {
		this.externalID = externalID;
	}
	
	/**
	 * Stored as the constant name, so renaming IGT stops existing rows from matching.
	 */
	@Column(name = "integration_type")
	@Enumerated(EnumType.STRING)
	public IntegrationExtIDType getIntegrationType() {
		return integrationType;
	}
	public void setIntegrationType(IntegrationExtIDType integrationType) {
		this.integrationType = integrationType;
	}
	
	@Transient
	public String getReferencedLabel(){
		// Calls getReferencedObject twice; an unlinked record yields an empty string, never null.
		if (getReferencedObject() != null)
			return getReferencedObject().toString();
		else
			return "";
	}
	
	private Long externalID;
	private IntegrationExtIDType integrationType;
	
	
	/**
	 * Each register maps constant names to constants and is built once, when the enum class is
	 * initialised.
	 */
	public enum ReferencedExtIDType {
		TERMINAL,
		USER;
		
		public static final Map<String, ReferencedExtIDType> register = PersistentEnumeration.buildRegister(values());
	}
	
	public enum IntegrationExtIDType {
		IGT;
		public static final Map<String, IntegrationExtIDType> register = PersistentEnumeration.buildRegister(values());
	}
}
