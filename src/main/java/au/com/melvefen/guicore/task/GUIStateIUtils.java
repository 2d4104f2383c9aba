/*
 * Static helpers that move through GUI states by their parent links and sub-state lists.
 */
package au.com.melvefen.guicore.task;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.ListUtils;

public class GUIStateIUtils {

	@SuppressWarnings("unchecked")
	public static GUIStateI getCommonParent(GUIStateI parentState, GUIStateI guiStateI) {
		List<GUIStateI> parentSetParent = getListOfAllParents(parentState);
		List<GUIStateI> parentSetChild = getListOfAllParents(guiStateI);
		// Returns the first element of the intersection of the two parent chains. If either state
		// is null, its chain is empty and the result is null.
		List<GUIStateI> intersection = ListUtils.intersection(parentSetParent, parentSetChild);
		return intersection.isEmpty() ? null : intersection.get(0);
	}

	/**
	 * Starts at previouslySelected's parent, so it returns true only when newlySelected is a
	 * strict ancestor of it. previouslySelected itself is never compared.
	 */
	public static boolean checkIsChildOf(GUIStateI newlySelected, GUIStateI previouslySelected) {
		GUIStateI parentState = previouslySelected;
		if (parentState == null) {
			return false;
		}
		while (parentState.getParentState() != null) {
			parentState = parentState.getParentState();
			if (newlySelected.equals(parentState)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The list starts with the state itself, then each parent up to the root. A null state gives
	 * an empty list.
	 */
	public static List<GUIStateI> getListOfAllParents(GUIStateI state) {
		List<GUIStateI> toReturn = new ArrayList<GUIStateI>();
		GUIStateI parent = state;

		while (parent != null) {
			toReturn.add(parent);
			parent = parent.getParentState();
		}

		return toReturn;
	}

	public static boolean parentHasChild(GUIStateI parentToCheck, GUIStateI state) {
		return parentToCheck.getSubStates().contains(state);
	}

}
