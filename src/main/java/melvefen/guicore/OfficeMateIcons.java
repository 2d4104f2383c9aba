/*
 * Holds image path constants for toolbar buttons, menu entries, tree nodes, backgrounds, logos and
 * status marks. Paths come from two roots: constants built on DIR point under
 * "/officemate/images/", and the rest are literals under "/melvefen/images/". Several constants
 * share a path with each other or with MelveFenIcons, so editing one literal leaves its twins
 * unchanged. Nothing here loads files, and the private constructor leaves only the static fields
 * in use.
 */
package melvefen.guicore;

/**
 * Container for OfficeMate icon paths
 */
public class OfficeMateIcons {

    /**
     * Paths built on DIR sit under a different root from the literal "/melvefen/images/" paths
     * below. Moving an image means first checking which root its constant uses.
     */
    public static final String DIR = "/officemate/images/";

    /**
     * COPY is DIR-based, but the constants after it switch to literals until SPLIT_RESIZE. From
     * SPLIT_RESIZE through BUTTON_SAVE_NEW every path builds on DIR again.
     */
    public static final String COPY = DIR + "copy.png";

    /**
     * ENABLED holds the same small_yes16 path as MENU_OVERSELL_IGNORE, and DISABLED equals
     * MENUGROUP_INACTIVE. To give one of these roles its own image, that constant needs its own
     * literal.
     */
    public static final String ENABLED = "/melvefen/images/small_yes16.png";

    public static final String DISABLED = "/melvefen/images/disabled.png";

    public static final String HIDDEN = "/melvefen/images/hidden.png";

    /**
     * START_IMPORT and START_EXPORT use the underscored right_arrow and left_arrow files. These
     * differ from rightarrow.png, which BUTTON_EXPORT shares with MelveFenIcons.RIGHT_ARROW.
     */
    public static final String START_IMPORT = "/melvefen/images/right_arrow.png";

    public static final String START_EXPORT = "/melvefen/images/left_arrow.png";

    public static final String BUTTON_EXPORT = "/melvefen/images/rightarrow.png";

    public static final String BUTTON_IMPORT = "/melvefen/images/button_import.png";

    public static final String EXPORT_MISSING = "/melvefen/images/exportMissing.png";

    public static final String EXPORT_REGENERATE = "/melvefen/images/export_regenerate.png";

    public static final String SPLIT_RESIZE = DIR + "expandlr.png";

    /**
     * EXIT and LOGOUT both resolve to DIR plus "exit.png", so they always show the same image.
     */
    public static final String EXIT = DIR + "exit.png";

    public static final String HOME = DIR + "home.png";

    public static final String LOGOUT = DIR + "exit.png";
    
    public static final String SETTINGS = DIR + "settings.png";

    public static final String CUSTOMER = DIR + "customer.png";

    public static final String FAVOURITES = DIR + "favourite.png";

    public static final String MAINTENANCE = DIR + "maintenance.png";

    public static final String DAILY_TASKS = DIR + "daily_tasks.png";

    public static final String REPORTS = DIR + "reports.png";

    public static final String SEARCH = DIR + "search.png";

    public static final String COLLAPSE = DIR + "collapse.png";

    public static final String ONLINE_MENU_SYNC = DIR + "hh_import.png";

    /**
     * ONLINE_MENU_SYNC_ANIMATED is the one GIF under DIR; its still counterpart ONLINE_MENU_SYNC
     * is a PNG with the same base name.
     */
    public static final String ONLINE_MENU_SYNC_ANIMATED = DIR + "hh_import_animated.gif";

    public static final String BACK = DIR + "back.png";

    /**
     * The DIR-based *_NEW button constants sit beside literal button paths further down, such as
     * BUTTON_SAVE_NEW against BUTTON_SAVE and CANCEL_ICON_NEW against CANCEL_ICON. Which image a
     * screen shows depends on which constant it names.
     */
    public static final String CANCEL_ICON_NEW = DIR + "cancel_new.png";

    public static final String BUTTON_REFRESH_NEW = DIR + "refresh_new.png";

