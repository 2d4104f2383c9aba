/*
 * Turns an import-permissions command message into a saved recurring Schedule. setParameter copies
 * the cron expression and the permissions payload from the JMS message into a map. call then
 * stores a Schedule whose task is PermissionsImportTask and whose data is this action, so the task
 * later reads the payload back through getProperty. setParameter must run before call, or both
 * values are null.
 */
package melvefen.hom.commandqueue.permissions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Message;

import melvefen.database.schedule.Schedule;
import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.actionImpl.AbstractMessageAction;

public class PermissionsImportAction extends AbstractMessageAction<Schedule> implements Serializable {

    public static final String PROPERTY_IMPORT_PERMISSION_SCHEDULE = "cronSchedule";
    public static final String PROPERTY_IMPORT_PERMISSION_DATA = "permissionsData";
    /**
     * Keyed by the two PROPERTY constants; a property missing from the message is stored as a null
     * value.
     */
    private Map<String, Object> properties = new HashMap<String, Object>();

    @Deprecated
    protected PermissionsImportAction() {
        // Both callbacks are null when this constructor is used.
        this(null, null);
    }

    protected PermissionsImportAction(MessageAction reply,
            InvalidMessageAction invalidMessage) {
        super(reply, invalidMessage);
    }

    @Override
    public void setParameter(Message param) throws Exception {
        properties.put(PROPERTY_IMPORT_PERMISSION_SCHEDULE, param.getStringProperty(PROPERTY_IMPORT_PERMISSION_SCHEDULE));
        properties.put(PROPERTY_IMPORT_PERMISSION_DATA, param.getStringProperty(PROPERTY_IMPORT_PERMISSION_DATA));
    }

    public Object getProperty(String key) {
        return this.properties.get(key);
    }

    @Override
    public Schedule call() throws Exception {
        Schedule schedule = new Schedule();
        schedule.setLabel("Permission Import");
        // String concatenation turns the stored value into text, so a missing cron property
        // becomes the text "null".
        schedule.setRecurrence(getProperty(PROPERTY_IMPORT_PERMISSION_SCHEDULE) + "");
        schedule.setTask(PermissionsImportTask.NAME);
        // The action itself is the payload; PermissionsImportTask.setData accepts only this type.
        schedule.setData(this);
        schedule.save();
        return schedule;
    }
}
