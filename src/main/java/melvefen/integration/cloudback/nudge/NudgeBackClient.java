/*
 * Sends Nudge requests to the cloud server configured for the Nudge server type, either linking a
 * store or delivering a nudge. execute validates the request, resolves the store id, and marshals
 * the NudgeRequest to JSON once. It then routes the JSON to linkStore, a plain JSON post, or a
 * multipart post with files. Each path ends in getOMNudgeResponse, which turns the HTTP status
 * into a success or failure response.
 */
package melvefen.integration.cloudback.nudge;

import au.com.melvefen.xmlintegration.nudgeback.NudgeRequest;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.multipart.FormDataMultiPart;
import com.sun.jersey.multipart.file.FileDataBodyPart;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.integration.cloudback.CloudBackClient;
import melvefen.integration.cloudback.OMOutgoingServiceResponse;
import melvefen.integration.cloudback.OutgoingService;
import melvefen.misc.ObjectMarshaller;

public class NudgeBackClient extends CloudBackClient implements OutgoingService<OMNudgeRequest> {

	/**
	 * Shared by every call to execute and used only to turn the NudgeRequest into the JSON body.
	 */
	private final ObjectMarshaller marshaller = new ObjectMarshaller();

	static final String INVALID_NUDGE_REQUEST = "Invalid nudge request!";
	static final String EMPTY_REDBACK_STORE_ID = "Please set RedBack store id to call Nudge Cloud Server!";

	private static final String STORE_ID = "store_id";
	private static final String ENABLED = "enabled";
	private static final String AUTH = "Authorization";

	public NudgeBackClient() {
		super(CloudBackConfig.getCloudBackConfig(CloudServerType.Nudge));
	}

	@Override
	public OMOutgoingServiceResponse execute(OMNudgeRequest omNudgeRequest) {

		if (omNudgeRequest == null || omNudgeRequest.getNudgeRequest() == null) {
			throw new IllegalArgumentException(INVALID_NUDGE_REQUEST);
		}

		NudgeRequest nudgeRequest = omNudgeRequest.getNudgeRequest();

		// A store id of zero means unset, so it is replaced by the id from the inherited
		// configuration. If that is also zero, the call fails before any HTTP request is made.
		if (nudgeRequest.getStoreId() == 0l) {
			nudgeRequest.setStoreId(this.getRedBackId());
			if (nudgeRequest.getStoreId() == 0l)
				throw new IllegalStateException(EMPTY_REDBACK_STORE_ID);
		}
		// Marshalling happens after the store id is resolved, so the JSON body carries the
		// fallback id.
		String nudgeRequestJson = marshaller.marshal(nudgeRequest);

		if (omNudgeRequest.getRequestType() == OMNudgeRequestType.LINK_STORE) {
			return linkStore(nudgeRequestJson, nudgeRequest.getStoreId(), omNudgeRequest.isEnable());
		} else {
			return doNudgeOperation(omNudgeRequest, nudgeRequestJson);
		}

	}

	private OMOutgoingServiceResponse doNudgeOperation(OMNudgeRequest omNudgeRequest, String nudgeRequestJson) {

		// Nudge and file operations check that the cloud config is enabled; linking a store skips
		// this check.
		validateCloudConfigEnabled();

		// A null or empty file list sends a plain JSON post, and any file switches to the
		// multipart endpoint.
		if (omNudgeRequest.getFiles() == null || omNudgeRequest.getFiles().isEmpty())
			return nudge(nudgeRequestJson);
		else
			return nudgeFiles(nudgeRequestJson, omNudgeRequest.getFiles());
	}

	private OMOutgoingServiceResponse linkStore(String nudgeRequestJson, Long storeId, boolean enabled) {

		NudgeUtil util = new NudgeUtil();

		// The link-store path and the Basic credentials come from NudgeUtil. The store id travels
		// both in the JSON body and as a header, and the enabled flag is sent as a header.
		WebResource.Builder resource = setupResource(util.getNudgeLinkStoreUrl());

		resource.accept(MediaType.APPLICATION_JSON).type(MediaType.APPLICATION_JSON);
		resource.header(AUTH, util.getNudgeAuth());
		resource.header(STORE_ID, storeId);
		resource.header(ENABLED, enabled);

		ClientResponse response = resource.post(ClientResponse.class, nudgeRequestJson);

		return getOMNudgeResponse(response);
	}

	private OMOutgoingServiceResponse nudge(String nudgeRequestJson) {

		WebResource.Builder resource = setupResource("customer/nudge");

		resource.accept(MediaType.APPLICATION_JSON).type(MediaType.APPLICATION_JSON);
		ClientResponse response = resource.post(ClientResponse.class, nudgeRequestJson);

		return getOMNudgeResponse(response);
	}

	private OMOutgoingServiceResponse getOMNudgeResponse(ClientResponse response) {
		// Integer division maps the status to its class: 200 or 204 give 2 and count as success,
		// while 404 gives 4 and 500 gives 5. Any other class is a failure whose body becomes the
		// response message.
		if (response.getStatus() / 100 == 2) {
			MelveFen.LOG.info("Received response " + response.getEntity(String.class));
			return new OMOutgoingServiceResponse.OMOutgoingServiceResponseBuilder(true).build();
		} else {
			String responseMsg = response.getEntity(String.class);
			MelveFen.LOG.warn("Unable to nudge request, response msg: " + responseMsg);
			return new OMOutgoingServiceResponse.OMOutgoingServiceResponseBuilder(false).message(responseMsg).build();
		}
	}

	/**
	 * Close failures are logged and swallowed, so they cannot replace the result or exception of
	 * the post.
	 */
	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				MelveFen.LOG.warn("Unable to close multi part while nudging files!", e);
			}
		}
	}

	private OMOutgoingServiceResponse nudgeFiles(String nudgeRequestJson, List<File> files) {

		WebResource.Builder resource = setupResource("customer/files");

		FormDataMultiPart formDataMultiPart = new FormDataMultiPart();
		// The JSON request goes in a form field named request, followed by one body part named
		// files for each file, in list order.
		formDataMultiPart = (FormDataMultiPart) formDataMultiPart.field("request", nudgeRequestJson,
				MediaType.APPLICATION_JSON_TYPE);
		for (File file : files) {
			formDataMultiPart.bodyPart(new FileDataBodyPart("files", file));
		}

		try {
			ClientResponse response = resource.type(MediaType.MULTIPART_FORM_DATA_TYPE).post(ClientResponse.class,
					formDataMultiPart);
			return getOMNudgeResponse(response);
		} finally {
			close(formDataMultiPart);
		}
	}
}
