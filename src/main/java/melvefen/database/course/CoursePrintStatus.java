/*
 * Two persisted print states for a course, HOLD and PRINT, looked up by name through register.
 */
package melvefen.database.course;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum CoursePrintStatus {
    HOLD, PRINT;
    
    public static final Map<String, CoursePrintStatus> register = PersistentEnumeration.buildRegister(values());
}
