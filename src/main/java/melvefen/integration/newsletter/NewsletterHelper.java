package melvefen.integration.newsletter;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jetty.util.ajax.JSON;

/**
 * This helper class just gives you the basics, so that the Agent can string them together
 *
 *
 */
class NewsletterHelper
{
	public final static String CLIENT_ID = "YOUR_CLIENT_ID";

	static final String API_KEY = "YOUR_API_KEY";

	private NewsletterHelper()
	{
	}

	/**
	 * To make calling the newsletter functions easier
	 *
	 * @return the url for pushing a new contact
	 */
	static String getNewContactString()
	{
		String push = getServerString();
		// The API key sits in the path before this endpoint name.
		push += "push_contact";
		return push;
	}

	/**
	 * This will return the server portion of a url for all calls to MyGuestlist
	 *
	 * @return the server portion of the url
	 */
	static String getServerString()
	{
		StringBuilder SB = new StringBuilder();
		// The trailing "/" lets endpoint names be appended directly.
		SB.append("https://api.myguestlist.com.au/").append("v1/")
		.append(API_KEY)
		.append("/");
		return SB.toString();
	}

	/**
	 * This will build a map of the default MyGuestlist params
	 *
	 * @param memberId
	 * @return the map of default params
	 */
	static Map<String, String> getDefaultParams(Long memberId)
	{
		// The same member ID is sent as both contact_id and member_id. memberId must not be null.
		final Map<String, String> form = new HashMap();
		form.put("client_id", CLIENT_ID);
		form.put("contact_id", memberId.toString() );
		form.put("member_id", memberId.toString() );
		return form;
	}

	/**
	 * This will convert the object into a JSON string
	 *
	 * @param toConvert
	 * @return the JSON string
	 */
	@SuppressWarnings("rawtypes")
	static String convertToJson(Object toConvert)
	{
		String json = JSON.toString(toConvert );
		return json;
	}

	/**
	 * This converts a string into a Map based on the JSON object
	 *
	 * @param value
	 * @return the parsed map
	 */
	@SuppressWarnings("rawtypes")
	static Map convertFromJson(String value)
	{
		// The reply must be a JSON object; any other top-level value fails this cast. In Jetty's
		// JSON, objects parse to Map and arrays parse to Object[].
		return (Map) JSON.parse(value );
	}

}