    public static final String BUTTON_PRINT_NEW = DIR + "print_new.png";

    public static final String BUTTON_ADD_NEW = DIR + "new.png";

    public static final String BUTTON_EDIT_NEW = DIR + "edit_new.png";

    public static final String BUTTON_REMOVE_NEW = DIR + "delete_new.png";

    public static final String BUTTON_SAVE_NEW = DIR + "save_new.png";

    /**
     * MENU_NEW holds the same new_icon16 path as BUTTON_ADD16.
     */
    public static final String MENU_NEW = "/melvefen/images/new_icon16.png";

    public static final String SYSTEM_SETTINGS = DIR + "system_settings.png";

    public static final String MENU_IMPORT = DIR + "xferFileToProfile.png";

    public static final String SECTION_IMPORT = DIR + "xferProfileToProfile.png";

    public static final String QUICK_PRINT = DIR + "quickprint.png";

    /**
     * The three MENU_OVERSELL_ variants that follow map onto the small_yes16, small_maybe16 and
     * small_no16 files, while MENU_OVERSELL itself uses oversold.png.
     */
    public static final String MENU_OVERSELL = "/melvefen/images/oversold.png";

    public static final String MENU_SHOWSTOCK = "/melvefen/images/showstock16.png";

    public static final String MENU_OVERSELL_IGNORE = "/melvefen/images/small_yes16.png";

    public static final String MENU_OVERSELL_WARN = "/melvefen/images/small_maybe16.png";

    public static final String MENU_OVERSELL_PREVENT = "/melvefen/images/small_no16.png";

    public static final String MENU_STOCK_COUNTDOWN = "/melvefen/images/stock16.png";

    public static final String MENU_DISABLE_UNLINKED = "/melvefen/images/disable_unlinked16.png";

    public static final String BUTTON_SET_TO_ZERO = "/melvefen/images/settozero.png";

    /**
     * BUTTON_NEXT and BUTTON_PREVIOUS use the files prefixed with "1", which are separate from the
     * plain arrow images in MelveFenIcons.
     */
    public static final String BUTTON_NEXT = "/melvefen/images/1rightarrow.png";

    public static final String BUTTON_PREVIOUS = "/melvefen/images/1leftarrow.png";

    public static final String BUTTON_CURRENT_PERIOD = "/melvefen/images/today.png";

    /**
     * Tree icons come in branch and leaf pairs whose file names carry a colour per group kind: red
     * for stock groups, blue for menu groups and purple for option groups. Navigation uses an
     * orange folder for branches and a text document for leaves, with _large variants after them.
     */
    public static final String STOCKGROUP_BRANCH = "/melvefen/images/red_folder.png";

    public static final String STOCKGROUP_LEAF = "/melvefen/images/group_red.png";

    public static final String MENUGROUP_BRANCH = "/melvefen/images/blue_folder.png";

    public static final String MENUGROUP_LEAF = "/melvefen/images/group_blue.png";

    public static final String MENUGROUP_INACTIVE = "/melvefen/images/disabled.png";

    public static final String OPTIONGROUP_BRANCH = "/melvefen/images/purple_folder.png";

    public static final String OPTIONGROUP_LEAF = "/melvefen/images/group_purple.png";

    /**
     * This RIGHT_ARROW is next.png, unlike MelveFenIcons.RIGHT_ARROW. Static on-demand imports of
     * both classes make the simple name ambiguous, so it has to be qualified.
     */
    public static final String RIGHT_ARROW = "/melvefen/images/next.png";

    public static final String AUTO_LINK_ONE = "/melvefen/images/linkOne.png";

    public static final String AUTO_LINK_MANY = "/melvefen/images/linkMany.png";

    public static final String NAV_LEAF = "/melvefen/images/doc_text.png";

    public static final String NAV_BRANCH = "/melvefen/images/orange_folder.png";

    public static final String NAV_LEAF_LARGE = "/melvefen/images/doc_text_large.png";

    public static final String NAV_BRANCH_LARGE = "/melvefen/images/orange_folder_large.png";

