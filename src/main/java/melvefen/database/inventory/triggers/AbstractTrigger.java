/*
 * Base persistent entity for the triggers that activate price levels, stored in inventory_trigger
 * with the subclass chosen by the Type discriminator column. isActive checks the system state
 * first, then a manual override when overriding is allowed, and otherwise XORs the subclass's
 * active() result with the negate flag. getQuantityAllowed and getActiveTriggers build on that
 * result. A class-wide cached list of active triggers backs getAllTriggers, the type lookups and
 * the delete guard, and save clears that cache so later reads query again. The nested Types
 * enumeration ties each discriminator label to its trigger subclass and gathers the constants in a
 * register map.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;

import org.hibernate.annotations.AccessType;

/**
 * This Class represents a Base of all the types of triggers that can be used to activate PriceLevels.
 */
@Entity
@Table(name = "inventory_trigger")
@DiscriminatorColumn(name = "Type")
@AccessType("property")
public abstract class AbstractTrigger extends PersistentDisplayableObject implements Saveable,
    ExportableObject
{
  public static class Props extends PersistentDisplayableObject.Props
  {
    public PropertiedObject.Property<AbstractTrigger> PARENT_TRIGGER;
    public PropertiedObject.Property SYSTEM_STATE;
    public PropertiedObject.Property DISCRIMINATOR_TYPE;
    public PropertiedObject.Property MASTER_ID;
    public PropertiedObject.Property NEGATE;
    public PropertiedObject.Property MANUAL_OVERRIDE;
    public PropertiedObject.Property CAN_OVERRIDE;
  }
  
  public final static AbstractTrigger.Props Properties = new AbstractTrigger.Props();
  
  //all triggers in this system
  private static final LocalCacheListManager<AbstractTrigger> triggers = new LocalCacheListManager<AbstractTrigger>(Query
      .createQueryList(AbstractTrigger.class, Query.select(AbstractTrigger.class).active(AbstractTrigger.class)));
  
  /**
   * Backed by the PARENT_TRIGGER property; getParentTrigger, hasParent and setParentTrigger all go
   * through this reference.
   */
  private Reference<AbstractTrigger> parentTrigger = createReference(AbstractTrigger.Properties.PARENT_TRIGGER);
  
  /**
   * isActive only evaluates the trigger while this equals "ACTIVE" exactly; delete replaces it
   * with the deleted state.
   */
  private String systemState = "ACTIVE";
  
  /**
   * Set only by the Types constructor; the protected no-argument constructor leaves it null, while
   * each subclass shown passes its own TYPE.
   */
  private AbstractTrigger.Types discriminatorType;
  
  private Long masterId;
  
  private boolean negate = false;
  
  /**
   * Tri-state: null means no override is set, and a value is honoured only while canOverride is
   * true.
   */
  private Boolean manualOverride = null;
  
  /**
   * Gates manualOverride; while false, any stored override is ignored by isActive.
   */
  private boolean canOverride = false;

  /**
   * protected default constructor needed by Hibernate.
   */
  protected AbstractTrigger()
  {
  }
  
  /**
   * @param type
   */
  public AbstractTrigger(Types type)
  {
    discriminatorType = type;
  }
  
  @Transient
  public Types getDiscriminatorType()
  {
    return discriminatorType;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "FK_parent_trigger")
  public AbstractTrigger getParentTrigger()
  {
    return parentTrigger.get();
  }

  public boolean hasParent()
  {
    return !parentTrigger.isNull();
  }

  @Column(name = "can_override")
  public boolean isCanOverride()
  {
    return this.canOverride;
  }

  public void setCanOverride(boolean value)
  {
    this.canOverride = value;
  }

  @Column(name = "manual_override")
  public Boolean getManualOverride()
  {
    return this.manualOverride;
  }

  public void setManualOverride(Boolean value)
  {
    this.manualOverride = value;
  }

  /**
   * This method will return whether or not a trigger is currently active, this activation is defined by the currently
   * used time/date and other system settings.
   * If overriding is allowed and a manual override is set, the override decides.
   * 
   * @param context
   * @return boolean
   */
  public boolean isActive(TriggerActivationContext context)
  {
    // Any other state, such as the deleted state, falls through to false, regardless of override
    // or negate.
    if (systemState.equals("ACTIVE"))
    {
      // The override bypasses both negate and active(); for example canOverride true and
      // manualOverride false makes the trigger inactive even when active() would return true.
      if (this.canOverride && manualOverride != null)
      {
        //the manual override overrides all
        return manualOverride;
      }
      else
      {
        // XOR with negate: negate false returns active() unchanged, while negate true inverts it,
        // so active() true gives false.
        return negate ^ active(context);
      }
    }
    return false;
  }
  
  /**
   * Returns the amount of items allowed for this discount only for this trigger
   * It will use unlimited if the trigger is active
   * 
   * @param context
   * @return int quantity 0 if not active or infinty if active
   */
  public int getQuantityAllowed(TriggerActivationContext context)
  {
    // All or nothing: Integer.MAX_VALUE stands for unlimited and 0 for none.
    if (this.isActive(context))
    {
      return Integer.MAX_VALUE;
    }
    else
    {
      return 0;
    }
  }

  /**
   * Property as to whether or not to negate the results of this trigger (to direct its function)
   * 
   * @return negate
   */
  @Column(name = "negate")
  public boolean isNegate()
  {
    return this.negate;
  }

  /**
   * Sets whether or not to negate this trigger
   * 
   * @param value
   */
  public void setNegate(boolean value)
  {
    this.negate = value;
  }
  
  /**
   * @param context
   * @return boolean
   */
  protected abstract boolean active(TriggerActivationContext context);
  
  @Override
  public void delete()
  {
    // Soft delete: the trigger is only marked deleted and saved, and it is refused when the cached
    // active list holds one trigger or fewer. With two active triggers, one is marked deleted, and
    // save clears the cache so the next read no longer lists it.
    if (triggers.getList().size() > 1)
    {
      setSystemState(SystemState.DELETED_STATE);
      save();
      return;
    }
    // Reached when this would remove the last active trigger.
    throw new IllegalStateException("Should not be deleting the last trigger in the system.  Trigger not deleted");
  }

  @Override
  public boolean hasChanged()
  {
    return PersistenceManager.hasChanged(this);
  }

  /**
   * No preparation is needed before saving.
   */
  @Override
  public void prepareForSave(SaveContext context)
  {
  }

  @Override
  public void save()
  {
    // The cache is cleared after persisting so the next getList call queries the new state again.
    // A failure to clear is only logged at debug level and does not undo the save.
    PersistenceManager.save(this);
    try
    {
      triggers.clearCache();
    }
    catch (Exception x)
    {
      MelveFen.LOG.debug("Cannot clear triggers cache", x);
    }
  }
  
  @Transient
  public boolean isEditable()
  {
    return true;
  }
  
  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object other)
  {
    // Two persistent triggers are equal when their IDs match; if either is unsaved, only the same
    // instance is equal.
    if (other == null)
    {
      return false;
    }
    if (other instanceof AbstractTrigger)
    {
      AbstractTrigger trigger = (AbstractTrigger)other;
      if (this.isPersistent() && trigger.isPersistent())
      {
        return this.getID().equals(trigger.getID());
      }
      else
      {
        return this == trigger;
      }
    }
    else
    {
      return false;
    }
  }
  
  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    // Matches equals: persistent triggers hash by ID, unsaved ones by identity.
    if(this.isPersistent())
      return this.getID().hashCode();
    else
      return super.hashCode();
  }
  
  /**
   * @param context
   * @return a TriggerSet
   */
  public static Set<AbstractTrigger> getActiveTriggers(TriggerActivationContext context)
  {
    // A HashSet, so duplicates collapse through the equals and hashCode above.
    Set<AbstractTrigger> active = new HashSet<AbstractTrigger>();
    
    for (Iterator<? extends AbstractTrigger> it = getAllTriggers().iterator(); it.hasNext();)
    {
      AbstractTrigger toCheck = it.next();
      if (toCheck.isActive(context))
      {
        active.add(toCheck);
      }
    }
    return active;
  }
  
  /**
   * @return List<AbstractTrigger>
   */
  public static List<AbstractTrigger> getAllTriggers()
  {
    // Served from the class-wide cache, which holds only triggers the active query returns.
    return triggers.getList();
  }
  
  /**
   * @return List<AbstractTrigger>
   */
  public static List<AbstractTrigger> getUserLinkableTriggers()
  {
    // there is a type of trigger for tradingDay that shouldnt be shown to a user
    // this method will remove the TradingDayTrigger from the list and return the remaining triggers, which are 'linkable' by the user
    ArrayList<AbstractTrigger> toReturn = new ArrayList<AbstractTrigger>();
    
    for (AbstractTrigger nextTrigger : triggers.getList())
    {
      // equals is called on the constant, so a trigger with a null discriminator type is simply
      // kept.
      if (!TradingDayTrigger.TYPE.equals(nextTrigger.getDiscriminatorType()))
      {
        toReturn.add(nextTrigger);
      }
    }
    return toReturn;
  }
  
  /**
   * @param type
   * @return a Collection of the triggers
   */
  public static Collection<AbstractTrigger> getTriggersByType(Types type)
  {
    Collection<AbstractTrigger> retValue = new ArrayList<AbstractTrigger>();
    
    for (Iterator<AbstractTrigger> it = triggers.getList().iterator(); it.hasNext();)
    {
      AbstractTrigger trigger = it.next();
      
      // Compares each trigger's own discriminator type with the requested one, walking the cached
      // active list.
      if (trigger.discriminatorType.equals(type))
      {
        retValue.add(trigger);
      }
    }
    
    return retValue;
  }
  
  /**
   * @return The Default Trigger
   */
  public static DefaultTrigger getDefaultTriggerIfExists()
  {
    // Queries the database directly for an active DefaultTrigger instead of using the cache.
    ObjectQuery query = Query.select(DefaultTrigger.class).active(DefaultTrigger.class);

    return (DefaultTrigger)PersistenceManager.getObject(DefaultTrigger.class, query.toString());
  }
  
  /**
   * 
   * @param newSystemState
   */
  public void setSystemState(String newSystemState)
  {
    this.systemState = newSystemState;
  }
  
  /**
   * 
   * @param newSystemState
   */
  public void setSystemState(SystemState newSystemState)
  {
    // Stores the string form of the state, the same form isActive compares against.
    this.systemState = newSystemState.getSystemState();
  }
  
  @Column(name = "system_state")
  public String getSystemState()
  {
    return this.systemState;
  }

  /**
   * Gets a list of the PriceLevels that this Trigger belongs to
   * 
   * @return a List of {@link PriceLevel}s
   */
  @Transient
  public List<PriceLevel> getPriceLevels()
  {
    // Scans every price level and keeps those whose trigger collection contains this trigger;
    // membership goes through equals, so an unsaved trigger matches only itself.
    List<PriceLevel> levels = new ArrayList<PriceLevel>();
    
    for (Iterator it = PriceLevel.getAllPriceLevels().iterator(); it.hasNext();)
    {
      PriceLevel level = (PriceLevel)it.next();
      
      if (level.getTriggers().contains(this))
      {
        levels.add(level);
      }
    }
    
    return levels;
  }
  
  /**
   * The types of triggers
   */
  public static final class Types<T extends AbstractTrigger>  extends PersistentEnumeration
  {
    /**
     * Each constant pairs a label with the subclass it denotes; AccountTypeTrigger,
     * CompositeTrigger and CustomerCategoryTrigger take their TYPE from these constants.
     */
    public static final Types<AccountTypeTrigger> ACCOUNT_TYPE = new Types<AccountTypeTrigger>(
        "AccountTypeTrigger", AccountTypeTrigger.class);
    
    public static final Types<CompositeTrigger> COMPOSITE_TYPE = new Types<CompositeTrigger>("CompositeTrigger",
        CompositeTrigger.class);
    
    public static final Types<CustomerCategoryTrigger> CUSTOMER_CATEGORY_TYPE = new Types<CustomerCategoryTrigger>(
        "CustomerCategoryTrigger", CustomerCategoryTrigger.class);
    
    public static final Types<DateTrigger> DATE_TYPE = new Types<DateTrigger>("DateTrigger", DateTrigger.class);
    
    public static final Types<DefaultTrigger> DEFAULT_TYPE = new Types<DefaultTrigger>("DefaultTrigger",
        DefaultTrigger.class);
    
    public static final Types<LimitedPurchaseTrigger> LIMITED_TRIGGER = new Types<LimitedPurchaseTrigger>(
        "LimitedPurchaseTrigger", LimitedPurchaseTrigger.class);
    
    public static final Types<ShiftTrigger> SHIFT_TYPE = new Types<ShiftTrigger>("ShiftTrigger", ShiftTrigger.class);
    
    public static final Types<TerminalLocationTrigger> TERMINAL_LOCATION_TYPE = new Types<TerminalLocationTrigger>(
        "TerminalLocationTrigger", TerminalLocationTrigger.class);
    
    public static final Types<SalesLocationTrigger> SALES_LOCATION_TYPE = new Types<SalesLocationTrigger>(
        "SalesLocationTrigger", SalesLocationTrigger.class);
    
    public static final Types<TimeTrigger> TIME_TYPE = new Types<TimeTrigger>("TimeTrigger", TimeTrigger.class);
    
    public static final Types<UserTrigger> USER_TYPE = new Types<UserTrigger>("UserTrigger", UserTrigger.class);
    
    public static final Types<TradingDayTrigger> TRADING_DAY_TYPE = new Types<TradingDayTrigger>("TradingDayTrigger",
        TradingDayTrigger.class);
    
    public static final Types<PropertyTrigger> PROPERTY_TYPE = new Types<PropertyTrigger>("PropertyTrigger",
        PropertyTrigger.class);
    
    public static final Types<RandomTrigger> RANDOM_TYPE = new Types<RandomTrigger>("RandomTrigger", RandomTrigger.class);
    
    public static final Types<DeliveryZoneTrigger> DELIVERY_ZONE_TYPE = new Types<DeliveryZoneTrigger>("DeliveryZoneTrigger", DeliveryZoneTrigger.class);
    
    public static final Types<TableGroupTrigger> TABLE_GROUP_TYPE = new Types<TableGroupTrigger>("TableGroupTrigger", TableGroupTrigger.class);
    
    public static final Types<TableNameTrigger> TABLE_NAME_TYPE = new Types<TableNameTrigger>("TableNameTrigger", TableNameTrigger.class);


    public static final Types<ItemsOrderedTypeTrigger> ITEMS_ORDERED_TRIGGER = new Types<ItemsOrderedTypeTrigger>("ItemsOrderedTrigger", ItemsOrderedTypeTrigger.class);
    
    /**
     * Lets callers reach the subclass from a type value.
     */
    private final Class<T> triggerClass;

    private Types(String label, Class<T> clazz)
    {
      super(label);

      this.triggerClass= clazz;
    }
    
    public Class<T> getTriggerClass() {
      return this.triggerClass;
    }
    
    /**
     * Built from an explicit array of the constants, so a new constant must also be added here to
     * appear in the map.
     */
    public static final Map<String, Types> register =
      PersistentEnumeration.buildRegister(new Types[]{
          Types.ACCOUNT_TYPE,
          Types. COMPOSITE_TYPE,
          Types.CUSTOMER_CATEGORY_TYPE,
          Types.DATE_TYPE,
          Types.DEFAULT_TYPE,
          Types.LIMITED_TRIGGER,
          Types.SHIFT_TYPE,
          Types.TERMINAL_LOCATION_TYPE,
          Types.SALES_LOCATION_TYPE,
          Types.TIME_TYPE,
          Types.USER_TYPE,
          Types.PROPERTY_TYPE,
          Types.TRADING_DAY_TYPE,
          Types.RANDOM_TYPE,
          Types.ITEMS_ORDERED_TRIGGER,
          Types.DELIVERY_ZONE_TYPE,
          Types.TABLE_GROUP_TYPE,
          Types.TABLE_NAME_TYPE,
      });
  }
  
  /**
   * 
   * @param newParentTrigger
   */
  public void setParentTrigger(AbstractTrigger newParentTrigger)
  {
    // Writes through the same reference that getParentTrigger reads.
    parentTrigger.set(newParentTrigger);
  }

  @Override
  @Column(name = "masterId")
  public Long getMasterId()
  {
    return masterId;
  }

  @Override
  public void setMasterId(Long id)
  {
    masterId = id;
  }
}
