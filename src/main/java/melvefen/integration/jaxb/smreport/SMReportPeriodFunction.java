/*
 * Lists the period values a report may use. With no per-constant mapping, each constant is written
 * as its own name, and fromValue, which uses valueOf, rejects any other spelling, such as "day",
 * with IllegalArgumentException.
 */
package melvefen.integration.jaxb.smreport;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SMReportPeriodFunction")
@XmlEnum
public enum SMReportPeriodFunction {

    NONE,
    DAY,
    DAYOFWEEK,
    WEEK,
    MONTH,
    QUARTER,
    YEAR;

    public String value() {
        return this.name();
    }

    public static SMReportPeriodFunction fromValue(String v) {
        return valueOf(v);
    }
}
