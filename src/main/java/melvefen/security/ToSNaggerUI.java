/*
 * Makes a user accept the latest stored terms of service before going on. checkUserLogin compares
 * the latest version with the one linked to the user; if no version is linked or the two differ,
 * it shows a modal dialog. Accept saves a new user link and sets accepted, while Decline only logs
 * and closes. With no terms stored, the user counts as accepted. Subclasses arrange the components
 * in setupContentFrame.
 */
package melvefen.security;

import au.com.melvefen.util.image.IconLoader;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import melvefen.MelveFen;
import melvefen.database.misc.ConfigTermsOfService;
import melvefen.database.misc.ConfigTermsOfServiceUserLink;
import melvefen.database.users.User;
import melvefen.gui.themes.MelveFenTheme;

public abstract class ToSNaggerUI
{
    protected boolean accepted = false;
    protected JDialog dialog;
    protected JLabel headerTitle;
    protected JLabel logo;
    protected JButton acceptBtn;
    protected JButton declineBtn;
    protected JLabel message;
    private User user;
    /**
     * Set in checkUserLogin and read by the button listeners for logging and saving.
     */
    protected ConfigTermsOfService latestTOS;

    public ToSNaggerUI(JFrame parent)
    {
        // Unlike the components, the dialog is made once here and shown again on later calls.
        dialog = new JDialog(parent);
        dialog.setModal(true);
    }

    /**
     * Checks if the user has accepted the most recent terms of service
     * before proceeding to the main mate
     *
     * @param userInput
     */
    public void checkUserLogin(User userInput)
    {
        this.user = userInput;
        latestTOS = ConfigTermsOfService.getLatestTOS();

        if (latestTOS != null)
        {
            //See if the user has accepted the latest TOS
            ConfigTermsOfServiceUserLink userTOSLink = ConfigTermsOfServiceUserLink.getTOSLinkFromUser(userInput); 
            // A user with no link, or with a link to another version, must accept; versions are
            // compared with equals.
            if (userTOSLink == null || !latestTOS.getTOSVersion().equals(userTOSLink.getTOSVersion()))
            {
                setupComponents();
                setupContentFrame();
                // The dialog is modal, so this returns only after Accept or Decline closes it, and
                // isAccepted then holds the answer.
                showDialog();
            }
            else if (userTOSLink != null || latestTOS.getTOSVersion().equals(userTOSLink.getTOSVersion()))
            {
                accepted = true;
            }
        }
        else
        {
            MelveFen.LOG.info("There are no terms of service stored in the local db!");
            // With no terms to accept, login is allowed.
            accepted = true;
        }
    }


    private void setupComponents()
    {

        headerTitle = new JLabel();
        logo = new JLabel();
        acceptBtn = new JButton();
        declineBtn = new JButton();
        message = new JLabel();


        acceptBtn.setName("acceptButton");
        declineBtn.setName("declineButton");

        dialog.setTitle("tosDialog");
        dialog.setUndecorated(true);
        dialog.getContentPane().setBackground(Color.WHITE);

        headerTitle.setHorizontalAlignment(SwingConstants.CENTER);
        headerTitle.setText("Terms of Service");
        headerTitle.setFont(MelveFenTheme.getLargeFont());

        ImageIcon icon = IconLoader.get("/melvefen/images/logo_2024_transparent.png");
        // The logo is scaled to 100 by 50 pixels.
        logo.setIcon(new ImageIcon(icon.getImage().getScaledInstance(100, 50, java.awt.Image.SCALE_SMOOTH)));

        message.setText("<html>By choosing \"Accept\" below you agree to OrderMates's Terms of Service.</html>");
        message.setVerticalAlignment(SwingConstants.TOP);

        declineBtn.setText("Decline");
        declineBtn.setFont(MelveFenTheme.getMediumFont());
        declineBtn.setOpaque(false);
        declineBtn.setContentAreaFilled(false);
        declineBtn.setRolloverEnabled(false);
        declineBtn.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                MelveFen.LOG.info("User: " + user.getFirstName() + " " +
                        user.getLastName() + " linked with " + user.getEmail() +
                        " declinded the terms of service agreement version - " +
                        latestTOS.getTOSVersion() + ". ");

                MelveFen.LOG.info("Login declined!");

                // accepted stays false, so the caller sees a declined login.
                closeDialog();
            }
        });

        // Starts disabled, and nothing in this class enables it, so the subclass must enable it
        // before the user can accept.
        acceptBtn.setEnabled(false);
        acceptBtn.setFont(MelveFenTheme.getMediumFont());
        acceptBtn.setText("Accept");
        acceptBtn.setOpaque(false);
        acceptBtn.setContentAreaFilled(false);
        acceptBtn.setRolloverEnabled(false);

        acceptBtn.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The link is saved before accepted is set; if saving throws, accepted stays false
                // and the dialog stays open.
                saveToSAgreement();
                accepted = true;
                closeDialog();
                MelveFen.LOG.info("User: " + user.getFirstName() + " " +
                        user.getLastName() + " linked with " + user.getEmail() +
                        " accepeted the terms of service agreement version - " +
                        latestTOS.getTOSVersion() + ". ");
            }
        });

    }

    /**
     * Called after setupComponents, so every component exists when it runs.
     */
    protected abstract void setupContentFrame();

    private void showDialog()
    {
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
    }

    private void closeDialog()
    {
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Saves the terms of service agreement version to the ConfigTermsOfServiceUserLink table
     */
    private void saveToSAgreement()
    {
        ConfigTermsOfServiceUserLink userAgreement = new ConfigTermsOfServiceUserLink(user, latestTOS.getTOSVersion());
        userAgreement.save();
    }

    public boolean isAccepted()
    {
        return accepted;
    }
}
