/* Stand-in for the Google Analytics SDK's HitBuilders: each builds its hit as a map. */
package com.google.android.gms.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {

		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder setCategory(String category) {
			// Uses plain key names here, not the SDK's hit parameter keys such as &ec.
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public Map<String, String> build() {
			hit.put("type", "event");
			return hit;
		}
	}

	public static class AppViewBuilder {

		public Map<String, String> build() {
			return Collections.singletonMap("type", "screenview");
		}
	}
}
