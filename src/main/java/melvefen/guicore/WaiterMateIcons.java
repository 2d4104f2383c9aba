/*
 * Holds the resource paths of the GUI's images as string constants, so that screens refer to an
 * image by a field name instead of spelling out its path. Each path joins one of a few directory
 * prefixes, each ending in a slash, with a file name. Nested classes group the paths for
 * navigation-bar strips, partner logos, table-layout tools and per-locale icon folders. The class
 * keeps no state and has no methods. Every value is a compile-time constant, so the compiler
 * copies it into each class that reads it, and those callers must be recompiled after a path
 * changes.
 */
package melvefen.guicore;

/**
 * Fields are read statically, for example WaiterMateIcons.PAY or WaiterMateIcons.GTLIcons.GRID.
 * The values are plain path strings, and turning a path into a loaded image is up to the code that
 * reads it.
 */
public class WaiterMateIcons {

  /**
   * Base folder for most images. It begins and ends with a slash, so a file name can be appended
   * with no separator: WAITERMATE_IMAGES + "pay.png" gives "/waitermate/images/pay.png". A file
   * name that carries its own folder, such as the "partners/" entries below, lands one level
   * deeper.
   */
  public final static String   WAITERMATE_IMAGES      = "/waitermate/images/";
  /**
   * Second base folder, used for the static logos and for the table images. Unlike GUIKIT it is
   * public, so other classes can also build their own paths on it.
   */
  public final static String   MELVEFEN_IMAGES      = "/melvefen/images/";
  /**
   * This table-image directory is nested under MELVEFEN_IMAGES, not WAITERMATE_IMAGES. Because
   * the constant is private, callers outside this class reach these files only through the TABLE_*
   * constants built from it.
   */
  private final static String   DEF_TABLE_IMAGE_DIR = MELVEFEN_IMAGES + "tables/";
  /**
   * Private folder for the generic button images. It sits under /waitermate/ but is not
   * WAITERMATE_IMAGES, so its files are separate resources from any file with the same name in the
   * public folder. Other classes reach these files only through the constants below that use it.
   */
  private final static String   GUIKIT                = "/waitermate/guikit/images/";
  /**
   * Qualified reference to WAITERMATE_IMAGES. It yields the same value as the unqualified form
   * used elsewhere, giving "/waitermate/images/omIcon.png".
   */
  public final static String OM_ICON = (WaiterMateIcons.WAITERMATE_IMAGES + "omIcon.png");

  /**
   * The block from here to SELECT_TYPE_UP draws on the private GUIKIT folder. The exceptions are
   * LOGIN_UNLOCKED and LOGIN_LOCKED, which use WAITERMATE_IMAGES.
   */
  public static final String   ACCOUNT_ADMIN   = GUIKIT + "accountAdmin.png";
  public static final String   ADMIN           = GUIKIT + "admin.png";
  
  public static final String   BACK            = GUIKIT + "back.png";
  public static final String   CANCEL          = GUIKIT + "cancel.png";
  public static final String   CLEAR           = GUIKIT + "clear.png";
  public static final String   EXIT            = GUIKIT + "exit.png";
  public static final String   FORWARDS        = GUIKIT + "forward.png";
  public static final String   KEYBOARD        = GUIKIT + "keyboard.png";
  /**
   * LOGOUT points at lock.png in the GUIKIT folder, while LOCK further down points at lock.png in
   * WAITERMATE_IMAGES. The two share a file name but are separate resources, so replacing one
   * image leaves the other unchanged.
   */
  public static final String   LOGOUT          = GUIKIT + "lock.png";
  public static final String   LOGIN_UNLOCKED  = WAITERMATE_IMAGES + "login_unlocked.png";
  public static final String   LOGIN_LOCKED    = WAITERMATE_IMAGES + "login_locked.png";
  public static final String   OK              = GUIKIT + "ok.png";
  public static final String   PRINT           = GUIKIT + "print.png";
  /**
   * This is the only entry in this block with a .gif extension. The extension is part of the path,
   * so converting the file to another format means changing this constant as well.
   */
  public static final String   RECONNECT       = GUIKIT + "reconnect.gif";
  public static final String   SELECT_TYPE_DOWN= GUIKIT + "selectTypeDown.png";
  public static final String   SELECT_TYPE_UP  = GUIKIT + "selectTypeUp.png";


  /**
   * LOGO_STATIC and LOGO_STATIC_DARK resolve to the same MELVEFEN_IMAGES file, so the static logo
   * is identical in both themes.
   */
  public static final String   LOGO_STATIC = MELVEFEN_IMAGES+"logo_2024_transparent.png";
  /**
   * LOGO_ANIMATED and LOGO_WIPE_OUT hold the same path, and so do their dark counterparts below.
   * Replacing the red fade image therefore changes both uses at once. Giving the wipe-out its own
   * image means changing only the path on the next line.
   */
  public static final String   LOGO_ANIMATED = WAITERMATE_IMAGES+"om_logo_2024_red_fade.gif";
  public static final String   LOGO_WIPE_OUT = WAITERMATE_IMAGES+"om_logo_2024_red_fade.gif";

  public static final String   LOGO_STATIC_DARK = MELVEFEN_IMAGES+"logo_2024_transparent.png";
  /**
   * The dark counterparts use the black fade image in place of the red one. As with the light
   * pair, the animated and wipe-out fields point at one file.
   */
  public static final String   LOGO_ANIMATED_DARK = WAITERMATE_IMAGES+"om_logo_2024_black_fade.gif";
  public static final String   LOGO_WIPE_OUT_DARK = WAITERMATE_IMAGES+"om_logo_2024_black_fade.gif";

