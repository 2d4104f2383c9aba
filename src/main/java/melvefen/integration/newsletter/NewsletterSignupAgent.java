package melvefen.integration.newsletter;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.users.User;
import melvefen.integration.webservice.RestHelper;

/**
 * This registers a user to the MelveFen newsletter via the MyGuestlist API
 *
 */
public class NewsletterSignupAgent
{
	/**
	 * When no user ID has been set, performSignup sends 1.
	 */
	private Long memberId;
	private GuiHandler handler;
	private String firstName;
	private String lastName;
	private String email;
	private String position;
	private String site;
	private String mobile;
	private BusinessInfo info;

	public NewsletterSignupAgent(GuiHandler guiHandler)
	{
		this.handler = guiHandler;
	}

	/**
	 * This will set up the default details, then they can be changed
	 *
	 * @param user
	 *            to get the details from
	 */
	public void setDetails(User user)
	{
		// The user and the user's permission group must be non-null. The position defaults to the
		// group's display label.
		this.memberId = user.getID();
		this.firstName = user.getFirstName();
		this.lastName = user.getLastName();
		this.email = user.getEmail();
		this.mobile = user.getMobile();
		this.position = user.getPermissionGroup().getDisplayLabel();
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName()
	{
		return firstName;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName()
	{
		return lastName;
	}

	/**
	 * @return the email
	 */
	public String getEmail()
	{
		return email;
	}

	/**
	 * @return the position
	 */
	public String getPosition()
	{
		return position;
	}

	/**
	 * @param value
	 *            the firstName to set
	 */
	public void setFirstName(String value)
	{
		this.firstName = value;
	}

	/**
	 * @param value
	 *            the lastName to set
	 */
	public void setLastName(String value)
	{
		this.lastName = value;
	}

	/**
	 * @param value
	 *            the position to set
	 */
	public void setPosition(String value)
	{
		this.position = value;
	}

	/**
	 * @param value
	 *            the email to set
	 */
	public void setEmail(String value)
	{
		this.email = value;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile()
	{
		return mobile;
	}

	/**
	 * @param value
	 *            the mobile to set
	 */
	public void setMobile(String value)
	{
		this.mobile = value;
	}

	/**
	 * This will signup the customer online to MyGuestlist
	 */
	public boolean doSignUp()
	{
		// We check a few things first
		info = BusinessInfo.getInstance();
		// A business name is required because it is sent as the site name.
		if ( info == null || StringUtils.isEmpty(info.getName() ) )
		{
			handler.displayOkDialog("Cannot Sign Up", "There is no business information with which to signup.");
			return false;
		} else
		{
			this.site = info.getName();
		}
		// Fix up any potential nulls
		firstName = firstName == null ? "" : firstName.trim();
		lastName = lastName == null ? "" : lastName.trim();
		email = email == null ? "" : email.trim();
		position = position == null ? "" : position.trim();

		// All four checks show the same message, and the first failure stops. The mobile number is
		// optional and is not checked.
		if ( StringUtils.isEmpty(firstName) )
		{
			handler.displayOkDialog("Cannot Sign Up", "The Name, email and positions may not be empty");
			return false;
		}
		if ( StringUtils.isEmpty(email) )
		{
			handler.displayOkDialog("Cannot Sign Up", "The Name, email and positions may not be empty");
			return false;
		}
		if ( StringUtils.isEmpty(position) )
		{
			handler.displayOkDialog("Cannot Sign Up", "The Name, email and positions may not be empty");
			return false;
		}
		if ( StringUtils.isEmpty(lastName) )
		{
			handler.displayOkDialog("Cannot Sign Up", "The Name, email and positions may not be empty");
			return false;
		}

		return performSignup();
	}

	private boolean performSignup()
	{
		final RestHelper helper = new RestHelper();

		WebResource resource = helper.getResource(NewsletterHelper.getNewContactString() );

		// Only the host is logged, as the path carries the API key
		MelveFen.LOG.info("Hitting MyGuestlist on :" + resource.getURI().getHost());
		boolean fine = false;
		if ( memberId == null )
		{
			// Without a user ID, the contact and member IDs are sent as "1".
			memberId = Long.valueOf("1");
		}
		final Map<String, String> form = NewsletterHelper.getDefaultParams(memberId);
		form.put("PatronEmail", email);
		form.put("PatronName", firstName);
		form.put("PatronSurname", lastName);
		form.put("SiteName", site);
		form.put("JobDescription", position);

		// The mobile is sent only when it is not blank, and it is sent trimmed.
		if ( mobile != null && !mobile.trim().isEmpty() )
		{
			form.put("PatronMobile", mobile.trim());
		}
		List contactWrapper = new ArrayList();
		// The contact is sent wrapped in a list
		contactWrapper.add(form);

		String json = NewsletterHelper.convertToJson(contactWrapper);
		try
		{
			// The reply is requested as plain text and then parsed as JSON in interpretResult.
			// Parse or cast failures there reach the Exception catch below.
			WebResource.Builder builder = resource.accept("text/plain");

			String result = builder.post(String.class, json);

			fine = interpretResult(result);

			handler.displayOkDialog("Sign up Successful", "<html>Thank you!<br><br>"
					+ email + " has been signed up to the MelveFen News Letter.</html>");
		} catch ( UniformInterfaceException ex )
		{
			// Jersey raises this when a typed response is requested and the status is 300 or
			// above.
			MelveFen.LOG.warn("Cannot contact MyGuestlist to sign up user", ex);
			handler.displayOkDialog(
							"Could not sign up",
							"<html>There is a problem signing up to the Newsletter.<br>Please check your internet connection.</html>");
			fine = false;
		} catch ( Exception ex )
		{
			// For what ever other problems might come up
			MelveFen.LOG.warn("Badness connecting to MyGuestlist:", ex);
			handler.displayOkDialog(
							"Could not sign up",
							"<html>There is a problem signing up to the Newsletter.<br>Please contact Melvefen if this persists.</html>");
			fine = false;
		}
		return fine;
	}

	/**
	 * Returns true only when "success" maps to a non-empty array. For example, {"success":[]}
	 * gives false.
	 */
	boolean interpretResult(String result)
	{
		// Looking for JSON with key = success and value = Array
		MelveFen.LOG.info("Got result from myGuestlist:" + result);
		Map response = NewsletterHelper.convertFromJson(result);
		if ( response.containsKey("success") )
		{
			Object[] values = (Object[]) response.get("success");
			if ( values != null && values.length > 0 )
			{
				return true;
			}
		}
		return false;
	}
}
