/*
 * Registers property-comparison triggers as a subclass of the parent map under
 * AbstractTrigger.Types.PROPERTY_TYPE. It is the only map here whose type key comes from
 * AbstractTrigger rather than from the trigger class itself. Five columns hold an operation on a
 * property, the property, a comparison, an operation on the value, and the value.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.util.property.comparison.ComparisonType;
import au.com.melvefen.persistence.util.property.operation.OperationType;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.PropertyTrigger;

public class PropertyTriggerMap extends AbstractSubClassMap{

		/**
		 * Package-private, unlike the private arrays in the sibling maps. Both operation columns
		 * draw on the same OperationType register, while comparison uses ComparisonType's
		 * register. The trailing comma after the last entry is legal Java and adds no element.
		 */
		ColumnPropertyMapping[] subCols = new ColumnPropertyMapping[]{
				new EnumMapping(PropertyTrigger.Properties.PROPERTY_OP, "prop_op", false, OperationType.register),
				new InstanceVarMapping(PropertyTrigger.Properties.PROPERTY, "property", false),
				new EnumMapping(PropertyTrigger.Properties.COMPARISON, "comparison", false, ComparisonType.register),
				new EnumMapping(PropertyTrigger.Properties.VALUE_OP, "value_op", false, OperationType.register),
				new InstanceVarMapping(PropertyTrigger.Properties.VALUE, "value"),
		};
		
		public PropertyTriggerMap(AbstractSuperClassMap superMap) {
			super(superMap, AbstractTrigger.Types.PROPERTY_TYPE, PropertyTrigger.class);
		}
		
		@Override
		protected ColumnPropertyMapping[] getSubClassMappings() {
			return subCols;
		}

}
