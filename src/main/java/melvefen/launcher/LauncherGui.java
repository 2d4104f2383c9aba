/*
 * Shows the launcher's borderless window, built on the first showFrame around a LauncherPanel with
 * one image button per application the launcher reports. Every application button reports to
 * actionPerformed here, which maps the pressed button back to an application name and passes it to
 * launcher.launch. hideFrame only hides, so later showFrame calls reuse the same frame and
 * buttons.
 */
package melvefen.launcher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;

import melvefen.database.misc.application.Application;

/**
 * GUI class - initializes the panel in a JFrame and uses alpha translucency
 * wherever possible.
 */
public class LauncherGui implements ActionListener {

    private List<AbstractButton> buttons;
    private JFrame       frame;

    private MelveFenLauncher launcher;

    public LauncherGui(MelveFenLauncher launcher) {
        this.launcher = launcher;
    }


    public JFrame getFrame() {
        return frame;
    }

    public void showFrame() {
        if (frame == null) {
            frame = new JFrame();
            frame.setTitle("MelveFen Launcher");
            // HIDE_ON_CLOSE keeps the frame alive, so a later showFrame can simply make it visible
            // again.
            frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

            // Undecorate and to front ASAP
            frame.setUndecorated(true);
            frame.toFront();

            Image image = LauncherIcons.loadImage(LauncherIcons.BACKGROUND);

            LauncherPanel launcherPanel = new LauncherPanel(image, launcher);
            setupButtons(launcherPanel, launcher.getApplicationsToLaunch());
            frame.getContentPane().add(launcherPanel);

            // Where the screen supports it, a fully transparent background lets only the panel's
            // image show, so transparent parts of the image reveal what lies behind.
            if (frame.getGraphicsConfiguration().isTranslucencyCapable()) {
                frame.setBackground(new Color(0, 0, 0, 0));
                frame.setOpacity(1);
            }
            frame.setSize(image.getWidth(null), image.getHeight(null));

            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the frame: a 600x400 image on a 1920x1080 screen lands at (660, 340).
            frame.setLocation((dim.width - frame.getWidth()) / 2, (dim.height - frame.getHeight()) / 2);
            
        }
        frame.setVisible(true);
        frame.toFront();
    }

    /**
     * HIDES the the frame. DOES NOT dispose it
     */
    public void hideFrame() {
        if (frame != null) {
            frame.setVisible(false);
        }
    }

    private void setupButtons(LauncherPanel panel, List<Application> apps) {
        buttons = new ArrayList<AbstractButton>();
        Image image = LauncherIcons.loadImage(LauncherIcons.BUTTON_ICON);
        for (Application app : apps) {
            JButton button = panel.addButton(app);
            button.setIcon(new ImageIcon(image));
            button.addActionListener(this);
            buttons.add(button);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // All buttons are disabled for the duration of the launch call and re-enabled afterwards.
        // The launcher receives the button's name, which LauncherPanel.addButton sets to the
        // application's toString.
        for (AbstractButton button : buttons) {
            button.setEnabled(false); // Prevent further button presses if we can
        }
        for (AbstractButton button : buttons) {
            if (source == button) {
                launcher.launch(button.getName());
            }
        }
        for (AbstractButton button : buttons) {
            button.setEnabled(true); // Re-enable once the launch has been handled
        }
    }

}
