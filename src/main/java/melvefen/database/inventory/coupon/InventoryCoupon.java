/*
 * Persistent base entity for coupons stored in inventory_coupon, with subclasses told apart by
 * coupon_type and supplying getCouponType and makeClone. Triggers attach through
 * InventoryCouponTrigger link rows held in two lists, Enable links and AutoGen links, which the
 * mapping splits by the trigger_type column. addTrigger and removeTrigger edit those lists and
 * reset the cached trigger list that getTriggers builds. Activation checks hand the coupon and a
 * context to the chosen TriggerActivationStrategy. save and delete cover the coupon and both link
 * lists, and copy derives a non-prototype coupon that points back at its prototype.
 */
package melvefen.database.inventory.coupon;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.Sequenced;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.DefaultTrigger;
import melvefen.database.inventory.triggers.TriggerLink;
import melvefen.database.inventory.triggers.activation.AutoGenActivationHelper;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;
import org.hibernate.annotations.Where;

@Entity
@Table(name = "inventory_coupon")
@DiscriminatorColumn(name = "coupon_type")
public abstract class InventoryCoupon extends PersistentObject implements TriggerActivated, Saveable
{
    /**
     * Property descriptors that name this entity's attributes for queries and filters, as
     * InventoryCouponSearcher does with SYSTEM_STATE, PROTOTYPE and LABEL.
     */
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;

        public PropertiedObject.Property<String> LABEL;
        public PropertiedObject.Property<String> DESCRIPTION;
        public PropertiedObject.Property<String> TERMS;

        public PropertiedObject.Property<Date> CREATED;
        public PropertiedObject.Property<Date> COMMENCES;
        public PropertiedObject.Property<Date> EXPIRES;

        public PropertiedObject.Property MAX_USES;
        public PropertiedObject.Property MAX_USES_PER_PERIOD;
        public PropertiedObject.Property<PeriodUnit> PERIOD_UNIT;

        public PropertiedObject.Property SEQUENCE;
        public PropertiedObject.Property MUT_EX;
        public PropertiedObject.Property LOCAL;

        public PropertiedObject.Property<InventoryCoupon> PROTOTYPE_COUPON;
        public PropertiedObject.Property PROTOTYPE;

        public PropertiedObject.Property AUTO_ASSIGN;

        public PropertiedObject.Property<CouponActivationStrategy> ACTIVATION;
        public PropertiedObject.Property<TriggerActivationStrategy> TRIGGER_ACTIVATION_STRATEGY;
        public PropertiedObject.Property<TriggerActivationStrategy> AUTO_TRIGGER_ACTIVATION_STRATEGY;

        public PropertiedObject.Property<InventoryCouponTrigger> COUPON_TRIGGERS;
        public PropertiedObject.Property<InventoryCouponTrigger> AUTO_GEN_TRIGGER_LINKS;

