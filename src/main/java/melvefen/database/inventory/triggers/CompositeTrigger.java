/*
 * Decides activation by applying a TriggerActivationStrategy to a list of child triggers, so
 * arbitrary trigger combinations can be built. The children live in a persistent writeable list
 * created from the TRIGGERS property and mapped back through each child's parentTrigger. save
 * writes this trigger before its children, delete removes the children first, and hasChanged
 * reports changes in either. As a TriggerActivated, the strategy is the composite type itself,
 * addTrigger returns null and the sequence is 0.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Iterator;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 *         A CompositeTrigger is a Trigger made up of several sub Triggers. It enforces an operation amongst it others to
 *         calculate if it is activ.This composite pattern supports arbitary triggers behavior
 */
@Entity
@DiscriminatorValue("CompositeTrigger")
@AccessType("property")
public class CompositeTrigger extends AbstractTrigger implements TriggerActivated
{
  public static final AbstractTrigger.Types TYPE = AbstractTrigger.Types.COMPOSITE_TYPE;

  public static final Props Properties = new Props();

  public static class Props extends AbstractTrigger.Props
  {
    public PropertiedObject.Property TRIGGERS;
    public PropertiedObject.Property COMPOSITE_TYPE;
  }

  /**
   * constructor for Hibernate
   */
  public CompositeTrigger()
  {
    super(TYPE);
  }

  /**
   * Default strategy until setCompositeType is called.
   */
  private TriggerActivationStrategy compositeType = TriggerActivationStrategy.ALL_TRIGGERS;

  private PersistentWriteableList<AbstractTrigger> triggers =
      (PersistentWriteableList<AbstractTrigger>)createList(CompositeTrigger.Properties.TRIGGERS);

  @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping", parameters =
  {
    @Parameter(name = "enumClass", value = "melvefen.database.inventory.triggers.activation.TriggerActivationStrategy")
  })
  @Column(name="composite_type")
  public TriggerActivationStrategy getCompositeType()
  {
    return this.compositeType;
  }
  
  /**
   * @param newType
   */
  public void setCompositeType(TriggerActivationStrategy newType)
  {
    // Rejecting null keeps active() from calling a missing strategy.
    if (newType == null)
    {
      throw new IllegalArgumentException("Trigger type cannot be null.");
    }
    this.compositeType = newType;
  }
  
  /**
   * @param toAdd
   * @return always null
   */
  @Override
  public TriggerLink addTrigger(AbstractTrigger toAdd)
  {
    // No duplicate check is made, and null is returned instead of a TriggerLink.
    triggers.add(toAdd);
    return null;
  }
  
  /**
   * 
   * @param toRemove
   */
  @Override
  public boolean removeTrigger(AbstractTrigger toRemove)
  {
    // Removing a trigger that is not a child is an error rather than a silent no-op.
    if (!triggers.remove(toRemove))
    {
      throw new IllegalArgumentException("Composite trigger does not contain " + toRemove);
    }
    
    return true;
  }
  
  /**
   * @return List<AbstractTrigger>
   */
  @Override
  @OneToMany(mappedBy = "parentTrigger", targetEntity = AbstractTrigger.class)
  public List<AbstractTrigger> getTriggers()
  {
    // A read-only view; change the children through addTrigger, removeTrigger or setTriggers.
    return triggers.getUnmodifiable();
  }
  
  /**
   * For Hibernate
   * @param newTrigger
   */
  public void setTriggers(List newTrigger)
  {
    // Copies the given elements into the existing list instead of adopting the list Hibernate
    // passes.
    triggers.clear();
    Iterator it = newTrigger.iterator();
    while(it.hasNext())
    {
      AbstractTrigger trigger = (AbstractTrigger)it.next();
      triggers.add(trigger);
    }
  }
  
  /**
   * to check whether this Trigger is active, delegates to the composite type strategy
   * @param context
   * @return boolean
   */
  @Override
  protected boolean active(TriggerActivationContext context)
  {
    // Get strategy target boolean value
      
    return compositeType.isActive(this, context);
  }
  
  @Override
  public void save()
  {
    // This trigger is persisted, and the trigger cache cleared, before the children are saved.
    super.save();
    triggers.saveChild();
  }

  @Override
  public void delete()
  {
    // The children are deleted before the base class checks whether this is the last active
    // trigger.
    triggers.deleteChild();
    super.delete();
  }
  
  @Override
  public boolean hasChanged()
  {
    // Either this trigger or any child change counts as a change.
    return PersistenceManager.hasChanged(this) || triggers.hasChildChanged();
  }

  @Override
  public int compareTo(Object other)
  {
    // Every composite compares as equal to any other object.
    return 0; // not yet implemented
  }

  @Override
  @Transient
  public TriggerActivationStrategy getTriggerActivationStrategy()
  {
    return compositeType;
  }

  /**
   * Strategy changes only take effect through setCompositeType.
   */
  @Override
  public void setTriggerActivationStrategy(TriggerActivationStrategy value)
  {
    // no-op; the strategy is the composite type
  }

  @Override
  @Transient
  public int getSequence()
  {
    return 0;
  }
}
