// Stand-in for the ad network SDK: what the adapter calls.
package com.vpon.ads;

import android.view.View;

import com.vpon.pojo.VponObstructView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** What one load asks for; it keeps what the builder was handed, for the tests to read. */
public class VponAdRequest {
	public static final String VERSION = "5.6.1";

	public enum VponErrorCode {
		INTERNAL_ERROR(100), INVALID_REQUEST(101), NETWORK_ERROR(102), NO_FILL(103);

		private final int errorCode;

		VponErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

		public int getErrorCode() {
			return errorCode;
		}
	}

	private String contentUrl;
	private HashMap<String, Object> contentData;
	private final List<VponObstructView> friendlyObstructions = new ArrayList<>();
	private boolean autoRefresh = true;
	private int tagForChildDirectedTreatment = -1;

	public String getContentUrl() {
		return contentUrl;
	}

	public HashMap<String, Object> getContentData() {
		return contentData;
	}

	public List<VponObstructView> getFriendlyObstructions() {
		return friendlyObstructions;
	}

	public boolean isAutoRefresh() {
		return autoRefresh;
	}

	public int getTagForChildDirectedTreatment() {
		return tagForChildDirectedTreatment;
	}

	public static class Builder {
		private final VponAdRequest request = new VponAdRequest();

		public Builder setContentUrl(String contentUrl) {
			request.contentUrl = contentUrl;
			return this;
		}

		public Builder setContentData(HashMap<String, Object> contentData) {
			request.contentData = contentData;
			return this;
		}

		public Builder addFriendlyObstruction(View view, int purpose, String description) {
			request.friendlyObstructions.add(new VponObstructView(view, purpose, description));
			return this;
		}

		public Builder setAutoRefresh(boolean autoRefresh) {
			request.autoRefresh = autoRefresh;
			return this;
		}

		public Builder tagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
			request.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
			return this;
		}

		public VponAdRequest build() {
			return request;
		}
	}
}
