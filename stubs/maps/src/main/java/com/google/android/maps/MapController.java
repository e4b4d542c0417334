/* Stand-in for the Google Maps add-on (com.google.android.maps): keeps the centre and span asked for. */
package com.google.android.maps;

public class MapController {
	GeoPoint center = new GeoPoint(0, 0);
	int latSpanE6;
	int lonSpanE6;

	/**
	 * Keeps the exact span asked for, while the real controller zooms to the nearest level.
	 */
	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}
}
