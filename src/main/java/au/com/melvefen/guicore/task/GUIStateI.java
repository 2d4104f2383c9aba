/*
 * Describes one node in a tree of GUI states. Each state knows its parent, its indexed sub-states
 * and which one is active. It also supplies a screen panel, has start and end hooks, and carries
 * flags saying whether it may be selected or left.
 */
package au.com.melvefen.guicore.task;

import au.com.melvefen.guicore.Refreshable;

import java.util.List;

import javax.swing.JComponent;

public interface GUIStateI extends Refreshable {

	public GUIStateI getActiveSubState();

	public GUIStateI setActiveSubState(GUIStateI subState);

	public GUIStateI setActiveSubState(int index);

	public int getIndex();

	public GUIStateI getParentState();

	public boolean hasSubStates();

	public List<? extends GUIStateI> getSubStates();

	public String getName();

	public String getDescription();

	public int getNumSubStates();

	public JComponent getScreenPanel();

	public void startState();

	public void startState(GUIStateI parentState);

	public void endState();

	public boolean isSelectionAllowed();

	public boolean isExitAllowed();

	public void refresh();

	public void setParentState(GUIStateI newValue);

	public void setIndex(int newValue);

	public void setStateKey(String value);

	public String getStateKey();
}
