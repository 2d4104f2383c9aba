package au.com.melvefen.persistence.csvwritestrategy.csvcolumn;

import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;
import au.com.melvefen.util.StringUtils;

import java.text.Format;

/**
 * CSVColumn class which returns information from
 * a passed in object using a PropertyAccessor.
 *
 *
 */
public class PropertyAccessorCSVColumn implements CSVColumn{

	private final PropertyAccessor propAccessor;
	private final String header;
	private final Format format;
	
	/**
	 * Constructor which assumes header name is camel case of field name
	 * e.g. field name "messageBodyString" will have Message Body String title.
	 * @param propAcc - PropertyAccessor to extract data
	 */
	public PropertyAccessorCSVColumn(PropertyAccessor propAcc){
		// propAcc is dereferenced here, before the delegating constructor runs, so a null accessor
		// fails at construction rather than on the first data request.
		this(StringUtils.camelCaseToDisplayable(StringUtils.firstCharToUpperCase(propAcc.getProperty().getName())),
				propAcc,null);
	}
	
	/**
	 * Creates new PropertyAccessorCSVColumn from specified parameters.
	 * @param header - column header to write out
	 * @param propAcc - PropertyAccessor to extract data from
	 */
	public PropertyAccessorCSVColumn(String header, PropertyAccessor propAcc){
		this(header,propAcc,null);
	}
	
	/**
	 * Creates new PropertyAccessorCSVColumn from specified parameters.
	 * @param header - column header to write out
	 * @param propAcc - PropertyAccessor to extract data from
	 * @param formatter - Date formatter / NumberFormatter or null if none required.
	 */
	public PropertyAccessorCSVColumn(String header, PropertyAccessor propAcc, Format formatter){
		this.header = header;
		this.propAccessor = propAcc;
		this.format = formatter;
	}
	
	/* Returns header passed into constructor */
	public String getColumnHeader() {
		return header;
	}

	/* Returns the (formatted) property value of the passed in object, or "" if it is null */
	public String getColumnDataForObject(Object containsData) {
		Object propData = this.propAccessor.resolveValue(containsData);

		String result = null;
		if (propData != null){
			// When set, the formatter must accept the property's runtime type, since
			// java.text.Format throws IllegalArgumentException for objects it cannot format.
			result = this.format == null ? propData.toString() :
						this.format.format(propData);	
		} else {
			// A null property gives an empty cell, never the text "null".
			result = "";
		}
		
		
		return result;
	}

}
