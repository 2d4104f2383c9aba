/*
 * Converts between search values and their text forms, and supplies the format and the selectable
 * options.
 */
package au.com.melvefen.oquery.search.control;

import java.util.List;

import melvefen.integration.jaxb.smreport.SMReportFilterOptions;

public interface SearchValueTranslator {
    public String toDBString(Object value);
    public Object toSearchValue(String value);
    public String getFormat();
    public List<SMReportFilterOptions> getOptions();
}