        public PersistentObject.DerivedProperty<AbstractTrigger> AUTO_GEN_TRIGGERS = new PersistentObject.DerivedProperty<AbstractTrigger>(InventoryCoupon.class, "autoGenTriggers");
        public PersistentObject.DerivedProperty<AbstractTrigger> TRIGGERS = new PersistentObject.DerivedProperty<AbstractTrigger>(InventoryCoupon.class, "triggers");

    }

    /**
     * Shared descriptor instance, used by the field initialisers below when they create the
     * prototype reference and the two link lists.
     */
    public static final Props Properties = new Props();


    private SystemState systemState;
    private String label;
    private String description;
    private String terms = "";
    private Date created;
    private Date commences;
    private Date expires;
    /**
     * Field defaults apply to objects built by the no-argument constructor; the labelled
     * constructor changes both strategies to ALL_TRIGGERS.
     */
    private TriggerActivationStrategy triggerActivationStrategy = TriggerActivationStrategy.ANY_TRIGGERS;
    private TriggerActivationStrategy autoTriggerActivationStrategy = TriggerActivationStrategy.ANY_TRIGGERS;
    private int maxUses;
    private int maxUsesPerPeriod;
    private PeriodUnit periodUnit = PeriodUnit.Day;
    private int sequence;
    private boolean mutEx;
    private boolean local;
    private boolean prototype;
    private boolean autoAssign;
    private CouponActivationStrategy activation;
    private Reference<InventoryCoupon> prototypeCoupon = createReference(Properties.PROTOTYPE_COUPON);
    /**
     * Both lists hold InventoryCouponTrigger rows for this coupon: getCouponTriggers maps the rows
     * whose trigger_type is Enable, and getAutoGenTriggerLinks maps those whose type is AutoGen.
     */
    private PersistentWriteableList<InventoryCouponTrigger> couponTriggers = createWriteableList(Properties.COUPON_TRIGGERS);
    private PersistentWriteableList<InventoryCouponTrigger> autoGenTriggerLinks = createWriteableList(Properties.AUTO_GEN_TRIGGER_LINKS);
    /**
     * Cache of the triggers behind the Enable links only, built lazily by getTriggers and set back
     * to null by addTrigger and removeTrigger.
     */
    private transient List<AbstractTrigger> triggers;
    /**
     * Created lazily by getTool and reused; updateTerms builds its own separate CouponTool
     * instead.
     */
    private transient CouponTool couponTool;

    /**
     * @deprecated Creates an uninitialised object, do not use
     */
    @Deprecated
    public InventoryCoupon()
    {
    }

    /**
     * Builds a new active prototype coupon with one Enable link to the default trigger, if that
     * trigger exists. A null label becomes "New Coupon".
     */
    public InventoryCoupon(String newLabel, boolean isLocal)
    {
        this.systemState = SystemState.ACTIVE_STATE;
        this.label = (newLabel == null) ? "New Coupon" : newLabel;
        this.description = "";

        Calendar cal = Calendar.getInstance();
        // created keeps the current time to the whole second; the same calendar then has its time
        // cleared for commences, and expires is one calendar month after commences.
        cal.set(Calendar.MILLISECOND, 0);
        this.created = cal.getTime();
        DateTimeUtils.clearTimePart(cal);
        this.commences = cal.getTime();
        // Calendar.add clamps to the target month's length, so a coupon commencing on 31 January
        // expires on 28 or 29 February.
        cal.add(Calendar.MONTH, 1);
        this.expires = cal.getTime();

        this.local = isLocal;
        this.prototype = true;

        this.triggerActivationStrategy = TriggerActivationStrategy.ALL_TRIGGERS;
        this.autoTriggerActivationStrategy = TriggerActivationStrategy.ALL_TRIGGERS;

        // By default the enable trigger is the default trigger (if it exists)
        this.couponTriggers.add(new InventoryCouponTrigger(this,
                                                           DefaultTrigger.getDefaultTriggerIfExists(),
                                                           InventoryCouponTriggerType.Enable));

        // One use overall and one per period, with Day as the period from the field initialiser.
        this.activation = CouponActivationStrategy.Immediate;
        this.maxUses = 1;
        this.maxUsesPerPeriod = 1;
        this.sequence = 1;
        this.terms = "";
    }

    @Column(name = "label")
    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        label = value;
    }


    @Column(name = "description")
    public String getDescription()
    {
        return description;
    }

    @Column(name = "mut_ex")
    public boolean isMutEx()
    {
        return mutEx;
    }

    public void setMutEx(boolean value)
    {
        this.mutEx = value;
    }

    @Column(name = "sequence")
    public int getSequence()
    {
        return sequence;
    }

    public void setSequence(int value)
    {
        this.sequence = value;
    }

    @Column(name = "terms")
    public String getTerms()
    {
        return terms;
    }

    public void setTerms(String value)
    {
        // A null argument is ignored, so the previous text stays in place.
        if (value != null) terms = value;
    }

    /**
     * Orders by sequence ascending: with sequence 3 against another coupon's 5 the result is -2,
     * so this one sorts first. Any object that is not Sequenced compares as equal (0).
     */
    public int compareTo(Object o)
    {
        if (!(o instanceof Sequenced)) return 0;
        int seq2 = ((Sequenced)o).getSequence();
        return this.sequence - seq2;
    }

    /**
     * Regenerates terms as HTML from a fresh CouponTool over the current state, not the cached one
     * returned by getTool.
     */
    public void updateTerms()
    {
        CouponTool tool = new CouponTool(this);
        terms = tool.getConditionsHtml();
    }

    public void prepareForSave(SaveContext context)
    {
    }

    /**
     * Writes the coupon first, then the Enable links, then the auto-generate links.
     */
    public void save()
    {
        PersistenceManager.save(this);
        couponTriggers.saveChild();
        autoGenTriggerLinks.saveChild();
    }

    /**
     * Soft delete: link rows of both kinds are deleted, but the coupon row stays and is saved with
     * DELETED_STATE.
     */
    public void delete()
    {
        couponTriggers.deleteChild();
        autoGenTriggerLinks.deleteChild();

        systemState = SystemState.DELETED_STATE;
        PersistenceManager.save(this);
    }

    /**
     * True when the coupon itself or its Enable link list has changed; the auto-generate list is
     * not consulted.
     */
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this) || couponTriggers.hasChildChanged();
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping",
          parameters = { @Parameter(name = "enumClass",
                                    value = "melvefen.database.inventory.triggers.activation.TriggerActivationStrategy") })
    @Column(name = "trigger_activation")
    public TriggerActivationStrategy getTriggerActivationStrategy()
    {
        return triggerActivationStrategy;
    }


    public void setTriggerActivationStrategy(TriggerActivationStrategy strategy)
    {
        triggerActivationStrategy = strategy;
    }


    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping",
          parameters = { @Parameter(name = "enumClass",
                                    value = "melvefen.database.inventory.triggers.activation.TriggerActivationStrategy") })
    @Column(name = "auto_trigger_activation")
    public TriggerActivationStrategy getAutoTriggerActivationStrategy()
    {
        return autoTriggerActivationStrategy;
    }


    public void setAutoTriggerActivationStrategy(TriggerActivationStrategy strategy)
    {
        autoTriggerActivationStrategy = strategy;
    }

    /**
     * Determines if the coupon is active based on its trigger activation strategy and its trigger(s).
     *
     * @param context The environment in which to check trigger activation.
     * @return True if enabled, otherwise false.
     */
    @Transient
    public boolean isActive(TriggerActivationContext context)
    {
        // Delegates to the strategy, which receives this coupon so it can inspect its triggers. A
        // null strategy, which the setter accepts, throws NullPointerException here.
        return triggerActivationStrategy.isActive(this, context);
    }


    /**
     * Determines if the coupon is auto generate triggered based on its trigger activation strategy and its auto generate trigger(s).
     *
     * @param context The environment in which to check trigger activation.
     * @return True if enabled, otherwise false.
     */
    @Transient
    public boolean isAutoGenActive(TriggerActivationContext context)
    {
        // Unlike isActive, the auto-generate triggers are collected here and passed in explicitly;
        // that list is rebuilt on every call.
        return AutoGenActivationHelper.isActive(autoTriggerActivationStrategy,
                                                this,
                                                context,
                                                getAutoGenTriggers());
    }

    /**
     * Returns all the triggers attached to this coupon.
     *
     * @return List of AbstractTrigger
     */
    @Transient
    public List<AbstractTrigger> getTriggers()
    {
        // Locks the Enable link list, the same lock addTrigger and removeTrigger take for Enable
        // links, so the cache is not built while that list is being edited. Every caller gets the
        // same cached list object until it is reset.
        synchronized (couponTriggers)
        {
            if (triggers == null)
            {
                triggers = new ArrayList<AbstractTrigger>(couponTriggers.size());
                for (InventoryCouponTrigger couponTrigger : couponTriggers)
                {
                    triggers.add(couponTrigger.getTrigger());
                }
            }
            return triggers;
        }
    }

    /**
     * Returns all the auto generate triggers attached to this coupon.
     *
     * @return List of AbstractTrigger
     */
    @Transient
    public List<AbstractTrigger> getAutoGenTriggers()
    {
        // Built fresh from the auto-generate links on each call, so each caller gets its own list.
        List<AbstractTrigger> autoTriggers = new ArrayList<AbstractTrigger>(autoGenTriggerLinks.size());
        for(InventoryCouponTrigger couponTrigger : autoGenTriggerLinks)
        {
            autoTriggers.add(couponTrigger.getTrigger());
        }

        return autoTriggers;
    }


    /**
     * Returns all the auto generate triggers links attached to this coupon.
     *
     * @return List of InventoryCouponTrigger
     */
    @OneToMany(mappedBy = "coupon",
               targetEntity = InventoryCouponTrigger.class,
               fetch = FetchType.EAGER,
               cascade = CascadeType.ALL)
    @Where(clause = "trigger_type='AutoGen'")
    public List<InventoryCouponTrigger> getAutoGenTriggerLinks()
    {
        return autoGenTriggerLinks;
    }

    protected void setAutoGenTriggerLinks(List<InventoryCouponTrigger> value)
    {
        autoGenTriggerLinks = autoGenTriggerLinks.clone();
        autoGenTriggerLinks.set(value);
    }

    /**
     * Remove the given trigger from this coupon.
     *
     * @param trigger Trigger to remove from coupon.
     */
    public boolean removeTrigger(AbstractTrigger trigger)
    {
        return removeTrigger(trigger, InventoryCouponTriggerType.Enable);
    }


    /**
     * Remove the given auto generate trigger from this coupon.
     *
     * @param trigger Trigger to remove from coupon.
     */
    public boolean removeAutoGenTrigger(AbstractTrigger trigger)
    {
        return removeTrigger(trigger, InventoryCouponTriggerType.AutoGen);
    }


    /**
     * Only type Enable selects the Enable list; any other value, including null, selects the
     * auto-generate list. When several links match, the last one is removed. The trigger cache is
     * reset and true is returned whether or not a match was found.
     */
    public boolean removeTrigger(AbstractTrigger trigger, InventoryCouponTriggerType type)
    {
        List<InventoryCouponTrigger> links = InventoryCouponTriggerType.Enable.equals(type) ? couponTriggers : autoGenTriggerLinks;

        synchronized (links)
        {
            InventoryCouponTrigger toRemove = null;
            for(InventoryCouponTrigger couponTrigger : links)
            {
                // equals is called on the argument, so a null trigger throws NullPointerException
                // once the list is not empty.
                if (trigger.equals(couponTrigger.getTrigger()))
                {
                    toRemove = couponTrigger;
                }
            }
            links.remove(toRemove);
            triggers = null;
        }
        return true;
    }

    /**
     * Add the given trigger to this coupon.
     *
     * @param trigger Trigger to add to this coupon.
     */
    public TriggerLink addTrigger(AbstractTrigger trigger)
    {
        return addTrigger(trigger, InventoryCouponTriggerType.Enable);
    }


    /**
     * Add the given auto generate trigger to this coupon.
     *
     * @param trigger Trigger to add to this coupon.
     */
    public TriggerLink addAutoGenTrigger(AbstractTrigger trigger)
    {
        return addTrigger(trigger, InventoryCouponTriggerType.AutoGen);
    }


    /**
     * Returns the existing link when the trigger is already attached with this type; otherwise it
     * creates, adds and returns a new one. Triggers added through here therefore appear at most
     * once per list. The list is chosen as in removeTrigger: anything but Enable, including null,
     * uses the auto-generate list.
     */
    private TriggerLink addTrigger(AbstractTrigger trigger, InventoryCouponTriggerType type)
    {
        List<InventoryCouponTrigger> links = type == InventoryCouponTriggerType.Enable ? couponTriggers : autoGenTriggerLinks;

        InventoryCouponTrigger link = null;
        synchronized (links)
        {
            for (InventoryCouponTrigger couponTrigger : links)
            {
                if (trigger.equals(couponTrigger.getTrigger()))
                {
                    link = couponTrigger;
                }
            }
            if (link == null)
            {
                link = new InventoryCouponTrigger(this, trigger, type);
                links.add(link);
                // Only a newly added link resets the cache; finding an existing link leaves it in
                // place.
                triggers = null;
            }
        }
        return link;
    }

    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
    @Column(name = "system_state")
    public SystemState getSystemState()
    {
        return systemState;
    }

    @Column(name = "created")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getCreated()
    {
        return created;
    }

    @Column(name = "commences")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getCommences()
    {
        return commences;
    }

    @Column(name = "expires")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getExpires()
    {
        return expires;
    }

    @Column(name = "max_uses")
    public int getMaxUses()
    {
        return maxUses;
    }

    @Column(name = "max_uses_per_period")
    public int getMaxUsesPerPeriod()
    {
        return maxUsesPerPeriod;
    }

    @Column(name = "period_unit")
    @Enumerated(EnumType.STRING)
    public PeriodUnit getPeriodUnit()
    {
        return periodUnit;
    }

    @Column(name = "activation")
    @Enumerated(EnumType.STRING)
    public CouponActivationStrategy getActivation()
    {
        return activation;
    }

    /**
     * Cascade covers save, update, delete, merge, persist and orphan removal, so links dropped
     * from this collection are removed from the table. Callers get an unmodifiable view and must
     * change links through addTrigger and removeTrigger.
     */
    @OneToMany(mappedBy = "coupon",
               targetEntity = InventoryCouponTrigger.class,
               fetch = FetchType.EAGER,
               cascade = CascadeType.ALL)
    @Cascade({org.hibernate.annotations.CascadeType.SAVE_UPDATE,
              org.hibernate.annotations.CascadeType.DELETE,
              org.hibernate.annotations.CascadeType.MERGE,
              org.hibernate.annotations.CascadeType.PERSIST,
              org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @Where(clause = "trigger_type='Enable'")
    public List<InventoryCouponTrigger> getCouponTriggers()
    {
        return couponTriggers.getUnmodifiable();
    }

    public void setSystemState(SystemState value)
    {
        // Values other than active, deleted and inactive are ignored without error, and the
        // current state is kept.
        if (SystemState.ACTIVE_STATE.equals(value) || SystemState.DELETED_STATE.equals(value) ||
            SystemState.INACTIVE_STATE.equals(value))
        {
            this.systemState = value;
        }
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setCreated(Date created)
    {
        this.created = created;
    }

    public void setCommences(Date commences)
    {
        this.commences = commences;
    }

    public void setExpires(Date expires)
    {
        this.expires = expires;
    }

    public void setMaxUses(int maxUses)
    {
        this.maxUses = maxUses;
    }

    public void setMaxUsesPerPeriod(int maxUsesPerPeriod)
    {
        this.maxUsesPerPeriod = maxUsesPerPeriod;
    }

    public void setPeriodUnit(PeriodUnit periodUnit)
    {
        this.periodUnit = periodUnit;
    }

    public void setActivation(CouponActivationStrategy activation)
    {
        this.activation = activation;
    }

    /**
     * Whether this coupon is defined at the local level
     */
    @Column(name = "local")
    public boolean isLocal()
    {
        return local;
    }

    protected void setLocal(boolean value)
    {
        this.local = value;
    }

    /**
     * Self-reference through fk_inventory_coupon: a copy points at the prototype it was made from.
     * copy sets it and isEquivalentTo follows it.
     */
    @ManyToOne
    @JoinColumn(name = "fk_inventory_coupon")
    public InventoryCoupon getPrototypeCoupon()
    {
        return prototypeCoupon.get();
    }

    protected void setPrototypeCoupon(InventoryCoupon coupon)
    {
        prototypeCoupon.set(coupon);
    }

    @Column(name = "prototype")
    public boolean isPrototype()
    {
        return prototype;
    }

    protected void setPrototype(boolean value)
    {
        prototype = value;
    }

    @Column(name = "auto_assign")
    public boolean isAutoAssign()
    {
        return this.autoAssign;
    }

    public void setAutoAssign(boolean value)
    {
        this.autoAssign = value;
    }

    @Transient
    public abstract CouponType getCouponType();

    protected void setCouponTriggers(List<InventoryCouponTrigger> couponTriggers)
    {
        this.couponTriggers = this.couponTriggers.clone();
        this.couponTriggers.set(couponTriggers);
    }

    public String toString()
    {
        // Only ACTIVE_STATE shows the bare label; any other state, inactive included, adds "
        // <Deleted>". A null label prints as "<No Label>".
        if (SystemState.ACTIVE_STATE.equals(systemState))
        {
            return (getLabel() == null) ? "<No Label>" : label;
        }
        else
        {
            return ((getLabel() == null) ? "<No Label>" : label) + " <Deleted>";
        }
    }

    /**
     * Creates a new non-prototype copy of this coupon, linked to this coupon as its prototype.
     */
    public InventoryCoupon copy()
    {
        // makeClone supplies the subclass instance. label, terms, created and local are not copied
        // here, so they keep whatever makeClone gives them.
        InventoryCoupon newCoupon = makeClone();
        newCoupon.activation = activation;
        newCoupon.commences = commences;
        newCoupon.description = description;
        newCoupon.expires = expires;
        newCoupon.mutEx = mutEx;
        newCoupon.maxUses = maxUses;
        newCoupon.maxUsesPerPeriod = maxUsesPerPeriod;
        newCoupon.periodUnit = periodUnit;
        newCoupon.sequence = sequence;
        newCoupon.systemState = systemState;
        newCoupon.triggerActivationStrategy = triggerActivationStrategy;
        newCoupon.autoTriggerActivationStrategy = autoTriggerActivationStrategy;

        newCoupon.autoAssign = autoAssign;
        newCoupon.prototype = false;
        newCoupon.prototypeCoupon.set(this);

        // Triggers are linked again through addTrigger so that each new link belongs to the copy.
        // addTrigger skips triggers that are already linked, so links the clone already holds are
        // not duplicated.
        for (AbstractTrigger trigger : getTriggers())
        {
            newCoupon.addTrigger(trigger);
        }

        for (AbstractTrigger trigger : getAutoGenTriggers())
        {
            newCoupon.addAutoGenTrigger(trigger);
        }

        return newCoupon;
    }

    /**
     * Checks whether this coupon is conceptually equivalent to the provided coupon.  The right way to check this is to
     * see which coupon links to the parent.
     */
    public boolean isEquivalentTo(InventoryCoupon value)
    {
        // The same object returns true at once. Otherwise nine attributes must match; sequence,
        // systemState, autoAssign, label and the auto-generate strategy are not compared. The
        // fields of value are dereferenced, so a null value, or a null activation, commences,
        // description, expires or strategy on value, throws NullPointerException.
        if (equals(value)) return true;

        boolean theSame = value.activation.equals(activation) &&
                          value.commences.equals(commences) &&
                          value.description.equals(description) &&
                          value.expires.equals(expires) &&
                          value.mutEx == mutEx &&
                          value.maxUses == maxUses &&
                          value.maxUsesPerPeriod == maxUsesPerPeriod &&
                          value.periodUnit == periodUnit &&
                          value.triggerActivationStrategy.equals(triggerActivationStrategy);
        if (theSame)
        {
            // The prototype link then decides. A prototype matches a copy made from it, a copy
            // matches its own prototype, and two copies match when they share the same prototype.
            if (prototype)
            {
                theSame = theSame && equals(value.getPrototypeCoupon());
            }
            else
            {
                if (value.isPrototype())
                {
                    theSame = theSame && value.equals(getPrototypeCoupon());
                }
                else
                {
                    theSame = theSame && getPrototypeCoupon().equals(value.getPrototypeCoupon());
                }
            }
        }
        return theSame;
    }

    /**
     * Creates a new instance of the concrete coupon type, whose attributes are then filled in by copy().
     */
    protected abstract InventoryCoupon makeClone();

    /**
     * Created on first use and kept for the object's life; it is not rebuilt after the coupon
     * changes.
     */
    @Transient
    public CouponTool getTool()
    {
        if (couponTool == null)
        {
            couponTool = new CouponTool(this);
        }
        return couponTool;
    }
}
