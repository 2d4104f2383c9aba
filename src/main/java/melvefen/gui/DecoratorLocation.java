/*
 * Compass placements, pairing north with south or east with west, or a single east or west side.
 */
package melvefen.gui;

public enum DecoratorLocation
{
    NorthSouth, EastWest, East, West;
}
