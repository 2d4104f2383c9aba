/*
 * Persists one ordering mode assigned to a terminal as a row holding a terminal reference, the
 * mode string, a sequence and a label. Every mode is checked against a fixed list built on first
 * use, and the one-argument constructor takes its sequence from the mode's position in that list,
 * so the list order is the default ordering. The shown label falls back to the mode name when none
 * is set. Saving and deleting go through PersistenceManager via the child save methods.
 */
package melvefen.database.hardware;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

/**
 * Class to set ordering modes on a particular terminal.
 *
 */
@Entity
@Table(name = "config_terminal_mode")
@AccessType("property")
public class TerminalMode extends PersistentObject implements SaveableChild
{

    /**
     * Terminal Modes
     */
    public static final String TABLE_MODE = "Tables";
    public static final String PHONE_MODE = "Phone";
    public static final String PHONE_WITH_DELIVERY_MODE = "Phone with Delivery";
    public static final String TAKEAWAY_MODE = "Takeaway";
    public static final String DRIVE_THRU_MODE = "Drive Thru";
    public static final String QUICKSALE_MODE = "Quick Sale";
    public static final String BAR_TAB_MODE = "Bar Tabs";
    public static final String DEBTORS_MODE = "Debtors";
    public static final String ONLINE_MODE = "Online";
    public static final String DELIVERY = "Delivery";

    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property TERMINAL;
        public PropertiedObject.Property MODE;
        public PropertiedObject.Property SEQUENCE;
        public PropertiedObject.Property LABEL;
    }
    /**
     * Shared property descriptors; the terminal reference below is created from the TERMINAL
     * entry.
     */
    public static final TerminalMode.Props Properties = new TerminalMode.Props();
    private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
    private String mode;
    private int sequence = 0;
    /**
     * Starts empty so that getLabel falls back to the mode until a label is set.
     */
    private String label = "";
    /**
     * Filled by the first call to getAllModes and reused after that.
     */
    private static List allTerminalModes;

    public TerminalMode()
    {
    }

    public TerminalMode(String theMode)
    {
        setMode(theMode);
        // setMode runs first and throws on an unknown mode, so indexOf never yields -1 here; for
        // example "Takeaway" gets sequence 5 because it is sixth in the list.
        setSequence(getAllModes().indexOf(theMode));  //automatically sequence based on order in getAllModes()

    }

    /** Copy constructor; copies the mode and sequence.
     *
     * these properties don't have any dependencies though
     *
     * @param terminalMode 
     */
    protected TerminalMode(TerminalMode terminalMode)
    {
        // The terminal and label are not copied, so a copy's getLabel falls back to its mode.
        setMode(terminalMode.getMode());
        setSequence(terminalMode.getSequence());
    }

    /**
     * mapping for label
     * @return label label of TerminalMode
     */
    @Column(name = "label")
    public String getLabel()
    {
        if (label == null || label.isEmpty())  //fall back to the mode when no label is set
        {
            // For example, an unlabelled "Phone with Delivery" mode shows as "Phone", while an
            // unlabelled "Takeaway" shows as "Takeaway".
            if (mode != null && mode.equals(PHONE_WITH_DELIVERY_MODE))
            {
                return PHONE_MODE;
            }
            else
            {
                return mode;
            }
        }
        else
        {
            return label;
        }
    }

    /**
     * setter for label
     * @param newLabel label for TerminalMode
     */
    public void setLabel(String newLabel)
    {
        this.label = newLabel;
    }

    public void setMode(String theMode)
    {
        // Matching uses equals, so case must match exactly; null or any unlisted string throws and
        // leaves the previous mode unchanged.
        if (getAllModes().contains(theMode))
        {
            this.mode = theMode;
        }
        else
        {
            throw new IllegalStateException(theMode + " is not a valid ordering mode");
        }
    }

    @ManyToOne
    @JoinColumn(name = "FK_config_terminal")
    public Terminal getTerminal()
    {
        return terminal.get();
    }

    public void setTerminal(Terminal theTerminal)
    {
        terminal.set(theTerminal);
    }

    public void setSequence(int newSeq)
    {
        this.sequence = newSeq;
    }



    @Column(name = "sequence")
    public int getSequence()
    {

        return this.sequence;

    }
    

    @Column(name = "mode")
    public String getMode()
    {
        return mode;
    }

    public static List getAllModes()
    {
        if (allTerminalModes == null)
        {
            // The order of these adds sets the automatic sequence values used by the one-argument
            // constructor.
            List allModes = new ArrayList();
            allModes.add(TABLE_MODE);
            allModes.add(PHONE_MODE);
            allModes.add(PHONE_WITH_DELIVERY_MODE);
            allModes.add(DELIVERY);
            allModes.add(ONLINE_MODE);
            allModes.add(TAKEAWAY_MODE);
            allModes.add(DRIVE_THRU_MODE);
            allModes.add(QUICKSALE_MODE);
            allModes.add(BAR_TAB_MODE);
            allModes.add(DEBTORS_MODE);
            // Wrapped as unmodifiable so that callers cannot change the set of valid modes.
            allTerminalModes = Collections.unmodifiableList(allModes);
        }

        return allTerminalModes;
    }

    @Override
    public void deleteChild()
    {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged()
    {
        return PersistenceManager.hasChildChanged(this);
    }

    @Override
    public void prepareForSave(final SaveContext context)
    {
    }

    @Override
    public void saveChild()
    {
        PersistenceManager.saveChild(this);
    }

    public TerminalMode copy()
    {
        // Uses the copy constructor, so the result carries only the mode and sequence.
        return new TerminalMode(this);
    }
}
