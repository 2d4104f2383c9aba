/*
 * Stand-in for the Kunststoff look and feel, which no registry serves: the JDK's Metal look and
 * feel under the Kunststoff name. Its theme is set with the inherited setCurrentTheme.
 */
package com.incors.plaf.kunststoff;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class KunststoffLookAndFeel extends MetalLookAndFeel {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Kunststoff";
    }

    @Override
    public String getID() {
        return "Kunststoff";
    }

    @Override
    public String getDescription() {
        return "Kunststoff stand-in on the Metal look and feel";
    }
}
