/* Stand-in for the Google Maps add-on (com.google.android.maps): something drawn over a MapView. */
package com.google.android.maps;

public abstract class Overlay {
}
