/*
 * Holds result-code strings returned by the server so callers can test for specific failures with
 * equals. Each code is a two-letter area prefix followed by two digits.
 */
package melvefen.integration.loyalty.trac;

public class TracErrorCode
{
    /**
     * PL codes concern player records and their creation or update.
     */
    public static final String PLAYER_RECORD_NOT_FOUND = "PL01";
    public static final String PLAYER_INFO_RECORD_NOT_FOUND = "PL02";
    public static final String UNABLE_CREATE_PLAYER_INFO = "PL03";
    public static final String UNABLE_CREATE_CARD_NUMBER = "PL04";
    public static final String PLAYER_ID_NOT_FOUND_FILE = "PL05";
    public static final String UNABLE_WRITE_PLAYER_TXN = "PL90";
    public static final String UNABLE_UPDATE_PLAYER_ACC = "PL91";

    /**
     * PC codes concern card and account number format and lookup.
     */
    public static final String PLAYER_CARD_DATA_NOT_NUMERIC = "PC01";
    public static final String INVALID_CARD_DATA_LENGTH = "PC02";
    public static final String ENTER_10_DIGIT_ACC_NUM = "PC03";
    public static final String NON_NUMERIC_ACC_NUMBER = "PC04";
    public static final String LOYALTY_NUMBER_NOT_FOUND = "PC05";

    /**
     * AD codes concern changes the employee is not allowed to make.
     */
    public static final String EMPLOYEE_NOT_ALLOWED_EDIT_TABLE = "AD02";
    public static final String EMPLOYEE_NOT_ALLOWED_EDIT_SLOT = "AD03";
    public static final String EMPLOYEE_NOT_ALLOWED_OVER_500 = "AD05";
    public static final String EMPLOYEE_NOT_ALLOWED_OVER_1000 = "AD06";

    public static final String PLAYER_FLAGGED = "PF01";
    public static final String ID_EXPIRED = "PF02";
    public static final String PLAYER_EXPIRY_DATE_MISSING = "PF03";
    public static final String PLAYER_MISSING_ID_NUMBER = "PF04";

//  US01 Username does not exist in xbis.userfile
//  US04 Password is incorrect
    public static final String EMPLOYEE_NOT_FOUND = "US01";
    /**
     * The point authority treats these two codes as configuration problems and appends a hint to
     * the result text.
     */
    public static final String INVALID_PASSWORD = "US04";


}
