/*
 * Converts java.awt.Color values to text for the SYNC operation and returns values for other
 * operations untouched.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.synchronisation.PersistenceOperation;

import java.awt.Color;

class ColourConversion implements Conversion {

    @Override
    public Class[] getTypes() {
        return new Class[]{Color.class};
    }

    @Override
    public Object getPrimitiveValue(Object object, PersistenceOperation op) {
        if (PersistenceOperation.SYNC.equals(op)) {
            if (object == null || !(object instanceof Color)) {
                // Null or non-Color values become the literal string "null", not a null reference.
                return "null";
            }
            // Alpha is dropped; Color(255, 128, 0) yields "255,128,0".
            Color color = (Color) object;
            StringBuilder SB = new StringBuilder();
            SB.append(color.getRed());
            SB.append(",").append(color.getGreen());
            SB.append(",").append(color.getBlue());
            return SB.toString();
        }

        return object;
    }
}
