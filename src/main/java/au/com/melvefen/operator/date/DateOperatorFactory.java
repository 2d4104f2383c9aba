/*
 * Builds date operators from text labels in one of three ways. Known type names, matched
 * case-insensitively, are instantiated by reflection from typeMap. A label ending in l becomes a
 * fixed millisecond date. Anything else is parsed as a relative offset. After the base class
 * builds each node, createOperator gives an operand-less operator that accepts one operand a
 * default date: relativeDate, or the current time.
 */
package au.com.melvefen.operator.date;

import au.com.melvefen.operator.AbstractOperatorFactory;
import au.com.melvefen.operator.Operator;
import au.com.melvefen.operator.OperatorTokeniser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;

public class DateOperatorFactory extends AbstractOperatorFactory {
    private List<String> ops;

    /**
     * Keys are lower-cased enum names; each mapped class must have a public no-argument
     * constructor for makeOperatorFor's reflection.
     */
    private Map<String, Class> typeMap = new HashMap<>();

    // We set this if we have one.
    private Date relativeDate;

    public DateOperatorFactory() {
        typeMap.put(DateOperatorType.StartOfHour.name().toLowerCase(), StartOfHourOperator.class);
        typeMap.put(DateOperatorType.EndOfHour.name().toLowerCase(), EndOfHourOperator.class);

        typeMap.put(DateOperatorType.StartOfDay.name().toLowerCase(), StartOfDayOperator.class);
        typeMap.put(DateOperatorType.EndOfDay.name().toLowerCase(), EndOfDayOperator.class);

        typeMap.put(DateOperatorType.MillisDate.name().toLowerCase(), MillisDateOperator.class);

        typeMap.put(DateOperatorType.EndOfWeek.name().toLowerCase(), EndOfWeekOperator.class);
        typeMap.put(DateOperatorType.StartOfWeek.name().toLowerCase(), StartOfWeekOperator.class);

        typeMap.put(DateOperatorType.StartOfMonth.name().toLowerCase(), StartOfMonthOperator.class);
        typeMap.put(DateOperatorType.EndOfMonth.name().toLowerCase(), EndOfMonthOperator.class);

        typeMap.put(DateOperatorType.StartOfYear.name().toLowerCase(), StartOfYearOperator.class);
        typeMap.put(DateOperatorType.StartOfFinanceYear.name().toLowerCase(), StartOfFinanceYearOperator.class);
        typeMap.put(DateOperatorType.LastYear.name().toLowerCase(), LastYearOperator.class);
    }

    /**
     * Must be set before createOperator to take effect; it is read only while operators are being
     * built.
     */
    public void setRelativeDate(Date value) {
        relativeDate = value;
    }

    @Override
    protected Operator createOperator(OperatorTokeniser.OpToken token) {
        DateOperator op = (DateOperator)super.createOperator(token);

        // We will attach a relative day if we have one, or this day otherwise.
        if (token.getSubTokens().isEmpty() && op.getOperands().isEmpty() && op.getMaxOperands() > 0) {
            // Examples: 'StartOfDay' alone and '2d' (max 1 operand) both receive the default date,
            // while a millis label has max 0 and is left alone. new Date() is taken at build time,
            // not when getValue runs.
            op.addOperand(new MillisDateOperator(relativeDate == null ? new Date() : relativeDate));
        }

        return op;
    }

    @Override
    protected Operator makeOperatorFor(String label) {
        // We need to make the operator, and attach it's transformation.
        final String lowerLabel = label.toLowerCase().trim();

        // Lower-casing and trimming let 'STARTOFDAY' or 'startOfDay ' match.
        if (typeMap.containsKey(lowerLabel)) {
            try {
                return (Operator)typeMap.get(lowerLabel).getConstructor().newInstance();
            } catch (Exception ex) {
                // Reflection failures are logged and turned into null, which createOperator treats
                // as an unbuildable operation.
                MelveFen.LOG.error("Cannot instantiate class of " + typeMap.get(lowerLabel), ex);
                return null;
            }
        } else {
            try {
                if (lowerLabel.endsWith("l")) {
                    // '123l' becomes a MillisDateOperator for 123 ms; the substring is cut from
                    // the original label, so '123L' also works.
                    return new MillisDateOperator(label.substring(0, label.length() - 1));
                }
                // Every other label, such as 'now' or '1y -2d', is handed to RelativeDateOperator.
                return new RelativeDateOperator(lowerLabel);
            } catch (Exception ex) {
                // The label is not in the 1y 2m 3w 4d form.
                MelveFen.LOG.error("Cannot Parse Date for a Day Part Op, 1y 2m 3w 4d, not " + label, ex);
                return null;
            }
        }
    }

    @Override
    public List<String> getOperators() {
        // Built once on first call, in enum declaration order, with the names not lower-cased;
        // later calls return the same list object.
        if (ops == null) {
            ops = new ArrayList<>();
            for(DateOperatorType type : DateOperatorType.values()) {
                ops.add(type.name());
            }
        }

        return ops;
    }
}
