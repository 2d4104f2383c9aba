/*
 * Singleton that loads configured account and timer actions from persistence and pushes the ones
 * that apply into a Gateway queue, which ActionProcessor consumes. init must be called once before
 * getInstance, which returns null until then. triggerAction picks account actions by fire-on event
 * and by whether each is active. When timers are enabled, each timer action runs on one shared
 * Timer thread and is queued when active. reloadActions replaces both lists and the timer.
 */
package melvefen.action;

import au.com.melvefen.gateway.Gateway;
import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import melvefen.database.EventContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.action.ActionFireOn;
import melvefen.database.misc.action.ConfigAccountAction;
import melvefen.database.misc.action.ConfigAction;
import melvefen.database.misc.action.ConfigTimerAction;

public class ActionManager
{
    private static ActionManager instance;

    private Gateway<ConfigActionTask> gate;
    private List<ConfigAccountAction> triggeredActions;
    private List<ConfigTimerAction> timedActions;
    private boolean usesTimer = false;
    private Timer timer;

    public static final ActionManager getInstance()
    {
        return instance;
    }

    /**
     * A second call throws IllegalStateException instead of replacing the existing manager.
     */
    public static final void init(boolean useTimer, GuiHandler ui)
    {
        if (instance != null)
        {
            throw new IllegalStateException("There can be only one ActionManager.");
        }
        instance = new ActionManager(useTimer, ui);
    }

    private ActionManager(boolean useTimer, GuiHandler ui)
    {
        this.usesTimer = useTimer;
        ActionProcessor processor = new ActionProcessor(ui);
        // The same ActionProcessor serves as both the gateway's processor and its notifier.
        gate = new Gateway<ConfigActionTask>(processor, processor);
        // Actions are loaded before startService, so both lists exist before the queue begins
        // processing.
        reloadActions();
        gate.startService();
    }

    public synchronized void reloadActions()
    {
        triggeredActions = PersistenceManager.getObjectList(ConfigAccountAction.class, Query.select(ConfigAccountAction.class).toString());
        timedActions = PersistenceManager.getObjectList(ConfigTimerAction.class, Query.select(ConfigTimerAction.class).toString());

        // A cancelled java.util.Timer cannot schedule again, so a new one is created below; with
        // timers disabled, the old one is just cancelled.
        if (timer != null)
        {
            timer.cancel();
        }

        if (usesTimer && timedActions != null)
        {
            timer = new Timer("Action Timer");
            for (ConfigTimerAction nextTimer : timedActions)
            {
                // Both the first delay and the period are the configured seconds in milliseconds;
                // for example, 30 gives a first run after 30000 ms and then one every 30000 ms.
                timer.schedule(new ActionTimerTask(nextTimer), nextTimer.getTimerSeconds() * 1000,
                        nextTimer.getTimerSeconds() * 1000);
            }
        }
    }

    public synchronized void gotAction(ConfigActionTask actionTask)
    {
        gate.putIntoQueue(actionTask);
    }

    public synchronized void triggerAction(ActionFireOn firedOn, TriggerActivationContext activationContext)
    {
        // Relies on reloadActions having set the list; with no account actions, nothing is queued.
        if (triggeredActions.isEmpty())
        {
            return;
        }

        for (ConfigAccountAction nextAction : triggeredActions)
        {
            if (nextAction.getFireOn().equals(firedOn) && nextAction.isActive(activationContext))
            {
                // Triggered actions are queued as non-blocking, so ActionProcessor shows no dialog
                // for them.
                gotAction(new ConfigActionTask(nextAction, activationContext, false));
            }
        }
    }

    List<ConfigTimerAction> getTimedActions()
    {
        return timedActions;
    }

    List<ConfigAccountAction> getTriggeredActions()
    {
        return triggeredActions;
    }

    /**
     * Inner class so that run, which executes on the Timer thread, can call the enclosing
     * manager's gotAction.
     */
    class ActionTimerTask extends TimerTask
    {
        private final ConfigAction action;

        ActionTimerTask(ConfigAction theAction)
        {
            action = theAction;
        }

        @Override
        public void run()
        {
            // A timer run has no triggering event, so the context wraps an EventContext built from
            // null.
            TriggerActivationContext context =
                new TriggerActivationContext(new EventContext(null));

            if (action.isActive(context))
            {
                gotAction(new ConfigActionTask(action, context, false));
            }
        }
    }
}
