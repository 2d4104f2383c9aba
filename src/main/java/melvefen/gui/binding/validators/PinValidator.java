/*
 * Validates a PIN for the user in currentUser. It requires a numeric value of at least minLength
 * characters, and rejects a PIN already held by any other user from User.getUsers().
 * setCurrentUser must be called before validate, because the duplicate check compares each user
 * against it.
 */
package melvefen.gui.binding.validators;

import java.util.Iterator;
import java.util.List;

import melvefen.database.users.User;

import org.jdesktop.beansbinding.Validator;

public class PinValidator extends Validator {
    
    /**
     * Applies only to non-blank input, because blank input returns before the length check.
     */
    private int minLength = 1;

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }
    private User currentUser;
    
    /**
     * The checks run in sequence, and each failure overwrites retValue. The length error therefore
     * wins over the duplicate error, which wins over the parse error, and only the last failing
     * check is reported.
     */
    @Override
    public Validator.Result validate(Object pin) {
        // try to parse a Pin
        Validator.Result retValue=null;
        // A blank PIN is treated as valid so an untouched field is not flagged.
        if(pin.toString().trim().equalsIgnoreCase(""))
            return null;
        try {
            Integer.parseInt(pin.toString());
        } catch (NumberFormatException e) {
            retValue=new Validator.Result(pin, "This PIN is not valid, a Pin must be a number");
        }
        List<User> users = User.getUsers();
        Iterator it = users.iterator();
        while (it.hasNext()) {
            User user = (User) it.next();
            // Users without a PIN are skipped. The current user's own PIN is not a clash.
            if(user!=null&&user.getPin()!=null)
            if (user.getPin().equals(pin)&&!currentUser.equals(user)) {
                retValue = new Validator.Result(user, "This PIN is not valid, please enter a different pin.");
            }
        }

        if(pin.toString().trim().length()<minLength){
            retValue = new Validator.Result(pin, "This PIN is not long enough. Minimum length:"+minLength);
        }
        
        return retValue;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }
    
    
}
