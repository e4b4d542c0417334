/*
 * Shows the stories of the current map feed as pins on a Google MapView. The map view itself
 * serves as the stories view, and a one-feed layout is used when there is a single feed, which is
 * then made current. The loader runnable fills the pin overlay and centres the map on it.
 */
package com.l308.appbuilder.activity;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.l308.appbuilder.R;
import com.l308.appbuilder.adapter.StoriesAdapter;
import com.l308.appbuilder.map.AppBuilderItemizedOverlay;
import com.l308.appbuilder.model.Story;

import java.util.List;

/**
 * Map feed page.
 *
 */
public class MapActivity extends FlipperMapActivity{

	@Override
	protected int getLayoutId(int nbFeeds) {
		return (nbFeeds>1)?R.layout.map: R.layout.maponefeed;
	}

	@Override
	protected View createStoriesView() {
		MapView mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		return mapView;
	}

	@Override
	protected View createDetailView() {
		return null;
	}

	@Override
	protected AnimationListener getFeedListAnimationListener() {
		return new AnimationListener() {

			public void onAnimationEnd(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
				// Clearing happens when the feed list animation starts, and only if an adapter has
				// been set.
				if (MapActivity.this.getListStoriesAdapter()!=null){
					((StoriesAdapter)MapActivity.this.getListStoriesAdapter()).clear();
				}
			}
		};
	}

	@Override
	protected void configureStoriesList(int nbFeeds) {
		if (nbFeeds==1){
			setCurrentFeed(application.getFeeds(getType()).get(0));
		}
	}

	@Override
	public Runnable getLoader(){
		return new Runnable() {

			@Override
			public void run() {
				// A feed not yet loaded is fetched from the web; otherwise its stored copy is read
				// from the database.
				if (!getCurrentFeed().isLoaded()){
					getCurrentFeed().loadFromWeb(null, false);
				}
				else{
					getCurrentFeed().loadFromDb();
				}
				MapView mapView = (MapView) getListStories();
				List<Overlay> mapOverlays = mapView.getOverlays();
				Drawable drawable = flipper.getResources().getDrawable(R.drawable.pin);
				AppBuilderItemizedOverlay itemizedoverlay
				= new AppBuilderItemizedOverlay(drawable,flipper.getContext());
				for (Story mapPoint : getCurrentFeed().getStories()){
					// Each story's geoloc is split on a space into latitude and longitude and
					// converted to microdegrees; for example "48.85 2.35" becomes
					// GeoPoint(48850000, 2350000).
					String [] geolocPoints = mapPoint.getGeoloc().split(" ");
					GeoPoint point = new GeoPoint(
							(int) (Double.parseDouble(geolocPoints[0]) * 1E6),
							(int) (Double.parseDouble(geolocPoints[1]) * 1E6));
					OverlayItem overlayitem = new OverlayItem(point,
							mapPoint.getTitle(), mapPoint.getShortContent());
					itemizedoverlay.addOverlay(overlayitem);
					mapOverlays.add(itemizedoverlay);
				}
				mapView.postInvalidate();
				// Message 0 is sent to mHandler once the overlay is built and the map invalidated.
				Message msg = mHandler.obtainMessage(0, null);
				mHandler.sendMessage(msg);
				//Center the map on markers
				MapController controller = mapView.getController();
				// Zoom and centre come from the span and centre of all pins added to the overlay.
				controller.zoomToSpan(itemizedoverlay.getLatSpanE6(), itemizedoverlay.getLonSpanE6());
				controller.setCenter(itemizedoverlay.getCenter());
			}

		};
	}
	
	protected boolean isRouteDisplayed() {
		return false;
	}

}
