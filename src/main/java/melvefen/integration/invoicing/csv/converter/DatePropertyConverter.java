/*
 * Parses date cells with a SimpleDateFormat pattern that starts as dd/MM/yyyy and can be replaced.
 */
package melvefen.integration.invoicing.csv.converter;

import au.com.melvefen.persistence.PropertiedObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import melvefen.MelveFen;

public class DatePropertyConverter extends AbstractPropertyConverter<Date> {

    private SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

    public DatePropertyConverter(PropertiedObject.Property property) {
        super(property);
    }

    public void setDateFormat(String dateFormat) {
        // A null or blank pattern is ignored, so the current format stays in use.
        if (dateFormat != null && !dateFormat.trim().isEmpty()) {
            format = new SimpleDateFormat(dateFormat);
        }
    }

    @Override
    protected Date createValueForString(String value) {
        try {
            return format.parse(value);
        } catch (ParseException e) {
            MelveFen.LOG.error("Cannot parse date format");
            return null;
        }
    }

}
