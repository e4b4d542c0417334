/*
 * Loads the application's configuration and fetches its images. loadConfiguration asks WebServices
 * for a configuration file and, on success, reads the stored plist into an Application. The
 * hasLoadedNewConfiguration flag it sets then decides in getImages whether background and header
 * images are fetched. Files are read from app-private storage through ContextManager's context,
 * which must be set before any call.
 */
package com.l308.appbuilder.utils;

import android.util.Log;

import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.Feed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ConfigurationLoader {

	private static final String TAG = ConfigurationLoader.class.getName();

	private static final String CONFIGURATION_FILE_NAME = "configuration.plist";

	/**
	 * Set only by loadConfiguration or the setter and read by getImages, so loadConfiguration must
	 * run first for background and header images to be requested.
	 */
	private boolean hasLoadedNewConfiguration = false;

	public Application loadConfiguration(String appToken) {

		Application application = null;

		try {

			// Without a token, the bundled or stored configuration supplies the Application passed
			// to WebServices; with a token, application stays null here.
			if (appToken == null) {
				application = getLocalApplication();
			}

			if (WebServices.getInstance().getApplicationConfigurationFile(application, appToken)) {

				// configuration sucessfully loaded, load it
				hasLoadedNewConfiguration = true;

				// With a token the stored file is read under id "0"; without one, under the local
				// application's id.
				application = readLocalFile(appToken == null ? application
						.getAppId() : "0");

			} else {
				hasLoadedNewConfiguration = false;

			}
		} catch (IOException e) {
			// The error is logged and the application set so far is returned, which is null when a
			// token was given.
			Log.e(TAG, "", e);
		}
		return application;
	}

	/**
	 * Copies each flagged image from the assets to private storage under the same name; with
	 * checkIfExists false, FileUtils.copy skips files already on disk, so existing images are
	 * kept.
	 */
	public void copyImages(Application app) {
		try {
			if (app.isHasBackgroundImage()) {
				FileUtils.copy(Application.getApplicationBackgroundImageName(app.getAppId()),
						Application.getApplicationBackgroundImageName(app.getAppId()), false);
			}

			if (app.isHasHeaderImage()) {
				FileUtils.copy(Application.getApplicationHeaderImageName(app.getAppId()),
						Application.getApplicationHeaderImageName(app.getAppId()), false);
			}

			if (app.isHasLogo()) {
				FileUtils.copy(Application.getApplicationLogoImageName(app.getAppId()),
						Application.getApplicationLogoImageName(app
								.getAppId()), false);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void getImages(Application app) {
		if (hasLoadedNewConfiguration) {
			if (app.isHasBackgroundImage()) {

				WebServices.getInstance().getApplicationImage(app.getAppId(),
						false, false, false, false);
			}

			if (app.isHasHeaderImage()) {
				WebServices.getInstance().getApplicationImage(app.getAppId(),
						true, false, false, false);
			}
		}

		// The logo is requested whatever hasLoadedNewConfiguration holds, unlike the background
		// and header.
		if (app.isHasLogo()) {

			WebServices.getInstance().getApplicationImage(app.getAppId(),
					false, true, false, false);
		}

		// basic feeds
		for (Feed f : app.getFeeds()) {
			// Each feed list below gets the same call, one image request per feed.
			WebServices.getInstance().getFeedImage(app.getAppId(),
					f.getFeedId(), false, false, true);
		}

		// associated thumbnail feed
		for (Feed f : app.getThumbnailsFeeds()) {
			WebServices.getInstance().getFeedImage(app.getAppId(),
					f.getFeedId(), false, false, true);
		}

		// associated map feed
		for (Feed f : app.getMapsFeeds()) {
			WebServices.getInstance().getFeedImage(app.getAppId(),
					f.getFeedId(), false, false, true);
		}

		for (Feed f : app.getWebFeeds()) {
			WebServices.getInstance().getFeedImage(app.getAppId(),
					f.getFeedId(), false, false, true);
		}

		for (Feed f : app.getTwitterFeeds()) {
			WebServices.getInstance().getFeedImage(app.getAppId(),
					f.getFeedId(), false, false, true);
		}

		for (Feed f : app.getSocialFeeds()) {
			WebServices.getInstance().getFeedImage(app.getAppId(),
					f.getFeedId(), false, false, true);
		}

		for (Feed f : app.getVideoFeeds()) {
			WebServices.getInstance().getFeedImage(app.getAppId(),
					f.getFeedId(), false, false, true);
		}

	}

	public void getSplash(String appId) {
		WebServices.getInstance().getApplicationImage(appId, false, false, true,
				false);
	}

	public void getIcon(String appId) {
		WebServices.getInstance().getApplicationImage(appId, false, false, false,
				true);
	}

	/**
	 * Parses the bundled plist to get the app id. If a configuration for that id is already
	 * stored, copy makes no copy and the stored file is read instead, so a previously saved
	 * configuration takes precedence over the asset.
	 */
	private Application getLocalApplication() throws IOException {

		InputStream is = ContextManager.getContext().getAssets()
				.open(CONFIGURATION_FILE_NAME);

		PlistReader plistReader = new PlistReader();
		Map<String, Object> root = plistReader.readPlist(is);
		is.close();

		Application application = new Application(root);

		// copy configuration
		if (!FileUtils.copy(CONFIGURATION_FILE_NAME,
							Application.getApplicationConfigFileName(application.getAppId()), false)) {
			application = readLocalFile(application.getAppId());
		}

		return application;
	}

	/**
	 * Throws FileNotFoundException when no configuration is stored for appId; a failure to close
	 * the stream is ignored.
	 */
	public Application readLocalFile(String appId) throws FileNotFoundException {
		InputStream is = ContextManager.getContext().openFileInput(Application.getApplicationConfigFileName(appId));

		PlistReader plistReader = new PlistReader();
		Map<String, Object> root = plistReader.readPlist(is);
		try {
			is.close();
		} catch (IOException e) {
		}

		return new Application(root);
	}

	public boolean isHasLoadedNewConfiguration() {
		return hasLoadedNewConfiguration;
	}

	public void setHasLoadedNewConfiguration(boolean hasLoadedNewConfiguration) {
		this.hasLoadedNewConfiguration = hasLoadedNewConfiguration;
	}

}
