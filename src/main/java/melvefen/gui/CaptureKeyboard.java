/*
 * Global key hook. getInstance registers one dispatcher with the current focus manager, which then
 * forwards Enter and Space presses and typed characters through the keyPressed signal. While
 * processEvents is on, pressed and typed keys are consumed before they reach focused components.
 */
package melvefen.gui;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class CaptureKeyboard implements KeyEventDispatcher
{
	public final Signal<KeyEvent, ?, ?, ?, ?> keyPressed = Signals.createSignal( KeyEvent.class, "keyEvent" );

	private static CaptureKeyboard keyboard;
	private boolean processEvents = true;

	private CaptureKeyboard()
	{
		super();
	}

	public void processEvents( boolean value )
	{
		processEvents = value;
	}

	/**
	 * Returning true consumes the event. Pressed Enter or Space and typed characters other than
	 * newline are emitted. Other presses and a typed newline are consumed silently, while every
	 * remaining event, such as a release, passes through.
	 */
	public boolean dispatchKeyEvent( KeyEvent e )
	{
		if ( !processEvents )
			return false;
		boolean consumeKeyEvent = true;
		if ( e.getID() == KeyEvent.KEY_PRESSED )
		{
			if ( KeyEvent.getKeyText( e.getKeyCode() ).equalsIgnoreCase( "Enter" ) || KeyEvent.getKeyText( e.getKeyCode() ).equalsIgnoreCase( "Space" ) )
			{
				keyPressed.emit( e );
			}
		}
		else
		{
			if ( e.getID() == KeyEvent.KEY_TYPED )
			{
				if ( e.getKeyChar() != '\n' )
				{
					keyPressed.emit( e );
				}
			}
			else
				consumeKeyEvent = false;
		}
		return consumeKeyEvent;
	}

	/**
	 * Reports whether getInstance has run yet.
	 */
	public static boolean isActive()
	{
		return keyboard != null;
	}

	public static CaptureKeyboard getInstance()
	{
		if ( keyboard == null )
		{
			synchronized ( CaptureKeyboard.class )
			{
				keyboard = new CaptureKeyboard();
				KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
				kfm.addKeyEventDispatcher( keyboard );
			}
		}
		return keyboard;
	}

}
