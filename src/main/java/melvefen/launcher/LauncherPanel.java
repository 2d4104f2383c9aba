/*
 * Draws the launcher's background image and lays out controls over it: a fixed gap at the top,
 * application buttons in the centre, and Hide and Exit buttons along the bottom. The constructor
 * builds the main area before the menu row, and LauncherGui then adds one button per application
 * through addButton. Every button is stripped down to its icon and text so the image shows
 * through, and paintComponent centres the image behind them.
 */
package melvefen.launcher;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import melvefen.database.misc.application.Application;

/**
 * Splash screen that uses our custom icon for the background of the panel
 */
public class LauncherPanel extends JPanel {

    private JPanel  menuPanel;

    private Image      underImage;
    private JPanel     buttonHolder;

    private JButton    exitButton;
    private JButton    hideButton;

    private MelveFenLauncher launcher;

    public LauncherPanel(Image image, MelveFenLauncher launcher) {
        super(new BorderLayout());
        this.launcher = launcher;
        setupMainPanel(image);
        setupMenuPanel();
    }

    private void setupMainPanel(Image image) {
        setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));
        // Non-opaque, so paintComponent skips the background fill and only the image is drawn.
        setOpaque(false);
        underImage  = image;
        // Two rows and one column fix the row count, so columns grow with the number of buttons:
        // three applications give two rows of two cells.
        buttonHolder = new JPanel(new GridLayout(2,1, 20, 20));
        buttonHolder.setOpaque(false);

        JPanel flowHolder = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // The 200x150 rigid area in the north pushes the application buttons down from the top
        // edge.
        add(Box.createRigidArea(new Dimension(200, 150)), BorderLayout.NORTH);
        flowHolder.setOpaque(false);
        flowHolder.add(buttonHolder);
        add(flowHolder, BorderLayout.CENTER);
    }

    private void setupMenuPanel() {
        Image image                 = LauncherIcons.loadImage(LauncherIcons.EXIT_ICON);
        exitButton = new JButton("Exit", new ImageIcon(image));
        exitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                launcher.exit();
            }
        });
        setupButton(exitButton);

        image                 = LauncherIcons.loadImage(LauncherIcons.HIDE_ICON);
        hideButton = new JButton("Hide", new ImageIcon(image));
        hideButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                launcher.hideFrame();
            }
        });
        setupButton(hideButton);

        // Hide comes before Exit, set 50 pixels from the left and 25 pixels apart.
        JPanel bufferedHolder = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bufferedHolder.add(Box.createHorizontalStrut(50));
        bufferedHolder.add(hideButton);
        bufferedHolder.add(Box.createHorizontalStrut(25));
        bufferedHolder.add(exitButton);
        bufferedHolder.setOpaque(false);
        add(bufferedHolder, BorderLayout.SOUTH);
    }

    JButton addButton(Application app) {
        JButton button = new JButton(app.toString());
        setupButton(button);
        // The name matches the visible text, so LauncherGui can pass it to the launcher as the
        // application name.
        button.setName(app.toString()); // Set the button name to the appropriate app name
        button.setPreferredSize(new Dimension(150,100));
        buttonHolder.add(button);
        return button;
    }

    /**
     * Turns off border, fill, focus and rollover painting and centres the text under the icon, so
     * only icon and text appear over the image.
     */
    private void setupButton(JButton button) {
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setBorder(null);
        button.setBackground(null);
        button.setOpaque(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setRolloverEnabled(false);
    }

    @Override
    public void paintComponent(Graphics g) {
        if (underImage != null) {
            if (isOpaque() && this.getBackground() != null) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            // The image is centred: a 500x300 image in a 600x400 panel is drawn at (50, 50), and a
            // larger image gets negative offsets and is clipped evenly.
            g.drawImage(underImage,(int)(0.5 * (getWidth() - underImage.getWidth(null))),(int)(0.5 * (getHeight() - underImage.getHeight(null))), null);
        } else {
            // Without an image, the default JPanel painting is used.
            super.paintComponent(g);
        }
    }
}
