/*
 * Turns the text a user enters for one search filter into a value and applies it to that filter. A
 * translator parses the text, and parseAndSetValue then chooses how to set the result by the
 * filter's type: a single value, a ranged start and end, or a full-text string. The remaining
 * fields are display settings (priority, sequence, maker name, link and default value) that the
 * factory copies from a FilterConfig.
 */
package au.com.melvefen.oquery.search.control;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.CustomerPolyEmptyPropertySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.CustomerTenureSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.FrequentCustomerSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.FullTextJointSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.SearchFilterI;

import java.util.Date;
import java.util.List;

import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.integration.jaxb.smreport.SMReportFilterOptions;
import melvefen.security.impl.DateUtils;

public class SearchFilterControl<T> {

    private final String name;
    private final SearchValueTranslator translator;
    /**
     * When true, empty input clears the filter instead of raising an error.
     */
    private boolean allowNull = true;
    private boolean priority = true;
    private int sequence = 100; 
    private String makerName = "";
    private String filterLink = "";
    private String defaultValue = "";
    
    public SearchFilterControl(String name, SearchValueTranslator yourTranslator) {
        this.name = name;
        this.translator = yourTranslator;
    }

    public SearchFilterControl<T> setAllowNull(boolean value) {
        allowNull = value;
        return this;
    }
    
    public boolean isAllowNull() {
        return allowNull;
    }

    public String getName() {
        return name;
    }

    /**
     * A null translated value either clears the filter or throws, depending on allowNull. A list
     * value is expected to hold a start at index 0 and an end at index 1.
     */
    public void parseAndSetValue(String text, SearchFilterI filter) {
        Object value = translator.toSearchValue(text);

        if (value == null) {
            if (allowNull) {
                filter.clearSearch();
                return;
            } else {
                throw new IllegalStateException(name + " must not be empty");
            }
        }

        // Time filters get Calendar bounds, so any Date in the first two list slots is replaced in
        // place by its Calendar form.
        if (filter instanceof TimeSearchFilter && value instanceof List) {
        	if (((List) value).get(0) instanceof Date){
        		((List)value).set(0, DateUtils.convertDateToCalendar((Date) ((List)value).get(0)));
        	}
        	if (((List) value).get(1) instanceof Date){
        		((List)value).set(1, DateUtils.convertDateToCalendar((Date) ((List)value).get(1)));
        	}    	
        }
        
        if (filter instanceof ISingleValueSearchFilter) {
        	// These two single-value filters are given the value's string form rather than the
        	// value itself.
        	if (filter instanceof CustomerPolyEmptyPropertySearchFilter){
        		((CustomerPolyEmptyPropertySearchFilter) filter).setSearchValue(value.toString());
        	} else if (filter instanceof CustomerTenureSearchFilter){
        		((CustomerTenureSearchFilter) filter).setSearchValue(value.toString());
        	} else {
        		((ISingleValueSearchFilter) filter).setSearchValue(value);
        	}
        } else if (filter instanceof IRangedQuerySearchFilter) {
            // A value that is not a list leaves the range untouched; a list with a null bound is
            // rejected, even when allowNull is true.
            if (value instanceof List) {
                Comparable start = (Comparable) ((List) value).get(0);
                Comparable end = (Comparable) ((List) value).get(1);
                if (start == null || end == null) {
                    throw new IllegalStateException(name + " must have a start and an end");
                }
                ((IRangedQuerySearchFilter) filter).setStart(start);
                ((IRangedQuerySearchFilter) filter).setEnd(end);
            }
            // Frequent-customer filters also receive the string form of the whole value, after any
            // range bounds are set.
            if (filter instanceof FrequentCustomerSearchFilter){
            	((FrequentCustomerSearchFilter) filter).setSearchValue(value.toString());
            }
        } else if (filter instanceof FullTextJointSearchFilter) {
            ((FullTextJointSearchFilter) filter).setString(value.toString());
        }
    }

    /**
     * Parses without touching any filter, so callers can inspect the value first.
     */
    public Object getTranslatedValue(String text) {
        return translator.toSearchValue(text);
    }
    
    public SearchValueTranslator getTranslator() {
    	return translator;
    }

    /**
     * Delegates to the translator for the selectable options.
     */
    public List<SMReportFilterOptions> getOptions() {
        return translator.getOptions();
    }

	public boolean isPriority() {
		return priority;
	}

	public void setPriority(boolean priority) {
		this.priority = priority;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getMakerName() {
		return makerName;
	}

	public void setMakerName(String makerName) {
		this.makerName = makerName;
	}

	public String getFilterLink() {
		return filterLink;
	}

	public void setFilterLink(String filterLink) {
		this.filterLink = filterLink;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
    
}
