/*
 * One formatting line of a docket template, stored as a row that points to its template. Its
 * visibility, alignment, color, weight, underline, inverted and replace settings are kept as free
 * text. The boolean setVisible writes true or false as text. The template reaches its lines
 * through saveChild and deleteChild, which both go through PersistenceManager. deleteChild only
 * marks the row DELETED and saves it.
 */
package melvefen.database.docket;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_docket_template_line")
@AccessType("property")
public class TemplateLine extends PersistentObject implements SaveableChild {

    public static final Props Properties = new Props();
    private String systemState = "ACTIVE";
    /**
     * This reference is the owning side of the link, so a line is stored against a template only
     * after setTemplate is called.
     */
    private Reference<DocketTemplate> template = createReference(Properties.TEMPLATE);
    private String lineName;
    /**
     * The formatting values are stored exactly as given, with no checking.
     */
    private String visible;
    private String align;
    private String color;
    private String weight;
    private String underline;
    private String inverted;
    private String replace;

    /**
     * Sets only the name; the formatting values and the template stay null.
     */
    public TemplateLine(String name) {
        this.lineName = name;
    }

    public TemplateLine() {
    }

    @ManyToOne
    @JoinColumn(name = "FK_config_docket_template")
    public DocketTemplate getTemplate() {
        return template.get();
    }

    public void setTemplate(DocketTemplate newValue) {
        template.set(newValue);
    }

    @Column(name = "line_name")
    public String getLineName() {
        return lineName;
    }

    public void setLineName(String newlineName) {
        lineName = newlineName;
    }

    public void setVisible(boolean isVisible) {
        // Stores the boolean as the lowercase text true or false in the visible column.
        setVisible((isVisible ? "true" : "false"));
    }

    @Column(name = "visible")
    public String getVisible() {
        return visible;
    }

    public void setVisible(String newvisible) {
        visible = newvisible;
    }

    @Column(name = "align")
    public String getAlign() {
        return align;
    }

    public void setAlign(String newalign) {
        align = newalign;
    }

    @Column(name = "color")
    public String getColor() {
        return color;
    }

    public void setColor(String newcolor) {
        color = newcolor;
    }

    @Column(name = "weight")
    public String getWeight() {
        return weight;
    }

    public void setWeight(String newweight) {
        weight = newweight;
    }

    @Column(name = "underline")
    public String getUnderline() {
        return underline;
    }

    public void setUnderline(String value) {
        underline = value;
    }

    @Column(name = "inverted")
    public String getInverted() {
        return inverted;
    }

    public void setInverted(String value) {
        inverted = value;
    }

    /**
     * Maps to the replace_string column.
     */
    @Column(name = "replace_string")
    public String getReplace() {
        return replace;
    }

    public void setReplace(String value) {
        replace = value;
    }

    @Override
    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild() {
        // The state is set before saving, so the row is written as DELETED rather than removed.
        systemState = "DELETED";
        saveChild();
    }

    @Override
    public boolean hasChildChanged() {
        // Uses the same PersistenceManager.hasChanged check as DocketTemplate.hasChanged.
        return PersistenceManager.hasChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    /**
     * With property access, these protected accessors let the mapping read and write the state
     * without a public setter.
     */
    @Column(name = "system_state")
    protected String getSystemState() {
        return systemState;
    }

    protected void setSystemState(String systemState) {
        this.systemState = systemState;
    }

    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property SYSTEM_STATE;
        public PropertiedObject.Property<DocketTemplate> TEMPLATE;
        public PropertiedObject.Property LINE_NAME;
        public PropertiedObject.Property VISIBLE;
        public PropertiedObject.Property ALIGN;
        public PropertiedObject.Property<String> COLOR;
        public PropertiedObject.Property<String> WEIGHT;
        public PropertiedObject.Property<String> UNDERLINE;
        public PropertiedObject.Property<String> INVERTED;
        public PropertiedObject.Property<String> REPLACE;
    }
}
