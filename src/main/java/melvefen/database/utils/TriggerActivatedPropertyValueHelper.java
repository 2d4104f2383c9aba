/*
 * Resolves property strings whose prefix names one of five domain classes, and picks the matching
 * object from the current trigger activation context to read values from. resolveClazz parses the
 * prefix into a class, getOperand picks the context object for a class, and resolveObject chains
 * the two. resolvePropertyValue reads a property from the operand chosen by the property's owner
 * class. setContext must be called before resolving, because getOperand reads the context for each
 * of the five classes.
 */
package melvefen.database.utils;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.util.property.AbstractPropertyValueHelper;
import au.com.melvefen.util.StringUtils;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.ItemGroup;
import melvefen.database.users.User;

/**
 * Resolves property strings against the account, item group, customer,
 * terminal and user of a trigger activation context.
 */
public class TriggerActivatedPropertyValueHelper extends AbstractPropertyValueHelper {

    private TriggerActivationContext context;

    public void setContext(TriggerActivationContext yourContext){
        this.context = yourContext;
    }

    @Override
    public Class<? extends PropertiedObject> resolveClazz(String classPropertyString) {
        if (StringUtils.isEmpty(classPropertyString)) {
            return null;
        }

        // The class name is the text before the first dot, or the whole string when there is no
        // dot. A leading dot would leave an empty name, so it is rejected. Example:
        // "customer.name" gives "customer", which maps to Customer.
        int index = classPropertyString.indexOf(".");
        if (index == 0) {
            MelveFen.LOG.error("Malformed class property String:" + classPropertyString);
            return null;
        }
        String clazzString;
        if (index == -1) {
            clazzString = classPropertyString;
        } else {
            // Lowercasing doesn't change the outcome, since every comparison below ignores case.
            clazzString = classPropertyString.substring(0, index).toLowerCase();
        }

        Class<? extends PropertiedObject> overclazz = null;

        if (clazzString.equalsIgnoreCase("account")) {
            overclazz = Account.class;
        } else if (clazzString.equalsIgnoreCase("itemGroup")) {
            overclazz = ItemGroup.class;
        } else if (clazzString.equalsIgnoreCase("customer")) {
            overclazz = Customer.class;
        } else if (clazzString.equalsIgnoreCase("terminal")) {
            overclazz = Terminal.class;
        }else if (clazzString.equalsIgnoreCase("user")) {
            overclazz = User.class;
        }else {
            MelveFen.LOG.warn("Unknown Class:" + clazzString + " from propertyString:" + classPropertyString);
        }

        return overclazz;
    }

    @Override
    public Object resolvePropertyValue(PropertiedObject.Property property) {
        // The property's owner class, not its string, decides which context object is read. With
        // no operand the result is null, and a failed read is logged and also gives null.
        Class clazz = property.getOwner();
        PropertiedObject operand = getOperand(clazz);
        if(operand==null){
            return null;
        }
        Object value = null;
        try {
            value = PropertiedObject.PropsHelper.getPropertyValue(operand, property);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot resolve property from class", ex);
        }
        return value;
    }

    protected PropertiedObject getOperand(Class clazz){
        PropertiedObject operand = null;
        // In the ItemGroup-compatible branch, exactly Account takes the context's account and any
        // other class takes the item group. A null class, or one matching no branch, gives null.
        if(clazz!=null&&ItemGroup.class.isAssignableFrom(clazz)){
            if(Account.class.equals(clazz)){
                operand = context.getAccount();
            }else{
               operand = context.getItemGroup();
            }
        }else if(User.class.equals(clazz)){
            operand = context.getUser();
        }else if(Customer.class.equals(clazz)){
            // When the context has no customer directly, falls back to the item group's customer.
            // If neither exists the operand stays null.
            operand = context.getCustomer();
            if(operand==null){
               ItemGroup itemGp = context.getItemGroup();
               if(itemGp !=null){
                   operand = itemGp.getCustomer();
               }
            }
        }else if(Terminal.class.equals(clazz)){
            operand = context.getTerminal();
        }
        return operand;
    }


    @Override
    protected Object resolveObject(String propertyString) {
        // A malformed or unknown prefix gives a null class, and getOperand then returns null.
        Class clazz = resolveClazz(propertyString);
        return getOperand(clazz);
    }

}
