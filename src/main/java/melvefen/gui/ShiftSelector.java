/*
 * Panel for stepping through a list of shifts with previous and next buttons around a label naming
 * the current one. setShifts must run before any display or click, because it picks the starting
 * shift and creates the list iterator the buttons walk. Each step refreshes the label, enables
 * each button by whether the iterator can move that way, and emits the chosen shift on the shift
 * signal.
 */
package melvefen.gui;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.gui.GraphPaperLayout;
import au.com.melvefen.util.image.IconLoader;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.TradingDay;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class ShiftSelector extends JPanel implements ActionListener {

    /**
     * Listeners get the newly chosen Shift after every arrow click.
     */
    public final Signal shift = Signals.createSignal(Shift.class, "newShift");
    private JButton nextButton, previousButton;
    private JLabel shiftLabel;
    private Shift currentShift;
    private ListIterator shiftIt;

    public ShiftSelector() {
        // Five columns in one row: previous button in column 0, label across columns 1 to 3, next
        // button in column 4.
        setLayout(new GraphPaperLayout(5, 1));
        previousButton = new JButton(IconLoader.get("/melvefen/images/leftarrow.png"));
        previousButton.setName("btn_prevShift");
        previousButton.addActionListener(this);
        add(previousButton, new Rectangle(0, 0, 1, 1));

        shiftLabel = new JLabel();
        shiftLabel.setHorizontalAlignment(SwingConstants.CENTER);
        add(shiftLabel, new Rectangle(1, 0, 3, 1));

        nextButton = new JButton(IconLoader.get("/melvefen/images/rightarrow.png"));
        nextButton.setName("btn_nextShift");
        nextButton.addActionListener(this);

        add(nextButton, new Rectangle(4, 0, 1, 1));

    }

    public void setShifts(List shifts) {
        // Finds the local terminal's shift by equals; when absent the error is logged and the last
        // shift is used, so with four shifts index 3 is chosen.
        int indexOfCurrent = shifts.indexOf(Terminal.getLocalHost().getShift());
        if (indexOfCurrent == -1) {
            MelveFenLog.LOG.error("This terminal's shift: " + Terminal.getLocalHost().getShift().getLabel() + " cannot be found.");
            // An empty list leaves this at -1 and the get below throws.
            indexOfCurrent = shifts.size() - 1;
        }
        currentShift = (Shift) shifts.get(indexOfCurrent);
        // The cursor starts just before the current shift, so next() first returns the current
        // shift itself and previous() the one before it.
        shiftIt = shifts.listIterator(indexOfCurrent);
        displayShift();

    }

    public Shift getShift() {
        return currentShift;
    }

    public void setTextFont(Font toUse) {
        shiftLabel.setFont(toUse);
    }

    private void displayShift() {
        String shiftText;
        // Shifts on today's trading day show "Today - " with the name; others show their full
        // label.
        if (currentShift.getTradingDay().equals(TradingDay.getCurrentTradingDay())) {
            shiftText = "Today - " + currentShift.getName();
        } else {
            shiftText = currentShift.getLabel();
        }
        shiftLabel.setText(shiftText);
        // The buttons follow the iterator cursor, not the shown shift.
        previousButton.setEnabled(shiftIt.hasPrevious());
        nextButton.setEnabled(shiftIt.hasNext());

    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == previousButton) {
            // A ListIterator returns the element the cursor just crossed, so after a move the
            // other way the first call gives back the shift already shown, and the identity check
            // steps once more. With A, B, C starting at A, next returns A, then B, leaving the
            // cursor between B and C; previous then returns B and steps on to A.
            Shift newShift = (Shift) shiftIt.previous();
            if (newShift == currentShift && shiftIt.hasPrevious()) {
                newShift = (Shift) shiftIt.previous();
            }
            currentShift = newShift;
            displayShift();

            shift.emit(currentShift);

        } else if (e.getSource() == nextButton) {
            Shift newShift = (Shift) shiftIt.next();
            if (newShift == currentShift && shiftIt.hasNext()) {
                newShift = (Shift) shiftIt.next();
            }
            currentShift = newShift;
            displayShift();
            shift.emit(currentShift);
        }

    }
}
