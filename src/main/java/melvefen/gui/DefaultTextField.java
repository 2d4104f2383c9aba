/*
 * Text field that shows grey placeholder text while empty. getText hides the placeholder by
 * returning null for it and trimmed text otherwise. The focus listener clears the placeholder on
 * focus gain and restores it when focus leaves an empty field.
 */
package melvefen.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class DefaultTextField extends JTextField
{
    final Dimension TEXTFIELD_SIZE = new Dimension( 250, 20 );

    private String defaultText;

    public DefaultTextField( String currentValue, String theDefaultText )
    {
        super();
        defaultText = theDefaultText;

        if ( currentValue != null )
        {
            setText( currentValue );
        }
        else
        {
            setText( theDefaultText );
            setDefaultTextStyle();
        }

        setPreferredSize( TEXTFIELD_SIZE );
        addFocusListener( new TextFieldFocusListener() );
    }

    public DefaultTextField( String currentValue )
    {
        this( currentValue, null );
    }

    public void setNormalTextStyle()
    {
        setForeground( Color.BLACK );
    }

    public void setDefaultTextStyle()
    {
        setForeground( Color.GRAY );
    }

    /**
     * Returns null while the placeholder is shown: with the placeholder "Name" on display it gives
     * null, while "  Bob " gives "Bob". With a null placeholder, an empty field gives "" instead.
     */
    public String getText()
    {
        String text = super.getText();

        if ( text.equals( defaultText ) )
        {
            return null;
        }
        else
        {
            return text.trim();
        }
    }

    private class TextFieldFocusListener implements FocusListener
    {
        public void focusGained( FocusEvent e )
        {
            // Uses the overridden getText, so only the placeholder is cleared, never typed text.
            if ( DefaultTextField.this.getText() == null )
            {
                DefaultTextField.this.setText( null );
            }

            setNormalTextStyle();
        }

        public void focusLost( FocusEvent e )
        {
            // Whitespace-only input trims to empty and is also replaced by the placeholder.
            if ( DefaultTextField.this.getText() == null || DefaultTextField.this.getText().length() == 0 )
            {
                DefaultTextField.this.setText( defaultText );
                setDefaultTextStyle();
            }
            else
            {
                setNormalTextStyle();
            }
        }
    }
}
