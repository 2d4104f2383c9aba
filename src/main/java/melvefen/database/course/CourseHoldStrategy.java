package melvefen.database.course;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * A strategy to determine how we hold courses.
 */
public enum CourseHoldStrategy{
    /**
     * Let everything print the way it should with no interference.
     */
    DISABLED,
    /**
     * Allow the user to toggle the hold at any point they choose.
     */
    ENABLE_HOLD_COURSE_PRINTING_BUTTON,
    /**
     * Course printing is always put on hold.
     */
    FORCE_COURSE_PRINTING_TO_HOLD;

    /**
     * Lookup table built from every constant in values(), so a newly added constant is included
     * without further changes.
     */
    public static final Map<String, CourseHoldStrategy> register = PersistentEnumeration.buildRegister(values());
}
