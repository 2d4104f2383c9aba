/*
 * A GUI state that can also return its favourites helper.
 */
package au.com.melvefen.guicore.favourite;

import au.com.melvefen.guicore.task.GUIStateI;

public interface Favourite extends GUIStateI {

	public FavoritesGuiHelper getFavoritesData();

}
