/*
 * Two button widths with fixed pixel sizes, 79 and 66, and a string-keyed register built from both
 * constants.
 */
package melvefen.database.hardware;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum ButtonWidth {

	NORMAL {
		public int getPixelWidth() {return 79;}
	},
	THIN {
		public int getPixelWidth() {return 66;}
	};
	
	public static final Map<String, ButtonWidth> register = PersistentEnumeration.buildRegister(values());

	public abstract int getPixelWidth();
}
