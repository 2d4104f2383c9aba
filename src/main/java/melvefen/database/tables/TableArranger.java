/*
 * Strategy for repositioning a physical table, such as the random shuffle.
 */
package melvefen.database.tables;

public interface TableArranger
{
	public void arrangeTable(PhysicalTable table);
}
