/*
 * A persisted docket template with a type, a name, a sequence and two child lists: triggers and
 * template lines. Its trigger activation strategy decides when the template is active. The static
 * finders run queries for all templates, one template by name, or the templates of one type.
 * getHighestTemplate passes the templates of one type and a context to TriggerActivationHelper.
 * Callers edit the lists only through the add, remove and set methods, because the getters return
 * unmodifiable views. save writes the template and then its children, and delete marks everything
 * DELETED before saving.
 */
package melvefen.database.docket;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import melvefen.database.Sequenced;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TriggerLink;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationHelper;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;
import melvefen.database.queries.docket.DocketTemplateQueries;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * Represents a docket template with its lines and the triggers that decide when it is active.
 */
@Entity
@Table(name = "config_docket_template")
@AccessType("property")
public class DocketTemplate extends PersistentObject implements Saveable, TriggerActivated {

    /**
     * Static property descriptors; the list fields below pass its TRIGGERS and LINES entries to
     * createList.
     */
    public static final Props Properties = new Props();
    /**
     * This default is always replaced, because both constructors assign the type.
     */
    private DocketType type = DocketType.PREP_DOCKET;
    private String templateName = "New template";
    private int sequence = 0;
    /**
     * Applies when no strategy has been set, matching the defaultValue given to the column mapping
     * below.
     */
    private TriggerActivationStrategy triggerActivationStrategy = TriggerActivationStrategy.ANY_TRIGGERS;
    /**
     * save and delete reach the triggers and lines only through these lists, by calling saveChild
     * and deleteChild on them.
     */
    private PersistentWriteableList<AbstractTrigger> triggers = (PersistentWriteableList) createList(Properties.TRIGGERS);
    private PersistentWriteableList<TemplateLine> lines = (PersistentWriteableList) createList(Properties.LINES);
    /**
     * Soft-delete marker: it stays ACTIVE until delete sets DELETED, and the row itself is never
     * removed here.
     */
    private String systemState = "ACTIVE";

    public DocketTemplate(DocketType creationType) {
        type = creationType;
    }

    public DocketTemplate() {
        // A template made with no arguments is a RECEIPT, not the field's PREP_DOCKET default.
        this(DocketTemplate.DocketType.RECEIPT);
    }

    //Static Queries.
    public static List<DocketTemplate> getTemplates() {
        return PersistenceManager.getObjectList(DocketTemplate.class, DocketTemplateQueries.FIND_ALL.toString(), new Object[]{});
    }

    public static DocketTemplate findTemplate(String templateName) {
        return PersistenceManager.getObject(DocketTemplate.class, DocketTemplateQueries.FIND_BY_NAME.toString(), new Object[]{templateName});
    }

    public static DocketTemplate getHighestTemplate(final DocketType templateType, final TriggerActivationContext context) {
        // For example, getHighestTemplate(RECEIPT, ctx) loads every RECEIPT template and passes
        // that list and ctx to TriggerActivationHelper.getHighestActive.
        return TriggerActivationHelper.getHighestActive(getTemplatesByType(templateType), context);
    }

    public static List<DocketTemplate> getTemplatesByType(final DocketType templateType) {
        // The type is passed in its toString form, so FIND_BY_TYPE is matched against the text
        // value.
        return PersistenceManager.getObjectList(DocketTemplate.class, DocketTemplateQueries.FIND_BY_TYPE.toString(), new Object[]{templateType.toString()});
    }