  /**
   * Groups the two navigation-bar strip images, read as
   * WaiterMateIcons.NavBarStrips.MAIN_STRIP_DARK and so on. Being nested, its fields still draw on
   * the outer class's WAITERMATE_IMAGES.
   */
  public static final class NavBarStrips {
    public static final String   MAIN_STRIP_DARK = WAITERMATE_IMAGES+"om_logo_2024_black_navbar.png";
    public static final String   MAIN_STRIP_LIGHT   = WAITERMATE_IMAGES+"om_logo_2024_red_navbar.png";
  }

  /**
   * WELCOME_DARK differs from WELCOME only by a Dark suffix on the file name. A screen choosing
   * between them must pick the field itself, since this class holds no mapping from a theme to a
   * path.
   */
  public static final String   WELCOME         = WAITERMATE_IMAGES+"welcome.png";
  public static final String   WELCOME_DARK    = WAITERMATE_IMAGES+"welcomeDark.png";

  public static final String   USER            = WAITERMATE_IMAGES+"user.png";
  /**
   * LEFT_ARROW and LEFT_ARROW_GIF share a base name and differ only in extension, so they are two
   * separate files. The left arrow is the only arrow here with a .gif form.
   */
  public static final String   LEFT_ARROW     = WAITERMATE_IMAGES+"leftarrow.png";
  public static final String   LEFT_ARROW_GIF  = WAITERMATE_IMAGES+"leftarrow.gif";
  public static final String   DOWN_ARROW      = WAITERMATE_IMAGES+"downarrow.png";
  public static final String   UP_ARROW        = WAITERMATE_IMAGES+"uparrow.png";
  public static final String   DELETE          = WAITERMATE_IMAGES+"delete.png";
  public static final String   DELETE_LARGE    = WAITERMATE_IMAGES+"deleteLarge.png";
  public static final String   NEW             = WAITERMATE_IMAGES+"new.png";
  public static final String   RIGHT_ARROW     = WAITERMATE_IMAGES+"rightarrow.png";
  public static final String   EDIT            = WAITERMATE_IMAGES+"edit.png";
  /**
   * CANCEL32 lives in WAITERMATE_IMAGES, while CANCEL above lives in the GUIKIT folder; they are
   * distinct files.
   */
  public static final String   CANCEL32        = WAITERMATE_IMAGES+"cancel32.png";
  public static final String   SMALL_PRINT     = WAITERMATE_IMAGES+"smallPrint.png";
  public static final String   PLUS            = WAITERMATE_IMAGES+"plus.png";
  public static final String   MINUS           = WAITERMATE_IMAGES+"minus.png";
  public static final String   PRICE           = WAITERMATE_IMAGES+"price.png";
  public static final String   CLOCK           = WAITERMATE_IMAGES+"clock.png";
  public static final String   NOSALE          = WAITERMATE_IMAGES+"nosale.png";

  public static final String   PAY             = WAITERMATE_IMAGES+"pay.png";
  public static final String   INFO            = WAITERMATE_IMAGES+"info.png";
  /**
   * Here the field name and the file name differ (NOTIFY uses paper-plane.png), as they do for
   * LOGOUT, REFUND, CLUSTER and others. To find the image among the resources, search by the file
   * name in the string, not by the field name.
   */
  public static final String   NOTIFY          = WAITERMATE_IMAGES+"paper-plane.png";
  public static final String   CLOSE           = WAITERMATE_IMAGES+"close.png";
  /**
   * BACK_LOGIN uses back-arrow.png in WAITERMATE_IMAGES, which is separate from BACK in GUIKIT.
   */
  public static final String   BACK_LOGIN      = WAITERMATE_IMAGES+"back-arrow.png";

