/*
 * Downloads remote configuration files, images and RSS or Atom feeds over HTTP, and sends user
 * feedback, all through one shared instance. Each method that uses the network first checks for a
 * mobile or Wi-Fi connection and, if neither is up, does nothing and returns false or null. File
 * downloads go through saveDistantFile, which reads the whole response and writes it under a local
 * name taken from the Application or Feed naming helpers. Errors are logged and turned into a
 * false or null result instead of being thrown.
 */
package com.l308.appbuilder.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndFeed;
import com.google.code.rome.android.repackaged.com.sun.syndication.io.FeedException;
import com.google.code.rome.android.repackaged.com.sun.syndication.io.SyndFeedInput;
import com.google.code.rome.android.repackaged.com.sun.syndication.io.XmlReader;
import com.l308.appbuilder.model.Application;
import com.l308.appbuilder.model.Feed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebServices {
	private static final String TAG = WebServices.class.getName();
	private final static WebServices singleton = new WebServices();
	/**
	 * Two-digit day and month and a four-digit year, slash-separated; this is the form sent as the
	 * date query parameter.
	 */
	private final static SimpleDateFormat CONFIG_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

	public static WebServices getInstance() {
		return singleton;
	}

	/**
	 * Returns true only when a connection exists and the response had at least one byte, which was
	 * then saved under SystemParameters.getFileName().
	 */
	public boolean getSystemConfigurationFile(String serviceUrl, Date date) {
		boolean retour = false;
		if (isNetworkReachable()) {
			String sdate = CONFIG_DATE_FORMAT.format(date);
			String urlString = serviceUrl + "?date=" + sdate;
			retour = saveDistantFile(urlString, SystemParameters.getFileName());
		}
		return retour;
	}

	public boolean getApplicationConfigurationFile(Application application, String appToken) {
		boolean retour = false;
		if (isNetworkReachable()) {
			String sdate = null;
			if (application != null)
			{
				sdate = CONFIG_DATE_FORMAT.format(application.getAppDate());
			}
			String urlString;
			SystemParameters parameters = SystemParameters.getInstance();
			// With a token, the request names the app by token with fixed version and device
			// values; without one it uses the application's id, version and formatted date.
			if (appToken != null)
				urlString = parameters.getRuntimeFileServiceUrl() + "?token=" + appToken+"&version=3.0&device=android";
			else
				urlString = parameters.getRuntimeFileServiceUrl() + "?id=" + application.getAppId() 
					+ "&version="  + application.getAppVersion()+ "&date=" + sdate;
			// When no application is given, the file is stored under the name built for id "0".
			String fileName = Application.getApplicationConfigFileName(application != null ? application.getAppId() : "0");
			retour = saveDistantFile(urlString, fileName);
		}
		return retour;
	}

	public SyndFeed getFeedFromUrl(String feedUrl) {
		SyndFeed feed = null;
		if (isNetworkReachable()) {
			XmlReader reader = null;
			// Lets classes that the feed library loads through the thread's context class loader
			// resolve against this app's loader; the change stays on the thread after the call.
			Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
			try {
				URL url = new URL(feedUrl);
				reader = new XmlReader(url);
				feed = new SyndFeedInput().build(reader);
			} catch (MalformedURLException e) {
				Log.e(TAG,"",e);
			} catch (IOException e) {
				Log.e(TAG,"",e);
			} catch (IllegalArgumentException e) {
				Log.e(TAG,"",e);
			} catch (FeedException e) {
				Log.e(TAG,"",e);
			} finally {
				// The reader is still null if building the URL or the XmlReader threw, so there is
				// nothing to close then.
				if (reader != null)
					try {
						reader.close();
					} catch (IOException e) {
						Log.e(TAG,"",e);
					}
			}
		}
		return feed;
	}
	
	/**
	 * Only the first true flag, in the order header, logo, splash, icon, takes effect, and if all
	 * are false the background image is fetched. For example, logo=true with splash=true sends
	 * "&logo=true" and saves to the logo name. Splash and icon file names are built from "0"
	 * rather than appId.
	 */
	public void getApplicationImage(
			String appId, 
			boolean header, 
			boolean logo,
			boolean splash,
			boolean icon) {
		if (isNetworkReachable()) {
			SystemParameters parameters = SystemParameters.getInstance();
			String urlString = parameters.getImageServiceUrl() + "?id=" + appId;
			String fileName = Application.getApplicationBackgroundImageName(appId);

			if (header) {
				urlString += "&header=true";
				fileName = Application.getApplicationHeaderImageName(appId);
			} else if (logo) {
				urlString += "&logo=true";
				fileName = Application.getApplicationLogoImageName(appId);
			} else if (splash) {
				urlString += "&splash=true";
				fileName = Application.getApplicationSplashImageName("0");
			} else if (icon) {
				urlString += "&icon=true";
				fileName = Application.getApplicationIconImageName("0");
			} 
			
			saveDistantFile(urlString, fileName);
		}
	}
	
	/**
	 * Builds the icon URL with no download and no connectivity check; appId "42" gives the image
	 * service URL followed by "?id=42&icon=true".
	 */
	public static String getApplicationIconUrl(String appId)
	{
		SystemParameters parameters = SystemParameters.getInstance();
		String urlString = parameters.getImageServiceUrl() + "?id=" + appId;
		urlString = urlString + "&icon=true";
		return urlString;
	}
	
	/**
	 * Uses the same flag order as getApplicationImage; the icon case asks for the feed icon and
	 * saves it under a name built from feedId.
	 */
	public void getFeedImage(
			String appId,
			Long feedId,
			boolean header, 
			boolean logo,
			boolean icon) {
		if (isNetworkReachable()) {
			SystemParameters parameters = SystemParameters.getInstance();
			String urlString =
				parameters.getImageServiceUrl() + "?id=" + appId
				+ "&feedId="+feedId;
			String fileName = Application.getApplicationBackgroundImageName(appId);

			if (header) {
				urlString += "&header=true";
				fileName = Application.getApplicationHeaderImageName(appId);
			} else if (logo) {
				urlString += "&logo=true";
				fileName = Application.getApplicationLogoImageName(appId);
			} else if (icon) {
				urlString += "&feedIcon=true";
				fileName = Feed.getFeedIconeImageName(feedId);
			} 
			
			saveDistantFile(urlString, fileName);
		}
	}
	
	/**
	 * Returns true once the response stream opens; the body is never read. A null email is
	 * appended as the text "null", while message must not be null, because URLEncoder.encode
	 * throws on null.
	 */
	public boolean sendFeedBack(String appId, String email,  String message) {
		if (isNetworkReachable()) {
			SystemParameters parameters = SystemParameters.getInstance();
			try {
				String urlString =parameters.getContactServiceUrl() 
						+ "?id=" + appId
						+ "&market="+ "ANDROID"
						+ "&email="+ (email != null ? URLEncoder.encode(email, "UTF-8") : email)
						+ "&msg="+URLEncoder.encode(message, "UTF-8");

				// Create a URL for the desired page
				URL url = new URL(urlString);

				// Open the response stream and close it without reading
				URLConnection con = url.openConnection();
				con.connect();
				// Opening the input stream completes the request, and for HTTP an error status
				// surfaces here as an IOException, giving false.
				BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
				rd.close();
				return true;
			} catch (MalformedURLException e) {
				Log.e(TAG,"",e);
			} catch (IOException e) {
				Log.e(TAG,"",e);
			}
		}
		return false;
	}
	
	/**
	 * The whole body is held in memory. An empty or null body returns false and writes nothing, so
	 * any earlier file keeps its content.
	 */
	private boolean saveDistantFile(String urlString, String fileName) {
		boolean retour = false;
		try {
			URL url = new URL(urlString);
			URLConnection con = url.openConnection();
			InputStream is = con.getInputStream();

			byte[] raw = FileUtils.getBytesFromInputStream(is);
			if (raw != null && raw.length > 0) {
				FileUtils.saveStream(fileName, raw);
				retour = true;
			}
		} catch (MalformedURLException e) {
			Log.e(TAG,"",e);
		} catch (IOException e) {
			Log.e(TAG,"",e);
		}
		return retour;
	}

	public boolean isNetworkReachable() {
		// Mobile or Wi-Fi; a device lacking one of them counts as not connected there.
		return is3GReachable() || isWifiReachable();
	}
	
	public boolean isWifiReachable() {
		// ContextManager must already hold a context; getNetworkInfo yields null when the device
		// lacks that network type.
		NetworkInfo wifi = ((ConnectivityManager) ContextManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnectedOrConnecting(); 
	}
	
	public boolean is3GReachable() {
		NetworkInfo mobile = ((ConnectivityManager) ContextManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return mobile != null && mobile.isConnectedOrConnecting(); 
	}
}
