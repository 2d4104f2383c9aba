package melvefen.database.hardware;

/**
 * How a group header is shown; see each constant's note.
 */
public enum GroupingHeaderType {
	None,
	Header,//label
	Id,//PK
	HeaderId //label(id)
}
