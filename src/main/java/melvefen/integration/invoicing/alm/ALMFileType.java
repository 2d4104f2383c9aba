/*
 * File types an FH header can name; the header text must match a constant name exactly.
 */
package melvefen.integration.invoicing.alm;

enum ALMFileType {
    INVOICING,
    SUPPLIER,
    COMMODITY;
}