  public static final String   CLOSED_ACCOUNTS = WAITERMATE_IMAGES+"closedAccounts.png";
  public static final String   STALE_ACCOUNTS  = WAITERMATE_IMAGES+"staleAccounts.png";
  public static final String   DELIVERY_RETURNED=WAITERMATE_IMAGES+"deliveryreturned.png";
  public static final String   BARSTOCK_ON     = WAITERMATE_IMAGES+"barStockOn.png";
  public static final String   BARSTOCK_OFF    = WAITERMATE_IMAGES+"barStockOff.png";
  public static final String   BARSTOCK_CRASH  = WAITERMATE_IMAGES+"barStockCrash.png";
  public static final String   CASHDRAWER      = WAITERMATE_IMAGES+"cashdrawer.png";
  public static final String   MONEY           = WAITERMATE_IMAGES+"money.png";
  public static final String   MONEY_SMALL     = WAITERMATE_IMAGES+"money_small.png";
  public static final String   MONEY_ADD       = WAITERMATE_IMAGES+"addMoney.png";
  public static final String   PAGE            = WAITERMATE_IMAGES+"page.png";
  public static final String   NEWSLETTER      = WAITERMATE_IMAGES+"newsletter.png";
  public static final String   CUSTOMER        = WAITERMATE_IMAGES+"customer.png";
  public static final String   CUSTOMER_LOCATION=WAITERMATE_IMAGES+"customerLocation.png";
  public static final String   CALCULATOR      = WAITERMATE_IMAGES+"calc.png";
  public static final String   DB_FIX          = WAITERMATE_IMAGES+"dbfix.png";
  public static final String   FIND            = WAITERMATE_IMAGES+"find.png";
  public static final String   TERMINAL_LOCATION=WAITERMATE_IMAGES+"terminalLocation.png";
  public static final String   ABOUT           = WAITERMATE_IMAGES+"about.png";
  public static final String   KEY             = WAITERMATE_IMAGES+"key.png";
  /**
   * KEY, KEY_SMALL and KEY_24X24 are three separate files for one symbol. The suffixes in the file
   * names pick the variant.
   */
  public static final String   KEY_SMALL       = WAITERMATE_IMAGES+"key_small.png";
  public static final String   KEY_24X24       = WAITERMATE_IMAGES+"key24x24.png";
  public static final String   TRANSFER        = WAITERMATE_IMAGES+"transfer.png";
  public static final String   DELIVERY        = WAITERMATE_IMAGES+"delivery.png";             // touch icon for delivery accounts
  public static final String   CROSSED_CIRCLE2 = WAITERMATE_IMAGES+"crossed_circle2.png";
  public static final String   SELECT_ALL      = WAITERMATE_IMAGES+"selectAll.png";
  public static final String   SELECT_NONE     = WAITERMATE_IMAGES+"selectNone.png";
  public static final String   EDIT_SMALL      = WAITERMATE_IMAGES+"edit_small.png" ;
  /**
   * Holds exactly the same path as DELIVERY above, so it shows delivery.png rather than a
   * house-named file. Only HOUSE_SMALL uses its own house-small.png.
   */
  public static final String   HOUSE           = WAITERMATE_IMAGES+"delivery.png";           // touch icon for delivery accounts
  public static final String   HOUSE_SMALL     = WAITERMATE_IMAGES+"house-small.png";
  public static final String   PHONE_SMALL     = WAITERMATE_IMAGES+"phone-small.png";
  public static final String   CLEAR_SMALL     = WAITERMATE_IMAGES+"clearSmall.png" ;
  public static final String   WARNING         = WAITERMATE_IMAGES+"warning.png"        ;
  public static final String   TERMINAL        = WAITERMATE_IMAGES+"terminal.png"        ;
  public static final String   ALL_TERMINAL    = WAITERMATE_IMAGES+"allTerminal.png"        ;
  public static final String   ALL_ACCOUNTS    = WAITERMATE_IMAGES+"allAccounts.png"        ;
  /**
   * BACK_TRANSLUCENT and FORWARDS_TRANSLUCENT are WAITERMATE_IMAGES files, whereas BACK and
   * FORWARDS use GUIKIT. FORWARDS maps to forward.png, with no trailing s, while this group uses
   * forward-translucent.png.
   */
  public static final String   BACK_TRANSLUCENT= WAITERMATE_IMAGES+"back-translucent.png"        ;
  public static final String   INGREDIENTS     = WAITERMATE_IMAGES+"ingredients.png" ;
  public static final String   PIE             = WAITERMATE_IMAGES+"pie.png" ;
  public static final String   BARCODE         = WAITERMATE_IMAGES+"barcode.png" ;
  public static final String   FORWARDS_TRANSLUCENT = WAITERMATE_IMAGES+"forward-translucent.png" ;
  public static final String   BROWSER         = WAITERMATE_IMAGES+"browser.png" ;
  /**
   * OK32 is the WAITERMATE_IMAGES counterpart to OK in GUIKIT. OK_WHITE32 further down is a third,
   * white variant with its own file.
   */
  public static final String   OK32            = WAITERMATE_IMAGES+"ok32.png" ;
  public static final String   SAVE            = WAITERMATE_IMAGES+"save.png" ;
  public static final String   TRAINING_MODE   = WAITERMATE_IMAGES+"trainingmode.png" ;
  public static final String   NEW_TRADING_DAY = WAITERMATE_IMAGES+"newTradingDay.png" ;
  public static final String   CARD            = WAITERMATE_IMAGES+"card.png" ;
  public static final String   LOYALTY         = WAITERMATE_IMAGES+"loyalty.png";
  public static final String   LOYALTY_SMALL   = WAITERMATE_IMAGES+"loyaltySmall.png";
  /**
   * CCARD and DCARD each have a _small variant (CCARD_SMALL, DCARD_SMALL) with a file of its own,
   * so changing one size does not change the other.
   */
  public static final String   CCARD           = WAITERMATE_IMAGES+"ccard.png" ;
  public static final String   CCARD_SMALL     = WAITERMATE_IMAGES+"ccard_small.png" ;
  public static final String   ROOMACCOUNT     = WAITERMATE_IMAGES+"roomAccountIcon.png" ;
  public static final String   DCARD           = WAITERMATE_IMAGES+"dcard.png" ;
  public static final String   MOTO_ICON       = WAITERMATE_IMAGES+"moto.png" ;
  public static final String   WEB             = WAITERMATE_IMAGES+"web.png" ;
  /**
   * Card scheme images, one file per scheme, each named card followed by the scheme in lowercase,
   * for example cardvisa.png.
   */
  public static final String   CARD_AMEX       = WAITERMATE_IMAGES+"cardamex.png";
  public static final String   CARD_DINERS     = WAITERMATE_IMAGES+"carddiners.png" ;
  public static final String   CARD_MASTERCARD = WAITERMATE_IMAGES+"cardmastercard.png";
  public static final String   CARD_VISA       = WAITERMATE_IMAGES+"cardvisa.png" ;
  public static final String   DCARD_SMALL     = WAITERMATE_IMAGES+"dcard_small.png" ;
  public static final String   EMPTY           = WAITERMATE_IMAGES+"empty.png" ;
  public static final String   TABLET          = WAITERMATE_IMAGES+"tablet.png" ;
  public static final String   ADD_RESERVATION = WAITERMATE_IMAGES+"addReservation.png" ;
  public static final String   RESERVED        = WAITERMATE_IMAGES+"reserved.png" ;
  public static final String   KCALC           = WAITERMATE_IMAGES+"kcalc.png";
  /**
   * Three split-bill images: the base one plus variants whose field and file names both carry a
   * Patrons or Percent suffix.
   */
  public static final String   SPLIT_BILL      = WAITERMATE_IMAGES+"splitBill.png";
  public static final String   SPLIT_BILL_PATRONS = WAITERMATE_IMAGES+"splitBillPatrons.png";
  public static final String   SPLIT_BILL_PERCENT = WAITERMATE_IMAGES+"splitBillPercent.png";

  public static final String   CONFIRM_RESERVATION = WAITERMATE_IMAGES+"confirmReservation.png";
  public static final String   DELETE_RESERVATION = WAITERMATE_IMAGES+"deleteReservation.png";
  public static final String   ASSIGN_DELIVERY = WAITERMATE_IMAGES+"assigndelivery.png";

