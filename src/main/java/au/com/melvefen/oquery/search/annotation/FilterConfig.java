/*
 * Runtime annotation on methods describing a search filter control: its name, value type, whether
 * it is single, ranged or multiple, and whether empty input is allowed. It also carries display
 * and query hints that SearchFilterControlFactory copies into the control and its translator.
 */
package au.com.melvefen.oquery.search.annotation;

import au.com.melvefen.oquery.SQLDateType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FilterConfig {
    public enum Plural {
        Single, Ranged, Multiple
    };

    public String name();
    public Class dataType();
    public boolean nullAllowed() default true;
    public SQLDateType dateType() default SQLDateType.TIMESTAMP;
    public Plural plural();
    public boolean ignore() default false;
    public String where() default"";
    public String select() default"";
    public String order() default"";
    public boolean priority() default true;
    public int sequence() default 100; 
    public String makerName() default"";
    public String filterLink() default""; 
    public String defaultValue() default"";
}