    /**
     * Same path as MELVEFEN_ICON_SMALL in the core icon class.
     */
    public static final String MELVEFEN_ICON = "/melvefen/images/melvefen_icon.png";

    /**
     * HOME_SMALL is a literal gohome.png path and is not a smaller copy of the DIR-based HOME
     * image.
     */
    public static final String HOME_SMALL = "/melvefen/images/gohome.png";

    public static final String USERS = "/melvefen/images/users.png";

    public static final String KEYS = "/melvefen/images/keys.png";

    /**
     * LOGIN_BACKGROUND is a PNG, while WELCOME_BACKGROUND is the only JPEG path in the class.
     */
    public static final String LOGIN_BACKGROUND = "/melvefen/images/welcome.png";

    public static final String WELCOME_BACKGROUND = "/melvefen/images/welcome_background.jpg";

    /**
     * ADD_ICON uses button_add.png, which differs from the new_icon22 file behind BUTTON_ADD.
     */
    public static final String OK_ICON = "/melvefen/images/button_ok.png";

    public static final String ADD_ICON = "/melvefen/images/button_add.png";

    public static final String CANCEL_ICON = "/melvefen/images/button_cancel.png";

    /**
     * The 22 and 16 in the file names pair constants such as BUTTON_EDIT with BUTTON_EDIT16, while
     * BUTTON_SAVE points at an unnumbered save.png.
     */
    public static final String BUTTON_REFRESH = "/melvefen/images/refresh_icon22.png";

    public static final String BUTTON_PRINT = "/melvefen/images/print_icon22.png";

    public static final String BUTTON_ADD = "/melvefen/images/new_icon22.png";

    public static final String BUTTON_ADD_GROUP = "/melvefen/images/group22.png";

    public static final String BUTTON_ADD16 = "/melvefen/images/new_icon16.png";

    public static final String BUTTON_EDIT = "/melvefen/images/edit_icon22.png";

    public static final String BUTTON_EDIT16 = "/melvefen/images/edit_icon16.png";

    public static final String BUTTON_REMOVE = "/melvefen/images/delete_icon22.png";

    public static final String BUTTON_REMOVE16 = "/melvefen/images/delete_icon16.png";

    public static final String BUTTON_SAVE = "/melvefen/images/save.png";

    public static final String BUTTON_REMOVE_ALL = "/melvefen/images/deleteall_icon22.png";

    public static final String BUTTON_SEARCH = "/melvefen/images/search22.png";

    public static final String BUTTON_SEARCH16 = "/melvefen/images/search16.png";

    public static final String INFO = "/melvefen/images/info.png";

    /**
     * Shares critical.gif with MelveFenIcons.CRITICAL rather than using warning.png; INFO just
     * above shares info.png with MelveFenIcons.INFO.
     */
    public static final String WARNING = "/melvefen/images/critical.gif";

    public static final String BUTTON_UP = "/melvefen/images/uparrow.png";

    public static final String BUTTON_DOWN = "/melvefen/images/downarrow.png";

    public static final String REPORT = "/melvefen/images/view_report.png";

    public static final String TERMINAL = "/melvefen/images/displaySmall.png";

    /**
     * PRINTER is printerSmall.png here but printer32.png in MelveFenIcons, so the two classes
     * disagree under the same name.
     */
    public static final String PRINTER = "/melvefen/images/printerSmall.png";

    /**
     * From SEND_ALL through UNLINK_22 every path builds on DIR again.
     */
    public static final String SEND_ALL = DIR + "sendAll.png";

    public static final String SEND_SELECTED = DIR + "sendSelected.png";

    public static final String RESYNC = DIR + "resync.png";

    public static final String BOMB = DIR + "bomb.png";

    public static final String GROUP = DIR + "download_manager.png";

    public static final String CLOCK = DIR + "clock.png";

    public static final String TRAINING_MODE24 = DIR + "trainingmode24.png";

    public static final String CALCULATE = DIR + "calculate.png";

    public static final String COLOUR_PALETTE_SMALL = DIR + "colourpalettesmall.png";

