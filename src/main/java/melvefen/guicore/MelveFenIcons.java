/*
 * Holds slash-rooted image paths as string constants for shared icons, status images and four
 * families of sized application icons. Nothing here loads or checks the files. Most paths are
 * written out as literals under "/melvefen/images/". The sized families are built from private
 * prefixes plus a size and ".png". The class keeps no state and cannot be instantiated, so it is
 * used only through its static fields.
 */
package melvefen.guicore;

/**
 * Container for core MelveFen icons
 */
public class MelveFenIcons {

    /**
     * OfficeMateIcons points BUTTON_DOWN, BUTTON_UP and BUTTON_EXPORT at the same downarrow,
     * uparrow and rightarrow files used here.
     */
    public static final String LEFT_ARROW = "/melvefen/images/leftarrow.png";

    public static final String DOWN_ARROW = "/melvefen/images/downarrow.png";

    /**
     * OfficeMateIcons has its own RIGHT_ARROW pointing at next.png, so the same constant name
     * gives a different image depending on which class it is read from.
     */
    public static final String RIGHT_ARROW = "/melvefen/images/rightarrow.png";

    public static final String UP_ARROW = "/melvefen/images/uparrow.png";

    public static final String PRINTER = "/melvefen/images/printer32.png";

    public static final String SPLASH = "/melvefen/images/splash.png";

    public static final String MENU_LOGOUT = "/melvefen/images/logout_icon16.png";

    public static final String MENU_EXIT = "/melvefen/images/exit_icon16.png";

    public static final String CROSS = "/melvefen/images/exit_cross.png";

    public static final String CROSS_HOVER = "/melvefen/images/exit_cross_hover.png";

    public static final String BROKEN_LINK = "/melvefen/images/brokenLink.png";

    public static final String PLUS = "/melvefen/images/plus.png";

    public static final String MINUS = "/melvefen/images/minus.png";

    public static final String MELVEFEN_REPORT_LOGO = "/melvefen/images/logo.png";

    /**
     * Same path as MELVEFEN_ICON in the other icon class.
     */
    public static final String MELVEFEN_ICON_SMALL = "/melvefen/images/melvefen_icon.png";

    public static final String FAILOVER_SMALL = "/melvefen/images/failover.png";

    public static final String SLAVE = "/melvefen/images/slave.png";

    public static final String ACTING_MASTER = "/melvefen/images/acting_master.png";

    /**
     * PROGRESS, PROGRESS_DARK and CRITICAL are the only GIF paths in this class; every other
     * constant ends in ".png".
     */
    public static final String PROGRESS = "/melvefen/images/Progress.gif";

    public static final String PROGRESS_DARK = "/melvefen/images/Progress_dark.gif";

    /**
     * CANCEL uses the delete_icon32 file, while OfficeMateIcons.CANCEL_ICON uses
     * button_cancel.png.
     */
    public static final String CANCEL = "/melvefen/images/delete_icon32.png";

    /**
     * WARNING and CRITICAL are different files here. OfficeMateIcons.WARNING holds the same path
     * as CRITICAL, while INFO is the same path in both classes.
     */
    public static final String WARNING = "/melvefen/images/warning.png";

    public static final String INFO = "/melvefen/images/info.png";

    public static final String CRITICAL = "/melvefen/images/critical.gif";

    public static final String CLOCK_32 = "/melvefen/images/clock32.png";

    public static final String CLOCK_16 = "/melvefen/images/clock16.png";

    /**
     * Same path as OfficeMateIcons.LOGO_FILENAME, so changing one literal leaves the other
     * pointing at the old file.
     */
    public static final String LOGO_TRANSPARENT = "/melvefen/images/logo_2024_transparent.png";

    public static final String SKIP = "/melvefen/images/skip_icon.png";

    /**
     * Used only by the sized families below. The literal paths above spell out the same directory
     * in full, so changing this value moves only those families.
     */
    private static final String MELVEFEN_IMAGES = "/melvefen/images/";

    /**
     * Each family prefix is private, so callers choose a size through the public constants and
     * cannot build other sizes from the prefix.
     */
    private static final String WAITERMATE_ICON = "waitermate_icon_";

    /**
     * Each path is prefix plus size plus ".png", for example
     * "/melvefen/images/waitermate_icon_16.png". Concatenating the int keeps the result a
     * compile-time constant. Every prefix has sizes 16, 24, 32, 48 and 256.
     */
    public static final String WAITERMATE_16 = MELVEFEN_IMAGES + WAITERMATE_ICON + 16 + ".png";

    public static final String WAITERMATE_24 = MELVEFEN_IMAGES + WAITERMATE_ICON + 24 + ".png";

    public static final String WAITERMATE_32 = MELVEFEN_IMAGES + WAITERMATE_ICON + 32 + ".png";

    public static final String WAITERMATE_48 = MELVEFEN_IMAGES + WAITERMATE_ICON + 48 + ".png";

    public static final String WAITERMATE_256 = MELVEFEN_IMAGES + WAITERMATE_ICON + 256 + ".png";

    private static final String OFFICEMATE_ICON = "officemate_icon_";

    public static final String OFFICEMATE_16 = MELVEFEN_IMAGES + OFFICEMATE_ICON + 16 + ".png";

    public static final String OFFICEMATE_24 = MELVEFEN_IMAGES + OFFICEMATE_ICON + 24 + ".png";

    public static final String OFFICEMATE_32 = MELVEFEN_IMAGES + OFFICEMATE_ICON + 32 + ".png";

    public static final String OFFICEMATE_48 = MELVEFEN_IMAGES + OFFICEMATE_ICON + 48 + ".png";

    public static final String OFFICEMATE_256 = MELVEFEN_IMAGES + OFFICEMATE_ICON + 256 + ".png";

    private static final String SERVERMATE_ICON = "servermate_icon_";

    public static final String SERVERMATE_16 = MELVEFEN_IMAGES + SERVERMATE_ICON + 16 + ".png";

    public static final String SERVERMATE_24 = MELVEFEN_IMAGES + SERVERMATE_ICON + 24 + ".png";

    public static final String SERVERMATE_32 = MELVEFEN_IMAGES + SERVERMATE_ICON + 32 + ".png";

    public static final String SERVERMATE_48 = MELVEFEN_IMAGES + SERVERMATE_ICON + 48 + ".png";

    public static final String SERVERMATE_256 = MELVEFEN_IMAGES + SERVERMATE_ICON + 256 + ".png";

    private static final String KTSMATE_ICON = "ktsmate_icon_";

    public static final String KTSMATE_16 = MELVEFEN_IMAGES + KTSMATE_ICON + 16 + ".png";

    public static final String KTSMATE_24 = MELVEFEN_IMAGES + KTSMATE_ICON + 24 + ".png";

    public static final String KTSMATE_32 = MELVEFEN_IMAGES + KTSMATE_ICON + 32 + ".png";

    public static final String KTSMATE_48 = MELVEFEN_IMAGES + KTSMATE_ICON + 48 + ".png";

    public static final String KTSMATE_256 = MELVEFEN_IMAGES + KTSMATE_ICON + 256 + ".png";

    /**
     * The private constructor prevents instances, leaving the static constants as the class's only
     * use.
     */
    private MelveFenIcons() {
    }
}
