package au.com.melvefen.reports;

import java.io.Serializable;

/**
 *  Marker interface which marks data as being printable
 */
public interface PrintData extends Serializable {

}
