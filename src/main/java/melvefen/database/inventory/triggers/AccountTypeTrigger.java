/*
 * Activates a price level when the account in the activation context has a configured account
 * type, stored under the discriminator "AccountTypeTrigger" with the type in account_type. The
 * type defaults to TableAccount.TYPE. Two static finders scan the cached trigger list for the
 * delivery trigger, one by account type and one by a fixed label. That same label also protects
 * the trigger: delete only logs a warning and isEditable returns false.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.Iterator;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.TableAccount;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@DiscriminatorValue("AccountTypeTrigger")
@AccessType("property")
public class AccountTypeTrigger extends AbstractTrigger
{
  public static final AbstractTrigger.Types TYPE = AbstractTrigger.Types.ACCOUNT_TYPE;
  
  public static final Props Properties = new Props();
  
  /**
   * Exact label that marks the protected delivery trigger in findDeliveryAccTypeTrigger, delete
   * and isEditable.
   */
  public static final String DELIVERY_ACC_TRIGGER = "Delivery Account Type Trigger";
  
  public static class Props extends AbstractTrigger.Props
  {
    public PropertiedObject.Property ACCOUNT_TYPE;
  }
  
  public AccountTypeTrigger()
  {
    super(TYPE);
  }
  
  public AccountTypeTrigger(AccountType accType)
  {
    super(TYPE);
    
    this.accountType = accType;
  }
  
  /**
   * The initializer runs before the constructor body, so the one-argument constructor's assignment
   * replaces this default.
   */
  private AccountType accountType = TableAccount.TYPE;
  
  /**
   * 
   * @param type
   */
  public void setAccountType(AccountType type)
  {
    this.accountType = type;
  }
  
  @Type(type = "au.com.melvefen.persistence.hibernate.mapping.EnumMapping",
      parameters = { @Parameter(name = "enumClass", value = "melvefen.database.sales.AccountType") })
  @Column(name = "account_type")
  public AccountType getAccountType()
  {
    return this.accountType;
  }
  
  @Override
  protected boolean active(TriggerActivationContext context)
  {
    // With no account in the context the trigger is inactive, though negate in isActive can still
    // invert this.
    if (context.getAccount() != null)
    {
      return context.getAccount().getAccountType().equals(accountType);
    }
    else
    {
      return false;
    }
  }
  
  /**
   * Method to find AccountTypeTrigger for DeliveryAccount by its account type.
   * @return AccountTypeTrigger
   */
  public static AccountTypeTrigger findDeliveryTrigger()
  {
    AccountTypeTrigger accTypeTrigger = null;
    
    for (Iterator it = getAllTriggers().iterator(); it.hasNext();)
    {
      AbstractTrigger trigger = (AbstractTrigger) it.next();
      
      if (trigger instanceof AccountTypeTrigger)
      {
        accTypeTrigger = (AccountTypeTrigger) trigger;
        // The first AccountTypeTrigger in the cached list whose type is the delivery type is
        // returned; null if there is none.
        if (accTypeTrigger.getAccountType().equals(AccountType.deliveryType))
        {
          return accTypeTrigger;
        }
      }
    }
    return null;
  }
  
  /**
   * Method to find AccountTypeTrigger for DeliveryAccount by its label.
   * @return AccountTypeTrigger
   */
  public static AccountTypeTrigger findDeliveryAccTypeTrigger()
  {
    AccountTypeTrigger accTypeTrigger = null;
    
    for (Iterator it = getAllTriggers().iterator(); it.hasNext();)
    {
      AbstractTrigger trigger = (AbstractTrigger) it.next();
      
      if (trigger instanceof AccountTypeTrigger)
      {
        accTypeTrigger = (AccountTypeTrigger) trigger;
        // The label match is exact and case-sensitive.
        if (accTypeTrigger.getLabel().equals(DELIVERY_ACC_TRIGGER))
        {
          return accTypeTrigger;
        }
      }
    }
    return null;
  }
  
  /**
   * The delivery account type trigger cannot be deleted so this implementation intercepts deletion
   */
  @Override
  public void delete()
  {
    // Deleting the delivery trigger logs a warning and returns normally, rather than throwing as
    // the base class does for the last trigger.
    if (DELIVERY_ACC_TRIGGER.equals(getLabel()))
    {
      MelveFen.LOG.warn("Cannot delete " + DELIVERY_ACC_TRIGGER);
    }
    else
    {
      super.delete();
    }
  }

  @Override
  @Transient
  public boolean isEditable()
  {
    // The delivery trigger is read-only; any other trigger defers to the base, which returns true.
    if (DELIVERY_ACC_TRIGGER.equals(getLabel()))
    {
      return false;
    }
    else
    {
      return super.isEditable();
    }
  }
}
