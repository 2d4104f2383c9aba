/*
 * Export modes that PosMenuExportTask hands to the integration context; Complete is its default.
 */
package melvefen.jaxb.exporter.handlers.posdatabase;

public enum ExportMode {

    Incremental,
    Incremental_Deleted,
    Complete
}
