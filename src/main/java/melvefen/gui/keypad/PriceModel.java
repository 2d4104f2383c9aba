/*
 * Holds the text of a price typed on a keypad: up to six characters before a decimal point is
 * typed, eight after it, and at most two digits after the point. Keys are appended, the back
 * button deletes the last character and recomputes the limit, and reset restores the empty
 * six-character state.
 */
package melvefen.gui.keypad;

import au.com.melvefen.util.StringUtils;

public class PriceModel extends AbstractKeypadModel{

    private static final char DECIMAL_POINT     = '.';
    private static final char DOLLAR_SIGN       = '$';

    private static final int INITIAL_MAX_CHARS = 6;
    private static final int MAX_CHARS_WITH_DECIMAL = 8;

    public PriceModel(){
        setMaxChars(INITIAL_MAX_CHARS);
    }

    public void addToValue(char c){
        if ( c == DECIMAL_POINT ){
            // The limit rises even if a point is already present, but a second point is not
            // appended.
            setMaxChars(MAX_CHARS_WITH_DECIMAL);
            if ( value.indexOf(c) == -1 ){
                value += String.valueOf(c);
            }
        } else if ( value.length() < getMaxChars() ){
            int decimalPos = value.indexOf(DECIMAL_POINT);
            if ( decimalPos == -1 || allowAnotherDecimalPlace() ) { // No decimal point has been added yet or we are less than two decimal places in
                value += String.valueOf(c);
            }
        }
    }

    public void setValue(String newVal) {
        if ( newVal == null ) {
            newVal = "";
        }
        if ( newVal.indexOf(DOLLAR_SIGN) != -1 ) {
            value = StringUtils.removeChar(newVal, DOLLAR_SIGN);
        } else {
            value = newVal;
        }
    }

    public void reset(){
        value = "";
        maxChars = INITIAL_MAX_CHARS;
    }

    public void backButtonClicked(){
        if ( value.length() > 0 ){
            String newValue = value.substring(0,value.length()-1);
            // The limit follows the text that remains, so deleting the point returns it to six; if
            // seven or eight characters remain, digits are refused until enough are deleted.
            if ( newValue.indexOf(DECIMAL_POINT) == -1 ){
                setMaxChars(INITIAL_MAX_CHARS);
            } else {
                setMaxChars(MAX_CHARS_WITH_DECIMAL);
            }
            value = newValue;
        }
    }

    public boolean allowAnotherDecimalPlace(){
        int decimalPos = value.indexOf(DECIMAL_POINT);
        // Counts from the point to the end of the text. For example, "12.5" has length 4 and the
        // point at index 2, giving 2, so one more digit is allowed; "12.55" gives 3 and is
        // refused.
        int decimalPosDist = ( value.length() - decimalPos );
        boolean allowDecimalPlace = false;
        allowDecimalPlace = decimalPosDist <= 2;
        return allowDecimalPlace;
    }

}
