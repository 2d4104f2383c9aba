/*
 * Holds one player's record as bound by JAXB from a plr-detail element. Each private String field
 * takes the text of the element named in its annotation, and the getters expose those values
 * read-only. With no setters, the fields are filled by unmarshalling rather than by callers, and
 * elements missing from the XML leave their fields null. Every value, including balances, counts
 * and dates, stays as raw text, so any parsing is up to the caller.
 */
package melvefen.integration.loyalty.trac;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "plr-detail")
public class TracPlayerDetail {

	
	/**
	 * The text of plr-number is kept exactly as given, so leading zeros and non-digit characters
	 * survive; compare it as a string, not as a number.
	 */
	@XmlElement(name = "plr-number")
	private String plrnumber;
	@XmlElement(name = "plr-title")
	private String plrtitle;
	@XmlElement(name = "plr-firstname")
	private String plrfirstname;
	/**
	 * Bound to the element plr-lastname1, not plr-lastname; changing the annotation to match the
	 * field name would leave this field null for responses that use plr-lastname1.
	 */
	@XmlElement(name = "plr-lastname1")
	private String plrlastname;
	@XmlElement(name = "plr-preferredname")
	private String plrpreferredname;
	@XmlElement(name = "plr-addr1")
	private String plraddr1;
	@XmlElement(name = "plr-addr2")
	private String plraddr2;
	@XmlElement(name = "plr-city")
	private String plrcity;
	@XmlElement(name = "plr-state")
	private String plrstate;
	@XmlElement(name = "plr-country")
	private String plrcountry;
	@XmlElement(name = "plr-zipcode")
	private String plrzipcode;
	@XmlElement(name = "plr-gender")
	private String plrgender;
	@XmlElement(name = "plr-mail")
	private String plrmail;
	/**
	 * The three consent flags are bound as text rather than boolean, so whatever token the service
	 * sends reaches callers unchanged, or null when the element is absent; callers must decide
	 * what counts as yes.
	 */
	@XmlElement(name = "plr-okaytoemail")
	private String plrokaytoemail;
	@XmlElement(name = "plr-okaytotext")
	private String plrokaytotext;
	@XmlElement(name = "plr-okaytocall")
	private String plrokaytocall;
	/**
	 * Kept as raw text with no date parsing, so its format is whatever the response carries.
	 */
	@XmlElement(name = "plr-membersince")
	private String plrmembersince;
	@XmlElement(name = "plr-ssn")
	private String plrssn;
	@XmlElement(name = "plr-phonenumber")
	private String plrphonenumber;
	@XmlElement(name = "plr-pin")
	private String plrpin;
	@XmlElement(name = "plr-currentlocation")
	private String plrcurrentlocation;
	/**
	 * The points and balance fields from here to plr-cashbalance are all Strings; summing or
	 * comparing them needs explicit parsing, and an empty element yields an empty string rather
	 * than zero.
	 */
	@XmlElement(name = "plr-todaypoints")
	private String plrtodaypoints;
	@XmlElement(name = "plr-todaybonuspoints")
	private String plrtodaybonuspoints;
	@XmlElement(name = "plr-pointbalance")
	private String plrpointbalance;
	@XmlElement(name = "plr-pointdollars")
	private String plrpointdollars;
	@XmlElement(name = "plr-compbalance")
	private String plrcompbalance;
	@XmlElement(name = "plr-fbhbalance")
	private String plrfbhbalance;
	@XmlElement(name = "plr-noncashbalance")
	private String plrnoncashbalance;
	@XmlElement(name = "plr-noncashavailable")
	private String plrnoncashavailable;
	@XmlElement(name = "plr-cashbalance")
	private String plrcashbalance;
	@XmlElement(name = "plr-entries")
	private String plrentries;
	@XmlElement(name = "plr-globalentries")
	private String plrglobalentries;
	@XmlElement(name = "plr-inactive")
	private String plrinactive;
	/**
	 * plr-emailaddress and plr-mail are separate elements bound to separate fields; neither is
	 * filled from the other.
	 */
	@XmlElement(name = "plr-emailaddress")
	private String plremailaddress;
	@XmlElement(name = "plr-preferences")
	private String plrpreferences; 
	@XmlElement(name = "plr-comments")
	private String plrcomments;
	@XmlElement(name = "plr-cellnumber")
	private String plrcellnumber;
	@XmlElement(name = "plr-idtype")
	private String plridtype;
	@XmlElement(name = "plr-idexpires")
	private String plridexpires;
	
	//Getters
	public String getPlrnumber() { return plrnumber; }
	/**
	 * Each getter returns its field as unmarshalled, which is null for any element the response
	 * left out.
	 */
	public String getPlrtitle() { return plrtitle; }
	public String getPlrfirstname() { return plrfirstname; }
	public String getPlrlastname() { return plrlastname; }
	public String getPlrpreferredname() { return plrpreferredname; }
	public String getPlraddr1() { return plraddr1; }
	public String getPlraddr2() { return plraddr2; }
	public String getPlrcity() { return plrcity; }
	public String getPlrstate() { return plrstate; }
	public String getPlrcountry() { return plrcountry; }
	public String getPlrzipcode() { return plrzipcode; }
	public String getPlrgender() { return plrgender; }
	public String getPlrmail() { return plrmail; }
	public String getPlrokaytoemail() { return plrokaytoemail; }
	public String getPlrokaytotext() { return plrokaytotext; }
	public String getPlrokaytocall() { return plrokaytocall; }
	public String getPlrmembersince() { return plrmembersince; }
	public String getPlrssn() { return plrssn; }
	public String getPlrphonenumber() { return plrphonenumber; }
	public String getPlrpin() { return plrpin; }
	public String getPlrcurrentlocation() { return plrcurrentlocation; }
	public String getPlrtodaypoints() { return plrtodaypoints; }
	public String getPlrtodaybonuspoints() { return plrtodaybonuspoints; }
	public String getPlrpointbalance() { return plrpointbalance; }
	public String getPlrpointdollars() { return plrpointdollars; }
	public String getPlrcompbalance() { return plrcompbalance; }
	public String getPlrfbhbalance() { return plrfbhbalance; }
	public String getPlrnoncashbalance() { return plrnoncashbalance; }
	public String getPlrnoncashavailable() { return plrnoncashavailable; }
	public String getPlrcashbalance() { return plrcashbalance; }
	public String getPlrentries() { return plrentries; }
	public String getPlrglobalentries() { return plrglobalentries; }
	public String getPlrinactive() { return plrinactive; }
	public String getPlremailaddress() { return plremailaddress; }
	public String getPlrpreferences() { return plrpreferences; }
	public String getPlrcomments() { return plrcomments; }
	public String getPlrcellnumber() { return plrcellnumber; }
	public String getPlridtype() { return plridtype; }
	public String getPlridexpires() { return plridexpires; }
		
	
}
