/*
 * Models one feed item in two forms: as parsed from a ROME SyndEntry and as a row of the SQLite
 * "story" table. Building from an entry fills title, date, link, body, a short plain-text preview,
 * geolocation, media URL and thumbnail, then applies per-feed-type adjustments. Static queries all
 * go through getStories, which reads COLUMNS in a fixed order, newest first. Instance methods
 * insert, update, look up or delete the row by storyId, or by xmlId plus feedId, and each database
 * method closes the database it opened before returning. getHtmlContent renders the story as an
 * HTML page styled with a Feed's fonts and turns bare URLs into links.
 */
package com.l308.appbuilder.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.text.TextUtils;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndContentImpl;
import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndEnclosureImpl;
import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndEntry;
import com.l308.appbuilder.rss.ContentModule;
import com.l308.appbuilder.rss.GeoModule;
import com.l308.appbuilder.rss.MediaModule;
import com.l308.appbuilder.utils.DatabaseUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Story {

	/**
	 * Preview cut-off in characters: a plain-text body of 100 or more characters keeps its first
	 * 100 and gets "..." appended, so a preview is at most 103 characters long.
	 */
	private static final int SHORT_CONTENT_LENGTH = 100;

	public static final String STORY_TABLE_NAME = "story";

	/**
	 * The same constants name the columns written in saveToDatabase/updateToDatabase and, through
	 * COLUMNS, the columns read back in getStories.
	 */
	public static final String FEED_ID_COL = "feed_id";
	public static final String STORY_ID_COL = "id";
	public static final String TITLE_COL = "title";
	public static final String SUMMARY_COL = "summary";
	public static final String URL_COL = "url";
	public static final String DATE_COL = "date";
	public static final String MEDIA_URL_COL = "mediaUrl";
	public static final String IS_NEW_COL = "is_new";
	public static final String IS_FAVORITE_COL = "is_favorite";
	public static final String XML_ID_COL = "xml_id";
	public static final String ENCTYPE_COL = "enctype";
	public static final String THUMBNAIL_URL_COL = "thumbnailUrl";
	public static final String SHORT_CONTENT_COL = "shortContent";
	public static final String RSS_TYPE_COL = "rss_type";
	public static final String HAS_IMAGE_IN_CONTENT_COL = "hasImageInContent";
	public static final String FEED_URL_COL = "feed_URL";
	public static final String DONT_CLIC_ON_IMAGE_COL = "dontClicOnImage";
	public static final String LOAD_IN_BROWSER_COL = "loadDirectlyInBrowser";
	public static final String GEOLOC_COL = "geoloc";

	/**
	 * Fields are fixed width and run from the largest unit to the smallest, so comparing two
	 * formatted strings gives chronological order; the "date desc" sort in getStories and the
	 * cut-off in deleteOldStories both rely on this.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	private String title;
	private String summary;
	private String url;
	/**
	 * Held as a DATE_FORMAT string, or null when the entry has no published date.
	 */
	private String date;
	private String mediaUrl;
	private RssType rssType;

	private String enctype;

	private boolean isNew;
	private boolean isFavorite;
	/**
	 * Set from the entry URI; together with feedId it identifies a story across refreshes in
	 * checkExistsInDB and getStory.
	 */
	private String xmlId;

	private String thumbnailUrl;
	private String shortContent;

	private long feedId;
	/**
	 * Row id: 0 until saveToDatabase inserts the row or getStories loads it; update, delete and
	 * the flag setters target the row through this value.
	 */
	private long storyId;

	/**
	 * Set only by the constructors; it is not written to or read from the table.
	 */
	private int buttonTheme;

	/**
	 * Runtime-only download flags; they are not persisted.
	 */
	private boolean isDownloadingThumbnail;
	private boolean isDownloadingImage;

	private boolean hasImageInContent;

	private boolean dontClicOnImage;

	private boolean loadDirectlyInBrowser;

	/**
	 * The constructors store their url argument here, while the story's own link goes to url.
	 */
	private String feedUrl;

	private String geoloc;

	public Story() {
		super();
	}

	/**
	 * Sets only the feed-level attributes; story content fields stay null or false.
	 */
	public Story(int buttonTheme, String url, long feedId, RssType rssType) {
		super();
		setButtonTheme(buttonTheme);
		setFeedId(feedId);
		setFeedUrl(url);
		setRssType(rssType);
	}

	/**
	 * Order matters: setContent must fill summary before setEnclosures, because its final step
	 * scans summary for an img tag, and postTreatment runs last because it reads thumbnailUrl and
	 * rewrites summary after that scan. setIsNew also writes to the table, keyed on the storyId
	 * that is still unset here.
	 */
	public Story(int buttonTheme, String url, long feedId, RssType rssType, SyndEntry entry) {
		this(buttonTheme, url, feedId, rssType);
		setTitle(entry.getTitle());
		setDate(entry.getPublishedDate() == null ? null : DATE_FORMAT.format(entry.getPublishedDate()));
		setUrl(entry.getLink());
		setIsNew(true);
		setContent(entry);
		setGeoloc(entry);
		setEnclosures(entry);
		setXmlId(entry.getUri());
		postTreatment(entry);
	}

	private void postTreatment(SyndEntry entry) {

		// FLICKR replaces mediaUrl with the thumbnail URL after swapping "s.jpg" for "z.jpg"; a
		// null thumbnail gives a null mediaUrl.
		if (RssType.FLICKR.equals(rssType)) {
			mediaUrl = getFlickrMediumFromSmall(thumbnailUrl);
		} else if (RssType.PICASA.equals(rssType)) {
			// Turns the table cell boundaries into line breaks and renames img tags to span. These
			// edits happen after getEnclosureFromContent has already scanned the original img
			// tags.
			setSummary(summary.replace("</td><td valign=\"top\">", "<br/>"));
			setSummary(summary.replace("</td><td>", "<br/>"));
			setSummary(summary.replace("<img", "<span"));
			for (SyndEnclosureImpl enclosure : (List<SyndEnclosureImpl>) entry.getEnclosures()) {
				if (enclosure.getUrl() != null) {
					setThumbnailUrl(enclosure.getUrl().replace(enclosure.getUrl().substring(enclosure.getUrl().lastIndexOf("/")),
							"/s72" + enclosure.getUrl().substring(enclosure.getUrl().lastIndexOf("/"))));
				}
			}
		}
	}


	/**
	 * Picks the body from the first available source: the content module, then the first entry
	 * content, then the description. It then derives shortContent from whichever body won.
	 */
	private void setContent(SyndEntry entry) {

		boolean contentSetAsGeneratingShortContent = false;
		ContentModule contentFromModule = (ContentModule) entry.getModule("http://purl.org/rss/1.0/modules/content/");
		if (contentFromModule != null) {
			setSummary(contentFromModule.getContent());
			contentSetAsGeneratingShortContent = true;
		}
		if (!contentSetAsGeneratingShortContent && entry.getContents() != null && entry.getContents().size() > 0) {
			SyndContentImpl contentImpl = (SyndContentImpl) entry.getContents().get(0);
			setSummary(contentImpl.getValue());
			contentSetAsGeneratingShortContent = true;
		}
		if (!contentSetAsGeneratingShortContent && entry.getDescription() != null) {
			setSummary(entry.getDescription().getValue());
		}
		// Preview: strip tags with a non-greedy regex, decode entities through Html.fromHtml, drop
		// newlines and tabs, then truncate. For example, a 150-character result keeps characters
		// 0..99 plus "..."; exactly 100 characters also gets "...". A null summary leaves
		// shortContent null.
		if (getSummary() != null) {
			String tempString = getSummary().replaceAll("\\<.*?>","");
			tempString = Html.fromHtml(tempString).toString().replace("\n", "").replace("\t", "");
			if(tempString.length() >= SHORT_CONTENT_LENGTH){
				tempString = tempString.substring(0, SHORT_CONTENT_LENGTH) + "...";
			}
			setShortContent(tempString);
		}
	}

	/**
	 * Fills mediaUrl, enctype and thumbnailUrl, first from RSS enclosures, otherwise from the
	 * Media RSS module, and always finishes by scanning the body for an img tag.
	 */
	private void setEnclosures(SyndEntry entry) {
		if (entry.getEnclosures() != null && entry.getEnclosures().size() > 0) {
			// Each enclosure overwrites mediaUrl and enctype, so the last enclosure wins;
			// thumbnailUrl is taken only from enclosures whose type starts with "image", and the
			// last such enclosure wins.
			for (SyndEnclosureImpl enclosureImpl : (List<SyndEnclosureImpl>) entry.getEnclosures()) {
				setMediaUrl(enclosureImpl.getUrl());
				setEnctype(enclosureImpl.getType());
				if (enclosureImpl.getType() != null && enclosureImpl.getType().startsWith("image")) {
					setThumbnailUrl(enclosureImpl.getUrl());
				}
			}
		} else {
			// Used only when the entry has no enclosures. The module URL fills mediaUrl only if it
			// is still empty. The thumbnail comes from the module's thumbnail, or failing that
			// from the module URL when its type is an image.
			MediaModule mediaModule = (MediaModule) entry.getModule("http://search.yahoo.com/mrss/");
			if (mediaModule != null) {
				if (mediaModule.getUrl() != null && getMediaUrl() == null) {
					setMediaUrl(mediaModule.getUrl());
				}
				if (mediaModule.getThumbnailUrl() != null) {
					setThumbnailUrl(mediaModule.getThumbnailUrl());
				}
				if ((getThumbnailUrl()) == null && mediaModule.getUrl() != null && mediaModule.getEnctype() != null
						&& mediaModule.getEnctype().startsWith("image")) {
					setThumbnailUrl(mediaModule.getUrl());
				}
				// Overwrites enctype even when the module's type is null.
				setEnctype(mediaModule.getEnctype());
			}

		}
		// Runs after both branches, so a body image can still supply a missing thumbnail.
		getEnclosureFromContent();
	}

	/**
	 * Takes the src of the first "<img " in the summary as thumbnail when no thumbnail is set. It
	 * does nothing for YOUTUBE and FLICKR feeds or when summary is null, and it never changes
	 * mediaUrl.
	 */
	private void getEnclosureFromContent() {
		if ((mediaUrl == null || getThumbnailUrl() == null) && summary != null && !RssType.YOUTUBE.equals(rssType) && !RssType.FLICKR.equals(rssType)) {
			int posImg = summary.indexOf("<img ");

			if (posImg >= 0) {
				String endOfURL = "\"";
				// The search starts 5 characters past the tag start, skipping "<img ". It tries
				// src with double quotes, then single quotes, then unquoted, and returns if no src
				// attribute follows.
				int posImgDeb = summary.indexOf("src=\"", posImg + 5);
				if (posImgDeb < 0) {
					endOfURL = "'";
					posImgDeb = summary.indexOf("src='", posImg + 5);
					if (posImgDeb < 0) {
						endOfURL = "";
						posImgDeb = summary.indexOf("src=", posImg + 5);
						if (posImgDeb < 0) {
							return;
						}
					}
				}
				// The URL starts after "src=" (4 characters) plus the quote length. For summary
				// <img src="a.png">, posImgDeb is 5, the search starts at 10, the closing quote is
				// at 15, and substring(10, 15) yields "a.png".
				int posImgEnd = summary.indexOf(endOfURL, posImgDeb + 4 + endOfURL.length());
				if (endOfURL.length() == 0) {
					// An unquoted URL ends at the first blank or at the end of the tag.
					Matcher endOfUnquotedURL = Pattern.compile("[\\s>]").matcher(summary);
					posImgEnd = endOfUnquotedURL.find(posImgDeb + 4) ? endOfUnquotedURL.start() : -1;
				}
				// No closing delimiter (posImgEnd -1) leaves the thumbnail untouched.
				if (posImgEnd > 0 && getThumbnailUrl() == null) {
					setThumbnailUrl(summary.substring(posImgDeb + 4 + endOfURL.length(), posImgEnd));
				}
			}

		}
	}

	/**
	 * Order is tied to the cursor indexes read in getStories; adding or moving a column means
	 * changing both together.
	 */
	private static final String[] COLUMNS = {
			STORY_ID_COL, // 0
			TITLE_COL, // 1
			SUMMARY_COL, // 2
			URL_COL, // 3
			DATE_COL, // 4
			MEDIA_URL_COL, // 5
			IS_NEW_COL, // 6
			IS_FAVORITE_COL, // 7
			XML_ID_COL, // 8
			ENCTYPE_COL, // 9
			THUMBNAIL_URL_COL, // 10
			SHORT_CONTENT_COL, // 11
			RSS_TYPE_COL, // 12
			HAS_IMAGE_IN_CONTENT_COL, // 13
			FEED_URL_COL, // 14
			DONT_CLIC_ON_IMAGE_COL, // 15
			LOAD_IN_BROWSER_COL, // 16
			GEOLOC_COL // 17
	};

	/**
	 * Case-insensitive substring match on the title: both sides are upper-cased, the term is
	 * wrapped in %, and single quotes are doubled so they stay inside the SQL literal.
	 */
	public static List<Story> search(String search) {
		return getStories("upper(" + Story.TITLE_COL + ") like upper('%" + String.valueOf(search).replace("'", "''") + "%')");
	}

	public static List<Story> getAllForFeedId(long feedId) {
		return getStories(FEED_ID_COL + "=" + feedId);
	}

	public static List<Story> getFavorites() {
		return getStories(IS_FAVORITE_COL + "=1");
	}

	/**
	 * Collects the xmlIds of stories in the feed whose is_new flag is 0.
	 */
	public static List<String> getAllReadedIds(long feedId) {
		List<Story> data = getStories(FEED_ID_COL + "=" + feedId + " AND " + IS_NEW_COL + "=0");
		List<String> ids = new ArrayList<String>();
		for (Story story : data) {
			ids.add(story.getXmlId());
		}
		return ids;
	}

	/**
	 * Returns the newest matching row, or null when none match; the xmlId is quote-escaped as in
	 * search.
	 */
	public static Story getStory(String xmlId, long feedId) {
		// getStories already orders by date desc
		List<Story> stories = getStories(XML_ID_COL + "='" + String.valueOf(xmlId).replace("'", "''") + "' AND " + FEED_ID_COL + "=" + feedId);
		return stories.size() > 0 ? stories.get(0) : null;
	}

	/**
	 * The count is the number of rows in the cursor over all stories flagged new.
	 */
	public static int countNbNewStories() {
		SQLiteDatabase db = DatabaseUtils.getInstance().getReadableDatabase();
		Cursor curseur = db.query(STORY_TABLE_NAME, new String[] { STORY_ID_COL }, IS_NEW_COL + "=1", null, null, null,
				null);
		curseur.moveToFirst();
		int res = curseur.getCount();
		curseur.close();
		db.close();
		return res;
	}

	/**
	 * Same count limited to one feed. The id is concatenated as text, so a null id produces
	 * "feed_id=null", which matches no row in SQL, and the result is 0.
	 */
	public static int countNbNewStories(Long id) {
		SQLiteDatabase db = DatabaseUtils.getInstance().getReadableDatabase();
		Cursor curseur = db.query(STORY_TABLE_NAME, new String[] { STORY_ID_COL }, IS_NEW_COL + "=1 AND " + FEED_ID_COL + "=" + id,
				null, null, null, null);
		curseur.moveToFirst();
		int res = curseur.getCount();
		curseur.close();
		db.close();
		return res;
	}

	/**
	 * Deletes non-favorite stories dated before the current minute, using DATE_FORMAT string
	 * comparison. Rows with a null date are not deleted, because comparing NULL yields no match in
	 * SQL.
	 */
	public static void deleteOldStories() {
		SQLiteDatabase db = DatabaseUtils.getInstance().getWritableDatabase();
		db.delete(Story.STORY_TABLE_NAME, DATE_COL + "<'" + DATE_FORMAT.format(new Date()) + "' AND " + IS_FAVORITE_COL + "=0", null);
		db.close();
	}

	/**
	 * Inserts a new row with every column. rssType must be non-null because its code is read.
	 * Booleans go in as 1/0, which getStories reads back.
	 */
	public void saveToDatabase() {

		SQLiteDatabase db = DatabaseUtils.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(FEED_ID_COL, getFeedId());
		values.put(TITLE_COL, getTitle());
		values.put(SUMMARY_COL, getSummary());
		values.put(URL_COL, getUrl());
		values.put(DATE_COL, getDate());
		values.put(MEDIA_URL_COL, getMediaUrl());
		values.put(IS_NEW_COL, isNew());
		values.put(IS_FAVORITE_COL, isFavorite());
		values.put(XML_ID_COL, getXmlId());
		values.put(ENCTYPE_COL, getEnctype());
		values.put(THUMBNAIL_URL_COL, getThumbnailUrl());
		values.put(SHORT_CONTENT_COL, getShortContent());
		values.put(RSS_TYPE_COL, rssType.getCode());
		values.put(HAS_IMAGE_IN_CONTENT_COL, isHasImageInContent());
		values.put(FEED_URL_COL, getFeedUrl());
		values.put(LOAD_IN_BROWSER_COL, isLoadDirectlyInBrowser());
		values.put(DONT_CLIC_ON_IMAGE_COL, isDontClicOnImage());
		values.put(GEOLOC_COL, getGeoloc());
		
		long insertId = db.insert(STORY_TABLE_NAME, null, values);

		// SQLiteDatabase.insert returns -1 on failure, in which case storyId keeps its previous
		// value.
		if (insertId > 0) {
			setStoryId(insertId);
		}
		db.close();

	}

	/**
	 * Rewrites every column of the row whose id equals storyId, so the story must already have
	 * been saved or loaded.
	 */
	public void updateToDatabase() {

		SQLiteDatabase db = DatabaseUtils.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(FEED_ID_COL, getFeedId());
		values.put(TITLE_COL, getTitle());
		values.put(SUMMARY_COL, getSummary());
		values.put(URL_COL, getUrl());
		values.put(DATE_COL, getDate());
		values.put(MEDIA_URL_COL, getMediaUrl());
		values.put(IS_NEW_COL, isNew());
		values.put(IS_FAVORITE_COL, isFavorite());
		values.put(XML_ID_COL, getXmlId());
		values.put(ENCTYPE_COL, getEnctype());
		values.put(THUMBNAIL_URL_COL, getThumbnailUrl());
		values.put(SHORT_CONTENT_COL, getShortContent());
		values.put(RSS_TYPE_COL, rssType.getCode());
		values.put(HAS_IMAGE_IN_CONTENT_COL, isHasImageInContent());
		values.put(FEED_URL_COL, getFeedUrl());
		values.put(LOAD_IN_BROWSER_COL, isLoadDirectlyInBrowser());
		values.put(DONT_CLIC_ON_IMAGE_COL, isDontClicOnImage());
		values.put(GEOLOC_COL, getGeoloc());

		// update returns the number of affected rows, not an id
		db.update(STORY_TABLE_NAME, values, STORY_ID_COL + "=" + this.storyId, null);

		db.close();
	}

	/**
	 * Returns the id of the story with the same xml id in the same feed, or -1 if there is none.
	 */
	public long checkExistsInDB() {
		SQLiteDatabase db = DatabaseUtils.getInstance().getReadableDatabase();
		Cursor data = db.query(STORY_TABLE_NAME, new String[] { STORY_ID_COL }, XML_ID_COL + "='" + String.valueOf(this.xmlId).replace("'", "''") + "' and "
				+ FEED_ID_COL + "=" + getFeedId(), null, null, null, null);
		data.moveToFirst();
		int ret = data.getCount();
		long idStory = -1;
		// A story id is returned only when exactly one row matches; zero or several matches give
		// -1.
		if (ret == 1) {
			idStory = data.getLong(0);
		}
		data.close();
		db.close();
		return idStory;
	}

	/**
	 * Removes only the database row, addressed by storyId.
	 */
	public void deleteStory() {
		SQLiteDatabase db = DatabaseUtils.getInstance().getWritableDatabase();
		db.delete(STORY_TABLE_NAME, STORY_ID_COL + "=" + storyId, null);
		db.close();
	}

	/**
	 * Unlike setNew, this also persists the flag immediately to the row with the current storyId.
	 */
	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
		SQLiteDatabase db = DatabaseUtils.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(IS_NEW_COL, isNew());
		db.update(STORY_TABLE_NAME, values, STORY_ID_COL + "=" + this.storyId, null);

		db.close();
	}

	/**
	 * Persists the favorite flag at once; setFavorite changes only the field.
	 */
	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
		SQLiteDatabase db = DatabaseUtils.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(IS_FAVORITE_COL, this.isFavorite);
		db.update(STORY_TABLE_NAME, values, STORY_ID_COL + "=" + this.storyId, null);

		db.close();
	}

	/**
	 * Blank or whitespace-only URLs count as no media.
	 */
	public boolean hasMedia() {
		return mediaUrl != null && !"".equals(mediaUrl.trim());
	}

	public void setGeoloc(SyndEntry entry) {
		GeoModule geoModule = (GeoModule) entry.getModule("http://www.georss.org/georss");
		if (geoModule != null) {
			geoloc = geoModule.getContent();
		}
	}
	
	/**
	 * Video types qualify unless the type string contains ".mov".
	 */
	public boolean isPlayableMovie() {
		return hasMedia() && enctype != null && enctype.contains("video") && !enctype.contains(".mov");
	}

	/**
	 * Only the plain-http address form is recognised, anywhere in the link.
	 */
	public boolean isYouTube() {
		return (getUrl() != null && getUrl().indexOf("http://www.youtube.com") >= 0);
	}
	
	public boolean isDailyMotion() {
		return (getUrl() != null && getUrl().indexOf("http://www.dailymotion.com") >= 0);
	}

	public boolean isPlayableAudio() {
		return hasMedia() && enctype != null && enctype.contains("audio");
	}

	/**
	 * Any media that is neither playable audio nor playable movie is treated as an image, whatever
	 * its enctype.
	 */
	public boolean isImage() {
		return hasMedia() && !isPlayableAudio() && !isPlayableMovie();
	}

	public boolean isTwitter() {
		return url != null && (url.contains("http://twitter.com") || url.contains("http://api.twitter.com"));
	}

	/**
	 * Return true if storie point to a link.
	 */
	public boolean hasLink() {
		return url != null && url.trim().length() > 0;
	}

	public boolean hasThumbnail() {
		return thumbnailUrl != null && thumbnailUrl.trim().length() > 0;
	}

	public void freeSpace() {
	}

	public void deleteStoredImage() {
	}

	public void deleteStoredThumbnail() {
	}

	public String getImagePath() {
		return getImagePathForFeedIdAndStoryId(getFeedId(), getStoryId());
	}

	public String getThumbnailPath() {
		return getThumbnailPathForFeedIdAndStoryId(getFeedId(), getStoryId());
	}

	/**
	 * For a Twitter link, the account is the title text before the first colon. For example,
	 * "someone: hi there" yields "someone". It is empty when the colon is missing or at index 0.
	 */
	public String getTwitterAccount() {
		if (isTwitter() && title != null) {
			int firstColonIndex = title.indexOf(":");
			if (firstColonIndex > 0) {
				return title.substring(0, firstColonIndex).trim();
			}
		}
		return "";
	}

	/**
	 * Returns the title text after the first colon, trimmed and with newlines turned into spaces,
	 * so "someone: hi there" yields "hi there".
	 */
	public String getTwitt() {
		if (isTwitter() && title != null) {
			int firstColonIndex = title.indexOf(":");
			if (firstColonIndex > 0) {
				return title.substring(firstColonIndex + 1, title.length()).trim().replace("\n", " ");
			}
		}
		return "";
	}

	/**
	 * Relative path built from the ids, for example feed 3 and story 12 give
	 * "stories/3/story-12.png"; the thumbnail variant gives "stories/3/story-thumb-12.png".
	 */
	public static String getImagePathForFeedIdAndStoryId(long feedId, long storyId) {
		return "stories/" + feedId + "/story-" + storyId + ".png";
	}

	public static String getThumbnailPathForFeedIdAndStoryId(long feedId, long storyId) {
		return "stories/" + feedId + "/story-thumb-" + storyId + ".png";
	}

	public static void deleteImagePathForFeedIdAndStoryId(long feedId, long storyId) {
	}

	public static void deleteThumbnailPathForFeedIdAndStoryId(long feedId, long storyId) {
	}

	// **** Getters/setters ***********************************************************************************************

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getXmlId() {
		return xmlId;
	}

	public void setXmlId(String xmlId) {
		this.xmlId = xmlId;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getEnctype() {
		return enctype;
	}

	public void setEnctype(String enctype) {
		this.enctype = enctype;
	}

	public String getShortContent() {
		return shortContent;
	}

	public void setShortContent(String shortContent) {
		this.shortContent = shortContent;
	}

	public long getFeedId() {
		return feedId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	public long getStoryId() {
		return storyId;
	}

	public void setStoryId(long storyId) {
		this.storyId = storyId;
	}

	public int getButtonTheme() {
		return buttonTheme;
	}

	public void setButtonTheme(int buttonTheme) {
		this.buttonTheme = buttonTheme;
	}

	public boolean isDownloadingThumbnail() {
		return isDownloadingThumbnail;
	}

	public void setDownloadingThumbnail(boolean isDownloadingThumbnail) {
		this.isDownloadingThumbnail = isDownloadingThumbnail;
	}

	public boolean isDownloadingImage() {
		return isDownloadingImage;
	}

	public void setDownloadingImage(boolean isDownloadingImage) {
		this.isDownloadingImage = isDownloadingImage;
	}

	public boolean isHasImageInContent() {
		return hasImageInContent;
	}

	public void setHasImageInContent(boolean hasImageInContent) {
		this.hasImageInContent = hasImageInContent;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	/**
	 * Changes only the in-memory flag, which is why getStories uses it when loading rows.
	 */
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getFeedUrl() {
		return feedUrl;
	}

	public void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	/**
	 * Shared loader for every list query, synchronized on the class. The where clause is passed as
	 * raw SQL, so callers escape any text they put in it.
	 */
	private synchronized static List<Story> getStories(String whereClause) {
		List<Story> ret = new ArrayList<Story>();
		SQLiteDatabase db = DatabaseUtils.getInstance().getReadableDatabase();
		// Sorting by the DATE_FORMAT string puts the newest stories first; null dates sort after
		// all others in descending order in SQLite.
		Cursor curseur = db.query(STORY_TABLE_NAME, COLUMNS, whereClause, null, null, null, DATE_COL + " desc");
		int res = curseur.getCount();
		if (res > 0) {
			while (curseur.moveToNext()) {
				Story s = new Story();
				s.setStoryId(curseur.getLong(0));
				s.setTitle(curseur.getString(1));
				s.setSummary(curseur.getString(2));
				s.setUrl(curseur.getString(3));
				s.setDate(curseur.getString(4));
				s.setMediaUrl(curseur.getString(5));
				// Flags are stored as integers; only 1 maps to true.
				s.setNew(curseur.getInt(6) == 1);
				s.setFavorite(curseur.getInt(7) == 1);
				s.setXmlId(curseur.getString(8));
				s.setEnctype(curseur.getString(9));
				s.setThumbnailUrl(curseur.getString(10));
				s.setShortContent(curseur.getString(11));
				// The row keeps rssType's code, and RssType.getType maps it back.
				s.setRssType(RssType.getType(curseur.getString(12)));
				s.setHasImageInContent(curseur.getInt(13) == 1);
				s.setFeedUrl(curseur.getString(14));
				s.setDontClicOnImage(curseur.getInt(15) == 1);
				s.setLoadDirectlyInBrowser(curseur.getInt(16) == 1);
				s.setGeoloc(curseur.getString(17));
				ret.add(s);
			}
		}
		curseur.close();
		db.close();
		return ret;
	}

	public boolean isDontClicOnImage() {
		return dontClicOnImage;
	}

	public void setDontClicOnImage(boolean dontClicOnImage) {
		this.dontClicOnImage = dontClicOnImage;
	}

	public String getGeoloc() {
		return geoloc;
	}

	public void setGeoloc(String geoloc) {
		this.geoloc = geoloc;
	}

	public boolean isLoadDirectlyInBrowser() {
		return loadDirectlyInBrowser;
	}

	public void setLoadDirectlyInBrowser(boolean loadDirectlyInBrowser) {
		this.loadDirectlyInBrowser = loadDirectlyInBrowser;
	}

	public RssType getRssType() {
		return rssType;
	}

	public void setRssType(RssType rssType) {
		this.rssType = rssType;
	}

	/**
	 * Replaces every "s.jpg" in the URL with "z.jpg"; null stays null.
	 */
	private String getFlickrMediumFromSmall(String flickrSmalImageUrl) {
		if (flickrSmalImageUrl != null) {
			return flickrSmalImageUrl.replace("s.jpg", "z.jpg");
		}
		return null;
	}

	/**
	 * Builds a full HTML page into a buffer: CSS using the feed's text font, a top table cell with
	 * the enclosure, then a cell with the title, date and body. The whole page goes through
	 * linkifyContent.
	 */
	public String getHtmlContent(Feed feed) {
		StringBuffer htmlCode = new StringBuffer();

		htmlCode.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		htmlCode.append("<html>");
		htmlCode.append("<head>");
		htmlCode.append("<style type=\"text/css\">");
		htmlCode.append(".content img{text-align:center;max-height:200px;width:auto;display:block;}");
		htmlCode.append("#fixedBackground{ position:fixed; top:0; left:0; width:100%; height:100%;}");
		htmlCode.append(".enclosure img {text-align:center;max-height:200px;width:auto;margin-bottom:20px;margin-top:20px;display:block;}");
		htmlCode.append("img {max-width:300px;height:auto;} div {max-width:300px;height:auto;} iframe {width:212px;height:auto;} embed {max-width:300px;height:auto;}  object {max-width:300px;height:auto;} col{max-width:30px;} table{max-width:300px;font-family: " + feed.getStoryTextFont().getName() + "; color: " + feed.getStoryTextFont().getHtmlColor() + ";font-size: " + feed.getStoryTextFont().getSize() + "px;}");
		htmlCode.append("</style>");
		htmlCode.append("</head>");
		htmlCode.append("<body>");
		htmlCode.append("<div id=\"fixedBackground\"><img src=\"\" width=\"0%\" height=\"0%\"/></div>");
		
		htmlCode.append("<table class=\"internTab\"><tr><td>");
		// Non-playable media is shown inline as an image; audio or video becomes a play icon
		// linked to the media URL. The URL is HTML-encoded in both cases.
		if (getMediaUrl() != null) {
			if(!isPlayableMovie() && !isPlayableAudio()){
				htmlCode.append("<div class=\"enclosure\" align=\"center\" style=\"display:block;\"><img src=\"" + TextUtils.htmlEncode(getMediaUrl()) + "\"/></div>");
			} else {
				htmlCode.append("<div class=\"enclosure\" align=\"center\" style=\"display:block;\">" +
								"<a href=\"" + TextUtils.htmlEncode(getMediaUrl()) + "\"><img src=\"file:///android_res/drawable/play_0.png\"/></div>");
			}
		}
		htmlCode.append("</td></tr>");
		htmlCode.append("<tr><td>");
		htmlCode.append("<div class=\"content\" style=\"display:block;\">");
		// The title is HTML-encoded, and a null title renders as "null" through String.valueOf;
		// the date and summary are inserted as-is.
		htmlCode.append("<font style=\"font-size:" + feed.getStoryTitleFont().getSize() + "px\" color=\"" + feed.getStoryTitleFont().getHtmlColor() + "\">" + TextUtils.htmlEncode(String.valueOf(getTitle())) + "</font>");
		htmlCode.append("<br />");
		htmlCode.append("<font style=\"font-size:" + feed.getStoryDateFont().getSize() + "px\" color=\"" + feed.getStoryDateFont().getHtmlColor() + "\">" + (getDate() == null ? "" : getDate()) + "</font>");
		htmlCode.append("<br /><br />");
		String summaryTemp = getSummary() == null ? "" : getSummary(); 
		// The summary must contain a Vimeo player iframe after index 0. The clip id is the text
		// from the end of the iframe prefix up to the next double quote.
		if(summaryTemp.indexOf("iframe src=\"http://player.vimeo.com/video/") > 0){
			String vimeoID = getSummary().substring(getSummary().indexOf("<iframe src=\"http://player.vimeo.com/video/") + "<iframe src=\"http://player.vimeo.com/video/".length());
			vimeoID = vimeoID.substring(0,vimeoID.indexOf("\"") );
			String vimeoEmbed = "<embed src=\"http://vimeo.com/moogaloop.swf?clip_id=" + vimeoID + "&amp;force_embed=1&amp;server=vimeo.com&amp;show_title=1&amp;show_byline=1&amp;show_portrait=1&amp;color=00adef&amp;fullscreen=1&amp;autoplay=0&amp;loop=0\" type=\"application/x-shockwave-flash\" allowfullscreen=\"true\" allowscriptaccess=\"always\" width=\"212\" height=\"172\"></embed>";
			// The regex is greedy and "." does not cross line breaks, so the embed replaces
			// everything from the first "<iframe" to the last "iframe>" on the same line that also
			// mentions vimeo.
			summaryTemp = summaryTemp.replaceAll("<iframe.*vimeo.*iframe>", vimeoEmbed);
		}
		htmlCode.append("<font style=\"font-size:" + feed.getStoryTextFont().getSize() + "px\" color=\"" + feed.getStoryTextFont().getHtmlColor() + "\">" + summaryTemp + "</font>");
		htmlCode.append("</div>");
		htmlCode.append("</td></tr></table>");
		htmlCode.append("</body></html>");

		return linkifyContent(htmlCode.toString());
	}
	
	/**
	 * Wraps plain http or https URLs in anchor tags. The two lookbehinds skip URLs that directly
	 * follow src=" or href=", so existing attributes are not wrapped again.
	 */
	private String linkifyContent(String htmlContent) {
		Pattern httpUrlPattern = Pattern.compile(
			    "(?<!src=\")(?<!href=\")http(s)?://([\\w+?\\.\\w+])+([a-zA-Z0-9\\~\\!\\@\\#\\$\\%\\^\\&amp;\\*\\(\\)_\\-\\=\\+\\\\\\/\\?\\.\\:\\;\\'\\,]*)?"
			, Pattern.UNIX_LINES | Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher matcher = httpUrlPattern.matcher(htmlContent);
		// $0 is the whole matched URL, used both as the href and as the link text.
		htmlContent = matcher.replaceAll("<a href=\"$0\">$0</a>");
		return htmlContent;
	}
}