  public static final String   FAST_PAY              = WAITERMATE_IMAGES+"fastPay.png";
  public static final String   PHONE_ORDER              = WAITERMATE_IMAGES+"phoneOrder.png";
  public static final String   DRIVERS              = WAITERMATE_IMAGES+"drivers.png";
  
  public static final String   OVERRIDE_TRIGGERS = WAITERMATE_IMAGES+"override_triggers.png";
  public static final String   LOCK = WAITERMATE_IMAGES + "lock.png";
  public static final String   UNLOCK = WAITERMATE_IMAGES+"unlock.png";
  public static final String   LOCK_SMALL = WAITERMATE_IMAGES+"lock_small.png";

  /**
   * Images for coins and notes from five cents to a hundred dollars, eleven constants in all. Each
   * file name spells out the amount in camel case, for example fiftyCents.png.
   */
  public static final String  FIVE_CENTS = WAITERMATE_IMAGES+"fiveCents.png";
  public static final String  TEN_CENTS = WAITERMATE_IMAGES+"tenCents.png";
  public static final String  TWENTY_CENTS = WAITERMATE_IMAGES+"twentyCents.png";
  public static final String  FIFTY_CENTS = WAITERMATE_IMAGES+"fiftyCents.png";
  public static final String  ONE_DOLLAR = WAITERMATE_IMAGES+"oneDollar.png";
  public static final String  TWO_DOLLARS = WAITERMATE_IMAGES+"twoDollars.png";
  public static final String  FIVE_DOLLARS = WAITERMATE_IMAGES+"fiveDollars.png";
  public static final String  TEN_DOLLARS = WAITERMATE_IMAGES+"tenDollars.png";
  public static final String  TWENTY_DOLLARS = WAITERMATE_IMAGES+"twentyDollars.png";
  public static final String  FIFTY_DOLLARS = WAITERMATE_IMAGES+"fiftyDollars.png";
  public static final String  HUNDRED_DOLLARS = WAITERMATE_IMAGES+"hundredDollars.png";
  /**
   * DOWN and UP use down.png and up.png. These are separate from DOWN_ARROW and UP_ARROW above,
   * which use downarrow.png and uparrow.png.
   */
  public static final String  DOWN = WAITERMATE_IMAGES+"down.png";
  public static final String  UP = WAITERMATE_IMAGES+"up.png";
  public static final String  PRINT_ORDER = WAITERMATE_IMAGES+"printOrder.png";
  public static final String  RESERVATIONS = WAITERMATE_IMAGES+"reservations.png";
  public static final String  TAKE_AWAY = WAITERMATE_IMAGES+"takeaway.png";
  public static final String   ADD_CARD                  = WAITERMATE_IMAGES+"addCard.png";
  public static final String   SELECT_ITEMS_UP           = WAITERMATE_IMAGES+"selectItemsUp.png";
  public static final String   SELECT_ITEMS_DOWN         = WAITERMATE_IMAGES+"selectItemsDown.png";
  /**
   * This file name starts with a capital S (StockCount.png). Entry names inside a JAR are matched
   * case-sensitively, so the case here must match the stored file exactly.
   */
  public static final String   STOCKCOUNT                = WAITERMATE_IMAGES+"StockCount.png";
  public static final String   SPLIT_ITEM_ARROW          = WAITERMATE_IMAGES+"fatarrow.png";
  public static final String   REDIRECT_PRINTERS         = WAITERMATE_IMAGES+"redirect.png";
  public static final String   ASSIGN_ARROW              = WAITERMATE_IMAGES+"assign.png";
  public static final String   LAST_ACCOUNT_ARROW        = WAITERMATE_IMAGES+"lastAccount.png";
  public static final String   REPRINT                   = WAITERMATE_IMAGES+"reprint.png";
  public static final String   DOCKET                    = WAITERMATE_IMAGES+"docket.png";
  public static final String   PRINT_ADMIN               = WAITERMATE_IMAGES+"printerAdmin.png";
  public static final String   MONEY_UP                  = WAITERMATE_IMAGES+"money_up.png";
  public static final String   MONEY_DOWN                = WAITERMATE_IMAGES+"money_down.png";
  public static final String   SKIM                      = WAITERMATE_IMAGES+"skim.png";
  /**
   * TABLE_SETUP holds the same path as GTLIcons.GRAPHICAL_MODE. TABLE uses the 16-suffixed
   * edit-table file, not GTLIcons.EDITTABLE's icon_edittable.png.
   */
  public static final String   TABLE_SETUP               = WAITERMATE_IMAGES+"icon_gtlmode.png";
  public static final String   TABLE                     = WAITERMATE_IMAGES+"icon_edittable16.png";
  public static final String   CUSTOMER_SINGLE          = WAITERMATE_IMAGES+"customerSingle.png";
  public static final String   COMBO_MAKE               = WAITERMATE_IMAGES+"comboMake.png";
  public static final String   COMBO_BREAK              = WAITERMATE_IMAGES+"comboBreak.png";
  public static final String   TEXTFIELD                = WAITERMATE_IMAGES+"textfield.png";
  public static final String   CALENDAR                 = WAITERMATE_IMAGES+"date.png";
  public static final String   NEW_GROUP                = WAITERMATE_IMAGES+"newFolder.png";
  public static final String VOUCHER                    = WAITERMATE_IMAGES+"voucher.png";
  /**
   * VOUCHER_ADMIN and VOUCHER_ADMIN_15 are the giftVoucher image and its _15 variant. REFUND and
   * REFUND_15 pair up the same way, except that redo15.png has no underscore.
   */
  public static final String VOUCHER_ADMIN                    = WAITERMATE_IMAGES+"giftVoucher.png";
  public static final String VOUCHER_ADMIN_15            = WAITERMATE_IMAGES+"giftVoucher_15.png";
  /**
   * REFUND uses redo.png and REFUNDED uses undo.png, so these images are stored under those names,
   * not under a refund name.
   */
  public static final String REFUND                     = WAITERMATE_IMAGES+"redo.png";
  public static final String REFUND_15                   = WAITERMATE_IMAGES+"redo15.png";
  public static final String REFUNDED                   = WAITERMATE_IMAGES+"undo.png";
  public static final String   BIG_SEARCH               = WAITERMATE_IMAGES+"bigSearch.png";
  public static final String   CLUSTER                  = WAITERMATE_IMAGES+"connect_to_network.png";
  public final static String FINGERPRINT                = WAITERMATE_IMAGES+"fingerprint.png";
  /**
   * Three online-order images: the bell, a separate clapper image, and a pending-state image, each
   * in its own file.
   */
  public static final String ONLINE_ORDER = WAITERMATE_IMAGES + "bell.png";
  public static final String ONLINE_ORDER_CLAPPER = WAITERMATE_IMAGES + "bell_clapper.png";
  public static final String ONLINE_ORDER_PENDING = WAITERMATE_IMAGES + "onlineOrderPending.png";
  public static final String PRINT_EXTERNAL_DOCKET = WAITERMATE_IMAGES + "externalDocket.png";

