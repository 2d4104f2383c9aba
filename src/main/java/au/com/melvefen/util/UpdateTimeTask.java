/*
 * Sets the Windows clock to a given hour and minute of today by running the shell TIME command,
 * logs the command and any failure, and always returns null.
 */
package au.com.melvefen.util;

import au.com.melvefen.persistence.Executable;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import melvefen.MelveFen;

public class UpdateTimeTask extends Executable<Object> {

  private int hour;

  private int minute;

  public UpdateTimeTask(int newHour, int newMinute) {
    super();
    hour = newHour;
    minute = newMinute;
  }

  @Override
  public Object execute() {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, minute);
    Date date = cal.getTime();
    // The time text uses the default locale's medium format, and the seconds keep their current
    // value because only hour and minute are set.
    String[] cmd = new String[] { "cmd.exe", "/c", "TIME " + DateFormat.getTimeInstance(DateFormat.MEDIUM).format(date) };
    MelveFen.LOG.info("Changing time:" + cmd[2]);
    try {
      Runtime.getRuntime().exec(cmd);
    } catch (Exception ex) {
      MelveFen.LOG.error("Error while adjusting the time.", ex);
    }
    return null;
  }

}
