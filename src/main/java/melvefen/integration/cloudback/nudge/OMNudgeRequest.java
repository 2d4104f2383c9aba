/*
 * Carries a NudgeRequest to NudgeBackClient together with the data the client uses to route it:
 * attached files, a store id string, the request type and an enable flag. Instances are built only
 * through OMNudgeRequestBuilder, whose fields are copied at build time.
 */
package melvefen.integration.cloudback.nudge;

import au.com.melvefen.xmlintegration.nudgeback.NudgeRequest;

import java.io.File;
import java.util.List;

import melvefen.integration.cloudback.OutgoingServiceRequest;

public class OMNudgeRequest implements OutgoingServiceRequest {

	private final NudgeRequest nudgeRequest;
	private final List<File> files;
	private final String storeId;
	/**
	 * The constructor always overwrites this initializer, so the builder's default decides the
	 * type.
	 */
	private  OMNudgeRequestType requestType = OMNudgeRequestType.NUDGE;
	private final boolean enable;

	private OMNudgeRequest(OMNudgeRequestBuilder builder) {
		this.nudgeRequest = builder.nudgeRequest;
		this.files = builder.files;
		this.storeId = builder.storeId;
		this.requestType = builder.requestType;
		this.enable = builder.enable;
	}

	public NudgeRequest getNudgeRequest() {
		return nudgeRequest;
	}

	public List<File> getFiles() {
		return files;
	}

	public String getStoreId() {
		return storeId;
	}

	public OMNudgeRequestType getRequestType() {
		return requestType;
	}

	public boolean isEnable() {
		return enable;
	}

	public static class OMNudgeRequestBuilder {
		private final NudgeRequest nudgeRequest;
		private List<File> files;
		private String storeId;
		/**
		 * Defaults to NUDGE and false. files and storeId stay null unless set, and a null file
		 * list makes the client send a plain nudge.
		 */
		private OMNudgeRequestType requestType = OMNudgeRequestType.NUDGE;
		private boolean enable = false;

		public OMNudgeRequestBuilder(NudgeRequest nudgeRequest) {
			this.nudgeRequest = nudgeRequest;
		}

		public OMNudgeRequestBuilder files(List<File> files) {
			this.files = files;
			return this;
		}

		public OMNudgeRequestBuilder storeId(String storeId) {
			this.storeId = storeId;
			return this;
		}

		public OMNudgeRequestBuilder requestType(OMNudgeRequestType requestType) {
			this.requestType = requestType;
			return this;
		}

		public OMNudgeRequestBuilder enable(boolean enable) {
			this.enable = enable;
			return this;
		}

		public OMNudgeRequest build() {
			return new OMNudgeRequest(this);
		}
	}

}