  public static final String SORT_NONE = WAITERMATE_IMAGES + "atoz_none.png";
  /**
   * SORT_DEC uses atoz.png with no suffix, while the ascending and unsorted states use
   * atoz_asc.png and atoz_none.png.
   */
  public static final String SORT_DEC = WAITERMATE_IMAGES + "atoz.png";
  public static final String SORT_ASC = WAITERMATE_IMAGES + "atoz_asc.png";
  public static final String MISSING_CUSTOMER = WAITERMATE_IMAGES + "missingCustomer.png";
  /**
   * The table shapes are spread across three directories. TABLE_MICRO is in WAITERMATE_IMAGES, the
   * next four are at the top of MELVEFEN_IMAGES, and from TABLE_ROUND_SMALL onward they are in
   * its "tables/" subdirectory. Moving an image means changing the prefix here as well.
   */
  public static final String TABLE_MICRO = WAITERMATE_IMAGES+"tableMicro.png";
  /**
   * These three are in MELVEFEN_IMAGES even though TABLE_MICRO, just above, is in
   * WAITERMATE_IMAGES.
   */
  public static final String TABLE_MEDIUM = MELVEFEN_IMAGES+"tableMedium.png";
  public static final String TABLE_SMALL = MELVEFEN_IMAGES+"tableSmall.png";
  public static final String TABLE_LARGE = MELVEFEN_IMAGES+"tableLarge.png";
  /**
   * TABLE_ROUND uses tableRoundLarge.png at the top of MELVEFEN_IMAGES, while TABLE_ROUND_SMALL on
   * the next line uses tableRound.png in the tables/ subfolder. The field suffixes and the file
   * names do not match one to one.
   */
  public static final String TABLE_ROUND = MELVEFEN_IMAGES+"tableRoundLarge.png";
  /**
   * From here down, each table path is the private DEF_TABLE_IMAGE_DIR plus a file name. For
   * example, this one resolves to "/melvefen/images/tables/tableRound.png".
   */
  public static final String TABLE_ROUND_SMALL = DEF_TABLE_IMAGE_DIR+"tableRound.png";

