package au.com.melvefen.util;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The property list is taken from the first object passed to stringify and is reused for every
 * later object.
 */
public class PropertiedObjectStringifier<T extends PropertiedObject> implements Stringifier<T> {
	private PropertiedObject.Property[] props;
    
	
	@Override
	public String stringify(T object) {
		if (props == null)
			props = object.getProperties().asArray();
		
		StringBuilder SB = new StringBuilder();
		for (PropertiedObject.Property prop : props) {
			SB.append(prop.getName()).append("=");
			// Every pair ends with a comma, including the last one, e.g. "a=1,b=2,". A null value
			// appears as "null".
			SB.append(toString(prop, object.getPropertyValue(prop)));
			SB.append(",");
		}
		return SB.toString();
	}

	/**
	 *
	 * @param propObject - Top level parent object.
	 * @param listProp - List accessor from the root object propObject.
	 * @param activeProp - state accessor to determine whether a object should be display or not
	 * @param comparator - Comparator to sort ListObject in the list.
	 * @param headers - Table header
	 * @param displayableProps - Property Accessors to populate the data rows.
	 * @return the table rows (headers first, if given), or null if there is nothing to display
	 */
	public String[][] getDisplayableData (PropertiedObject propObject, PropertyAccessor listProp, PropertyAccessor activeProp, Comparator comparator, String [] headers, PropertyAccessor... displayableProps){

		String[][] data = null;
		if (null != propObject && null != listProp) {
			Object propertyValue = listProp.resolveValue(propObject);

			if (null != propertyValue && propertyValue instanceof List && null != displayableProps) {
				List listValue = (List) propertyValue;

				int i = 0;
				boolean valid = true;
				data = new String[listValue.size()][displayableProps.length];

				// With headers, row 0 holds them and the data rows start at 1.
				if (null != headers && headers.length > 0) {
					data = new String[listValue.size() + 1][displayableProps.length];
					if(headers.length != displayableProps.length)
						valid = false;
					for(int j=0; j<headers.length; j++){
						data[i][j] = headers[j];
					}
					i = i + 1;
				}

				if(valid){
					if (null != comparator) {

						/*
						 * sort a separate copy so the passed in list is left unchanged.
						 */
						listValue = new ArrayList<>((List) listValue);

						Collections.sort(listValue, comparator);
					}

					data = stringifyProperties(listValue, activeProp, data, i, displayableProps);
				}
			}

		}
		return data;
	}

	/**
	 * Fills rows from counter onward and skips items whose activeProp value is not "active",
	 * ignoring case. The array is then cut to the rows used, e.g. 1 header and 5 items with 2
	 * inactive gives 4 rows.
	 */
	private String[][] stringifyProperties(List listValue, PropertyAccessor activeProp, String[][] data, int counter, PropertyAccessor... displayableProps) {
		int i = counter;
		for(int x=0; x<listValue.size(); x++){
			boolean display = true;
			if (null != activeProp) {
				Object active = activeProp.resolveValue(listValue.get(x));
				String systemState = String.valueOf(active);
				// A null state becomes "null", so the item is hidden.
				if (!systemState.equalsIgnoreCase("active")) {
					display = false;
				}
			}
			if (display) {
				for (int j = 0; j < displayableProps.length; j++) {

					if(displayableProps[j].getProperty().getType().equals(Date.class)){
						// Date properties whose name contains "Time" use the time format; other
						// dates use the medium date format.
						if (displayableProps[j].getProperty().getName().contains("Time")) {
							data[i][j] = DateTimeUtils.getSimpleTimeFormat().format(displayableProps[j].resolveValue(listValue.get(x)));
						}else {
							data[i][j] = DateTimeUtils.getMediumDateFormat().format(displayableProps[j].resolveValue(listValue.get(x)));
						}
					}else {
						data[i][j] = String.valueOf(displayableProps[j].resolveValue(listValue.get(x)));
					}
				}
				i = i + 1;
			}
		}

		String[][] finalData = Arrays.copyOf(data, i);
		return finalData;
	}


	/**
	 * Returns null for null. A collection gives each element followed by a comma.
	 */
	private String toString(PropertiedObject.Property prop, Object value) {
		if (value == null)
			return null;
		
		if (value instanceof Collection) {
			StringBuilder SB = new StringBuilder();
			for (Object nextValue : (Collection<Object>)value) {
				SB.append(nextValue).append(",");
			}
			
			return SB.toString();
		}
		
		return String.valueOf(value);
	}

}
