package melvefen.gui.themes;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.reflect.FieldUtils;
import au.com.melvefen.util.image.IconLoader;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ScrollBarUI;
import javax.swing.plaf.basic.BasicScrollBarUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import melvefen.MelveFen;
import melvefen.gui.MelveFenThemeI;

/**
 * This acts as the theme from the point of view of MelveFen.
 * 
 * MelveFen can configure a few aspects of its extra GUI details using this. All of the methods here work for any Look
 * and Feel.
 * 
 */
public class MelveFenTheme implements MelveFenThemeI {
    /**
     * Marks a button as toggled. Only the presence of the property is checked, never its value.
     */
    public static final String MELVEFEN_TOGGLED = "melvefen.toggled";
    /**
     * Holds the background from before toggling so untoggle can restore it.
     */
    private static final String MELVEFEN_BEFORE_TOGGLED_COLOUR = "melvefen.BeforeToggledColour";
    /**
     * Holds the border from before toggling so untoggle can restore it.
     */
    private static final String MELVEFEN_BEFORE_TOGGLED_BORDER = "melvefen.BeforeToggledBorder";
    public static final String MELVEFEN_VALID_BORDER = "melvefen.validborder";
    public static final String MELVEFEN_SHOWING_INVALID_BORDER = "melvefen.showinginvalidborder";
    public static final String MELVEFEN_BUTTON_SHAPER_PROPERTY = "org.jvnet.substance.button.ClassicButtonShaper"; // See
                                                                                                                   // org.jvnet.substance.SubstanceLookAndFeel.BUTTON_SHAPER_PROPERTY
    public static final String TABPANE_TABINSETS = "TabbedPane.tabInsets";
    public static final String TEXTAREA_BACKGROUND = "TextArea.background";
    public static final String TEXTAREA_FOREGROUND = "TextArea.foreground";
    private static final String LABEL_FONT = "Label.font";
    public static final String TOGGLEBUTTON_SELECT = "ToggleButton.select";
    public static final String BUTTON_SELECT = "Button.select";

    /**
     * Derived from Label.font the first time any font getter runs, and null until then.
     */
    private static Font VERY_LARGE;
    private static Font LARGE;
    private static Font MEDIUM;
    private static Font SMALL;
    private static Font SMALLER;

    private static ToggleMode toggleMode = null;

    public static final Color MELVEFEN_RED = new Color(229, 57, 53);

    /**
     * Label.font must be present in UIManager. Example: a 12 pt base gives 36, 18, 15, 12 and 10.8
     * pt.
     */
    public static void initFonts() {
        Font controlFont = UIManager.getFont(LABEL_FONT);
        float baseSize = controlFont.getSize();
        VERY_LARGE = controlFont.deriveFont(baseSize * 3.0f);
        LARGE = controlFont.deriveFont((float) (baseSize * 1.5));
        MEDIUM = controlFont.deriveFont((float) (baseSize * 1.25));
        SMALL = controlFont;
        SMALLER = controlFont.deriveFont((float) (baseSize * 0.9));
    }

    /**
     * Setup a tabbed pane so it looks nice to this L&F.
     * 
     * @param toSetup
     *            The object to change.
     */
    public static void setupTabbedPane(JTabbedPane toSetup) {
        setupTabbedPane(toSetup, true);
    }

    /**
     * Substance is detected by the look-and-feel name containing "Substance", not by its class.
     */
    private static boolean isSubstance() {
        return UIManager.getLookAndFeel().getName().indexOf("Substance") != -1;
    }

    public static void setTabColour(JTabbedPane pane, int index, Color colour) {
        pane.setBackgroundAt(index, colour);
        // The background is always set; under Substance the tab contents are also marked.
        if (isSubstance())
            SubstanceMelveFenTheme.setTabColour(pane, index, colour);
    }

    @Override
    public void setupKeypadButton(AbstractButton toSetup) {
        if (isSubstance())
            SubstanceMelveFenTheme.setupKeypadButton(toSetup);
    }

