package au.com.melvefen.persistence;

import java.util.Date;

/**
 * To ensure that all synchronized objects implement the same methods
 * 
 * 
 */
public interface Syncable {

    /**
     * @return The updateDate
     */
    public Date getUpdateDate();

    /**
     * @param updateDate The updateDate to set
     */
    public void setUpdateDate(Date updateDate);
}
