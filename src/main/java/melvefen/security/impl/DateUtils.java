package melvefen.security.impl;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
    private DateUtils() {
        // nothing to do
    }
    /**
     * Returns a new <code>Calendar</code> from the specified dates.<br>    
     * Each int is zero-padded to four digits and the digits of both blocks are
     * interleaved into the day, month and year.
     * 
     * @param intBlock1 an <code>int</code>
     * @param intBlock2 an <code>int</code>
     * @return a <code>Calendar</code>
     */
    public static Calendar getDate(int intBlock1, int intBlock2){
        
        String block1 = String.valueOf(intBlock1);
        String block2 = String.valueOf(intBlock2);

        int diff = 0;
        diff = 4 - block1.length();
        for (int i = 0; i < diff; i++) {
            block1 = "0" + block1;
        }
        diff = 4 - block2.length();
        for (int i = 0; i < diff; i++) {
            block2 = "0" + block2;
        }

        String day = String.valueOf(block2.charAt(0)) + String.valueOf(block1.charAt(2));
        String month = String.valueOf(block1.charAt(0)) + String.valueOf(block2.charAt(2));

        String year = String.valueOf(block1.charAt(1)) + String.valueOf(block2.charAt(3)) +
                      String.valueOf(block1.charAt(3)) + String.valueOf(block2.charAt(1));
        
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day));
       
        return c;
    }
    
    /**
     *  Returns a new <code>Calendar</code> containing the current date.
     * 
     * @return a <code>Calendar</code>
     */
    public static Calendar getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar;
    }
        
    /**
     * Returns a <code>String</code> of the specified <code>Calendar</code> formatted as expiryKey.
     * @param c a <code>Calendar</code>
     * @param separate a <code>boolean</code>
     * @return a <code>String</code>
     */    
    public static String toString(Calendar c, boolean separate) {
        String str = pad(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), 2, '0');
        if (separate) {
            str = str.concat("/");
        }
        str = str.concat(pad(String.valueOf(c.get(Calendar.MONTH) + 1), 2, '0'));
        if (separate) {
            str = str.concat("/");
        }
        str = str.concat(pad(String.valueOf(c.get(Calendar.YEAR)), 2, '0'));
        return str;
    }
    
    /**
     * Returns a new <code>Calendar</code> that is a copy of the specified
     * <code>Calendar</code>
     * @param c a <code>Calendar</code>
     * @return a <code>Calendar</code>
     */
    public static Calendar copy(Calendar c) {
        Calendar copy = Calendar.getInstance();
        copy.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
        copy.set(Calendar.MONTH, c.get(Calendar.MONTH));
        copy.set(Calendar.YEAR, c.get(Calendar.YEAR));
        return copy;
    }
    
    /**
     * Pads the given <code>String</code> at the beginning with the specified character to
     * a length of <code>length</code>.
     *  
     * @param str a <code>String</code> to be padded
     * @param length an <code>int</code> the length that the string is to be padded to.
     * @param c a <code>char</code> to padd with
     * @return a <code>String</code>
     */
    public static String pad(String str, int length, char c) {
        String s = str;
        int diff = length - s.length();
        for (int i = 0; i < diff; i++) {
            s = c + s;
        }
        return s;        
    }
    
    public static Calendar convertDateToCalendar(Date d){
        
        Calendar c = Calendar.getInstance();
        c.setTime( d );
        return c;
        
    }
}
