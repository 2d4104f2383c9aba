/*
 * Turns a menu download command into a saved schedule entry. setParameter copies the menu id,
 * name, download location, cron schedule and export mode from the JMS message into a property map.
 * call runs on the dispatcher's executor and replaces any existing menu download schedules with
 * one new entry carrying this action as its data. It then tells head office whether the entry's
 * recurrence parses. MenuDownloadTask.setData accepts only a MenuDownloadAction and reads these
 * same properties to build its download address.
 */
package melvefen.hom.commandqueue.menu;

import au.com.melvefen.persistence.PersistenceManager;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Message;

import melvefen.MelveFen;
import melvefen.database.schedule.Schedule;
import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.actionImpl.AbstractMessageAction;
import melvefen.hom.commandqueue.webresource.HOWebNotifier;
import melvefen.scheduler.Recurrence;

import org.apache.logging.log4j.Level;

public class MenuDownloadAction extends AbstractMessageAction<Schedule> implements Serializable {

    /**
     * Each of these names is both the JMS property read in setParameter and the key in the
     * property map.
     */
    public static final String PROPERTY_DOWNLOAD_MENU_MENU_NAME = "menuName";
    public static final String PROPERTY_DOWNLOAD_MENU_MENU_ID = "menuId";
    public static final String PROPERTY_DOWNLOAD_MENU_EXPORT_MODE = "exportMode";
    public static final String PROPERTY_DOWNLOAD_MENU_SCHEDULE = "cronSchedule";
    public static final String PROPERTY_DOWNLOAD_MENU_DOWNLOAD_LOCATION = "menuDownloadLocation";
    private Map<String, Object> properties = new HashMap<String, Object>();

    @Deprecated
    protected MenuDownloadAction() {
        this(null, null);
    }

    protected MenuDownloadAction(MessageAction reply,
            InvalidMessageAction invalidMessage) {
        super(reply, invalidMessage);
    }

    @Override
    public void setParameter(Message param) throws Exception {

        // The menu id is read as a long property; any exception while reading these properties
        // makes the dispatcher reject the message through the invalid-message callback.
        properties.put(PROPERTY_DOWNLOAD_MENU_MENU_ID, param.getLongProperty(PROPERTY_DOWNLOAD_MENU_MENU_ID));
        properties.put(PROPERTY_DOWNLOAD_MENU_MENU_NAME, param.getStringProperty(PROPERTY_DOWNLOAD_MENU_MENU_NAME));
        properties.put(PROPERTY_DOWNLOAD_MENU_DOWNLOAD_LOCATION, param.getStringProperty(PROPERTY_DOWNLOAD_MENU_DOWNLOAD_LOCATION));
        properties.put(PROPERTY_DOWNLOAD_MENU_SCHEDULE, param.getStringProperty(PROPERTY_DOWNLOAD_MENU_SCHEDULE));
        properties.put(PROPERTY_DOWNLOAD_MENU_EXPORT_MODE, param.getStringProperty(PROPERTY_DOWNLOAD_MENU_EXPORT_MODE));


    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    @Override
    public Schedule call() throws Exception {
        // Every existing schedule for this task name is deleted first, so after a call only the
        // new menu schedule remains; the literal matches MenuDownloadTask.NAME.
        String deleteThem = "SELECT * FROM config_scheduled_task WHERE task = 'Menu Download Task'";
        for (Schedule schedule : PersistenceManager.getObjectList(Schedule.class, deleteThem)) {
            schedule.delete();
        }

        Schedule schedule = new Schedule();
        schedule.setLabel("Menu download : " + getProperty(PROPERTY_DOWNLOAD_MENU_MENU_NAME));
        // String concatenation stores a missing cron property as the text null rather than a null
        // reference.
        schedule.setRecurrence(getProperty(PROPERTY_DOWNLOAD_MENU_SCHEDULE) + "");
        schedule.setTask(MenuDownloadTask.NAME);
        schedule.setData(this);
        schedule.save();

        Recurrence recurrence = null;
        try {
            recurrence = schedule.toRecurrence();
        } catch (ParseException ex) {
            MelveFen.LOG.log(Level.WARN, "The schedule " + schedule + " does not contain a valid recurrence.", ex);
        }
        // A schedule whose recurrence cannot be parsed stays saved, and head office is told it
        // will not run.
        if (recurrence != null) {
            HOWebNotifier.getInstance().notifyHeadOffice("Menu", "Received Schedule at "
                    + schedule.getRecurrence() + ": Run at " + recurrence.getNextValidTimeAfter(new Date()), null);
        } else {
            HOWebNotifier.getInstance().notifyHeadOffice("Menu", "Received Schedule at "
                    + schedule.getRecurrence() + ": Will NOT run", null);
        }

        return schedule;
    }
}
