/* Stand-in for the Google Maps add-on (com.google.android.maps): a list of pins, with the centre
   and span of their points as the real overlay computes them. */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();
	private int minLat, maxLat, minLon, maxLon;

	/**
	 * The default marker is ignored here, and nothing is drawn. The add-on's overlay uses this
	 * marker to draw each pin.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		minLat = minLon = Integer.MAX_VALUE;
		maxLat = maxLon = Integer.MIN_VALUE;
		for (int i = 0; i < size(); i++) {
			Item item = createItem(i);
			items.add(item);
			minLat = Math.min(minLat, item.getPoint().getLatitudeE6());
			maxLat = Math.max(maxLat, item.getPoint().getLatitudeE6());
			minLon = Math.min(minLon, item.getPoint().getLongitudeE6());
			maxLon = Math.max(maxLon, item.getPoint().getLongitudeE6());
		}
	}

	protected boolean onTap(int index) {
		return false;
	}

	public GeoPoint getCenter() {
		return items.isEmpty() ? new GeoPoint(0, 0) : new GeoPoint((minLat + maxLat) / 2, (minLon + maxLon) / 2);
	}

	public int getLatSpanE6() {
		return items.isEmpty() ? 0 : maxLat - minLat;
	}

	public int getLonSpanE6() {
		return items.isEmpty() ? 0 : maxLon - minLon;
	}
}
