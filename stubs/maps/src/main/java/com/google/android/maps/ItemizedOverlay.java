/* Stand-in for the Google Maps add-on (com.google.android.maps): a list of pins, with the centre
   and span of their points as the real overlay computes them. */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public GeoPoint getCenter() {
		if (items.isEmpty()) {
			return new GeoPoint(0, 0);
		}
		return new GeoPoint((minLat() + maxLat()) / 2, (minLon() + maxLon()) / 2);
	}

	public int getLatSpanE6() {
		return items.isEmpty() ? 0 : maxLat() - minLat();
	}

	public int getLonSpanE6() {
		return items.isEmpty() ? 0 : maxLon() - minLon();
	}

	private int minLat() {
		int min = Integer.MAX_VALUE;
		for (Item item : items) min = Math.min(min, item.getPoint().getLatitudeE6());
		return min;
	}

	private int maxLat() {
		int max = Integer.MIN_VALUE;
		for (Item item : items) max = Math.max(max, item.getPoint().getLatitudeE6());
		return max;
	}

	private int minLon() {
		int min = Integer.MAX_VALUE;
		for (Item item : items) min = Math.min(min, item.getPoint().getLongitudeE6());
		return min;
	}

	private int maxLon() {
		int max = Integer.MIN_VALUE;
		for (Item item : items) max = Math.max(max, item.getPoint().getLongitudeE6());
		return max;
	}
}
