/*
 * Holds a duration in milliseconds and renders it as text. On each toString it splits the duration
 * into the day, hour, minute, second and millisecond fields listed in the sequence, largest first
 * by default. Each shown field prints its number, optionally zero-padded, followed by its suffix
 * from formatMap; fields of zero or below are skipped unless showZeroFields is set. Ordering and
 * equality use only rawMillis, so display settings never affect compareTo or equals.
 */
package au.com.melvefen.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public
class TimeLength implements Serializable, Comparable<TimeLength>{
    private               long                         rawMillis;
    /**
     * Holds the last computed value per field. The constructor seeds all five with 0, so lookups
     * in buildValues and toString never return null.
     */
    private               Map<TimeParams,Long>         timeValues   = new HashMap<>();
    private               Map<TimeParams,String>       formatMap    = new HashMap<>();
    private               List<TimeParams>             sequence     = new ArrayList<>();
    /**
     * Fields with no entry here print without padding.
     */
    private               Map<TimeParams,Boolean>      addLeadingZeros=new HashMap<>();
    private               boolean                      showZeroFields = false;
    /**
     * These factors reach TimeParams only as padding widths; the arithmetic in buildValues uses
     * TimeUnit.
     */
    private static         int           SECONDS_MILLI_FACTOR = 1000;
    private static         int           DAY_HOUR_FACTOR      = 24;
    private static         int           HOUR_MIN_FACTOR      = 60;
    private static         int           MIN_SECONDS_FACTOR   = 60;

    public
    TimeLength(long rawMilliseconds){
        this.rawMillis = rawMilliseconds;
        setValue(TimeParams.MILLISECONDS,0L);
        setValue(TimeParams.DAYS,0L);
        setValue(TimeParams.HOURS,0L);
        setValue(TimeParams.MINUTES,0L);
        setValue(TimeParams.SECONDS,0L);

        Collections.addAll(sequence,TimeParams.DAYS,TimeParams.HOURS,TimeParams.MINUTES,TimeParams.SECONDS,TimeParams.MILLISECONDS);
        setParamFormat(TimeParams.DAYS  , "");
        setParamFormat(TimeParams.HOURS, "");
        setParamFormat(TimeParams.MINUTES, "");
        setParamFormat(TimeParams.SECONDS, "");
        setParamFormat(TimeParams.MILLISECONDS, "");
    }

    private void setValue(TimeParams param,Long value){
        timeValues.put(param,value);
    }

    /**
     * Stores the caller's list itself, so later edits to that list act on the same object that
     * toString reads. This includes the clear and refill done by the varargs setSequence.
     */
    public
    void setSequence(List<TimeParams> newSequence){
        sequence = newSequence;
    }

    public
    void setSequence(TimeParams... newSequence){
        sequence.clear();
        Collections.addAll(sequence,newSequence);
    }

    public
    void setParamFormat(TimeParams param, String newFormat){
        formatMap.put(param,newFormat);
    }

    public
    void setLeadingZeros(TimeParams param, boolean addLeadingZeros){
        this.addLeadingZeros.put(param,addLeadingZeros);
    }

    public
    void setShowZeroFields(boolean toSet){
        showZeroFields = toSet;
    }

    public
    Long getRawMillis(){
        return rawMillis;
    }

    public
    String toString(){
        StringBuilder SB = new StringBuilder();

        buildValues();
        for(TimeParams param: sequence){
            // With the default sequence and empty suffixes, 65,000 ms prints "15", the minute then
            // the second; days, hours and milliseconds are skipped as 0.
            if(!showZeroFields&&timeValues.get(param)<=0){
                continue;
            }
            if(addLeadingZeros.get(param)!=null&&addLeadingZeros.get(param)){
                String toAppend=timeValues.get(param).toString();
                // Pads to the digit count of the field's factor. SECONDS and MINUTES use "60", so
                // 5 becomes "05"; MILLISECONDS uses "1000", so 7 becomes "0007".
                while(toAppend.length()<param.getLength().length()){
                    toAppend="0"+ toAppend;
                }
                SB.append(toAppend);

            }else{
                SB.append(timeValues.get(param));
            }
            SB.append(formatMap.get(param));
        }

        return SB.toString();
    }

    /**
     * Each field subtracts the larger fields already stored, and a field left out of the sequence
     * keeps its earlier value. When DAYS is left out and still 0, whole days roll into HOURS:
     * 90,061,001 ms with sequence HOURS, MINUTES gives 25 hours and 1 minute.
     */
    private void buildValues(){
        if(sequence.contains(TimeParams.DAYS)){
            setValue(TimeParams.DAYS, TimeUnit.MILLISECONDS.toDays(rawMillis));
        }

        if(sequence.contains(TimeParams.HOURS)){
            setValue(TimeParams.HOURS, TimeUnit.MILLISECONDS.toHours(rawMillis)-TimeUnit.DAYS.toHours(timeValues.get(TimeParams.DAYS)));
        }

        if(sequence.contains(TimeParams.MINUTES)){
            setValue(TimeParams.MINUTES, TimeUnit.MILLISECONDS.toMinutes(rawMillis)-TimeUnit.DAYS.toMinutes(timeValues.get(TimeParams.DAYS))-
                                                                 TimeUnit.HOURS.toMinutes(timeValues.get(TimeParams.HOURS)));
        }
        if(sequence.contains(TimeParams.SECONDS)){
            setValue(TimeParams.SECONDS, TimeUnit.MILLISECONDS.toSeconds(rawMillis)-TimeUnit.DAYS.toSeconds(timeValues.get(TimeParams.DAYS))-
                                                                  TimeUnit.HOURS.toSeconds(timeValues.get(TimeParams.HOURS))-TimeUnit.MINUTES.toSeconds(timeValues.get(TimeParams.MINUTES)));
        }
        if(sequence.contains(TimeParams.MILLISECONDS)){
            setValue(TimeParams.MILLISECONDS, rawMillis-TimeUnit.DAYS.toMillis(timeValues.get(TimeParams.DAYS))-
                                                                           TimeUnit.HOURS.toMillis(timeValues.get(TimeParams.HOURS))-
                                                                           TimeUnit.MINUTES.toMillis(timeValues.get(TimeParams.MINUTES))-
                                                                           TimeUnit.SECONDS.toMillis(timeValues.get(TimeParams.SECONDS))
            );
        }


    }

    @Override
    public
    int compareTo(TimeLength o){
        return getRawMillis().compareTo(o.getRawMillis());
    }

    @Override
    public
    boolean equals(Object other){
        if (other != null && other instanceof TimeLength) {
            return ((TimeLength)other).getRawMillis().equals(getRawMillis());
        }
        return false;
    }

    /**
     * maxLength serves only as the padding reference, and DAYS uses Integer.MAX_VALUE, so padded
     * days reach ten digits.
     */
    public enum TimeParams {
        MILLISECONDS(SECONDS_MILLI_FACTOR),
        SECONDS(MIN_SECONDS_FACTOR),
        MINUTES(HOUR_MIN_FACTOR),
        HOURS(DAY_HOUR_FACTOR),
        DAYS(Integer.MAX_VALUE);

        int maxLength;
        TimeParams(int length){
            maxLength=length;
        }

        public
        String getLength(){
            return String.valueOf(maxLength);
        }
    }

}
