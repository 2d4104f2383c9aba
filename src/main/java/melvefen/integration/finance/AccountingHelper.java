/*
 * Reports whether a GL account has a code; a null account, a null code or "" all give false, while
 * whitespace gives true.
 */
package melvefen.integration.finance;

import melvefen.database.integration.accounting.settings.GLAccount;

public class AccountingHelper {

    public static boolean isGLCodeSet(GLAccount glAccount) {
        if (glAccount == null || glAccount.getGlCode() == null || glAccount.getGlCode().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }
}
