/*
 * Plain holder pairing an operational unit's id with its name, as returned by the third-party
 * lookups.
 */
package melvefen.database.integration.exportsales;

public class OperationalUnitItem {
	private Long id;
	private String operationalUnitName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOperationalUnitName() {
		return operationalUnitName;
	}

	public void setOperationalUnitName(String operationalUnitName) {
		this.operationalUnitName = operationalUnitName;
	}

}
