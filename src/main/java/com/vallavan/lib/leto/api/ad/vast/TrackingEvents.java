/*
 * Holds the public Tracking list, started empty, that VastParser appends to directly for each
 * Tracking tag.
 */
package com.vallavan.lib.leto.api.ad.vast;

import java.util.ArrayList;
import java.util.List;

public class TrackingEvents {

	public List<Tracking> getTracking() {
		return Tracking;
	}

	public void setTracking(List<Tracking> tracking) {
		Tracking = tracking;
	}

	public List<Tracking> Tracking ;
	public TrackingEvents() {
		Tracking = new ArrayList<>();
	}

}
