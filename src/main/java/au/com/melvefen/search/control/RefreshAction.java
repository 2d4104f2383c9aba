/*
 * A Swing action labelled Refresh that, when enabled and triggered, queues a refresh of its target
 * on the event dispatch thread.
 */
package au.com.melvefen.search.control;

import au.com.melvefen.gui.actions.BasicAction;
import au.com.melvefen.guicore.Refreshable;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class RefreshAction extends BasicAction
{
	/**
	 * Read at construction, so setting it affects only actions created afterwards.
	 */
	private static Icon defaultIcon = null;
	
	private final Refreshable toRefresh;
	
	public static void setDefaultIcon(Icon myIcon) 
	{
		defaultIcon = myIcon;
	}
	
	public RefreshAction(Refreshable newToRefresh)
	{
		super("Refresh", defaultIcon);
		this.toRefresh = newToRefresh;
	}
	
	public void doRefresh()
	{
		SwingUtilities.invokeLater(Refreshable.Helper.getRunnable(toRefresh));
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (isEnabled()) doRefresh();
	}
}
