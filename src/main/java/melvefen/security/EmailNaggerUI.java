/*
 * Asks a logged-in user for an email address in a modal, undecorated dialog when the system nag
 * setting is on. If the address is missing, the user types one, which is validated, checked for
 * uniqueness and saved on the user. If it is unverified, the user is told to confirm it or may
 * choose to edit it. Subclasses place the prepared components in setupContent. Because the dialog
 * is modal, checkUserLogin returns only after it closes.
 */
package melvefen.security;

import au.com.melvefen.util.StringUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.users.User;
import melvefen.gui.binding.validators.EmailValidator;
import melvefen.gui.themes.MelveFenTheme;

import org.jdesktop.beansbinding.Validator;

public abstract class EmailNaggerUI
{
    private JFrame parent;
    private boolean finished = false;
    protected boolean verifyMessge = false;   
    private EmailValidator emailValidator;
    private User user;

    //Dialog
    protected JLabel errorMessage;
    protected JDialog dialog;
    protected JTextField emailField;
    protected JLabel note;
    protected JLabel headerTitle;
    protected JButton skipBtn;
    protected JButton continueBtn;
    protected JLabel message;

    public EmailNaggerUI(JFrame parent)
    {
        this.parent = parent;
        // This dialog is replaced by setupFrame before anything is shown.
        dialog = new JDialog(parent);
        dialog.setModal(true);
    }

    /**
     * Checks if the user contains an email
     *
     * @param userInput
     */
    public void checkUserLogin(User userInput)
    {
        this.user = userInput;

        // A missing address is checked first, so a user with no email gets the entry form and not
        // the verification notice; both branches need isNagForEmail to be true.
        if (StringUtils.isEmpty(user.getEmail()) && SystemCurrentInfo.getInstance().isNagForEmail())
        {
            setupFrame();
            setupContent();
            showDialog();
        }
        else if (!user.isEmailVerified() && SystemCurrentInfo.getInstance().isNagForEmail())
        {
            verifyMessge = true;
            // setupFrame must run first because it creates the labels and buttons with their
            // default texts; the notice texts below overwrite them.
            setupFrame();
            headerTitle.setText("Email requires verification!");
            message.setText("A confirmation email as been sent to " + user.getEmail() + ". Click on " + "the link in the email to activate your user.");
            // In verification mode this button's listener clears the address and reopens the entry
            // form.
            skipBtn.setText("Edit email");

            setupContent();
            showDialog();
        }
        //If the user already has an email
        else
        {
            // No dialog is needed here, either because nagging is off or because the email is
            // already verified.
            finished = true;
        }
    }

    private void showDialog()
    {
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getParent());
        // Blocks here until closeDialog hides the modal dialog.
        dialog.setVisible(true);
    }

    public void closeDialog()
    {
        dialog.setVisible(false);
        dialog.dispose();
        // Every close path sets this, including Skip, so finished does not mean an email was
        // saved.
        finished = true;
    }

    /**
     * Saves the entered email to the user object
     * and persists in the database
     */
    private void saveEmail()
    {
        user.setEmail(emailField.getText());
        user.save();
    }

    private boolean validateEmail(String email)
    {
        // A null result means the format passed; any existing user with that address then makes it
        // invalid. Each failure shows its reason in red in errorMessage.
        Validator.Result result = emailValidator.validate(email);
        if (result == null)
        {
            User userFound = User.getUserByEmail(email);

            if (userFound != null)
            {
                errorMessage.setForeground(Color.RED);
                errorMessage.setText("The entered email is already being used by another user!");
                return false;
            }
            return true;
        }
        else
        {
            errorMessage.setForeground(Color.RED);
            errorMessage.setText(result.getDescription());
        }

        return false;
    }

    /**
     * Sets up all components
     */
    private void setupFrame()
    {
        // A new dialog on each call lets the form be shown again after the previous one was
        // disposed.
        dialog = new JDialog(parent);
        dialog.setModal(true);

        emailValidator = new EmailValidator();
        errorMessage = new JLabel();
        emailField = new JTextField();
        note = new JLabel();
        headerTitle = new JLabel();
        skipBtn = new JButton();
        continueBtn = new JButton();
        message = new JLabel();

        emailField.setName("emailField");
        skipBtn.setName("skipButton");
        continueBtn.setName("continueButton");

        dialog.setTitle("emailNagDialog");
        dialog.setUndecorated(true);
        dialog.getContentPane().setBackground(Color.WHITE);

        headerTitle.setHorizontalAlignment(SwingConstants.CENTER);
        headerTitle.setText("Additional Information Required");
        headerTitle.setFont(MelveFenTheme.getLargeFont());
        String messageString = "<html>Hi " + user.getFirstName() +
                "<br><br>An email address is now required for your user credentials" +
                ". Please enter your email address below and select continue.<br><br>You will receive a confirmation email. Click on " +
                "the link in the email to activate your user.</html>";

        message.setText(messageString);
        message.setVerticalAlignment(SwingConstants.TOP);
        message.setFont(MelveFenTheme.getMediumFont());

        errorMessage.setFont(MelveFenTheme.getSmallFont());

        emailField.setText("Email");
        emailField.setFont(MelveFenTheme.getMediumFont());

        skipBtn.setText("Skip");
        skipBtn.setFont(MelveFenTheme.getMediumFont());
        skipBtn.setOpaque(false);
        skipBtn.setContentAreaFilled(false);
        skipBtn.setRolloverEnabled(false);
        skipBtn.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                closeDialog();
                // Edit email in verification mode: the unverified address is cleared and saved,
                // the flag is reset so Continue validates again, and the entry form is rebuilt and
                // shown.
                if (verifyMessge)
                {
                    user.setEmail("");
                    user.save();

                    verifyMessge = false;

                    setupFrame();
                    setupContent();
                    showDialog();
                }
            }
        });

        continueBtn.setText("Continue");
        continueBtn.setFont(MelveFenTheme.getMediumFont());
        continueBtn.setOpaque(false);
        continueBtn.setContentAreaFilled(false);
        continueBtn.setRolloverEnabled(false);
        continueBtn.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // In verification mode Continue only closes; otherwise the dialog stays open until
                // the typed address validates and is saved.
                if (verifyMessge)
                {
                    closeDialog();
                }
                else if (validateEmail(emailField.getText()))
                {
                    saveEmail();
                    closeDialog();
                }
            }
        });

        note.setText("<HTML>NOTE: selecting skip will prompt this message when next logging in.</HTML>");
        note.setFont(MelveFenTheme.getSmallerFont());
    }

    /**
     * Called after setupFrame, when all components exist; implementations must place them in
     * dialog.
     */
    protected abstract void setupContent();

    public void gotText(String value)
    {
        // Null is shown as an empty field.
        if (value != null)
            emailField.setText(value);
        else
            emailField.setText("");
    }

    public boolean isFinished()
    {
        return finished;
    }
}