  /**
   * The DARK_RND fields map to roundTable files in three sizes. The file names themselves carry no
   * dark marker, so the field name is the only place the word appears.
   */
  public static final String TABLE_DARK_RND_SMALL = DEF_TABLE_IMAGE_DIR+"roundTableSmall.png";
  public static final String TABLE_DARK_RND = DEF_TABLE_IMAGE_DIR+"roundTable.png";
  public static final String TABLE_DARK_RND_LARGE = DEF_TABLE_IMAGE_DIR+"roundTableLarge.png";
  public static final String TABLE_CURVED_COUCH = DEF_TABLE_IMAGE_DIR+"curvedCouch.png";
  public static final String TABLE_OVAL = DEF_TABLE_IMAGE_DIR+"ovalTable.png";
  public static final String TABLE_POOL = DEF_TABLE_IMAGE_DIR+"poolTable.png";
  public static final String TABLE_POT_PLANT = DEF_TABLE_IMAGE_DIR+"potPlant.png";
  public static final String TABLE_POT_PLANT_SMALL = DEF_TABLE_IMAGE_DIR+"potPlantSmall.png";
  public static final String TABLE_SQUARE = DEF_TABLE_IMAGE_DIR+"squareTable.png";
  public static final String TABLE_SQUARE_LARGE = DEF_TABLE_IMAGE_DIR+"squareTableLarge.png";
  public static final String TABLE_SQUARE_SMALL = DEF_TABLE_IMAGE_DIR+"squareTableSmall.png";
  /**
   * Capitalised file names such as ThreeSeater, FiveSeater, TableDouble and TableLong must keep
   * their exact case. Resource lookups in a JAR compare names exactly, so a lowercase spelling
   * would not find the file.
   */
  public static final String TABLE_THREE_SEAT_COUCH = DEF_TABLE_IMAGE_DIR+"ThreeSeater.png";
  public static final String TABLE_FIVE_SEATER_COUCH = DEF_TABLE_IMAGE_DIR+"FiveSeater.png";
  public static final String TABLE_BAR_STOOL_RED = DEF_TABLE_IMAGE_DIR+"barstoolRed.png";
  /**
   * The pink couch pieces come as four corners, two horizontal pieces and two vertical pieces. The
   * two-letter suffixes in the field names (LR, LL, UR, UL) match those in the file names, so
   * adding a piece means keeping both in step.
   */
  public static final String TABLE_COUCH_CORNER_LR_PINK = DEF_TABLE_IMAGE_DIR+"cornercouchLRPink.png";
  public static final String TABLE_COUCH_CORNER_LL_PINK = DEF_TABLE_IMAGE_DIR+"cornercouchLLPink.png";
  public static final String TABLE_COUCH_CORNER_UR_PINK = DEF_TABLE_IMAGE_DIR+"cornercouchURPink.png";
  public static final String TABLE_COUCH_CORNER_UL_PINK = DEF_TABLE_IMAGE_DIR+"cornercouchULPink.png";
  public static final String TABLE_COUCH_HORIZ_UPPER_PINK = DEF_TABLE_IMAGE_DIR+"couchhorizontalUPink.png";
  public static final String TABLE_COUCH_HORIZ_LOWER_PINK = DEF_TABLE_IMAGE_DIR+"couchhorizontalLPink.png";
  public static final String TABLE_COUCH_VERT_LEFT_PINK = DEF_TABLE_IMAGE_DIR+"couchvertLPink.png";
  public static final String TABLE_COUCH_VERT_RIGHT_PINK = DEF_TABLE_IMAGE_DIR+"couchvertRPink.png";
  /**
   * The dark skinny corners follow the same LR, UR, LL, UL suffixes as the pink corners, while the
   * plain skinny corners further down drop the dark prefix from both field and file.
   */
  public static final String TABLE_DARK_SKINNY_CORNER_LR = DEF_TABLE_IMAGE_DIR+"darkskinnycornerLR.png";
  public static final String TABLE_DARK_SKINNY_CORNER_UR = DEF_TABLE_IMAGE_DIR+"darkskinnycornerUR.png";
  public static final String TABLE_DARK_SKINNY_CORNER_LL = DEF_TABLE_IMAGE_DIR+"darkskinnycornerLL.png";
  public static final String TABLE_DARK_SKINNY_CORNER_UL = DEF_TABLE_IMAGE_DIR+"darkskinnycornerUL.png";
  public static final String TABLE_DARK_SKINNY_HORIZ = DEF_TABLE_IMAGE_DIR+"darkTableSkinnyHorizontal.png";
  public static final String TABLE_DARK_SKINNY_VERT = DEF_TABLE_IMAGE_DIR+"darkTableSkinnyVert.png";
  public static final String TABLE_COUCH_END_LL = DEF_TABLE_IMAGE_DIR+"endcouchLL.png";
  public static final String TABLE_COUCH_END_LR = DEF_TABLE_IMAGE_DIR+"endcouchLR.png";
  public static final String TABLE_COUCH_END_UL = DEF_TABLE_IMAGE_DIR+"endcouchUL.png";
  public static final String TABLE_COUCH_END_UR = DEF_TABLE_IMAGE_DIR+"endcouchUR.png";
  /**
   * The single couch pieces spell out Lower, Upper, Left and Right in full in both the field and
   * the file names.
   */
  public static final String TABLE_COUCH_SINGLE_LOWER = DEF_TABLE_IMAGE_DIR+"singlecouchLower.png";
  public static final String TABLE_COUCH_SINGLE_UPPER = DEF_TABLE_IMAGE_DIR+"singlecouchUpper.png";
  public static final String TABLE_COUCH_SINGLE_LEFT = DEF_TABLE_IMAGE_DIR+"singlecouchLeft.png";
  public static final String TABLE_COUCH_SINGLE_RIGHT = DEF_TABLE_IMAGE_DIR+"singlecouchRight.png";
  public static final String TABLE_SKINNY_CORNER_LL = DEF_TABLE_IMAGE_DIR+"skinnycornerLL.png";
  public static final String TABLE_SKINNY_CORNER_LR = DEF_TABLE_IMAGE_DIR+"skinnycornerLR.png";
  public static final String TABLE_SKINNY_CORNER_UL = DEF_TABLE_IMAGE_DIR+"skinnycornerUL.png";
  public static final String TABLE_SKINNY_CORNER_UR = DEF_TABLE_IMAGE_DIR+"skinnycornerUR.png";
  /**
   * Double, long and skinny-long tables each have a horizontal and a vertical file. The horizontal
   * files for double and long have no suffix (TableDouble.png, TableLong.png), while every
   * vertical file ends in Vert.
   */
  public static final String TABLE_DOUBLE_HORIZ = DEF_TABLE_IMAGE_DIR+"TableDouble.png";
  public static final String TABLE_DOUBLE_VERT = DEF_TABLE_IMAGE_DIR+"TableDoubleVert.png";
  public static final String TABLE_LONG_HORIZ = DEF_TABLE_IMAGE_DIR+"TableLong.png";
  public static final String TABLE_LONG_VERT = DEF_TABLE_IMAGE_DIR+"TableLongVert.png";
  public static final String TABLE_SKINNY_LONG_HORIZ = DEF_TABLE_IMAGE_DIR+"TableSkinnyHorizontal.png";
  public static final String TABLE_SKINNY_LONG_VERT = DEF_TABLE_IMAGE_DIR+"TableSkinnyVert.png";
  /**
   * The field reads HORI_UPPER while the file is ThreeSeaterHorizUpperPink.png. This three-seater
   * is a separate image from TABLE_THREE_SEAT_COUCH, which uses ThreeSeater.png.
   */
  public static final String TABLE_THREE_SEATER_HORI_UPPER = DEF_TABLE_IMAGE_DIR+"ThreeSeaterHorizUpperPink.png";


  /**
   * Connection-state pairs: one image for connected and one for not connected, for both the
   * wide-area link (cloud.png and badcloud.png) and the local network.
   */
  public static final String WAN_CONNECTED = WAITERMATE_IMAGES + "cloud.png";
  public static final String WAN_NOT_CONNECTED = WAITERMATE_IMAGES + "badcloud.png";
  public static final String LAN_CONNECTED = WAITERMATE_IMAGES + "lanConnected.png";
  public static final String LAN_NOT_CONNECTED = WAITERMATE_IMAGES + "lanNotConnected.png";

