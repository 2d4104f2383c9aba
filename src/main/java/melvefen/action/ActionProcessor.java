/*
 * Consumes queued ConfigActionTasks for the Gateway. processIncoming picks a handler by the
 * action's exact class, falling back to the ConfigAction entry, and may show a blocking progress
 * dialog before returning the handler's result. notifyProcess then closes that dialog and shows a
 * success or failure message. The blocker field carries the dialog panel between these two calls,
 * so only one blocking dialog is tracked at a time.
 */
package melvefen.action;

import au.com.melvefen.gateway.GatewayNotifier;
import au.com.melvefen.gateway.GatewayProcessor;
import au.com.melvefen.gui.GuiHandler;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import melvefen.MelveFen;
import melvefen.action.url.UrlActionHandler;
import melvefen.database.misc.action.ConfigAccountAction;
import melvefen.database.misc.action.ConfigAction;

public class ActionProcessor implements GatewayProcessor<ConfigActionTask>, GatewayNotifier<ConfigActionTask>
{
    private Map<Class<? extends ConfigAction>, ActionHandler> handlerMap;
    private GuiHandler ui;
    private JPanel blocker;

    public ActionProcessor(GuiHandler ui)
    {
        handlerMap = new HashMap<Class<? extends ConfigAction>, ActionHandler>();
        this.ui = ui;
        // Both keys map to a UrlActionHandler; any other subclass reaches getHandler's fallback.
        handlerMap.put(ConfigAction.class, new UrlActionHandler());
        handlerMap.put(ConfigAccountAction.class, new UrlActionHandler());
    }

    @Override
    public void notifyProcess(ConfigActionTask processedValue, boolean processSuccessful)
    {
        // With no UI, or for a non-blocking task, nothing is shown.
        if (ui != null)
        {
            if (processedValue.block)
            {
                // Closes the panel opened in processIncoming and clears it, so the next blocking
                // task starts fresh.
                ui.closeBlockingDialog(blocker);
                blocker = null;

                if (processSuccessful)
                {
                    ui.displayOkDialog(processedValue.action.getLabel(), "Successful");
                }
                else
                {
                    ui.displayOkDialog(processedValue.action.getLabel(), "Failed. Please see logs.");
                }

            }
        }
    }

    @Override
    public boolean processIncoming(final ConfigActionTask toProcess)
    {
        // A null task counts as processed successfully.
        if (toProcess == null)
        {
            return true;
        }

        MelveFen.LOG.info("Processing action:" + toProcess.action.getLabel());
        ActionHandler handler = getHandler(toProcess.action.getClass());

        if (ui != null && toProcess.block)
        {
            // Closes a dialog left over from an earlier blocking task before a new one is built.
            if (blocker != null)
            {
                ui.closeBlockingDialog(blocker);
            }

            try
            {
                // invokeAndWait builds the Swing panel on the event dispatch thread and waits for
                // it, so blocker is assigned before displayBlockingDialog runs; it cannot itself
                // be called from the event dispatch thread.
                SwingUtilities.invokeAndWait(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        blocker = new JPanel(new GridLayout(2, 1));
                        JProgressBar bar = new JProgressBar();
                        bar.setPreferredSize(new Dimension(200, 50));
                        bar.setIndeterminate(true);
                        blocker.add(new JLabel("Calling " + toProcess.action.getLabel()));

                        blocker.add(bar);
                    }
                });
            }
            catch (Exception ex)
            {
                // A failure here is logged, and the action still runs below.
                MelveFen.LOG.error("Couldn't create a blocking panel", ex);
            }

            ui.displayBlockingDialog(blocker);
        }

        // The handler's boolean reports whether the action succeeded.
        return handler.performAction(toProcess.action, toProcess.context);
    }

    private ActionHandler getHandler(Class<? extends ConfigAction> clazz)
    {
        // Lookup is by exact class, not inheritance; for example, ConfigTimerAction has no entry
        // and gets the ConfigAction handler.
        ActionHandler handler = handlerMap.get(clazz);

        if (handler == null)
        {
            handler = handlerMap.get(ConfigAction.class);
        }

        return handler;
    }

}
