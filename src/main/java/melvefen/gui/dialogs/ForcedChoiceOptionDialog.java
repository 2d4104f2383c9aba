package melvefen.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import melvefen.signals.Signal;
import melvefen.signals.Signals;

/**
 * A panel that makes the user pick one of the given options. The positive button stays disabled
 * until an option is picked; pressing it emits the picked option on {@link #getSignal()}. Without
 * confirmation that option becomes the choice at once; with confirmation, a slot of the signal
 * sets up the question with {@link #enableConfirmation} and asks it with {@link #doConfirmation},
 * and only a yes makes the option the choice. The negative button, shown only when it has text,
 * closes with no choice. The panel's window is closed once the choice is made.
 */
public class ForcedChoiceOptionDialog {

    private final Signal<String, ?, ?, ?, ?> signal = Signals.createSignal(String.class, "option");
    private final boolean requiresConfirmation;
    private final JPanel panel = new JPanel(new BorderLayout(10, 10));
    private final JButton positiveButton;
    private String selected;
    private String picked;
    private String choice;
    private String confirmationMessage;
    private String confirmationTitle;
    private String confirmationYes;
    private String confirmationNo;

    public ForcedChoiceOptionDialog(String message, String title, String posText, String negText, List<String> options, boolean requiresConfirmation) {
        this.requiresConfirmation = requiresConfirmation;
        panel.setName(title);
        panel.setBorder(BorderFactory.createTitledBorder(title));
        panel.add(new JLabel(message), BorderLayout.NORTH);

        JPanel optionPanel = new JPanel(new GridLayout(0, 1, 5, 5));
        ButtonGroup group = new ButtonGroup();
        for (final String option : options) {
            JToggleButton optionButton = new JToggleButton(option);
            optionButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    selected = option;
                    positiveButton.setEnabled(true);
                }
            });
            group.add(optionButton);
            optionPanel.add(optionButton);
        }
        panel.add(optionPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        positiveButton = new JButton(posText);
        positiveButton.setEnabled(false);
        positiveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pick(selected);
            }
        });
        buttonPanel.add(positiveButton);
        if (negText != null) {
            JButton negativeButton = new JButton(negText);
            negativeButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    finish(null);
                }
            });
            buttonPanel.add(negativeButton);
        }
        panel.add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Emits the option picked with the positive button.
     */
    public Signal<String, ?, ?, ?, ?> getSignal() {
        return signal;
    }

    public JPanel getDisplayablePanel() {
        return panel;
    }

    /**
     * The option chosen, or null while none is or when closed with the negative button.
     */
    public String getChoice() {
        return choice;
    }

    /**
     * Sets the question {@link #doConfirmation} asks about the picked option.
     */
    public void enableConfirmation(String message, String title, String yesText, String noText) {
        confirmationMessage = message;
        confirmationTitle = title;
        confirmationYes = yesText;
        confirmationNo = noText;
    }

    /**
     * Asks the confirmation question. Yes makes the picked option the choice and closes; no
     * leaves the options open for another pick.
     */
    public void doConfirmation() {
        Object[] answers = {confirmationYes, confirmationNo};
        int answer = JOptionPane.showOptionDialog(panel, confirmationMessage, confirmationTitle,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, answers, confirmationNo);
        if (answer == JOptionPane.YES_OPTION) {
            finish(picked);
        }
    }

    private void pick(String option) {
        picked = option;
        signal.emit(option);
        if (!requiresConfirmation) {
            finish(option);
        }
    }

    private void finish(String option) {
        choice = option;
        Window window = SwingUtilities.getWindowAncestor(panel);
        if (window != null) {
            window.dispose();
        }
    }
}
