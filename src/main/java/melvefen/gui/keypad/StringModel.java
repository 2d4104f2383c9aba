/*
 * Keypad model for plain text that appends each key until five characters are held. setValue
 * stores the given string unchanged, with no length check.
 */
package melvefen.gui.keypad;

public class StringModel extends AbstractKeypadModel{

    private static final int INITAL_MAX_CHARS = 5;

    public StringModel(){
        setMaxChars(INITAL_MAX_CHARS);
    }

    public void addToValue(char c){
        if ( value.length() < maxChars ){
            value += String.valueOf(c);
        }
    }

    public void setValue(String newValue) {
        this.value = newValue;
    }


}
