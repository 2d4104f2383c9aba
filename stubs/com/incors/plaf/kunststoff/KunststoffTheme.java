/*
 * Stand-in for the Kunststoff look and feel's theme, which no registry serves: the JDK's default
 * Metal theme under the Kunststoff name.
 */
package com.incors.plaf.kunststoff;

import javax.swing.plaf.metal.DefaultMetalTheme;

public class KunststoffTheme extends DefaultMetalTheme {

    @Override
    public String getName() {
        return "Kunststoff";
    }
}
