/*
 * Maps a row of the shared config_integration_ext_id table to a Terminal, chosen by the TERMINAL
 * discriminator value. The int_id column holds the terminal's key, and it is read and written
 * through a Reference built from the TERMINAL property. The generic referenced-object methods let
 * code treat any AbstractIntegrationExtID subclass alike, returning the terminal, its property,
 * its class and its ID property.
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

import melvefen.database.hardware.Terminal;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_integration_ext_id")
@DiscriminatorValue("TERMINAL")
@AccessType("property")
public class TerminalIntegrationExtID extends AbstractIntegrationExtID {

    // -- Referenced Properties --
    public static final Props Properties = new Props();

    public static class Props extends AbstractIntegrationExtID.Props {

        public Property<Terminal> TERMINAL;

    }

    /**
     * Built during field initialisation from Properties.TERMINAL. The static Properties object
     * already exists by then, because class initialisation runs before any instance is
     * constructed.
     */
    private Reference<Terminal> terminal = createReference(Properties.TERMINAL);

    public TerminalIntegrationExtID() {
    }

    public TerminalIntegrationExtID(IntegrationExtIDType type) {
        super(type);
    }

    @JoinColumn(name = "int_id")
    @ManyToOne
    public Terminal getTerminal() {
        return terminal.get();
    }

    public void setTerminal(Terminal terminal) {
        this.terminal.set(terminal);
    }

    @Transient
    public PersistentObject getReferencedObject() {
        return getTerminal();
    }

    public void setReferencedObject(PersistentObject refObj) {
        // A null or non-Terminal argument is ignored, since instanceof is false for null, so the
        // current terminal stays unchanged.
        if (refObj instanceof Terminal) setTerminal((Terminal) refObj);
    }

    @Transient
    public Property getReferencedProperty() {
        return Properties.TERMINAL;
    }

    @Transient
    public Class getReferencedType() {
        return Terminal.class;
    }

    @Transient
    public Property getReferencedPropertyID() {
        return Terminal.Properties.ID;
    }

}
