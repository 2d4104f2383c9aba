/*
 * Marker type that GuiApp holds as the single main application.
 */
package au.com.melvefen;

public interface MelveFenApplication {

}
