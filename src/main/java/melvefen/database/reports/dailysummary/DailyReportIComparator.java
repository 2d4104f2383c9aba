/*
 * Sorts DailyReportI values by ascending day of week, placing null days after all others.
 */
package melvefen.database.reports.dailysummary;

import java.util.Comparator;

public class DailyReportIComparator implements Comparator<DailyReportI>{

    @Override
    public int compare(DailyReportI o1, DailyReportI o2) {
        if(o1.getDayOfWeek() == null){
            return o2.getDayOfWeek() ==null?0:1;
        }
        if(o2.getDayOfWeek() == null){
            return -1;
        }
        // Compares by intValue because == on two Integer objects would test identity, not value.
        if(o1.getDayOfWeek().intValue() == o2.getDayOfWeek().intValue()){
            return 0;
        }else{
            return o1.getDayOfWeek() > o2.getDayOfWeek()?1: -1;
        }
    }
}
