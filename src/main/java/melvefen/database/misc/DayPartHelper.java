/*
 * Builds SQL CASE expressions that classify a time column into day parts, by label or by ID, and
 * resolves a single Date to a day part ID. Both query builders read the parts in descending start
 * order and compute each part's range from DayPart.getEndTime. The timeParam text is spliced into
 * the SQL unchanged, so it must already be a valid SQL expression.
 */
package melvefen.database.misc;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;
import java.util.List;

import melvefen.MelveFen;

public enum DayPartHelper
{
    INSTANCE ;
    
    public static final String allDayFlag = "All Day";
    /**
     * Appended without quotes, so the generated CASE yields SQL NULL.
     */
    public static final String allDayID = "null";
    
    public String getSelectDayPartQuery(String timeParam){
        List<DayPart> dayParts = DayPart.getAllDayPartsOrdered(true);
        StringBuilder sb;
        
        sb = new StringBuilder("(CASE ");
        // With no parts defined, every time of day maps to the "All Day" label.
        if (dayParts.isEmpty()) {
            MelveFen.LOG.warn("There is no day part defined in the system, you cannot create select daypart query!");
            sb.append("WHEN (TIME(").append(timeParam).append(") BETWEEN TIME('").append("00:00:00").append("') ");
            sb.append("AND TIME('").append("23:59:59").append("') ").append(") THEN '").append(allDayFlag).append("' ");
            sb.append("END) AS day_part ");
        } else {
            // Parts come latest-first, so the numbering counts down. For starts 06:00, 11:00 and
            // 17:00 the labels are "3.", "2." and "1." from the latest start to the earliest. The
            // prefix keeps the labels sortable by start time.
            int i = dayParts.size();
            for (DayPart part : dayParts) {
                sb.append("WHEN (TIME(").append(timeParam).append(") BETWEEN TIME('").append(DateTimeUtils.getSQLTimeFormat().format(part.getStartTime())).append("') ");
                sb.append("AND TIME('").append(DateTimeUtils.getSQLTimeFormat().format(part.getEndTime())).append("') ").append(") THEN '").append(i).append(".").append(escapeQuotes(part.getLabel())).append("' ");
                i--;
            }
            // The latest part runs past midnight, for example 17:00 to 05:59:59. A BETWEEN whose
            // lower bound is higher than its upper bound matches nothing, so those times fall to
            // ELSE with the latest part's number and label.
            sb.append("ELSE '").append(dayParts.size()).append(".").append(escapeQuotes(dayParts.get(0).getLabel())).append("' END) AS day_part ");
        }
        return sb.toString();
    }
    
    public String getSelectDayPartAsIDQuery(String timeParam){
        List<DayPart> dayParts = DayPart.getAllDayPartsOrdered(true);
        StringBuilder sb;
        
        sb = new StringBuilder("(CASE ");
        if(dayParts.isEmpty()){
            MelveFen.LOG.warn("There is no day part defined in the system, you cannot create select daypart query!");
            sb.append("WHEN (TIME(").append(timeParam).append(") BETWEEN TIME('").append("00:00:00").append("') ");
            sb.append("AND TIME('").append("23:59:59").append("') ").append(") THEN ").append(allDayID).append(" ");
            sb.append("END) AS fk_config_day_part ");
        } else {
            int i = dayParts.size();
            for(DayPart part: dayParts){
                sb.append("WHEN (TIME(").append(timeParam).append(") BETWEEN TIME('").append(DateTimeUtils.getSQLTimeFormat().format(part.getStartTime())).append("') ");
                sb.append("AND TIME('").append(DateTimeUtils.getSQLTimeFormat().format(part.getEndTime())).append("') ").append(") THEN '").append(part.getID()).append("' ");
                i--;
            }
            // As with labels, times in the overnight part fall through to the ID of the
            // latest-starting part.
            sb.append("ELSE '").append(dayParts.get(0).getID()).append("' END) AS fk_config_day_part ");
        }
        return sb.toString();
    }
    
    public Long getDayPartIDFor(Date time){
        DayPart part = DayPart.getDayPart(time);
        if(part == null){
            // Returns -1 when no parts are defined or none matches the time.
            return -1L;
        }
        return part.getID();
    }

    // Doubles single quotes so a label can sit inside an SQL string literal
    private static String escapeQuotes(String text){
        if(text == null){
            return null;
        }
        return text.replace("'", "''");
    }
}
