package melvefen.gui.substance;

import org.jvnet.substance.api.SubstanceColorScheme;

/**
 * The wrapper type that MelveFenSubstanceSkin returns for the color schemes it caches.
 */
public class MelveFenColorScheme extends DelegatingColorScheme {

	public MelveFenColorScheme(SubstanceColorScheme delegate) {
		super(delegate);
	}
}
