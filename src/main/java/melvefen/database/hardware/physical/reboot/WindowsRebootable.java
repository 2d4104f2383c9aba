/*
 * Subtype of Rebootable that adds no methods, so such devices can be told apart by type alone.
 */
package melvefen.database.hardware.physical.reboot;

public interface WindowsRebootable extends Rebootable
{
}
