package melvefen.dockets.groovy;

import melvefen.database.misc.BusinessInfo;

/**
 * Prints its params, one string a line, optionally under the business name and address, and
 * cuts.
 */
public class BasicXmlDocket extends AbstractXmlDocket {

	private boolean printHeader;

	public void setPrintHeader(boolean header) {
		printHeader = header;
	}

	@Override
	protected void build() {
		if (printHeader) {
			BusinessInfo info = BusinessInfo.getInstance();
			line("businessName", "center", "big", info.getName());
			line("businessAddress1", "center", null, info.getAddress1());
			line("businessAddress2", "center", null, info.getAddress2());
			line("businessPhone", "center", null, info.getPhone());
			rule();
		}
		for (Object text : getParams()) {
			line("text", String.valueOf(text));
		}
		cut();
	}
}
