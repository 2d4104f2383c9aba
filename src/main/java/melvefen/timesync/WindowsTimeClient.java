package melvefen.timesync;

import java.text.DateFormat;
import java.util.Date;

import melvefen.MelveFen;

public class WindowsTimeClient extends TimeClient
{
    private DateFormat dateFormat;
    private DateFormat timeFormat;

    public WindowsTimeClient() throws Exception
    {
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    }

    /**
     * Adjust the terminal's clock by the specified offset as in milliseconds
     * @param offset Amount of time to change the clock by in milliseconds
     * @return boolean	True if successful, false otherwise
     */
    @Override
    protected boolean changeTime(long offset)
    {
        //Uses the Windows TIME and DATE shell commands to change the clock
        try
        {
            String[] cmd =
            {
                            "cmd.exe", "/c", null};
            Date date = new Date(System.currentTimeMillis() + offset);

            //Change the time
            cmd[2] = "TIME " + timeFormat.format(date);
            Runtime.getRuntime().exec(cmd);

            // Change the date if the adjustment is over a day
            if (Math.abs(offset) >= MILLIS_IN_A_DAY - 1000)
            {
                cmd[2] = "DATE " + dateFormat.format(date);
                Runtime.getRuntime().exec(cmd);
            }
            return true;
        }
        catch (Exception e)
        {
            MelveFen.LOG.error(e.getMessage());
            return false;
        }
    }
}
