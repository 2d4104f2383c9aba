/*
 * Describes one report column for MakesReport: a required name plus totaled, grouped and locked
 * settings.
 */
package au.com.melvefen.reports;

public @interface ReportConfigureColumnMetaData {
    public String reportName() default "";
    public String name();
    public boolean totaled() default false;
    public int grouped() default -1;
    public boolean locked() default false;
}
