/*
 * Moves a physical table by small random steps until it stops overlapping another table. It makes
 * up to ten tries, each adding 0 to 19 to both X and Y and keeping them within the group's
 * background image size.
 */
package melvefen.database.tables;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.MathsUtils;

public class ShuffleTableArranger implements TableArranger
{
	@Override
	public void arrangeTable(PhysicalTable physicalTable)
	{
		TableGroup group = physicalTable.getLogicalTable().getTableGroup();

		// Reacquires the group before its helper checks for overlaps.
		group = (TableGroup) PersistenceManager.reacquire(group);

		for (int count = 0; count < 10; count++)
		{
			System.out.println(physicalTable.getX() + " " + physicalTable.getY());

			LogicalTable occluded = group.getHelper().getOccludingTable(physicalTable.getLogicalTable());

			if (occluded == null)
			{
				break;
			}

			int x = physicalTable.getX();
			int y = physicalTable.getY();
			x += (int) (Math.random() * 20);
			y += (int) (Math.random() * 20);

			x = MathsUtils.clamp(x, group.getBackgroundImageWidth(), 0);
			y = MathsUtils.clamp(y, group.getBackgroundImageHeight(), 0);

			physicalTable.setX(x);
			physicalTable.setY(y);
		}
	}
}
