/*
 * Holds the text keys of configurable ticket fields as public string constants and builds the full
 * key list from them on demand. getAllProperties reads the constants through reflection, then
 * replaces the account name and order number keys with one key per account type from
 * AccountType.register, plus an order number key for AccountType.allType. Each call builds a new
 * list, so it reflects the account types registered at that moment.
 */
package melvefen.database.hardware.physical.kts;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.sales.AccountType;

public class KTSProperties {

    /**
     * This constant and HEADER_ORDER_NUMBER end in a space, so a per-type key reads as the prefix,
     * a space, then the type text: a type whose getType() is T gives "Header Account Name T".
     */
    public static final String HEADER_ACCOUNT_NAME = "Header Account Name ";
    public static final String HEADER_ACCOUNT_NUM = "Header Account Number";
    public static final String HEADER_ORDER_NUMBER = "Header Order Number ";
    public static final String HEADER_CUSTOMER_INFO = "Header Customer Info";
    public static final String CUSTOMER_NAME = "Customer Name";
    public static final String HEADER_USER_NAME = "Header User Name";
    public static final String HEADER_TIME_DUE = "Header Time Due";
    public static final String HEADER_ETA = "Header ETA";
    public static final String GROUP_HEADER = "Group Header";
    public static final String COMBO_SHORT_NAME = "Combo Short Name";
    public static final String TICKET_DATA_NAME = "Ticket Data Name";
    public static final String HEADER_EXTERNAL_ORDER_REF = "Header Order External Ref";
    public static final String HEADER_EXTERNAL_ORDER_ALT_REF = "Header Order Alternate Ref";
    public static final String TRANSFER_DOCKET = "Transfer Docket";
    public static final String DELETE_DOCKET = "Delete Docket";
    // Add new properties here; getAllProperties collects them by reflection.

    private KTSProperties() {
    }

    public static List<String> getAllProperties() {
        List<String> props = new ArrayList<>();
        // getFields returns only public fields, including inherited ones, in no fixed order, so
        // the list order can vary; the declaring-class check drops inherited fields.
        for (Field field : KTSProperties.class.getFields()) {
            int mods = field.getModifiers();
            // collect the values of the public static final string constants
            if (String.class.equals(field.getType())
                    && field.getDeclaringClass().equals(KTSProperties.class)
                    && Modifier.isFinal(mods)
                    && Modifier.isStatic(mods)) {
                try {
                    props.add((String)field.get(null));
                } catch (Exception ex) {
                    // A field that cannot be read is logged and left out, and the loop goes on
                    // with the rest.
                    MelveFen.LOG.error("Cannot access field " + field, ex);
                }
            }
        }
        // special fix to handle account types
        props.remove(HEADER_ACCOUNT_NAME);
        for (AccountType type: AccountType.register.values()) {
            props.add(HEADER_ACCOUNT_NAME + type.getType());
        }
        props.remove(HEADER_ORDER_NUMBER);
        for (AccountType type : AccountType.register.values()) {
            props.add(HEADER_ORDER_NUMBER + type.getType());
        }
        // For all types
        props.add(HEADER_ORDER_NUMBER + AccountType.allType.getType());
        return props;
    }
}
