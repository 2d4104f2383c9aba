/*
 * Checks only that a QuickSaleNavConfigMap can be constructed, which also runs its field
 * initializers.
 */
package melvefen.maps.hardware;

import org.junit.Assert;
import org.junit.Test;

public class QuickSaleNavConfigMapTest {
	@Test
	public void testQuickSaleNavConfigMap() {
		QuickSaleNavConfigMap map = new QuickSaleNavConfigMap();
		Assert.assertNotNull(map);
	}
}