  public static final String PRINT_EFTPOS = WAITERMATE_IMAGES + "printEftpos.png";
  public static final String OFFLINE_EFTPOS = WAITERMATE_IMAGES + "offlineEftpos.png";
  /**
   * The field is spelled COLOUR_PALLETTE and the file pallete.png. Both must be used exactly as
   * written, since neither spelling is corrected anywhere.
   */
  public static final String COLOUR_PALLETTE = WAITERMATE_IMAGES + "pallete.png";
  public static final String UPGRADE = WAITERMATE_IMAGES + "upgrade.png";

  /**
   * The small partner icons sit in a partners/ subfolder of WAITERMATE_IMAGES. The larger partner
   * logos, grouped in the Partners class below, use the same subfolder.
   */
  public static final String I_TAKEAWAY_SMALL = WAITERMATE_IMAGES + "partners/iTakeawaySmall.png";
  public static final String MENULOG_SMALL = WAITERMATE_IMAGES + "partners/MenuLogSmall.png";
  public static final String EAT_NOW_SMALL = WAITERMATE_IMAGES + "partners/EatNowSmall.png";
  public static final String MENU_MATE_SMALL = WAITERMATE_IMAGES + "partners/MenuMateSmall.png";
  public static final String OPEN_ORDER_SMALL = WAITERMATE_IMAGES + "partners/OpenOrderSmall.png";


  /**
   * Only the red watermark is defined in this class, unlike the logo and welcome images, which
   * also have dark variants.
   */
  public static final String WATERMARK = WAITERMATE_IMAGES + "om_watermark_red.png";
  public static final String QS_DINE_IN = WAITERMATE_IMAGES + "dineIn.png";

  public static final String RENAME_TAB = WAITERMATE_IMAGES + "rename_tab.png";
  public static final String MERGE_TABS = WAITERMATE_IMAGES + "merge_tabs.png";
  public static final String MOVE_TABS = WAITERMATE_IMAGES + "move_tabs.png";

  /**
   * These file names carry a size in them (48 and 48x48), unlike most entries in the class.
   */
  public static final String SPEECH = WAITERMATE_IMAGES + "blue_speech_bubble_48.png";
  public static final String WASTE = WAITERMATE_IMAGES + "trash-full-48x48.png";
  public static final String TABLE_STATE = WAITERMATE_IMAGES + "table_states.png";
  public static final String PRICE_LEVEL = WAITERMATE_IMAGES + "price_level.png";

  /**
   * STOCK_ICON and STOCK_ICON_MINI use the _48 and _16 files of the same image. The stock action
   * images below all use _48 files.
   */
  public static final String STOCK_ICON = WAITERMATE_IMAGES + "Stock_48.png";
  public static final String STOCK_ICON_MINI = WAITERMATE_IMAGES + "Stock_16.png";

  public static final String STOCK_DELETE = WAITERMATE_IMAGES + "StockDelete_48.png";
  public static final String STOCK_AUTO_FILL = WAITERMATE_IMAGES + "StockAutoFill_48.png";
  public static final String STOCK_TRANSFER = WAITERMATE_IMAGES + "StockTransfer_48.png";
  public static final String STOCK_ACCEPT = WAITERMATE_IMAGES + "StockAccept_48.png";
  public static final String STOCK_REQUEST = WAITERMATE_IMAGES + "StockRequest_48.png";

  public static final String OK_WHITE32            = WAITERMATE_IMAGES+"ok32_White.png";
  /**
   * CANCEL_WHIT32 is the white counterpart of CANCEL32, as OK_WHITE32 is of OK32. Refer to it by
   * the field name exactly as spelled.
   */
  public static final String CANCEL_WHIT32        = WAITERMATE_IMAGES+"cancel32_White.png";

  /**
   * Search-mode icons. PIGGY_SEARCH_ICON uses user_search.png, and the guest-name, room-number and
   * guest-card fields each point at a file of their own.
   */
  public static final String PIGGY_SEARCH_ICON = WAITERMATE_IMAGES + "user_search.png";
  public static final String GUESTNAME_SEARCH_ICON = WAITERMATE_IMAGES + "guestsIcon.png";
  public static final String ROOMNUMBER_SEARCH_ICON = WAITERMATE_IMAGES + "roomsIcon.png";
  public static final String GUESTCARD_SEARCH_ICON = WAITERMATE_IMAGES + "guestCardIcon.png";

  /**
   * Larger partner logos and detail images, read as WaiterMateIcons.Partners followed by the field
   * name. They mix .jpg and .png files, and the extension is part of each path, so changing an
   * image's format means changing its constant too.
   */
  public static final class Partners {
    public static final String MENU_LOG = WAITERMATE_IMAGES + "partners/MenuLoglogo.jpg";
    public static final String MENU_LOG_DETAILS = WAITERMATE_IMAGES + "partners/MenuLogDetails.jpg";
    public static final String BOOK_A_RESTAURANT = WAITERMATE_IMAGES + "partners/BookARestaurantLogo.png";
    public static final String MY_GUEST_LIST = WAITERMATE_IMAGES + "partners/MyGuesListLogo.png";
    public static final String RESPAK = WAITERMATE_IMAGES + "partners/ResPAKLogo.png";
    public static final String ZWIFT = WAITERMATE_IMAGES + "partners/ZwiftLogo.png";
    public static final String ZWIFT_DETAILS = WAITERMATE_IMAGES + "partners/ZwiftDetails.jpg";
    public static final String EAT_NOW = WAITERMATE_IMAGES + "partners/eatNowLogo.png";
    public static final String EAT_NOW_DETAILS =WAITERMATE_IMAGES + "partners/eatNowDetails.jpg";
    public static final String ROSS =WAITERMATE_IMAGES + "partners/rossLogo.png";
    /**
     * The icon and the logo on this line and the next are separate files with hyphenated names,
     * not one image in two sizes.
     */
    public static final String PAYPAL_ICON =WAITERMATE_IMAGES + "partners/paypal-icon.png";
    public static final String PAYPAL_LOGO =WAITERMATE_IMAGES + "partners/paypal-logo.png";
    public static final String MENU_MATE =WAITERMATE_IMAGES + "partners/MenuMateLogo.png";
    public static final String OPEN_ORDER =WAITERMATE_IMAGES + "partners/OpenOrderLogo.png";
    public static final String ONE_SHIFT =WAITERMATE_IMAGES + "partners/OneShiftLogo.jpg";
    public static final String RESDIARY =WAITERMATE_IMAGES + "partners/ResDiary.jpg";
    public static final String STORE_PLAY =WAITERMATE_IMAGES + "partners/StorePlay.png";
    public static final String NITRO_ICON = WAITERMATE_IMAGES + "partners/nitro.png";
  }

