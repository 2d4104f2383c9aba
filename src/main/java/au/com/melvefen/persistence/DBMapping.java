/*
 * Runtime-visible annotation for types; its one required value chooses between the Columnar and
 * Row mappings.
 */
package au.com.melvefen.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DBMapping {
    Mapping value();

    public enum Mapping{
        Columnar,Row
    }
}
