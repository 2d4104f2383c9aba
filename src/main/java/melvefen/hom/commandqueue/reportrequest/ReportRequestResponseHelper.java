/*
 * Encodes and decodes the verification summary exchanged for report resends. Encoding turns a
 * collection of reports into a "!"-separated list of row ids and a "name:total!" list of summed
 * numeric properties. The static decode methods parse those strings, plus dates and class names,
 * back again. They return null or empty results for missing input and log, rather than throw, on
 * bad entries.
 */
package melvefen.hom.commandqueue.reportrequest;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;

public class ReportRequestResponseHelper<T extends PersistentObject> {

    /**
     * Separates entries in both the row-id and check-value strings.
     */
    private static final String PARAM_SEP = "!";
    /**
     * Separates a property name from its total inside a check-value entry.
     */
    private static final String PARAM_VAL = ":";
    public static final String ROW_IDS = "rowIds";
    public static final String CHECK_VALUE = "checkValue";
    /**
     * Fixed at construction; each property's type is checked to be a Number.
     */
    private PropertiedObject.Property[] verifyingProperties;

    /**
     * An empty array is accepted and yields an empty check value; a non-Number property throws
     * IllegalArgumentException.
     */
    public ReportRequestResponseHelper(PropertiedObject.Property[] propertiesToVerify) {
        verifyingProperties = propertiesToVerify;
        for (PropertiedObject.Property prop : verifyingProperties) {
            if (!Number.class.isAssignableFrom(prop.getObjectType())) {
                throw new IllegalArgumentException("Cannot perform a verification on a "
                        + "property that is not a Number:" + prop);
            }
        }
    }

    public PropertiedObject.Property[] getVerifyingProperties() {
        // Returns a copy, so callers cannot change the properties this helper sums.
        PropertiedObject.Property[] props = new PropertiedObject.Property[verifyingProperties.length];
        System.arraycopy(verifyingProperties, 0, props, 0, verifyingProperties.length);
        return props;
    }

    public Map<String, String> getVerificationParameters(Collection<T> reports) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ROW_IDS, getRowIds(reports));
        params.put(CHECK_VALUE, getCheckValue(reports));
        return params;
    }

    /**
     * Sums each property across all reports through its getter, skipping null values; for example,
     * totals of 10 and 20.5 give "name:30.5!". If reading a property fails, nothing is appended
     * for it and the remaining properties are still summed.
     */
    private String getCheckValue(Collection<T> reports) {
        StringBuilder sb = new StringBuilder();
        for (PropertiedObject.Property property : verifyingProperties) {
            double tally = 0d;
            try {
                Method method = property.getMethod();
                for (T report : reports) {
                    Number nextNumber = (Number) method.invoke(report);
                    if (nextNumber != null) {
                        tally += nextNumber.doubleValue();
                    }
                }
                sb.append(property.getName()).append(PARAM_VAL).append(tally).
                        append(PARAM_SEP);
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot extract value from summary column:", ex);
            }
        }
        return sb.toString();
    }

    /**
     * Lists each report ID followed by the separator, e.g. IDs 3 and 7 give "3!7!"; an empty
     * collection gives an empty string.
     */
    private String getRowIds(Collection<T> reports) {
        StringBuilder sb = new StringBuilder();
        for (T nextT : reports) {
            sb.append(nextT.getID()).append(PARAM_SEP);
        }
        return sb.toString();
    }

    public String stringifyDate(Date value) {
        if (value == null) {
            return null;
        }
        // Epoch milliseconds as decimal text, the form decodeDate parses back.
        return Long.toString(value.getTime());
    }

    public static Class decodeClass(String clazzString) {
        if (clazzString == null) {
            return null;
        }
        try {
            return Class.forName(clazzString);
        } catch (ClassNotFoundException ex) {
            MelveFen.LOG.error("Cannot handle report for class:" + clazzString, ex);
            return null;
        }
    }

    public static Date decodeDate(String dateString) {
        // The exact text "NULL" is treated like a missing date.
        if (dateString != null && !dateString.equals("NULL")) {
            try {
                long value = Long.parseLong(dateString);
                return new Date(value);
            } catch (NumberFormatException ex) {
                MelveFen.LOG.warn("Cannot parse date string for verification:" + dateString);
                return null;
            }
        } else {
            return null;
        }
    }

    public static Map<String, Number> decodeCheckValues(String checkValues) {
        Map<String, Number> map = new HashMap<String, Number>();
        if (checkValues == null) {
            // Null input gives an immutable empty map; any other input gives a fresh mutable map.
            return Collections.emptyMap();
        }
        // String.split drops trailing empty strings, so "a:1.0!b:2.5!" yields two entries: a maps
        // to 1.0 and b to 2.5.
        String[] splits = checkValues.split(PARAM_SEP);
        for (String split : splits) {
            int index = split.indexOf(PARAM_VAL);
            // Entries without a colon, such as an empty string, are ignored.
            if (index < 0) {
                continue;
            }
            String property = split.substring(0, index);
            String value = split.substring(index + 1, split.length());
            try {
                map.put(property, Double.valueOf(value));
            } catch (NumberFormatException ex) {
                MelveFen.LOG.warn("Cannot decipher check value, invalid:" + split, ex);
                // A malformed number still records the property, with a null value.
                map.put(property, null);
            }
        }
        return map;
    }

    public static Set<Long> decodeRowIds(String rowIds) {
        Set<Long> idSet = new HashSet<Long>();
        // Null, or the text "null" in any letter case, gives an immutable empty set.
        if (rowIds == null || rowIds.equalsIgnoreCase("null")) {
            return Collections.emptySet();
        }
        String[] splits = rowIds.split(PARAM_SEP);
        for (String split : splits) {
            // Empty pieces from doubled separators are skipped, invalid numbers are logged and
            // dropped, and duplicates collapse; for example, "3!!x!7!3" gives 3 and 7.
            if (!split.isEmpty()) {
                try {
                    idSet.add(Long.valueOf(split));
                } catch (NumberFormatException ex) {
                    MelveFen.LOG.warn("Cannot decipher row Ids, invalid:", ex);
                }
            }
        }
        return idSet;
    }
}