  /**
   * Groups the table-layout tool images: layout modes, grid choices, move, join and split, table
   * and section create, edit and delete, and section save and load. All of them sit directly in
   * WAITERMATE_IMAGES, which is why GRAPHICAL_MODE and the outer TABLE_SETUP name the same file.
   */
  public static final class GTLIcons {
    public static final String  CLASSIC_MODE    = WAITERMATE_IMAGES+"icon_classicmode.png";
    public static final String  LINKED_MODE     = WAITERMATE_IMAGES+"icon_linkedmode.png";
    public static final String  GRAPHICAL_MODE  = WAITERMATE_IMAGES+"icon_gtlmode.png";
    public static final String  NO_GRID         = WAITERMATE_IMAGES+"gtl_nogrid.png";
    public static final String  GRID            = WAITERMATE_IMAGES+"gtl_grid.png";
    /**
     * GRID40x40 uses gtl_grid40.png. The field name carries both dimensions while the file name
     * carries only 40.
     */
    public static final String  GRID40x40       = WAITERMATE_IMAGES+"gtl_grid40.png";
    public static final String MOVE             = WAITERMATE_IMAGES+"gtlMove.png";
    public static final String JOIN             = WAITERMATE_IMAGES+"icon_linktable.png";
    public static final String SPLIT            = WAITERMATE_IMAGES+"icon_unlinktable.png";
    public static final String SELECT           = WAITERMATE_IMAGES+"gtlSelect.png";
    public static final String MOVETABLE        = WAITERMATE_IMAGES+"icon_movetable.png";
    public static final String MOVEPHYSICAL     = WAITERMATE_IMAGES+"gtlMovePhysical.png";
    public static final String CREATETABLE      = WAITERMATE_IMAGES+"icon_createtable.png";
    /**
     * CREATETABLE48 is a second file of the create-table image, with a 48 suffix next to
     * CREATETABLE's icon_createtable.png.
     */
    public final static  String CREATETABLE48   = WAITERMATE_IMAGES + "icon_createtable48.png";
    public static final String EDITTABLE        = WAITERMATE_IMAGES+"icon_edittable.png";
    public static final String DELETETABLE      = WAITERMATE_IMAGES+"icon_deletetable.png";
    public static final String CREATESECTION    = WAITERMATE_IMAGES+"icon_createsection.png";
    public static final String EDITSECTION      = WAITERMATE_IMAGES+"icon_editsection.png";
    public static final String DELETESECTION    = WAITERMATE_IMAGES+"icon_deletesection.png";
    public static final String SAVESECTION      = WAITERMATE_IMAGES+"gtl_save.png";
    public static final String LOADSECTION      = WAITERMATE_IMAGES+"gtl_load.png";
    /**
     * RESETDAILY uses gtl_load_nightly.png, which is a separate file from LOADSECTION's
     * gtl_load.png despite the shared prefix.
     */
    public static final String RESETDAILY       = WAITERMATE_IMAGES+"gtl_load_nightly.png";
  }

  /**
   * Holds folder prefixes, not file paths. Each ends with a slash so that a caller can append an
   * image file name: BASE_PATH_FOR_ICONS_EN_AU + "ok.png" gives
   * "/waitermate/images/locales/en_au/ok.png".
   */
  public static final class BundleIconsBasePath {
    public static final String  BASE_PATH_FOR_ICONS_EN_AU   = WAITERMATE_IMAGES+"locales/en_au/";
    public static final String  BASE_PATH_FOR_ICONS_EN_US = WAITERMATE_IMAGES+"locales/en_us/";
    public static final String  BASE_PATH_FOR_ICONS_EN_UK = WAITERMATE_IMAGES+"locales/en_uk/";
    public final static  String BASE_PATH_FOR_ICONS_EN_UAE = WAITERMATE_IMAGES+"locales/en_uae/";
    /**
     * The first four folders use all-lowercase names (en_au, en_us, en_uk, en_uae), while fa_IR,
     * zh_TW, zh_CN and en_NZ put the region in capitals. Code that builds one of these folders
     * from a locale code must reproduce that exact case, because entry names in a JAR are matched
     * case-sensitively.
     */
    public final static  String BASE_PATH_FOR_ICONS_FA_IR = WAITERMATE_IMAGES+"locales/fa_IR/";
    public final static  String BASE_PATH_FOR_ICONS_ZH_TW = WAITERMATE_IMAGES+"locales/zh_TW/";
    public final static  String BASE_PATH_FOR_ICONS_ZH_CN = WAITERMATE_IMAGES+"locales/zh_CN/";
    public final static  String BASE_PATH_FOR_ICONS_EN_NZ = WAITERMATE_IMAGES+"locales/en_NZ/";

  }

  /**
   * Blocks creating instances from outside this class. Every member is a static constant, so an
   * instance would carry nothing.
   */
  private WaiterMateIcons() {}
}
