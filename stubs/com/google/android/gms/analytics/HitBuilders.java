// Stand-in for the analytics hit builders: a hit is a map of its fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds each hit as a map under plain keys such as "category", not the library's "&"-prefixed
 * parameter keys.
 */
public class HitBuilders {

	public static class AppViewBuilder {
		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("type", "appview");
			return hit;
		}
	}

	public static class EventBuilder {
		private Map<String, String> mHit = new HashMap<String, String>();

		public EventBuilder() {
			mHit.put("type", "event");
		}

		public EventBuilder setCategory(String category) {
			mHit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			mHit.put("action", action);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(mHit);
		}
	}
}