    public static final String FILE_BROKEN = DIR + "file_broken.png";

    public static final String MAKE_FAVOURITE = DIR + "bookmark_add.png";

    public static final String OK_16 = DIR + "ok_16.png";

    public static final String SELECT_ALL = DIR + "selectAll.png";

    public static final String SELECT_NONE = DIR + "selectNone.png";

    public static final String BUTTON_STOCK_REPLACE = DIR + "stockReplace22.png";

    public static final String BUTTON_STOCK_NEW = DIR + "stockNew22.png";

    public static final String BUTTON_STOCK_DELETE = DIR + "stockDelete22.png";

    public static final String BUTTON_STOCK_EDIT = DIR + "stockEdit22.png";

    public static final String PDA_BLUE = DIR + "pda_blue.png";

    public static final String PDA_BLUE_16 = DIR + "pda_blue_16.png";

    public static final String LOCALE_16 = DIR + "locale16.png";

    public static final String CAMERA = DIR + "cctv-camera-icon.png";

    public static final String GEOCODE = DIR + "geocode22.png";

    public static final String OPEN_STORE = DIR + "open_store.png";

    public static final String CLOSE_STORE = DIR + "close_store.png";

    public static final String BUTTON_CHECKOUT = DIR + "checkout22.png";

    public static final String EMAIL = DIR + "mail_forward.png";

    public static final String PORTRAIT_22 = DIR + "portrait.png";

    public static final String LANDSCAPE_22 = DIR + "landscape.png";

    /**
     * LINK_22 and UNLINK_22 are separate from the literal AUTO_LINK_ONE and AUTO_LINK_MANY images
     * and from MelveFenIcons.BROKEN_LINK.
     */
    public static final String LINK_22 = DIR + "link-white-22.png";

    public static final String UNLINK_22 = DIR + "link-broken-white-22.png";

    /**
     * Same path as MelveFenIcons.LOGO_TRANSPARENT, so the two literals must change together to
     * keep the logos in step.
     */
    public static final String LOGO_FILENAME = "/melvefen/images/logo_2024_transparent.png";

    public static final String LOGO_SMALL_FILENAME = "/melvefen/images/logo_trans_small.png";

    public static final String PINK_ICON = "/melvefen/images/pinkicon.png";

    /**
     * The *_IMAGE_PATH constants differ only in naming style; they hold plain literal paths like
     * the other fields.
     */
    public static final String GS_IMAGE_PATH = "/melvefen/images/rocket.png";

    public static final String POS_IMAGE_PATH = "/melvefen/images/display.png";

    public static final String POS_INTEGRATION_IMAGE_PATH = "/melvefen/images/link.png";

    public static final String WHATS_NEW_IMAGE_PATH = "/melvefen/images/releasenotes.png";

    /**
     * HIVE through RESTART_ICON return to DIR-based paths, after the literal block that starts at
     * LOGO_FILENAME.
     */
    public static final String HIVE = DIR + "hive.png";

    public static final String CSV_EXPORT = DIR + "csv_export.png";

    public static final String CUSTOMERS = DIR + "customers.png";
    
    public static final String CUSTOMER_COUPON = DIR + "customer_coupon.png";
    
    public static final String COUPON = DIR + "coupon.png";
    
    public static final String GENERATE_COUPON = DIR + "generate_coupons.png";
    
    public static final String RESTART_ICON = DIR + "restart.png";
    
    /**
     * STATE_INDENT_1 maps to "indent.png" with no digit, while STATE_INDENT_2 maps to
     * "indent2.png", so the constant number and the file name differ for the first.
     */
    public static final String STATE_INDENT_1 = DIR + "indent.png";
    public static final String STATE_INDENT_2 = DIR + "indent2.png";
    public static final String STATE_EXPAND = DIR + "expand.png";
    public static final String STATE_EXPANDED = DIR + "expanded.png";

    /**
     * The private constructor prevents instances, so the class serves only as a namespace of
     * static paths.
     */
    private OfficeMateIcons() {
    }
}
