package com.l308.appbuilder.utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The Class SystemParameters.
 * 
 */
public class SystemParameters {

	/** The singleton. */
	private static final SystemParameters singleton = new SystemParameters();

	/** The Constant DATE_FORMAT. */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

	/** The dictionary. */
	private Map<String, Object> dictionary;

	/**
	 * Gets the singleton.
	 * 
	 * @return the singleton
	 */
	public static SystemParameters getInstance() {

		// Loads only while the dictionary is null, so a failed load is retried on the next call.
		if (singleton.dictionary == null) {
			try {
				InputStream plistFileInputStream;

				String fileName = getFileName();

				if (FileUtils.fileExistsOnDisk(fileName)) {
					plistFileInputStream = ContextManager.getContext().openFileInput(fileName);
					PlistReader plParser = new PlistReader();
					singleton.dictionary = plParser.readPlist(plistFileInputStream);
					plistFileInputStream.close();
				}

				// Runs every time the dictionary is null, after any local copy is read, so its URL
				// and date come from the stored file or the defaults.
				boolean plistUpdated = WebServices.getInstance().getSystemConfigurationFile(singleton.getConfigurationFileServiceUrl(), singleton.getDate());

				if (plistUpdated) {
					// Reread from the same file name, the stored configuration being what the
					// update replaced.
					plistFileInputStream = ContextManager.getContext().openFileInput(fileName);
					PlistReader plParser = new PlistReader();
					singleton.dictionary = plParser.readPlist(plistFileInputStream);
					plistFileInputStream.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return singleton;
	}

	/**
	 * Gets the file name.
	 * 
	 * @return the file name
	 */
	public static String getFileName() {
		return "appBuilder-configuration.plist";
	}

	/**
	 * Gets the date.
	 * 
	 * @return the date
	 */
	public Date getDate() {
		// Expected as dd/MM/yyyy, e.g. "25/12/2010"; a missing key yields the first of January
		// 1970.
		String date = getProperty("date", "01/01/1970");

		Date parsedDate;

		try {
			parsedDate = DATE_FORMAT.parse(date);
		} catch (ParseException e) {
			// Unparseable text falls back to epoch 0, the same as the default.
			parsedDate = new Date(0);
		}

		return parsedDate;
	}

	/**
	 * Gets the configuration file service url.
	 * 
	 * @return the configuration file service url
	 */
	public String getConfigurationFileServiceUrl() {
		return getProperty("configurationWebServiceUrl", "http://ws.appservice.example/configuration");
	}

	/**
	 * Gets the image service url.
	 * 
	 * @return the image service url
	 */
	public String getImageServiceUrl() {
		return getProperty("imageWebServiceUrl", "http://ws.appservice.example/image");
	}

	/**
	 * Gets the runtime file service url.
	 * 
	 * @return the runtime file service url
	 */
	public String getRuntimeFileServiceUrl() {
		return getProperty("fileWebServiceUrl", "http://ws.appservice.example/file");
	}

	/**
	 * Gets the contact service url.
	 * 
	 * @return the contact service url
	 */
	public String getContactServiceUrl() {
		return getProperty("contactWebServiceUrl", "http://ws.appservice.example/contact");
	}

	/**
	 * Gets the 3 g twitter service url.
	 * 
	 * @return the 3 g twitter service url
	 */
	public String get3GTwitterServiceUrl() {
		return getProperty("twitterUrl", "http://ws.appservice.example/twitter");
	}

	/**
	 * Gets the atom flickr name.
	 * 
	 * @return the atom flickr name
	 */
	public String getAtomFlickrName() {
		return getProperty("atomFlickrName", "Flickr");
	}

	/**
	 * Gets the rss flickr name.
	 * 
	 * @return the rss flickr name
	 */
	public String getRssFlickrName() {
		return getProperty("rssFlickrName", "flickr");
	}

	/**
	 * Gets the rss you tube name.
	 * 
	 * @return the rss you tube name
	 */
	public String getRssYouTubeName() {
		return getProperty("rssYouTubeName", "YouTube");
	}

	/**
	 * Gets the picasa name.
	 * 
	 * @return the picasa name
	 */
	public String getPicasaName() {
		return getProperty("rssPicasaName", "Picasaweb");
	}

	/**
	 * Gets the property.
	 * 
	 * @param key the key
	 * @param defaultValue the default value
	 * 
	 * @return the property
	 */
	private String getProperty(String key, String defaultValue) {

		String property = defaultValue;
		if (this.dictionary != null) {
			if (this.dictionary.containsKey(key)) {
				// A present key with a non-String value throws ClassCastException; a null value
				// returns null, not the default.
				property = (String) this.dictionary.get(key);
			}
		}

		return property;
	}
}
