// Stand-in for the analytics tracker: each hit is the tracker's fields merged with the hit's own,
// kept in the order sent.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final Map<String, String> fields = new HashMap<String, String>();
	private final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();
	private boolean closed;

	Tracker(String trackingId) {
		fields.put("&tid", trackingId);
	}

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public void send(Map<String, String> hit) {
		if (closed) return;
		Map<String, String> full = new HashMap<String, String>(fields);
		full.putAll(hit);
		sent.add(full);
	}

	/** The hits sent so far, oldest first. */
	public List<Map<String, String>> getSentHits() {
		return sent;
	}

	void close() {
		closed = true;
	}
}
