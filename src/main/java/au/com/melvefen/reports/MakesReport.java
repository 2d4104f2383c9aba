/*
 * Runtime annotation placed on a report maker type, naming its report type, description and
 * category; subcategory, column metadata, period and the required permission are optional, with
 * the permission defaulting to the sales report one.
 */
package au.com.melvefen.reports;

import au.com.melvefen.oquery.SQLPeriodFunction;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation used annotate a report maker class
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MakesReport
{
    /**
     * Returns the report type
     */
    String value ();

    String description ();

    String category ();

    String subcategory () default "";

    ReportConfigureColumnMetaData [] columnMetaData () default {};

    SQLPeriodFunction period() default SQLPeriodFunction.NONE;

    String permission() default "Access Sales Report";
}
