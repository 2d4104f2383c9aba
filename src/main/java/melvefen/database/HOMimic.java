/*
 * Runtime-visible field annotation carrying a mimic string and a class; neither element has a
 * default, so each use must supply both.
 */
package melvefen.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface HOMimic {

    public abstract String mimic();

    public abstract Class clazz();
}
