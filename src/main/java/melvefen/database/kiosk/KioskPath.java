/*
 * A persisted kiosk ordering path (table kiosk_path), owned by one Kiosk, holding its label, login
 * flags, path type, optional menu, alias, icon and a list of pages. The kiosk and menu are held in
 * Reference fields and the pages in a writeable list, each created from a descriptor in the static
 * Properties. Pages are only added through addPage, which numbers them after the current highest
 * sequence, and only removed through deletePage. Saving writes the path before its pages, and
 * deleting removes the pages before the path.
 */
package melvefen.database.kiosk;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import melvefen.database.kiosk.menu.KioskMenu;
import melvefen.database.kiosk.pages.KioskPage;
import melvefen.database.kiosk.pages.KioskPageType;

@Entity
@Table(name="kiosk_path")
public class KioskPath extends PersistentObject implements SaveableChild{

    /**
     * Property descriptors for this entity; KIOSK, MENU and PAGES are the keys passed to
     * createReference and createWriteableList below.
     */
    public static class Props extends PersistentObject.Props{
    	public PropertiedObject.Property<String> LABEL;
    	public PropertiedObject.Property REQUIRE_LOGIN;
    	public PropertiedObject.Property SHOW_LOGIN_AT_START;
    	public PropertiedObject.Property<Kiosk> KIOSK;
    	public PropertiedObject.Property<KioskPathType> PATH_TYPE;
    	public PropertiedObject.Property<KioskMenu> MENU;
    	public PropertiedObject.Property<String> PATH_ICON;
    	public PropertiedObject.Property<String> ALIAS;
    	public PropertiedObject.Property<KioskPage> PAGES;
    }
    
    /**
     * Static, so it is ready before the instance field initializers below read Properties.KIOSK,
     * MENU and PAGES.
     */
    public static final Props Properties = new Props();
    
    private String label;
    private boolean requireLogin;
    private boolean showLoginAtStart;
    private Reference<Kiosk> kiosk = createReference(Properties.KIOSK);
    private Reference<KioskMenu> menu = createReference(Properties.MENU);
    /**
     * Kept when the no-argument constructor is used; the other constructor overwrites it.
     */
    private KioskPathType pathType = KioskPathType.KioskTakeaway;
    private String alias;
    private String pathIcon;
    private PersistentWriteableList<KioskPage> pages = createWriteableList(Properties.PAGES);
	
    /**
     * Both arguments are required. A new path requires login, has no menu and gets a label from
     * its type, e.g. KioskTable gives "New KioskTable".
     */
    public KioskPath(Kiosk yourParent, KioskPathType yourType){
        if(yourParent == null){
            throw new IllegalArgumentException("Cannot have a kiosk path without a kiosk");
        }
        if(yourType == null){
            throw new IllegalArgumentException("Cannot have a kiosk path without a kiosk type");
        }
        this.setKiosk(yourParent);
        this.pathType = yourType;
        this.requireLogin = true;
        this.label = "New " + yourType.name();
        this.setMenu(null);
    }
 
    /**
     * Leaves label null, requireLogin and showLoginAtStart false, and pathType KioskTakeaway.
     */
    public KioskPath(){
        
    }
    
    @ManyToOne(optional = false)
    @JoinColumn(name="fk_kiosk", referencedColumnName = "ID")
    public Kiosk getKiosk(){
        return this.kiosk.get();
    }
    
    protected void setKiosk(Kiosk yourParent){
        this.kiosk.set(yourParent);
    }
    
    @Column(name="label")
    @Basic(optional=false)
    public String getLabel(){
        return this.label;
    }
    
    /**
     * Null or empty input is ignored, so a label cannot be cleared: setLabel("") keeps the old
     * label.
     */
    public void setLabel(String value){
        if(value != null && value.length() > 0){
            this.label = value;
        }
    }
    
    @Column(name="require_login")
    public boolean isRequireLogin(){
        return this.requireLogin;
    }
    
    public void setRequireLogin(boolean value){
        this.requireLogin = value;
    }
    
    @Column(name="show_login_at_start")
    public boolean isShowLoginAtStart() {
    	return showLoginAtStart;
    }
    
    public void setShowLoginAtStart(boolean showLoginAtStart) {
    	this.showLoginAtStart = showLoginAtStart;
    }
    
    @ManyToOne(optional = true)
    @JoinColumn(name="fk_kiosk_menu", referencedColumnName = "ID")
    public KioskMenu getMenu(){
        return this.menu.get();
    }
    
	public void setMenu(KioskMenu theMenu) {
    	this.menu.set(theMenu);
    }
	
    @Column(name = "path_alias")
	public String getAlias() {
		return alias;
	}
	
	public void setAlias(String value) {
		this.alias = value;
	}

    @Column(name = "path_icon")
	public String getPathIcon() {
		return pathIcon;
	}

	public void setPathIcon(String value) {
		this.pathIcon = value;
	}

	@Column(name="path_type")
    @Enumerated(EnumType.STRING)
    public KioskPathType getPathType(){
        return this.pathType;
    }
    
    protected void setPathType(KioskPathType theType){
        this.pathType = theType;
    }
    
    /**
     * Callers get a read-only view, so page changes must go through addPage and deletePage, which
     * keep sequences and deletion in step.
     */
    @OneToMany(mappedBy="path", cascade = CascadeType.ALL, targetEntity = KioskPage.class)
    public List<KioskPage> getPages(){
    	return this.pages.getUnmodifiable();
    }
    
    /**
     * Replaces the list field with a clone of the current list and then loads newPages into that
     * clone, instead of filling the existing list.
     */
    protected void setPages(List<KioskPage> newPages){
    	this.pages = pages.clone();
    	this.pages.set(newPages);
    }
    
    public KioskPage addPage(KioskPageType type){
        if(type == null){
            throw new IllegalArgumentException("Cannot create a page of type null");
        }
        // The page type builds the page with this path as its owner.
        KioskPage newPage = type.createKioskPage(this);
        // Finds the highest existing sequence; with pages numbered 1, 2 and 5 the new page gets 6,
        // and with no pages it gets 1.
        int highest = 0;
        for(KioskPage nextPage : pages){
            if(nextPage.getSequence() > highest){
            	highest = nextPage.getSequence();
            }
        }
        newPage.setSequence(highest + 1);
        pages.add(newPage);
        return newPage;
    }
	    
    /**
     * The page is deleted from storage only if it was in this path's list; a page from elsewhere
     * is left alone.
     */
    public void deletePage(KioskPage thePage){
    	if(pages.remove(thePage)){
	        thePage.deleteChild();
	    }
    }

	@Override
	public void prepareForSave(SaveContext context) {
		
	}

	/**
	 * The path is saved first, then its pages, which refer back to it.
	 */
	@Override
	public void saveChild() {
		PersistenceManager.saveChild(this);
		this.pages.saveChild();
	}

	/**
	 * Reverse of saveChild: the pages go before the path they point to.
	 */
	@Override
	public void deleteChild() {
		this.pages.deleteChild();
		PersistenceManager.deleteChild(this);
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}
	
	/**
	 * The label is null only after the no-argument constructor.
	 */
	@Override
	public String toString(){
		return label == null ? "<No Label>" : label;
	}
}
