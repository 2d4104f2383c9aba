package stockmate.database.interfaces;

/**
 * A user as the stock code sees it.
 */
public interface UserI {
}