    /**
     * The enumClass parameter names the nested class by its binary name, with $ as the separator.
     */
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping",
    parameters = @Parameter(name = "enumClass", value = "melvefen.database.docket.DocketTemplate$DocketType"))
    @Column(name = "type")
    public DocketType getType() {
        return type;
    }

    @Column(name = "template_name")
    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String name) {
        templateName = name;
    }

    @Override
    public void setTriggerActivationStrategy(TriggerActivationStrategy triggerActivation) {
        triggerActivationStrategy = triggerActivation;
    }

    @Override
    @ManyToMany
    @JoinTable(name = "config_docket_template_trigger_link",
    joinColumns = @JoinColumn(name = "FK_config_docket_template", referencedColumnName = "ID"),
    inverseJoinColumns = @JoinColumn(name = "FK_inventory_trigger", referencedColumnName = "ID"))
    public List<AbstractTrigger> getTriggers() {
        // Returns a read-only view, so changes must go through addTrigger, removeTrigger,
        // setTriggers or removeAllTriggers.
        return triggers.getUnmodifiable();
    }

    @Override
    public TriggerLink addTrigger(AbstractTrigger toAdd) {
        triggers.add(toAdd);
        // Always returns null, because this class holds triggers directly in the list and creates
        // no TriggerLink object.
        return null;
    }

    public void setTriggers(List<AbstractTrigger> triggersToSet) {
        // Clears the list and then adds each element through addTrigger, so duplicates in the
        // argument are added as many times as they appear.
        triggers.clear();
        Iterator<AbstractTrigger> trigIt = triggersToSet.iterator();
        while (trigIt.hasNext()) {
            addTrigger(trigIt.next());
        }
    }

    @Override
    public boolean removeTrigger(AbstractTrigger toRemove) {
        // Removing a trigger that is not linked throws IllegalArgumentException naming the
        // template. A linked trigger always returns true.
        if (!triggers.remove(toRemove)) {
            throw new IllegalArgumentException(toRemove + " is not linked with the docket template " + getTemplateName());
        }
        return true;
    }

    public void removeAllTriggers() {
        triggers.clear();
    }

    /**
     * mappedBy makes TemplateLine's template reference the owning side under JPA, so a line added
     * here also needs setTemplate to be linked in the database.
     */
    @OneToMany(mappedBy = "template", targetEntity = TemplateLine.class)
    public List<TemplateLine> getLines() {
        return lines.getUnmodifiable();
    }

    public void addLine(TemplateLine toAdd) {
        lines.add(toAdd);
    }

    public void setLines(List<TemplateLine> linesToSet) {
        lines.clear();
        Iterator<TemplateLine> linesIt = linesToSet.iterator();
        while (linesIt.hasNext()) {
            addLine(linesIt.next());
        }
    }

    public void removeLine(TemplateLine toRemove) {
        // Same rule as removeTrigger: an unlinked line throws, but nothing is returned.
        if (!lines.remove(toRemove)) {
            throw new IllegalArgumentException(toRemove + " is not linked with the docket template " + getTemplateName());
        }
    }

    @Override
    @Column(name = "sequence")
    public int getSequence() {
        // compareTo reads this value through Sequenced.SequenceComparator.
        return sequence;
    }

    public void setSequence(int newsequence) {
        sequence = newsequence;
    }

    @Override
    public void save() {
        // The template is saved before its triggers and lines.
        PersistenceManager.save(this);
        triggers.saveChild();
        lines.saveChild();
    }

    @Override
    public void delete() {
        // The state is set before save runs, so DELETED is what gets written. Both child lists are
        // marked deleted first.
        systemState = "DELETED";
        triggers.deleteChild();
        lines.deleteChild();
        save();
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public String toString() {
        return getTemplateName();
    }

    @Override
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping",
    parameters = {
        @Parameter(name = "enumClass", value = "melvefen.database.inventory.triggers.activation.TriggerActivationStrategy"),
        @Parameter(name = "defaultValue", value = "Any triggers")
    })
    @Column(name = "trigger_activation")
    public TriggerActivationStrategy getTriggerActivationStrategy() {
        return triggerActivationStrategy;
    }

    @Override
    public boolean isActive(TriggerActivationContext context) {
        // Delegates to the strategy, passing this template and the context.
        return triggerActivationStrategy.isActive(this, context);
    }

    @Override
    public int compareTo(Object other) {
        // The order comes from Sequenced.SequenceComparator, which compares this template with the
        // other object.
        return Sequenced.SequenceComparator.getInst().compare(this, other);
    }

    /**
     * A fixed set of docket kinds, each with a description. isStockDocket is true only for
     * STOCK_REQ_TEMPLATE, the only constant built with the two-argument constructor.
     */
    public static final class DocketType extends PersistentEnumeration {

        boolean isStockDocket = false;

        public static final DocketType PREP_DOCKET = new DocketType("Prep Docket");
        public static final DocketType RECEIPT = new DocketType("Receipt");
        public static final DocketType TAKINGS_DOCKET = new DocketType("Takings Docket");
        public static final DocketType TAKINGS_ALL_CASHDRAWER_DOCKET = new DocketType("All Cashdrawer Takings Docket");
        public static final DocketType LABOUR_REPORT_DOCKET = new DocketType("Labour Report Docket");
        public static final DocketType ACCOUNT_SALES_REPORT_DOCKET = new DocketType("Account Sales Report Docket");
        public static final DocketType KTS_REPORT_DOCKET = new DocketType("KTS Report Docket");
        public static final DocketType DRIVER_SUMMARY = new DocketType("Driver Summary");
        public static final DocketType VOUCHER_DOCKET = new DocketType("Voucher Docket");
        public static final DocketType COUPON_DOCKET = new DocketType("Coupon Docket");
        public static final DocketType COURSE_DOCKET = new DocketType("Course Docket");
        public static final DocketType STOCK_REQ_TEMPLATE = new DocketType("Stock Requisition Order Docket",true);
        /**
         * Must stay below all twelve constants. Static initializers run in textual order, so
         * moving it above them would put nulls in the register.
         */
        public static final Map<String,DocketType> register = buildRegister(new DocketType[]{PREP_DOCKET, RECEIPT,
                    TAKINGS_DOCKET, TAKINGS_ALL_CASHDRAWER_DOCKET, LABOUR_REPORT_DOCKET, ACCOUNT_SALES_REPORT_DOCKET, KTS_REPORT_DOCKET, DRIVER_SUMMARY,COURSE_DOCKET,VOUCHER_DOCKET,STOCK_REQ_TEMPLATE,COUPON_DOCKET});

        private DocketType(String desc) {
            this(desc,false);
        }

        private DocketType(String desc, boolean isStockDocket) {
            super(desc);
            this.isStockDocket = isStockDocket;
        }

        public boolean isStockDocket() {
            return this.isStockDocket;
        }

        public static Map<String, DocketType> getRegister() {
            // Each call wraps the register in a new read-only view.
            return Collections.unmodifiableMap(register);
        }
    }

    /**
     * There is no public setter, so the type is fixed by the constructor or loaded through
     * property access.
     */
    protected void setType(DocketType newType) {
        type = newType;
    }

    @Column(name = "system_state")
    protected String getSystemState() {
        return systemState;
    }

    protected void setSystemState(String newState) {
        systemState = newState;
    }

    /**
     * Holds one descriptor per persisted property of the template.
     */
    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property TYPE;
        public PropertiedObject.Property TEMPLATE_NAME;
        public PropertiedObject.Property SEQUENCE;
        public PropertiedObject.Property TRIGGER_ACTIVATION_STRATEGY;
        public PropertiedObject.Property<AbstractTrigger> TRIGGERS;
        public PropertiedObject.Property<TemplateLine> LINES;
        public PropertiedObject.Property SYSTEM_STATE;
    }
}
