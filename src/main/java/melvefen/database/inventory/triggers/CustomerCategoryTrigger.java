/*
 * Activates a price level when the customer in the activation context belongs to a configured
 * customer category, stored through FK_sales_customer_category. The customer comes from the
 * context directly, or, when that is null but an account is present, from the context's item
 * group. Matching compares the category objects first and falls back to comparing category labels.
 * A static finder lists the triggers of this kind through TriggerQueries.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.StringUtils;

import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.queries.inventory.TriggerQueries;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;

import org.hibernate.annotations.AccessType;

/**
 * 
 * A Trigger that, if activated, ensures CustomerCategory visibility for a {@link PriceLevel}
 * 
 */
@Entity
@DiscriminatorValue("CustomerCategoryTrigger")
@AccessType("property")
public class CustomerCategoryTrigger extends AbstractTrigger
{
  public static final AbstractTrigger.Types TYPE = AbstractTrigger.Types.CUSTOMER_CATEGORY_TYPE;
  
  public static final Props Properties = new Props();
  
  public static class Props extends AbstractTrigger.Props
  {
    public PropertiedObject.Property<CustomerCategory> CUSTOMER_CATEGORY;
  }
  
  /**
   * 
   * @return The List of {@link CustomerCategoryTrigger}s
   */
  public static List<CustomerCategoryTrigger> getCustomerCategoryTriggers()
  {
    // Queries by class through TriggerQueries instead of filtering the base class's cached list.
    return TriggerQueries.getAllTriggersOfType(CustomerCategoryTrigger.class);
  }
  
  /**
   * The default constructor
   */
  public CustomerCategoryTrigger()
  {
    super(TYPE);
  }
  
  /**
   * Backed by the CUSTOMER_CATEGORY property; getCustomerCategory and setCustomerCategory go
   * through this reference.
   */
  private Reference<CustomerCategory> customerCategory = createReference(CustomerCategoryTrigger.Properties.CUSTOMER_CATEGORY);
  
  /**
   * @param context
   * @return boolean
   */
  @Override
  protected boolean active(TriggerActivationContext context)
  {
    Customer currentCustomer = null; 
    if (context.getCustomer() == null) {
      // With neither a customer nor an account in the context there is nothing to match.
      if (context.getAccount() == null) {
        return false; // account is null
      }
      
      // resolve the customer through the item group
      currentCustomer = context.getItemGroup().getCustomer(); 
    } else {
      currentCustomer = context.getCustomer();
    }
    // A customer whose category is null never matches, even if a category label is set.
    if (currentCustomer != null && currentCustomer.getCategory() != null)
    {
      boolean matches = currentCustomer.getCategory().equals(this.getCustomerCategory());
      // Label fallback: if the objects differ but the customer's label "Retail" equals the
      // configured category's label "Retail", the trigger matches.
      if(!matches && currentCustomer.getCategoryLabel()!=null)
      {
        String currentCustomerCategoryLabel = currentCustomer.getCategoryLabel();
        CustomerCategory customerCategory = this.getCustomerCategory();
        // Without a configured category there is nothing to compare against.
        if(customerCategory==null)
          return false; // customer category not set.
        // An empty customer label never matches.
        if(StringUtils.isEmpty(currentCustomerCategoryLabel))
          return false; 
        matches = currentCustomer.getCategoryLabel().equals(this.getCustomerCategory().getLabel());
      }
      return matches;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * @param newCustomerCategory
   */
  public void setCustomerCategory(CustomerCategory newCustomerCategory)
  {
    this.customerCategory.set(newCustomerCategory);
  }
  
  @ManyToOne
  @JoinColumn(name = "FK_sales_customer_category")
  public CustomerCategory getCustomerCategory()
  {
    return this.customerCategory.get();
  }
}
