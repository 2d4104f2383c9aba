/*
 * A plain docket that adds nothing to AbstractDocket except the SIMPLE class type, which both
 * constructors set.
 */
package melvefen.database.docket;

import melvefen.database.hardware.VirtualPrinter;

public class SimpleDocket extends AbstractDocket {

    public static final Props Properties = new Props();

    @Deprecated
    public SimpleDocket() {
        setClassType(AbstractDocket.DocketClassType.SIMPLE);
    }

    /** Creates a new instance of SimpleDocket */
    public SimpleDocket(VirtualPrinter printer, String xmlData, String description, String docketType, int sequenceNum) {
        super(printer, xmlData, description, docketType, sequenceNum);
        setClassType(AbstractDocket.DocketClassType.SIMPLE);
    }



    /**
     * Empty, but it gives SimpleDocket its own descriptor object.
     */
    public static class Props extends AbstractDocket.Props {
    }
}
