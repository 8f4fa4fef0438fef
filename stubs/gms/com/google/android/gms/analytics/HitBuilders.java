// Stand-in for Google Play services' HitBuilders (not to be had here): an event hit as a map of its fields.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
	public static class EventBuilder {
		final Map<String, String> hit = new LinkedHashMap<String, String>();

		public EventBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}
		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}
		public EventBuilder setValue(long value) {
			hit.put("value", Long.toString(value));
			return this;
		}
		public Map<String, String> build() {
			return hit;
		}
	}
}
