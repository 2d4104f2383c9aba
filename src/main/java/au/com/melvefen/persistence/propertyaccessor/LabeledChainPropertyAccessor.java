/*
 * Chain accessor whose label and property chain leave out the final step, while resolveValue,
 * inherited unchanged, still returns the last accessor's value.
 */
package au.com.melvefen.persistence.propertyaccessor;

import au.com.melvefen.persistence.PropertiedObject.Property;

/**
 * A chain property accessor that is labelled with the property of the second to last element of the chain
 */
public class LabeledChainPropertyAccessor extends ChainPropertyAccessor {

    public LabeledChainPropertyAccessor(PropertyAccessor<?>... props) {
        super(props);
    }
    
    public Property<?> getProperty() {
        // Example: chain [a, b, c] reports b as its property and [a, b] as its chain; a one-step
        // chain falls back to the parent.
        if (this.accessorArray.length > 1) {
            return this.accessorArray[this.accessorArray.length - 2].getProperty();
        } else {
            return super.getProperty();
        }
    }
    
    public Property<?>[] getPropertyChain() {
        if (this.accessorArray.length > 1) {
            Property<?>[] newProps = new Property[this.accessorArray.length - 1];
            System.arraycopy(this.accessorArray, 0, newProps, 0, this.accessorArray.length - 1);
            return newProps;
        } else {
            return super.getPropertyChain();            
        }
    }
    
    
}
