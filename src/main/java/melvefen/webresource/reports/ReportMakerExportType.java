package melvefen.webresource.reports;

/**
 * The formats a report can be exported in, each with the media type a client asks for it by.
 */
public enum ReportMakerExportType {
	PDF("application/pdf"),
	JSON("application/json"),
	XML("application/xml"),
	CSV("text/csv");

	private final String mediaType;

	ReportMakerExportType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaType() {
		return mediaType;
	}
}
