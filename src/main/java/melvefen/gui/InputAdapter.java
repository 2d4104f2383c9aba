package melvefen.gui;

import au.com.melvefen.util.StringUtils;

import java.awt.event.KeyEvent;

import melvefen.MelveFen;
import melvefen.database.hardware.physical.Device;
import melvefen.database.hardware.physical.ProximityReader;
import melvefen.database.misc.BarcodeUtils;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

/**
 * The InputAdapter class provides special handling for any input from a keyboard. It provides a filtered interface so that
 * when you input barcodes or swipe card data via a keyboard, the interface will emulate the other input mechanisms, such as
 * when the barcode reader or card swipe readers provide a direct USB interface.
 * 
 * It also provides the facility for capturing key events as they're input so that you can treat them differently. You can
 * connect a slot to the lostEvent signal.
 */
public class InputAdapter {

    private boolean parsingEnabled = true;
    public final Signal<String, ?, ?, ?, ?> barcodeInput = Signals.createSignal(String.class, "input");
    public final Signal<String, ?, ?, ?, ?> swipecardInput = Signals.createSignal(String.class, "input");
    public final Signal<String, ?, ?, ?, ?> proximityReaderInput = Signals.createSignal(String.class, "input");

    private static final int MAX_SPECIAL_STRING_BUFFER = 256;

    /**
     * This event is emitted every time the adapter "loses" the input of a key that is supposedly a string and will be handles by us.
     * 
     * You can use the lostEvent signal to connect with your own listener to receive the key event and process it yourself.
     */
    public final Signal<KeyEvent, ?, ?, ?, ?> lostEvent = Signals.createSignal(KeyEvent.class, "keyEvent");
    
    private StringBuilder enteredString = new StringBuilder();


    /**
     * Listens to the CaptureKeyboard singleton. If it is missing, the constructor only logs, so no
     * keyboard input arrives, but gotInput still works when called directly.
     */
    public InputAdapter() {
        if (CaptureKeyboard.getInstance() != null) {
            // The slot is bound by method name, so renaming gotKeyPressed breaks the connection.
            CaptureKeyboard.getInstance().keyPressed.connect(this, "gotKeyPressed");
        }
        else {
            MelveFen.LOG.error("Could not obtain a CaptureKeyboard instance.");
        }
    }

    /**
     * This function will take the provided input string and emit the relevant signals to dispatch it according to the input
     * parsing rules.
     * 
     * @param input The inputted string, this may include a prefix or carriage return suffix for regular matching functions.
     */
    public void gotInput(String input) {

        // Barcode and swipe-card checks are independent. A single input that matches both emits on
        // both signals.
        if (BarcodeUtils.isBarcodeString(input)) {
            emitBarcode(input);
        }

        // Swipe-card matching runs on the input with its external prefix removed.
        String cardInput = BarcodeUtils.stripExternalPrefix(input);

        if (StringUtils.isSwipeCardString(cardInput)) {

            swipecardInput.emit(cardInput);
        }
    }

    /**
     * Typed characters build up in a buffer, and an Enter press dispatches the buffer and clears
     * it. Every typed character and every Enter press is also emitted on lostEvent.
     */
    public void gotKeyPressed(KeyEvent e) {

        MelveFen.LOG.debug("Got key pressed : " + e);
        
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            
            if (KeyEvent.getKeyText(e.getKeyCode()).equalsIgnoreCase("Enter")) {
                gotInput(enteredString.toString());
                enteredString = new StringBuilder();
                lostEvent.emit(e);
            }
        }
        else if (e.getID() == KeyEvent.KEY_TYPED) {
            // The check runs before the append, so the buffer can reach 257 characters before it
            // is dropped. Input without an Enter therefore can't grow the buffer without limit.
            if (enteredString.length() > MAX_SPECIAL_STRING_BUFFER) {
                enteredString = new StringBuilder();
            }
            enteredString.append(e.getKeyChar());
            lostEvent.emit(e);
        }
    }

    protected void emitBarcode(String input) {
        String data = BarcodeUtils.stripBarcodeDelimiter(input);
        barcodeInput.emit(data);
    }

    /**
     * Devices other than a ProximityReader are ignored, and so are empty reads.
     */
    public void gotProximityReader(Device theDevice) {
        if (theDevice instanceof ProximityReader) {
            ProximityReader reader = (ProximityReader)theDevice;
            String newString = reader.getDataAsString();
            if (!newString.equals("")) {
                proximityReaderInput.emit(newString);
            }
        }
    }

    /**
     * Stores whether input parsing is enabled; the value can be read back via isInputParsingEnabled().
     * 
     * @param enabled
     */
    public void enableInputParsing(boolean enabled) {
        parsingEnabled = enabled;
    }

    public boolean isInputParsingEnabled() {
        return parsingEnabled;
    }

    protected void resetInputBuffer() {
        enteredString = new StringBuilder();
    }

}
