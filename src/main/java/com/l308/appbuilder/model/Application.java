/*
 * Builds the in-memory configuration of one generated app from a parsed plist map, reading the
 * "application" dictionary into appearance, ad and contact settings and turning each entry of the
 * "feeds" list into a Feed. Feeds are sorted into one list per FeedType, and getFeeds(FeedType) is
 * the single router that both the constructor and callers use to reach those lists. Favorite and
 * search lists are not read from the plist; getFeeds builds each one lazily on first request by
 * wrapping the first available feed. Image file names are derived from the app id by the static
 * name helpers.
 */
package com.l308.appbuilder.model;

import com.l308.appbuilder.utils.PlistReader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Application {

	/**
	 * Shared by every instance for both parsing and formatting the "date" value; the pattern
	 * expects day/month/year/hour/minute separated by slashes, for example "05/03/2012/14/30".
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy/HH/mm");

	/**
	 * Composes the per-app config file name, e.g. appId "42" gives "appBuilder-42.plist"; the
	 * image helpers below follow the same prefix, id, suffix pattern.
	 */
	public static String getApplicationConfigFileName(String appId) {
		return "appBuilder-" + appId + ".plist";
	}
	
	public static String getApplicationBackgroundImageName(String appId) {
		return "app_background_" + appId + ".png";
	}

	public static String getApplicationHeaderImageName(String appId) {
		return "app_header_" + appId + ".png";
	}
	
	public static String getApplicationLogoImageName(String appId) {
		return "app_logo_" + appId + ".png";
	}
	
	public static String getApplicationSplashImageName(String appId) {
		return "app_splash_" + appId + ".png";
	}

	/**
	 * Unlike the other image helpers there is no "app_" prefix here: appId "42" gives
	 * "icon_42.png".
	 */
	public static String getApplicationIconImageName(String appId) {
		return "icon_" + appId + ".png";
	}

	private String appId;
	private String appVersion;
	
	private  String appName;
	private  String adMobProviderId;
	private  Date appDate;
	private  boolean adMobOnStories;
	private  boolean adMobOnFeeds;
	/**
	 * Holds RSS feeds and every feed whose type has no case of its own in getFeeds(FeedType); the
	 * lists below each hold one FeedType.
	 */
	private  List<Feed> feedsButtons;
	private  List<Feed> thumbnailsButtons;
	private  List<Feed> mapButton;
	private  List<Feed> webButton;
	private  List<Feed> twitterButton;
	private  List<Feed> socialButton;
	private  List<Feed> videoButton;
	private  AppBuilderFont feedsDateFont;
	private  AppBuilderFont headerFont;
	private  AppBuilderFont feedsFont;
	private  String backgroundColor;
	private  String headerBackgroundColor;
	private  String headerImageName;
	private  String backgroundImageName;
	private  String logoImageName;
	private  String separatorColor;
	private  String contactInfo;
	private  boolean hasHeaderImage;
	private  boolean hasBackgroundImage;
	private  boolean headerImageWithTitle;
	private  boolean hasLogo;
	private  boolean badgeIsDark;
	private  boolean splashInfoIsDark;
	private  boolean hasContactMail;
	private  boolean isPushEnabled;
	private  int buttonTheme;
	/**
	 * Built lazily by getFeeds(FeedType.SEARCH), as favoriteButton is by FAVORITE; neither is
	 * filled from the plist.
	 */
	private List<Feed> searchButton;
	private List<Feed> favoriteButton;

	/**
	 * Every setting is read with a fallback, so missing keys give defaults such as "#FFFFFF"
	 * colours or version "1.0". A null plist, or one without an "application" dictionary, leaves
	 * all fields at their Java defaults, including null feed lists, which hasFeeds tolerates.
	 */
	public Application(Map<String, Object> plist) {
		
		if (plist != null) {
			Map<String, Object> app = (Map<String, Object>) plist.get("application");

			if (app != null) {
				// The id is set first because the image-name helpers and every Feed constructor
				// below read appId.
				setAppId(PlistReader.getString(app, "id", ""));
				setAdMobOnFeeds(PlistReader.getBoolean(app, "adMobOnFeeds", false));
				setAdMobOnStories(PlistReader.getBoolean(app, "adMobOnStories", false));
				setAdMobProviderId(PlistReader.getString(app, "adMobProviderId", null));
				try {
					// A missing date falls back to the current time formatted and parsed again,
					// which keeps only minute precision; a value that does not match the pattern
					// is caught and replaced by the current time with seconds kept.
					setAppDate(DATE_FORMAT.parse(PlistReader.getString(app, "date",DATE_FORMAT.format(new Date()))));
				} catch (ParseException ex) {
					setAppDate(new Date());
				}
	
				setAppName(PlistReader.getString(app, "name", ""));
				setAppVersion(PlistReader.getString(app, "version", "1.0"));
				setBackgroundColor(PlistReader.getString(app, "backgroundColor", "#FFFFFF"));
				setBackgroundImageName(getApplicationBackgroundImageName(appId));
				setBadgeIsDark(PlistReader.getBoolean(app, "badgeIsDark", false));
				// The value read here is always overwritten by the branch below, so buttonTheme
				// ends as 1 for a dark badge and 0 otherwise, and that result is what each Feed
				// receives in the loop.
				setButtonTheme(PlistReader.getInteger(app, "buttonTheme", 0));
				// The button theme follows the badge colour
				if (isBadgeIsDark()) {
					setButtonTheme(1);
				} else {
					setButtonTheme(0);
				}
				setContactInfo(PlistReader.getString(app, "credits", ""));
				setFeedsDateFont(PlistReader.getFont(app, "feedsDateFont", AppBuilderFont.defaultFont));
				setFeedsFont(PlistReader.getFont(app, "feedsFont", AppBuilderFont.defaultFont));
				setHasBackgroundImage(PlistReader.getBoolean(app, "backgroundImage", false));
				setHasContactMail(PlistReader.getBoolean(app, "hasContactMail", false));
				setHasHeaderImage(PlistReader.getBoolean(app, "headerImage", false));
				setHasLogo(PlistReader.getBoolean(app, "hasLogo", false));
				setHeaderBackgroundColor(PlistReader.getString(app, "headerColor", "#FFFFFF"));
				setHeaderFont(PlistReader.getFont(app, "headerFont", AppBuilderFont.defaultFont));
				setHeaderImageName(getApplicationHeaderImageName(appId));
				setHeaderImageWithTitle(PlistReader.getBoolean(app, "headerImageWithTitle", false));
				setLogoImageName(getApplicationLogoImageName(appId));
				setPushEnabled(PlistReader.getBoolean(app, "isPushEnabled", false));
				setSeparatorColor(PlistReader.getString(app, "separatorColor", "#000000"));
				setSplashInfoIsDark(PlistReader.getBoolean(app, "splashInfoIsDark", false));
	
				// Each per-type list must exist before the loop, because getFeeds(FeedType) hands
				// back these same lists and the loop adds to them directly.
				setFeeds(new ArrayList<Feed>());
				setThumbnailsFeeds(new ArrayList<Feed>());
				setMapsFeeds(new ArrayList<Feed>());
				setWebFeeds(new ArrayList<Feed>());
				setTwitterFeeds(new ArrayList<Feed>());
				setSocialFeeds(new ArrayList<Feed>());
				setVideoFeeds(new ArrayList<Feed>());
	
				List<Object> feedDictionaries = (List<Object>) plist.get("feeds");
				if (feedDictionaries != null) {
	
					// Each element is cast to a dictionary and built into a Feed with the app's
					// button theme and id; its type then picks the list, so an RSS feed lands in
					// feedsButtons through the default branch. Plist order is kept within each
					// list.
					for (Object object : feedDictionaries) {
						Map<String, Object> dictionary = (Map<String, Object>) object;
						Feed feed = new Feed(dictionary, buttonTheme, appId);
						getFeeds(feed.getType()).add(feed);
	
					}
				}
			}
		}
	}

	/**
	 * Returns the live field, not a copy, so a caller that adds or removes entries changes this
	 * application's state.
	 */
	public List<Feed> getFeeds(FeedType type) {
		List<Feed> feeds;
		switch (type) {
		case GALLERY:
			feeds = getThumbnailsFeeds();
			break;
		case MAP:
			feeds = getMapsFeeds();
			break;
		case WEB:
			feeds = getWebFeeds();
			break;
		case TWITTER:
			feeds = getTwitterFeeds();
			break;
		case SOCIAL:
			feeds = getSocialFeeds();
			break;
		case VIDEO:
			feeds = getVideoFeeds();
			break;
		// The favorite list is made only once; if no feed exists at that moment it stays empty,
		// because later calls see a non-null list. The SEARCH case below behaves the same way.
		case FAVORITE:
			if (favoriteButton == null) {
				favoriteButton = new ArrayList<Feed>();
				Feed temp = getFirstFeed();
				if (temp != null) {
					favoriteButton.add(new FavoriteFeed(temp));
				}
			}
			feeds = favoriteButton;
			break;
		case SEARCH:
			if (searchButton == null) {
				Feed temp = getFirstFeed();
				searchButton = new ArrayList<Feed>();
				if (temp != null) {
					searchButton.add(new SearchFeed(temp));
				}
			}
			feeds = searchButton;
			break;
		// RSS and any other type without its own case share the general feeds list.
		default:
			feeds = getFeeds();
		}
		
		return feeds;
	}

	/**
	 * Picks the source for the favorite and search wrappers by a fixed priority: RSS, then
	 * GALLERY, VIDEO, MAP, WEB, TWITTER, SOCIAL, taking the first feed of the first non-empty
	 * list. For an app with only a map feed and a web feed, the map feed is chosen. Returns null
	 * when all of those lists are empty or were never created.
	 */
	private Feed getFirstFeed() {
		Feed temp;
		if (hasFeeds(FeedType.RSS)) {
			temp = getFeeds(FeedType.RSS).get(0);
		} else if (hasFeeds(FeedType.GALLERY)) {
			temp = getFeeds(FeedType.GALLERY).get(0);
		} else if (hasFeeds(FeedType.VIDEO)) {
			temp = getFeeds(FeedType.VIDEO).get(0);
		} else if (hasFeeds(FeedType.MAP)) {
			temp = getFeeds(FeedType.MAP).get(0);
		} else if (hasFeeds(FeedType.WEB)) {
			temp = getFeeds(FeedType.WEB).get(0);
		} else if (hasFeeds(FeedType.TWITTER)) {
			temp = getFeeds(FeedType.TWITTER).get(0);
		} else if (hasFeeds(FeedType.SOCIAL)) {
			temp = getFeeds(FeedType.SOCIAL).get(0);
		} else {
			temp = null;
		}
		return temp;
	}
	
	/**
	 * Accepts null lists, which occur when the constructor skipped loading; asking about FAVORITE
	 * or SEARCH here also builds and caches that list as a side effect.
	 */
	public boolean hasFeeds(FeedType type) {
		return getFeeds(type) != null && getFeeds(type).size() > 0;
	}
	
	public void setImages() {
	}
	
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @param appName
	 *            the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * @return the adMobProviderId
	 */
	public String getAdMobProviderId() {
		return adMobProviderId;
	}

	/**
	 * @param adMobProviderId
	 *            the adMobProviderId to set
	 */
	public void setAdMobProviderId(String adMobProviderId) {
		this.adMobProviderId = adMobProviderId;
	}

	/**
	 * @return the appDate
	 */
	public Date getAppDate() {
		return appDate;
	}

	/**
	 * @param appDate
	 *            the appDate to set
	 */
	public void setAppDate(Date appDate) {
		this.appDate = appDate;
	}

	/**
	 * Returns the general list, the same one getFeeds(FeedType.RSS) gives.
	 */
	public List<Feed> getFeeds() {
		return feedsButtons;
	}

	public void setFeeds(List<Feed> feeds) {
		this.feedsButtons = feeds;
	}

	public List<Feed> getThumbnailsFeeds() {
		return thumbnailsButtons;
	}

	public void setThumbnailsFeeds(List<Feed> thumbnailsButtons) {
		this.thumbnailsButtons = thumbnailsButtons;
	}

	/**
	 * @return the headerFont
	 */
	public AppBuilderFont getHeaderFont() {
		return headerFont;
	}

	/**
	 * @param headerFont
	 *            the headerFont to set
	 */
	public void setHeaderFont(AppBuilderFont headerFont) {
		this.headerFont = headerFont;
	}

	/**
	 * @return the feedsDateFont
	 */
	public AppBuilderFont getFeedsDateFont() {
		return feedsDateFont;
	}

	/**
	 * @param feedsDateFont
	 *            the feedsDateFont to set
	 */
	public void setFeedsDateFont(AppBuilderFont feedsDateFont) {
		this.feedsDateFont = feedsDateFont;
	}

	/**
	 * @return the feedsFont
	 */
	public AppBuilderFont getFeedsFont() {
		return feedsFont;
	}

	/**
	 * @param feedsFont
	 *            the feedsFont to set
	 */
	public void setFeedsFont(AppBuilderFont feedsFont) {
		this.feedsFont = feedsFont;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getHeaderBackgroundColor() {
		return headerBackgroundColor;
	}

	public void setHeaderBackgroundColor(String headerBackgroundColor) {
		this.headerBackgroundColor = headerBackgroundColor;
	}
	
	public String getHeaderImageName() {
		return headerImageName;
	}

	public void setHeaderImageName(String headerImageName) {
		this.headerImageName = headerImageName;
	}

	public String getBackgroundImageName() {
		return backgroundImageName;
	}

	public void setBackgroundImageName(String backgroundImageName) {
		this.backgroundImageName = backgroundImageName;
	}

	public String getLogoImageName() {
		return logoImageName;
	}

	public void setLogoImageName(String logoImageName) {
		this.logoImageName = logoImageName;
	}

	public String getSeparatorColor() {
		return separatorColor;
	}

	public void setSeparatorColor(String separatorColor) {
		this.separatorColor = separatorColor;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public boolean isHasHeaderImage() {
		return hasHeaderImage;
	}

	public void setHasHeaderImage(boolean hasHeaderImage) {
		this.hasHeaderImage = hasHeaderImage;
	}

	public boolean isHasBackgroundImage() {
		return hasBackgroundImage;
	}

	public void setHasBackgroundImage(boolean hasBackgroundImage) {
		this.hasBackgroundImage = hasBackgroundImage;
	}

	public boolean isHeaderImageWithTitle() {
		return headerImageWithTitle;
	}

	public void setHeaderImageWithTitle(boolean headerImageWithTitle) {
		this.headerImageWithTitle = headerImageWithTitle;
	}

	public boolean isHasLogo() {
		return hasLogo;
	}

	public void setHasLogo(boolean hasLogo) {
		this.hasLogo = hasLogo;
	}

	public boolean isBadgeIsDark() {
		return badgeIsDark;
	}

	public void setBadgeIsDark(boolean badgeIsDark) {
		this.badgeIsDark = badgeIsDark;
	}

	public boolean isSplashInfoIsDark() {
		return splashInfoIsDark;
	}

	public void setSplashInfoIsDark(boolean splashInfoIsDark) {
		this.splashInfoIsDark = splashInfoIsDark;
	}

	public boolean isHasContactMail() {
		return hasContactMail;
	}

	public void setHasContactMail(boolean hasContactMail) {
		this.hasContactMail = hasContactMail;
	}

	public boolean isAdMobOnFeeds() {
		return adMobOnFeeds;
	}

	public void setAdMobOnFeeds(boolean adMobOnFeeds) {
		this.adMobOnFeeds = adMobOnFeeds;
	}

	public boolean isAdMobOnStories() {
		return adMobOnStories;
	}

	public void setAdMobOnStories(boolean adMobOnStories) {
		this.adMobOnStories = adMobOnStories;
	}

	public boolean isPushEnabled() {
		return isPushEnabled;
	}

	public void setPushEnabled(boolean isPushEnabled) {
		this.isPushEnabled = isPushEnabled;
	}

	public int getButtonTheme() {
		return buttonTheme;
	}

	/**
	 * The int is passed to each Feed by value at construction, so changing it here does not reach
	 * feeds already built.
	 */
	public void setButtonTheme(int buttonTheme) {
		this.buttonTheme = buttonTheme;
	}

	public List<Feed> getMapsFeeds() {
		return mapButton;
	}

	public void setMapsFeeds(List<Feed> mapButton) {
		this.mapButton = mapButton;
	}

	public List<Feed> getWebFeeds() {
		return webButton;
	}

	public void setWebFeeds(List<Feed> webButton) {
		this.webButton = webButton;
	}

	public List<Feed> getTwitterFeeds() {
		return twitterButton;
	}

	public void setTwitterFeeds(List<Feed> twitterButton) {
		this.twitterButton = twitterButton;
	}

	public List<Feed> getSocialFeeds() {
		return socialButton;
	}

	public void setSocialFeeds(List<Feed> socialButton) {
		this.socialButton = socialButton;
	}

	public List<Feed> getVideoFeeds() {
		return videoButton;
	}

	public void setVideoFeeds(List<Feed> videoButton) {
		this.videoButton = videoButton;
	}

}