    /**
     * Setup a tabbed pane so it looks nice to this L&F.
     * 
     * @param toSetup
     *            The object to change.
     * @param hideSingleTab
     *            - Should we hide the single tab if that case?
     */
    public static void setupTabbedPane(JTabbedPane toSetup, boolean hideSingleTab) {

        // The class must match exactly, so a subclass of KunststoffLookAndFeel falls through to
        // the later branches.
        if (UIManager.getLookAndFeel().getClass().equals(KunststoffLookAndFeel.class)) {
            toSetup.setUI(new CustomKunstoffTabbedPaneUI(hideSingleTab));

        } else if (isSubstance()) {
            SubstanceMelveFenTheme.setupTabedPane(toSetup, hideSingleTab);
        } else if (BasicTabbedPaneUI.class.isAssignableFrom(toSetup.getUI().getClass())) {
            // The inset default is changed only while installUI reads it and is restored
            // afterwards, so other tabbed panes keep the old insets. Keep the order: put, install,
            // restore.
            Insets oldInsets = UIManager.getInsets(TABPANE_TABINSETS);

            UIManager.put(TABPANE_TABINSETS, new Insets(7, 17, 7, 17)); // top,left, bottom, right);
            toSetup.getUI().installUI(toSetup);

            UIManager.put(TABPANE_TABINSETS, oldInsets);
        }
    }

    /**
     * Set the object up so it has (pretty much) no border or background colour, except in the case of pressed.
     * 
     * @param toSetup
     *            The object to setup up, as above.
     */
    public static void setupTransparentButton(AbstractButton toSetup) {
        toSetup.setBorderPainted(false);
        if (!(toSetup instanceof JToggleButton)) {
            toSetup.setContentAreaFilled(true);
        }

        toSetup.setRolloverEnabled(false);

        if (isSubstance())
            SubstanceMelveFenTheme.setupTransparentButton(toSetup);
    }

