package melvefen.database.gui;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.users.User;

/**
 * Helper class used to get and update the {@link FavouritesEntry}
 * for a given user.
 * 
 */
public class FavouriteEntryHelper
{
    
    /**
     * Collects all favourites for the given user
     * 
     * @param user The user to return favourites for
     * @param orderById if true, entries returned will be ordered by their id
     * @return all favourite records for the user
     */
    public static List<FavouritesEntry> getFavourites(final User user,
            boolean orderById)
    {
        // Only entries for this user are fetched. Ordering by ID is added only when asked for, so
        // otherwise the order is whatever the query returns.
        final ObjectQuery query = Query.select(FavouritesEntry.class).equals(FavouritesEntry.Properties.USER, user);
        if(orderById)
        {
            query.orderBy(FavouritesEntry.Properties.ID);
        }
        return PersistenceManager.getObjectList(FavouritesEntry.class, query.toString(),
                PersistenceManager.EMPTY_OBJECT_ARRAY);
    }
    
    public static List<FavouritesEntry> getFavourites(final User user)
    {
        return getFavourites(user, false);
    }
    
    /**
     * Collects up to a certain number of recent favourites for the given user
     * 
     * @param user The user to return favourites for
     * 
     * @param favouriteCount The maximum number of recent favourites to return
     * 
     * @return the records for the users most recent favourite states
     */
    public static List<FavouritesEntry> getRecentFavourites(final User user, int favouriteCount)
    {
        // The list is ordered by ID, so its tail holds the entries with the highest IDs. Example:
        // 10 entries and favouriteCount 4 gives subList(6, 10).
        final List<FavouritesEntry> allEntries = getFavourites(user, true);
        final int maxEntries = favouriteCount;
        // When favouriteCount is at least the number of entries, the whole list is returned.
        // favouriteCount must not be negative.
        if(allEntries.size() > maxEntries)
        {
            //Return only last results, up to maxEntries
            return allEntries.subList(allEntries.size() - favouriteCount, allEntries.size());
        }
        return allEntries;
    }
    
    /**
     * Defaults are added only for a user with no favourites at all. Calling this again adds no
     * duplicates, and a user who has any favourites gets none added.
     */
    public static void createDefaultFavouritesForUser(final User user)
    {
        // Keys are stored exactly as written. Most are state class names, but one is a plain
        // label.
        final String[] defaultFavourites = {
                "officemate.screens.reports.dailysummary.DailySummaryReportState",
                "officemate.screens.reports.itemssold.substates.adhocreport.AdhocItemSoldReportState",
                "Closed Accounts",
                "officemate.screens.reports.dailysummary.DailySummaryByAccountTypeReportState"
        };
        List<FavouritesEntry> existingFavourites = getFavourites(user);
        if(existingFavourites.size() == 0)
        {
            for(final String favKey : defaultFavourites)
            {
                FavouritesEntry favouritesEntry = new FavouritesEntry(favKey, user);
                PersistenceManager.save(favouritesEntry);
            }
        }
    }
}
