/*
 * Contract for a GUI part shown as a favourite: an identifier string, a displayed-as-favourite
 * flag, an action built for a given favourite, and deletion.
 */
package au.com.melvefen.guicore.favourite;

import javax.swing.Action;

public interface FavoritesGuiHelper {

	public abstract String getFavoriteIdentifierString();

	public abstract boolean isDisplayingAsFavorite();

	public abstract void setDisplayingAsFavorite(boolean newFavoriteState);

	public abstract Action getFavouritesAction(Favourite favourite);

	public void updateFavoritesAction();

	/**
	 * Remove this favourite.
	 */
	public void deleteFavourite();

}
