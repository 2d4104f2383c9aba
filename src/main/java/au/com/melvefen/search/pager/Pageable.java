package au.com.melvefen.search.pager;

import java.util.Collection;

/**
 * An abstraction for paging through a set of items Can be used to access a subset or page from a collection.
 *
 * @param <T>
 */
public interface Pageable<T> {

	/**
	 * The count depends on the size given to setNumberPerPage.
	 */
	int getTotalPages();

	void setNumberPerPage(int numPer);

	int getNumberOnPage(int i);

	Collection<T> getPage(int i);
}
