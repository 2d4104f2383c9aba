/*
 * Defines a fixed set of seven docket sorting choices as PersistentEnumeration constants and keeps
 * a register covering all of them.
 */
package melvefen.database.misc.enums;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public final class DocketSortingType
        extends PersistentEnumeration
{
    public static final DocketSortingType SEQUENCES = new DocketSortingType("Sequences");
    public static final DocketSortingType MENU_GROUP_SEQ_ITEM_NAME = new DocketSortingType("Menu Group Seq Item Name");
    public static final DocketSortingType COMBO_GROUP_ITEM_NAME = new DocketSortingType("Combo then Group then Item Name");
    public static final DocketSortingType COMBO_SEQUENCE_ITEM_NAME = new DocketSortingType("Combo then Sequence then Item Name");
    public static final DocketSortingType ITEM_CREATION_TIME = new DocketSortingType("Item Creation Time");
    public static final DocketSortingType SEATS = new DocketSortingType("Seats");
    public static final DocketSortingType NONE = new DocketSortingType("None");
    
    /**
     * Private, so the seven constants are the only instances; desc is passed on to
     * PersistentEnumeration.
     */
    private DocketSortingType(String desc)
    {
        super(desc);
    }
    
    /**
     * Must stay below the constants: static fields initialise in source order, so the array would
     * otherwise hold nulls. A new constant has to be added to this array as well, or the register
     * will not contain it.
     */
    public static final Map<String, PersistentEnumeration> register = buildRegister(new PersistentEnumeration[]
            {
                SEQUENCES, MENU_GROUP_SEQ_ITEM_NAME, COMBO_GROUP_ITEM_NAME, COMBO_SEQUENCE_ITEM_NAME, ITEM_CREATION_TIME, SEATS, NONE
            });

    public static Map<String, PersistentEnumeration> getRegister()
    {
        return register;
    }
}
