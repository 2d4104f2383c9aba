/*
 * Builds SearchFilterControl objects either from a FilterConfig annotation or from a filter
 * instance plus a method name. Both paths meet in resolveSearchControl, which picks a translator
 * by data type and wraps it for ranged or multiple input. It then copies the display settings onto
 * the new control. The annotation path passes every setting through; the filter path uses fixed
 * defaults matching the annotation defaults, with String data and a name taken from the method
 * name.
 */
package au.com.melvefen.oquery.search.control;

import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.control.translator.BooleanTranslator;
import au.com.melvefen.oquery.search.control.translator.DateTranslator;
import au.com.melvefen.oquery.search.control.translator.EnumTranslator;
import au.com.melvefen.oquery.search.control.translator.IntegerTranslator;
import au.com.melvefen.oquery.search.control.translator.MultipleTranslator;
import au.com.melvefen.oquery.search.control.translator.PersistentEnumTranslator;
import au.com.melvefen.oquery.search.control.translator.RangeTranslator;
import au.com.melvefen.oquery.search.control.translator.ReferenceTranslator;
import au.com.melvefen.oquery.search.control.translator.StringTranslator;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.search.SearchFilterI;

import java.util.Date;

public class SearchFilterControlFactory {

    /**
     * The annotation's priority becomes the control's priority flag; where, select and order reach
     * only the translator.
     */
    public SearchFilterControl createFilterControl(FilterConfig config) {
        FilterConfig.Plural plural = config.plural();
        Class clazz = config.dataType();
        SQLDateType dateType = config.dateType();
        String name = config.name();
        boolean nullAllowed = config.nullAllowed();
        boolean showable = config.priority();
        int sequence = config.sequence();
        String makerName = config.makerName();
        String filterLink = config.filterLink();
        String defaultValue = config.defaultValue();
        return resolveSearchControl(name, plural, clazz, nullAllowed, dateType, 
        		config.where(), config.select(), config.order(), showable, sequence, makerName, filterLink, defaultValue);
    }

    /**
     * Drops the first four characters of the method name, so findCustomer gives Customer; names
     * shorter than four characters throw StringIndexOutOfBoundsException. The plural comes from
     * the filter's type.
     */
    protected SearchFilterControl createFilterControl(SearchFilterI filter, String methodName) {
        FilterConfig.Plural plural = resolvePlural(filter);
        Class clazz = String.class;
        SQLDateType dateType = SQLDateType.TIMESTAMP;
        String name = methodName.substring(4);
        boolean nullAllowed = true;

        // Null query hints reach the translator setters here, unlike the empty strings that the
        // annotation path passes by default.
        return resolveSearchControl(name, plural, clazz, nullAllowed, dateType, null, null, null, true, 100, "", "", "");
    }

    private SearchFilterControl resolveSearchControl(String name, FilterConfig.Plural plural, Class clazz, boolean nullAllowed, SQLDateType dateType, 
    		String where, String select, String order, boolean priority, int sequence, String makerName, String filterLink, String defaultValue) {

        SearchValueTranslator translator = findTranslator(plural, clazz, dateType, where, select, order);
        SearchFilterControl control = new SearchFilterControl(name, translator);
        control.setAllowNull(nullAllowed);
        control.setPriority(priority);
        control.setSequence(sequence);
        control.setMakerName(makerName);
        control.setFilterLink(filterLink);
        control.setDefaultValue(defaultValue);
        return control;
    }

    private SearchValueTranslator findTranslator(FilterConfig.Plural plural, Class clazz, SQLDateType dateType, 
    		String where, String select, String order) {
        SearchValueTranslator translator;
        translator = getTranslatorForClass(clazz, dateType);
        // Query hints are set on the base translator before wrapping, because these instanceof
        // checks look at that translator, not at the wrapper.
        if (translator instanceof ReferenceTranslator) {
        	((ReferenceTranslator)translator).setQueryParts(where, order);
        }
        // A String data type, and any type that no earlier branch matches, gets a StringTranslator
        // and so the select text.
        if (translator instanceof StringTranslator){
        	((StringTranslator)translator).setQuery(select);
        }
        // Single returns the base translator as is.
        if (FilterConfig.Plural.Ranged.equals(plural)) {
            translator = new RangeTranslator(translator);
        } else if (FilterConfig.Plural.Multiple.equals(plural)) {
            translator = new MultipleTranslator(translator);
        }
        return translator;
    }

    private SearchValueTranslator getTranslatorForClass(Class clazz, SQLDateType dateType) {
    	SearchValueTranslator translator;
        // Branches are tried in order and the first match wins.
        if (Date.class.equals(clazz)) {
            translator = new DateTranslator(dateType);
        } else if (String.class.equals(clazz)){
        	translator = new StringTranslator();
        } else if (PersistentObject.class.isAssignableFrom(clazz)) {
            translator = new ReferenceTranslator(clazz);
        } else if (PersistentEnumeration.class.isAssignableFrom(clazz)) {
            translator = new PersistentEnumTranslator(clazz);
        } else if (Enum.class.isAssignableFrom(clazz)) {
            translator = new EnumTranslator(clazz);
        } else if (clazz.isAssignableFrom(Boolean.class)) {
            translator = new BooleanTranslator();
        } else if (clazz.isAssignableFrom(Integer.class)) {
            translator = new IntegerTranslator();
        } else {
            translator = new StringTranslator();
        }
        return translator;
    }

    /**
     * Ranged takes precedence if a filter is both ranged and multi-option; anything else is
     * Single.
     */
    private FilterConfig.Plural resolvePlural(SearchFilterI filter) {
        if (filter instanceof IRangedQuerySearchFilter) {
            return FilterConfig.Plural.Ranged;
        }
        if (filter instanceof MultiOptionSearchFilter) {
            return FilterConfig.Plural.Multiple;
        }
        return FilterConfig.Plural.Single;
    }
}
