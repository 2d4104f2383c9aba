/*
 * Exposes one string discriminator value that implementing types must supply.
 */
package au.com.melvefen.persistence.database;

public interface DiscriminatorMap {
    String getDiscriminatorValue();
}
