package melvefen.gui;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

/**
 * Base class for code that wants key events the InputAdapter takes over. Subclasses implement
 * onLostEvent and receive events only while active.
 */
public abstract class LostKeyEventSlot {
   
         private boolean active = false;
         private InputAdapter adapter;

         public LostKeyEventSlot(InputAdapter inputAdapter) {
             
             if (inputAdapter == null) {
                 throw new IllegalArgumentException("Input adapter should not be null");
             }
             adapter = inputAdapter;
         }
        
         /**
          * Returns true if this slot is active - i.e. it is being notified
          * if any keys are lost.
          *
          * @return true if this slot is active
          */
         public final boolean isActive() {
             return active;
         }

         /**
          * Activates or deactivates this slot.  Initially a slot is not
          * active.
          *
          * @param b true to activate this slot, false to deactivate it.
          *
          * @see #isActive()
          */
         public final void setActive(boolean b) {
             // Returning early on an unchanged state means the slot is never connected twice.
             if (active == b)
                 return;

             this.active = b;
             if (b) {
                 // The slot is bound by method name, so onLostEvent must keep that name.
                 adapter.lostEvent.connect(this, "onLostEvent");
             }
             else {
                 adapter.lostEvent.disconnect(this);
             }
         }
        
         public abstract void onLostEvent(KeyEvent event);

         /**
          * This method is a simple helper method that redispatches the
          * specified InputEvent back to the provided component. It is a
          * simple pass-through to the identically named method of the
          * KeyboardFocusManager class.
          *        
          * @param c The component to redispatch the event to.
          * @param e The event to dispatch.
          */
         protected static void dispatch(Component c, KeyEvent e) {
             // redispatchEvent delivers the event to c without passing it back through the focus
             // manager or any installed KeyEventDispatchers.
             KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c, e);
         }
}
