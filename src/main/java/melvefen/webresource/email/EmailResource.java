/*
 * Accepts a form post to /send carrying a subject, recipient, body and optional uploaded files,
 * and emails them through NudgeUtil. Each upload is first written into a temp folder on disk, then
 * attached by path to the message assembled by EmailBuilder, and the built message is sent only
 * after every upload has been saved. Responses come from AbstractResource helpers: an IOException
 * while saving any upload, or a false result from sendEmail, gives an internal-server-error
 * response, and anything else gives an OK response.
 */
package melvefen.webresource.email;

import au.com.melvefen.util.InputStreamUtil;

import com.sun.jersey.multipart.FormDataBodyPart;
import com.sun.jersey.multipart.FormDataParam;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import melvefen.integration.cloudback.nudge.NudgeUtil;
import melvefen.integration.nudgeback.EmailBuilder;
import melvefen.webresource.AbstractResource;

@Path("")
public class EmailResource extends AbstractResource {

	private final static String FORM_FIELD_FILES = "files";
	
	private final static String FORM_FIELD_SUBJECT = "subject";
	private final static String FORM_FIELD_MAILTO = "mailto";
	private final static String FORM_FIELD_BODY = "body";

	private final NudgeUtil nudgeUtil;

	public EmailResource() {
		this.nudgeUtil = new NudgeUtil();
	}

	/**
	 * Uses the caller's sender instead of creating one, so postEmail sends through whichever
	 * NudgeUtil is passed in.
	 */
	public EmailResource(NudgeUtil nudgeUtil) {
		this.nudgeUtil = nudgeUtil;
	}

	@POST
	@Consumes({ MediaType.APPLICATION_FORM_URLENCODED, MediaType.MULTIPART_FORM_DATA })
	@Produces({ MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN })
	@Path("/send")
	public Response postEmail(
			@FormDataParam(FORM_FIELD_FILES) List<FormDataBodyPart> formFiles,
			@FormDataParam(FORM_FIELD_SUBJECT) String subject,
			@FormDataParam(FORM_FIELD_MAILTO) String mailto,
			@FormDataParam(FORM_FIELD_BODY) String body,
			@Context HttpServletRequest request) {

		final EmailBuilder emailBuilder = new EmailBuilder(subject, body, true, mailto);
		

		if (formFiles != null) {
			for (FormDataBodyPart bodyPart : formFiles) {
				try {
					// The whole upload is read into memory by InputStreamUtil before anything is
					// written to disk.
					InputStream fileInputStream = bodyPart.getEntityAs(InputStream.class);
					String fileName = bodyPart.getFormDataContentDisposition().getFileName();
					// keep only the last path segment so the upload stays inside the temp folder
					File createdFile = new File("C:\\temp\\" + (fileName == null ? null : new File(fileName).getName()));
					// Files.newOutputStream with no options creates or truncates, so two uploads
					// with the same file name end up as one file on disk and both attachments
					// point at it.
					try (OutputStream fileOutputStream = Files.newOutputStream(createdFile.toPath())) {
						fileOutputStream.write(InputStreamUtil.toByteArray(fileInputStream));
					}
					emailBuilder.addAttachment(new File(createdFile.getAbsolutePath()));
				} catch (IOException e) {
					// Returning here drops the whole email; files already written for earlier
					// uploads stay in the temp folder.
					return getInternalServerErrorResponse(e.getMessage());
				}
			}
		}
		
		boolean emailSuccess = nudgeUtil.sendEmail(emailBuilder.build());
		if (!emailSuccess) {
			return getInternalServerErrorResponse("Email failed to send");
		}
		
		return getOKResponse("Success!");
	}
}
