/*
 * Identifies one exported object diff by object ID, XML type name, change type and optional alias,
 * so diffs with equal values share one key in hash maps. Instances are made only through the
 * nested builder and never change after construction.
 */
package melvefen.webresource.versiondiff;

import melvefen.database.diff.VersionDiff;

public final class ObjectDiffKey {
	
	/**
	 * alias returns the builder so it can be chained before build; leaving it out keeps the key's
	 * alias null.
	 */
	public static class ObjectDiffKeyBuilder {
		//required parameters: objectId, classType and changeType
		private final long objectId;
		private final String classType;
		
		//optional parameter
		private String xmlAlias = null;
		private final VersionDiff.ChangeType changeType;
		
		public ObjectDiffKeyBuilder(long objectId, String classType,VersionDiff.ChangeType changeType) {
			this.objectId = objectId;
			this.classType = classType;
			this.changeType = changeType;
		}
		
		public ObjectDiffKeyBuilder alias(String xmlAlias){
			this.xmlAlias = xmlAlias;
			return this;
		}
		public ObjectDiffKey build() {
			return new ObjectDiffKey(this);
		}
	}
	
	private final long objectId;
	private final String classType;
	private final String xmlAlias;
	private final VersionDiff.ChangeType changeType;
	
	private ObjectDiffKey(ObjectDiffKeyBuilder builder) {
		this.objectId = builder.objectId;
		this.classType = builder.classType;
		this.xmlAlias = builder.xmlAlias;
		this.changeType = builder.changeType;
	}

	public long getObjectId() {
		return objectId;
	}

	public String getClassType() {
		return classType;
	}

	public String getXmlAlias() {
		return xmlAlias;
	}

	public VersionDiff.ChangeType getChangeType() {
		return changeType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((changeType == null) ? 0 : changeType.hashCode());
		result = prime * result
				+ ((classType == null) ? 0 : classType.hashCode());
		// Folds the 64-bit ID into an int by xoring its high and low halves; for example,
		// 4294967297 gives 4294967296, which the cast turns into 0.
		result = prime * result + (int) (objectId ^ (objectId >>> 32));
		result = prime * result
				+ ((xmlAlias == null) ? 0 : xmlAlias.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Two keys are equal only when all four fields match, with null matching null for the type
		// name and the alias; this must stay in step with hashCode.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ObjectDiffKey other = (ObjectDiffKey) obj;
		if (changeType != other.changeType)
			return false;
		if (classType == null) {
			if (other.classType != null)
				return false;
		} else if (!classType.equals(other.classType))
			return false;
		if (objectId != other.objectId)
			return false;
		if (xmlAlias == null) {
			if (other.xmlAlias != null)
				return false;
		} else if (!xmlAlias.equals(other.xmlAlias))
			return false;
		return true;
	}
	
}
