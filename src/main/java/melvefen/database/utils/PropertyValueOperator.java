/*
 * Resolves its property string to a value through a PropertyValueHelper. The helper is read from a
 * shared AtomicReference on every call, so whichever helper is current when getValue or isValid
 * runs is the one used. It has no operands, and subclasses reuse the protected reference and
 * property.
 */
package melvefen.database.utils;

import au.com.melvefen.operator.Operator;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.util.property.PropertyValueHelper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import melvefen.MelveFen;

/**
 * This class will take a property string and resolve it to the value
 * it is looking for through the property value helper
 */
public class PropertyValueOperator implements Operator<Object>{

    /**
     * Holding the reference rather than the helper lets the helper be swapped without rebuilding
     * operators. The reference must hold a non-null helper whenever a method reads it.
     */
    protected final AtomicReference<? extends PropertyValueHelper> propertyHelper;
    protected final String property;
    public PropertyValueOperator(AtomicReference<? extends PropertyValueHelper> helperReference,String property){
        this.property = property;
        this.propertyHelper = helperReference;
    }


    @Override
    public Object getValue() {
        return propertyHelper.get().resolveValue(property);
    }

    @Override
    public List<Operator> getOperands() {
        return Collections.emptyList();
    }

    @Override
    public void addOperand(Operator operand) {
        //nothing to do here
    }

    @Override
    public String getLabel() {
        return "{"+property+"}";
    }

    @Override
    public boolean isValid() {
       try{
    	   // First resolves the class from the property string, then the property on that class.
    	   // Any exception is logged and reported as invalid rather than rethrown.
    	   PropertiedObject.Property prop = propertyHelper.get().resolveProperty(propertyHelper.get().resolveClazz(property), property);
           return prop!=null;
       }catch(Exception ex){
           MelveFen.LOG.error("Cannot resolve property "+property);
           return false;
       }
    }

    @Override
    public int getMaxOperands() {
    	return 0;
    }

    @Override
    public int getMinOperands() {
    	return 0;
    }
}
