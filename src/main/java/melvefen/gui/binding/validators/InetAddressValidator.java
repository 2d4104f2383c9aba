package melvefen.gui.binding.validators;

import java.util.StringTokenizer;

import org.jdesktop.beansbinding.Validator;

/**
 * Validates a dotted IPv4 address, optionally allowing an empty value and
 * localhost.
 */
public class InetAddressValidator extends Validator {

    private boolean emptyAllowed = false;
    private boolean localHostAllowed = false;

    public InetAddressValidator() {
    }

    public InetAddressValidator(boolean allowEmpty) {
        this();
        emptyAllowed = allowEmpty;
    }

    public InetAddressValidator(boolean allowEmpty, boolean allowLocalHost) {
        this(allowEmpty);
        localHostAllowed = allowLocalHost;
    }

    @Override
    public Result validate(Object value) {
        // The cast means a value that is not a String throws ClassCastException.
        String address = (String) value;

        if (emptyAllowed && (address == null || address.isEmpty())) {
            return null;
        }

        // StringTokenizer skips empty tokens, so "1..2.3.4" counts three parts and fails, while
        // "1.2.3.4." still counts four.
        StringTokenizer tokens = new StringTokenizer(address, ".");

        if (tokens.countTokens() == 4) {


            if (address.equals("0.0.0.0") && !localHostAllowed) {
                return new Result(null, "Invalid IP Address");
            }

            if (address.equals("0.0.0.0") && localHostAllowed) {
                return null;
            }

            try {
                boolean first = true;
                while (tokens.hasMoreTokens()) {
                    String octet = tokens.nextToken();
                    // A part that is not numeric, such as "a", throws here and is caught below as
                    // invalid.
                    int oct = Integer.parseInt(octet);
                    if (!checkOctet(oct, first)) {
                        return new Result(null, "Invalid IP Address");
                    }
                    first = false;
                }
            } catch (Exception e) {
                return new Result(null, "Invalid IP Address");
            }
        } else {
            // check if loclahost allowed
            if (!(localHostAllowed) || (localHostAllowed && (!address.equals("localhost")))) {
                // Without four parts, the only accepted value is "localhost", and only when
                // localhost is allowed.
                return new Result(null, "Invalid IP Address");
            }
        }
        return null;
    }

    private boolean checkOctet(int octet, boolean first) {
        if (first) {
            if (octet < 1 || octet > 255) {
                return false;
            }
        } else {
            if (octet < 0 || octet > 255) {
                return false;
            }
        }
        return true;
    }

    public boolean isLocalHostAllowed() {
        return localHostAllowed;
    }

    public void setLocalHostAllowed(boolean allowed) {
        this.localHostAllowed = allowed;
    }

    public boolean isEmptyAddressAllowed() {
        return emptyAllowed;
    }

    public void setEmptyAddressAllowed(boolean allowed) {
        this.emptyAllowed = allowed;
    }
}
