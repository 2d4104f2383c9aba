/*
 * Ways to group invoice GL entries: none, by stock area or by stock group. A register looks each
 * one up by its constant name.
 */
package melvefen.reports.accounting;

import java.util.HashMap;
import java.util.Map;

public enum InvoiceGLGroup {
	None, StockArea, StockGroup;
	
	public static final Map<String, InvoiceGLGroup> register;

	static {
		register = new HashMap<String, InvoiceGLGroup>();
		for (InvoiceGLGroup glGroup : InvoiceGLGroup.values()) {
			register.put(glGroup.toString(), glGroup);
		}
	}
	
	public static final Map<String, InvoiceGLGroup> getRegister() {
		return register;
	}
}
