/*
 * Formats keypad text as a price: it keeps the first decimal point and minus sign, puts a zero
 * before a leading point (".5" becomes "0.5"), and prefixes the localized dollar literal unless a
 * '$' character is already present.
 */
package melvefen.gui.keypad;

import melvefen.internationalization.Internationalization;

class PriceRenderer extends AbstractRenderer {

    public String renderValue(String text) {
        String result = leaveFirstDecimal(text);
        result = leaveFirstMinusSign(result);
        if ( result.startsWith(String.valueOf('.')) ) { // A Price cannot start with a '.' so add a leading 0
            result = "0" + result;
        }
        if ( result.indexOf('$') == -1 ) {
            result = Internationalization.getLiteralFor("DOLLAR_SIGN") + result;
        }
        return result;
    }
}
