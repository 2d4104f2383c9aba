/*
 * Lets a holder build and cache its query text before use.
 */
package au.com.melvefen.persistence;

public interface InitializeSql {
	
	void initSQL() throws Exception;

}
