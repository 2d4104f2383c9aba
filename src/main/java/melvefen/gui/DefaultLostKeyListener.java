/*
 * Turns key events passed to onLostEvent through LostKeyEventSlot into editing signals: delete,
 * clear, enter, a single accepted character, or tab with its direction. Keys outside these groups
 * are ignored.
 */
package melvefen.gui;

import java.awt.event.KeyEvent;

import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class DefaultLostKeyListener extends LostKeyEventSlot
{
    public Signal<?, ?, ?, ?, ?> gotDelete = Signals.createSignal();
    public Signal<?, ?, ?, ?, ?> gotClear = Signals.createSignal();
    public Signal<String, ?, ?, ?, ?> gotCharacter = Signals.createSignal( String.class, "character" );
    public Signal<?, ?, ?, ?, ?> gotEnter = Signals.createSignal();
    public Signal<Boolean, ?, ?, ?, ?> gotTab = Signals.createSignal( Boolean.class, "isBackward" );

    public DefaultLostKeyListener( InputAdapter inputAdapter )
    {
        super( inputAdapter );
    }

    /**
     * Tests the key character, not the key code. Backspace and delete both emit gotDelete, and
     * escape emits gotClear. Letters, digits, space and the listed punctuation go out as
     * one-character strings. Tab sends true when Shift is held, meaning backward.
     */
    public void onLostEvent( KeyEvent e )
    {
        char keyChar = e.getKeyChar();
        if ( keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_DELETE )
        {
            gotDelete.emit();
        }
        else
            if ( keyChar == KeyEvent.VK_ESCAPE )
            {
                gotClear.emit();
            }
            else
                if ( keyChar == KeyEvent.VK_ENTER )
                {
                    gotEnter.emit();
                }
                else
                    if ( Character.isLetterOrDigit( keyChar ) || keyChar == ' ' || keyChar == '_' || keyChar == '-' || keyChar == '@' || keyChar == '/' || keyChar == '\\' || keyChar == ',' || keyChar == '.' || keyChar == '~' || keyChar == ';' )
                    {
                        gotCharacter.emit( Character.toString( keyChar ) );
                    }
                    else
                        if ( keyChar == '\t' )
                        {
                            gotTab.emit( Boolean.valueOf( e.isShiftDown() ) );
                        }
    }
}