    /**
     * Setup the button so it looks good on a touch screen. Currently only adds a mouse listener to the button, so that
     * mouse press = click, instead of the default (mouse press & release = click).
     * 
     * Should be safe to call multiple times, however it will add multiple mouse listeners.
     * 
     * @param toSetup
     *            The button to setup
     */
    public static void setupTouchScreenButton(final AbstractButton toSetup) {
        toSetup.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // The action fires on press instead of after release. Each call adds another
                // listener, so two calls give two actions per press.
                e.consume();
                toSetup.doClick();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                e.consume();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                e.consume();
            }
        });
    }

    /**
     * Setup the button so that it looks nice in the navbar
     * 
     * @param toSetup
     */
    public static void setupNavBarButton(AbstractButton toSetup) {
        setupTouchScreenButton(toSetup);
        toSetup.setHorizontalTextPosition(SwingConstants.CENTER);
        toSetup.setVerticalTextPosition(SwingConstants.BOTTOM);
        toSetup.setForeground(UIManager.getColor(TEXTAREA_FOREGROUND));
        setupTransparentButton(toSetup);
        // setupTransparentButton turns border painting off, so this line must come after it to
        // turn it back on.
        toSetup.setBorderPainted(true);
    }

    @Override
    public void setButtonColour(AbstractButton button, Color foreground, Color background) {
        // If it's toggled, don't hurt the colour coding
        if (button.getClientProperty(MELVEFEN_TOGGLED) != null) {
            return;
        }

        // Looks like we can safely set the background
        button.setForeground(foreground);
        button.setBackground(background);
    }

    /**
     * Setup a button as toggled - changes the background or border, depending on the configured toggle mode.
     * 
     * @param toggled
     *            The button which is toggled.
     */
    public static void setupToggledButton(final AbstractButton toggled) {
        // The marker is set before toggle and cleared only after untoggle. A repeated toggle is
        // ignored, so the saved colour or border is always the one from before the first toggle.
        initToggleMode();
        if (toggled.getClientProperty(MELVEFEN_TOGGLED) == null) {
            toggled.putClientProperty(MELVEFEN_TOGGLED, Boolean.TRUE);
            toggleMode.toggle(toggled);
        }
    }

    public static void setupUntoggledButton(AbstractButton notToggled) {
        initToggleMode();
        // Buttons that were never toggled are left untouched.
        if (notToggled.getClientProperty(MELVEFEN_TOGGLED) != null) {
            toggleMode.untoggle(notToggled);

            notToggled.putClientProperty(MELVEFEN_TOGGLED, null);
        }
    }

    /**
     * Setup a scroll pane so it looks nice.
     * 
     * @param toSetup
     */
    public static void setupScrollPane(JScrollPane toSetup) {
        checkSetup(); // Just in case.

        JScrollBar vScroll = toSetup.getVerticalScrollBar();
        JScrollBar hScroll = toSetup.getHorizontalScrollBar();
        // Only Basic-derived UIs are customised. Any exception during setup falls back to a fixed
        // 30x30 preferred size on both bars.
        if (vScroll.getUI() instanceof BasicScrollBarUI && hScroll.getUI() instanceof BasicScrollBarUI) {
            try {
                setupScrollBar(vScroll);
                setupScrollBar(hScroll);
            } catch (Exception e) {
                MelveFen.LOG.warn("Error trying to setup scroll bar buttons", e);

                // Just set a minimum size...
                vScroll.setPreferredSize(new Dimension(30, 30));
                hScroll.setPreferredSize(new Dimension(30, 30));
            }
        } else {
            // Just set a minimum size...
            vScroll.setPreferredSize(new Dimension(30, 30));
            hScroll.setPreferredSize(new Dimension(30, 30));
        }
    }

    /**
     * Attempt to setup the scrollbar so that it looks nice
     * 
     * @param scroll
     * @throws Exception
     */
    @SuppressWarnings("boxing")
    public static void setupScrollBar(JScrollBar scroll) throws Exception {
        ScrollBarUI scrollUI = scroll.getUI();
        // Under Substance the whole UI is replaced instead of editing the existing buttons.
        if (isSubstance())
            SubstanceMelveFenTheme.setupScrollBar(scroll);
        else if (scrollUI instanceof BasicScrollBarUI) {
            // Looks like we have nice big buttons to plug in our own settings to.
            JButton decrButton = (JButton) FieldUtils.getField(BasicScrollBarUI.class, "decrButton").get(scrollUI);
            JButton incrButton = (JButton) FieldUtils.getField(BasicScrollBarUI.class, "incrButton").get(scrollUI);

            // And just use our own images
            if (scroll.getOrientation() == JScrollBar.VERTICAL) {
                Icon icon = IconLoader.get("/melvefen/images/uparrow.png");
                Dimension iconDimensions = new Dimension(icon.getIconWidth(), icon.getIconHeight());

                decrButton.setIcon(icon);
                decrButton.setPreferredSize(iconDimensions);

                icon = IconLoader.get("/melvefen/images/downarrow.png");
                iconDimensions = new Dimension(icon.getIconWidth(), icon.getIconHeight());

                incrButton.setIcon(icon);
                incrButton.setPreferredSize(iconDimensions);

                // Finally, force the scroll bar to be big enough to actually
                // display
                // the buttons
                scroll.setPreferredSize(new Dimension(iconDimensions.width, scroll.getPreferredSize().height));
            } else {
                // The horizontal scroller is a little different
                Icon icon = IconLoader.get("/melvefen/images/leftarrow.png");
                Dimension iconDimensions = new Dimension(icon.getIconWidth(), icon.getIconHeight());

                decrButton.setIcon(icon);
                decrButton.setPreferredSize(iconDimensions);

                icon = IconLoader.get("/melvefen/images/rightarrow.png");
                iconDimensions = new Dimension(icon.getIconWidth(), icon.getIconHeight());

                incrButton.setIcon(icon);
                incrButton.setPreferredSize(iconDimensions);

                // Finally, force the scroll bar to be big enough to actually
                // display
                // the buttons
                scroll.setPreferredSize(new Dimension(scroll.getPreferredSize().width, iconDimensions.height));
            }
        }
    }

    private static void checkSetup() {
        // SMALLER and VERY_LARGE are not checked here, but initFonts always sets all five
        // together.
        if (LARGE == null || MEDIUM == null || SMALL == null)
            initFonts();
    }

    public static Font getVeryLargeFont() {
        checkSetup();
        return VERY_LARGE;
    }

    public static Font getLargeFont() {
        checkSetup();
        return LARGE;
    }

    public static Font getMediumFont() {
        checkSetup();
        return MEDIUM;
    }

    public static Font getSmallFont() {
        checkSetup();
        return SMALL;
    }

    public static Font getSmallerFont() {
        checkSetup();
        return SMALLER;
    }

    public static final Color getDefaultTextColor() {
        // Reads the current UIManager value on each call, so later changes to the defaults are
        // picked up.
        return UIManager.getColor("Button.foreground");
    }

    public static final Color getDefaultBackgroundColor() {
        return UIManager.getColor("Panel.background");
    }

    public static final TitledBorder makeTitledBorder(String title) {
        TitledBorder border = BorderFactory.createTitledBorder(title);
        border.setTitleColor(getDefaultTextColor());
        return border;
    }

    /**
     * The mode and colour are chosen once, on the first toggle or untoggle. Later config or
     * UIManager changes have no effect.
     */
    private static void initToggleMode() {
        if (toggleMode == null) {
            Color configColor = null;

            // Colour precedence is the toggle_color setting (decoded as with "#00FF00"), then
            // ToggleButton.select, then green. An undecodable value logs a warning and falls
            // through.
            if (!Config.getStringValue("toggle_color").isEmpty()) {
                try {
                    configColor = Color.decode(Config.getStringValue("toggle_color"));
                } catch (NumberFormatException nfe) {
                    MelveFen.LOG.warn("Invalid toggle color in the INI file", nfe);
                }
            }

            if (configColor == null) {
                configColor = UIManager.getColor(TOGGLEBUTTON_SELECT);
                if (configColor == null) {
                    configColor = Color.GREEN;
                }
            }
            final Color color = configColor;

            // "border" draws a 3-pixel line border, "no" gives no visual change, and any other
            // value changes the background.
            if (Config.getStringValue("toggle").equals("border")) {
                toggleMode = new ToggleMode() {

                    @Override
                    public void toggle(AbstractButton toggled) {
                        toggled.putClientProperty(MELVEFEN_BEFORE_TOGGLED_BORDER, toggled.getBorder());
                        toggled.setBorder(BorderFactory.createLineBorder(color, 3));
                    }

                    @Override
                    public void untoggle(AbstractButton notToggled) {
                        // Restores whatever border was saved, which may be null.
                        Border oldBorder = (Border) notToggled.getClientProperty(MELVEFEN_BEFORE_TOGGLED_BORDER);

                        notToggled.setBorder(oldBorder);

                        // Assist GC, probably not necessary though...
                        notToggled.putClientProperty(MELVEFEN_BEFORE_TOGGLED_BORDER, null);
                    }
                };

            } else if (Config.getStringValue("toggle").equals("no")) {
                toggleMode = new ToggleMode() {

                    @Override
                    public void toggle(AbstractButton toggled) {
                        // Do absolutely nothing
                    }

                    @Override
                    public void untoggle(AbstractButton notToggled) {
                        // Again, do absolutely nothing
                    }
                };
            } else {
                toggleMode = new ToggleMode() {

                    @Override
                    public void toggle(AbstractButton toggled) {
                        toggled.putClientProperty(MELVEFEN_BEFORE_TOGGLED_COLOUR, toggled.getBackground());
                        toggled.setBackground(color);
                    }

                    @Override
                    public void untoggle(AbstractButton notToggled) {
                        Color oldBackground = (Color) notToggled
                                .getClientProperty(MELVEFEN_BEFORE_TOGGLED_COLOUR);

                        notToggled.setBackground(oldBackground);

                        notToggled.putClientProperty(MELVEFEN_BEFORE_TOGGLED_COLOUR, null);
                    }
                };
            }
        }
    }

    /**
     * How a toggled button is shown. setupToggledButton and setupUntoggledButton call toggle and
     * untoggle only in pairs.
     */
    private interface ToggleMode {
        public void toggle(AbstractButton toggled);

        public void untoggle(AbstractButton notToggled);
    }
}
