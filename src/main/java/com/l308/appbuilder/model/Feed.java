/*
 * Model of one configured feed, whose settings come from a plist map, whose stories come from the
 * web or the local SQLite database, and whose fetch metadata is a row in the "feed" table.
 * loadFromWeb downloads entries through WebServices, turns each into a Story, and inserts or
 * updates it in the story table. It then reloads the in-memory list with loadFromDb, so after
 * loading the list mirrors stored rows, not the download. saveFeed and loadFromDateDb write and
 * read the id, name, date and dataLength row keyed by feedId. Each method here that opens a
 * database from DatabaseUtils closes it before returning.
 */
package com.l308.appbuilder.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndEntry;
import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndFeed;
import com.l308.appbuilder.utils.DatabaseUtils;
import com.l308.appbuilder.utils.PlistReader;
import com.l308.appbuilder.utils.SystemParameters;
import com.l308.appbuilder.utils.WebServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Feed {

    /**
     * Builds the icon file name from the id: 12 gives "feed_icon_12.png", and a null id gives
     * "feed_icon_null.png". The plist constructor stores the result as iconImageName.
     */
    public static String getFeedIconeImageName(Long feedId) {
        return "feed_icon_" + feedId + ".png";
    }

    /**
     * Key of this feed's row, and the feed_id value that markAllRead and the Story lookups match
     * on. The plist constructor sets -1 when the map has no "id".
     */
    private Long feedId;
    private String url;
    private String name;
    private String date;
    /**
     * One more than the plist "icon" value: an absent value gives 1 and a value of 3 gives 4.
     */
    private int icon;
    private boolean timeoutOccured = false;
    /**
     * Null after the no-argument constructor. freeSpace needs it set, which the plist constructor,
     * loadFromWeb or loadFromDb does.
     */
    private List<Story> stories;
    /**
     * Stored and restored together with date by saveFeed and loadFromDateDb.
     */
    private int dataLength;

    // ---- Font support

    private AppBuilderFont headerFont;
    private AppBuilderFont headerDateFont;
    private AppBuilderFont storiesFont;
    private AppBuilderFont storiesDateFont;
    private AppBuilderFont storyTextFont;
    private AppBuilderFont storyDateFont;
    private AppBuilderFont storyTitleFont;

    private int buttonTheme;

    private boolean hasHeaderImage;
    private boolean hasBackgroundImage;
    private boolean hasLogo;
    private boolean headerImageWithTitle;

    private String headerImageName;
    private String backgroundImageName;
    private String logoImageName;
    private String iconImageName;

    private String backgroundColor;
    private String headerBackgroundColor;

    private String upDownButtonColor;
    private String separatorColor;

    private boolean hasDefaultImage;
    private String defaultImageName;

    private RssType rssType;

    private boolean hasSurroundings;

    private FeedType type;

    /**
     * Set by loadFromWeb after its database reload, whether or not the network fetch ran.
     */
    private boolean isLoaded;

    private boolean sameDate = false;
    private boolean dateSetted = false;

    /**
     * Called here only from deleteStories, and only when non-null.
     */
    private FeedLoadingListener loadingListener;

    private static final String FEED_TABLE_NAME = "feed";
    private static final String FEED_ID_COL = "id";
    private static final String FEED_NAME_COL = "name";
    private static final String FEED_DATE_COL = "date";
    private static final String FEED_DATALENGTH_COL = "dataLength";

    /**
     * Replaced on each deleteStories call by the xml ids of the stories that were not marked new.
     */
    private List<String> readedIds;

    private boolean hasToDelete;

    public Feed() {
    }

    /**
     * Reads each setting from the plist map, using the default given in the call when the key is
     * absent. Background colours default to "#FFFFFF", button and separator colours to "#000000",
     * and hasSurroundings is the only flag that defaults to true. Stories start as an empty list,
     * with no timeout and not loaded.
     */
    public Feed(Map<String, Object> plist, int theme, String appId) {
        this.setFeedId(PlistReader.getLong(plist, "id", -1L));
        this.setUrl(PlistReader.getString(plist, "url", null));
        this.setName(PlistReader.getString(plist, "name", null));
        this.setButtonTheme(theme);

        this.setHasHeaderImage(PlistReader.getBoolean(plist, "headerImage", false));
        this.setHasBackgroundImage(PlistReader.getBoolean(plist, "backgroundImage", false));
        this.setHasLogo(PlistReader.getBoolean(plist, "hasLogo", false));

        this.setBackgroundColor(PlistReader.getString(plist, "backgroundColor", "#FFFFFF"));
        this.setHeaderBackgroundColor(PlistReader.getString(plist, "headerBackgroundColor", "#FFFFFF"));
        this.setHeaderImageWithTitle(PlistReader.getBoolean(plist, "headerImageWithTitle", false));
        this.setHasDefaultImage(PlistReader.getBoolean(plist, "hasDefaultImage", false));

        this.setIcon(PlistReader.getInteger(plist, "icon", 0) + 1);

        this.setHeaderFont(PlistReader.getFont(plist, "headerFont", AppBuilderFont.defaultFont));
        this.setHeaderDateFont(PlistReader.getFont(plist, "headerDateFont", AppBuilderFont.defaultFont));
        this.setStoriesFont(PlistReader.getFont(plist, "storiesFont", AppBuilderFont.defaultFont));
        this.setStoriesDateFont(PlistReader.getFont(plist, "storiesDateFont", AppBuilderFont.defaultFont));
        this.setStoryTextFont(PlistReader.getFont(plist, "storyTextFont", AppBuilderFont.defaultFont));
        this.setStoryDateFont(PlistReader.getFont(plist, "storyDateFont", AppBuilderFont.defaultFont));
        this.setStoryTitleFont(PlistReader.getFont(plist, "storyTitleFont", AppBuilderFont.defaultFont));

        // "thumbnails" picks GALLERY or RSS, and an explicit "type" key then overrides it.
        // FeedType.getType returns null for an unknown code, so "Gallery" leaves type null.
        if (PlistReader.getBoolean(plist, "thumbnails", false)) {
            this.setType(FeedType.GALLERY);
        } else {
            this.setType(FeedType.RSS);
        }

        String type = PlistReader.getString(plist, "type", null);
        if (type != null)
            this.setType(FeedType.getType(type));

        // Header, background and logo image names are per application, while the icon and default
        // image names use the feed id; for example, id 7 gives "feed_default_7.png".
        this.setHeaderImageName(Application.getApplicationHeaderImageName(appId));
        this.setBackgroundImageName(Application.getApplicationBackgroundImageName(appId));
        this.setLogoImageName(Application.getApplicationLogoImageName(appId));
        this.setIconImageName(Feed.getFeedIconeImageName(this.getFeedId()));

        this.setHasSurroundings(PlistReader.getBoolean(plist, "hasSurroundings", true));

        this.setDefaultImageName("feed_default_" + this.getFeedId() + ".png");

        this.setUpDownButtonColor(PlistReader.getString(plist, "upDownButtonColor", "#000000"));
        this.setSeparatorColor(PlistReader.getString(plist, "separatorColor", "#000000"));

        this.setStories(new ArrayList<Story>());

        this.setTimeoutOccured(false);

        this.setLoaded(false);
    }

    /**
     * Upsert: counts stored rows with this id, inserts when there are none and updates otherwise.
     * If the query returns a null cursor, nothing is written. The id is in the values too, so an
     * update rewrites it with the same value.
     */
    public void saveFeed() {
        ContentValues cv = new ContentValues();
        cv.put(FEED_ID_COL, this.getFeedId());
        cv.put(FEED_NAME_COL, this.getName());
        cv.put(FEED_DATE_COL, this.getDate());
        cv.put(FEED_DATALENGTH_COL, this.getDataLength());

        SQLiteDatabase db = DatabaseUtils.getInstance().getWritableDatabase();

        Cursor cursor = db.query(FEED_TABLE_NAME, new String[]{ FEED_ID_COL }, "id=" + this.feedId, null, null, null, null);
        if (cursor != null) {
            // The result of moveToFirst is ignored; only getCount decides which branch runs.
            cursor.moveToFirst();
            final int storedRows = cursor.getCount();
            cursor.close();
            if (storedRows == 0) {
                db.insert(FEED_TABLE_NAME, null, cv);
            } else {
                db.update(FEED_TABLE_NAME, cv, FEED_ID_COL + "=" + this.feedId, null);
            }
        }

        db.close();
    }

    /**
     * Fills date and dataLength from this feed's stored row, using the first row the query
     * returns; with no stored row they are left as they are.
     */
    public void loadFromDateDb() {
        SQLiteDatabase db = DatabaseUtils.getInstance().getReadableDatabase();

        Cursor cursor = db.query(FEED_TABLE_NAME,
                new String[]{ FEED_DATE_COL, FEED_DATALENGTH_COL },
                FEED_ID_COL + "=" + this.feedId, null, null, null, null);

        if (cursor != null) {
            // Indexes 0 and 1 follow the projection order, date then dataLength.
            if (cursor.moveToFirst()) {
                this.setDate(cursor.getString(0));
                this.setDataLength(cursor.getInt(1));
            }

            cursor.close();
        }

        db.close();
    }

    /**
     * The network step is skipped when the network is unreachable or getFeedFromUrl returns null.
     * Either way the stories still come from loadFromDb, so stored rows are shown offline. Each
     * entry is matched to a stored story by checkExistsInDB: an id other than -1 is set before
     * updateToDatabase so the existing row is rewritten, otherwise a new row is saved.
     */
    public void loadFromWeb(FeedLoadingListener listener, boolean deleteOld) {
        if (WebServices.getInstance().isNetworkReachable()) {
            SyndFeed feed = WebServices.getInstance().getFeedFromUrl(this.url);

            if (feed != null) {
                // rssType must be set before the loop, because each Story receives it when
                // constructed.
                this.calculateRssType(feed);
                // This list is replaced again by loadFromDb at the end of the method.
                this.setStories(new ArrayList<Story>());

                List<SyndEntry> syndList = feed.getEntries();
                for (SyndEntry entry : syndList) {
                    Story story = new Story(this.getButtonTheme(), this.getUrl(), this.getFeedId(), this.rssType, entry);
                    final long storyId = story.checkExistsInDB();
                    if (storyId != -1) {
                        story.setStoryId(storyId);
                        story.updateToDatabase();
                    } else {
                        story.saveToDatabase();
                    }
                }
            }
        }
        this.loadFromDb();
        this.isLoaded = true;
    }

    private void calculateRssType(SyndFeed feed) {
        this.setRssType(RssType.STANDARD);
        SystemParameters sp = SystemParameters.getInstance();
        String feedGenerator = "";
        if (feedGenerator != null) {
            if (feedGenerator.equalsIgnoreCase(sp.getAtomFlickrName()) || feedGenerator.equalsIgnoreCase(sp.getRssFlickrName())) {
                this.setRssType(RssType.FLICKR);
            } else if (feedGenerator.equalsIgnoreCase(sp.getPicasaName())) {
                this.setRssType(RssType.PICASA);
            } else if (feedGenerator.equalsIgnoreCase(sp.getRssYouTubeName())) {
                this.setRssType(RssType.YOUTUBE);
            }
        }
        if (this.url != null) {
            if (this.url.contains("www.flickr") || this.url.contains("www.Flickr")) {
                this.setRssType(RssType.FLICKR);
            } else if (this.url.contains("picasa")) {
                this.setRssType(RssType.PICASA);
            } else if (this.url.contains("www.youtube")) {
                this.setRssType(RssType.YOUTUBE);
            }
        }
    }

    /**
     * Replaces the in-memory list with the stories Story returns for this feed id.
     */
    public void loadFromDb() {
        this.setStories(Story.getAllForFeedId(this.getFeedId()));
    }

    public int getNbNewStories() {
        return Story.countNbNewStories(this.getFeedId());
    }

    /**
     * Clears is_new on every story row of this feed in one update. The in-memory stories list is
     * not changed.
     */
    public void markAllRead() {
        SQLiteDatabase db = DatabaseUtils.getInstance().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("is_new", false);
        db.update("story", cv, "feed_id=" + this.getFeedId(), null);
        db.close();
    }

    /**
     * Delegates to each story in the current in-memory list.
     */
    public void freeSpace() {
        List<Story> stories = this.getStories();
        for (Story story : stories) {
            story.freeSpace();
        }
    }

    /**
     * Deletes the feed row first and closes that connection, then deletes each story Story lists
     * for this id, one at a time.
     */
    public static void deleteFeed(long feedId, Context context) {
        SQLiteDatabase db = DatabaseUtils.getInstance().getWritableDatabase();
        db.delete(Feed.FEED_TABLE_NAME, FEED_ID_COL + "=" + feedId, null);
        db.close();

        final List<Story> stories = Story.getAllForFeedId(feedId);
        for (Story story : stories) {
            story.deleteStory();
        }
    }

    /**
     * Returns the ids of all feed rows in query order, or an empty list for an empty table. It
     * reads no state from this instance.
     */
    public List<Long> selectAllFeedIds() {
        SQLiteDatabase db = DatabaseUtils.getInstance().getReadableDatabase();

        Cursor cursor = db.query(FEED_TABLE_NAME, new String[]{FEED_ID_COL}, null, null, null, null, null);

        List<Long> ids = new ArrayList<Long>();

        while (cursor.moveToNext()) {
            ids.add(Long.valueOf(cursor.getLong(0)));
        }
        cursor.close();
        db.close();

        return ids;
    }

    /**
     * True only when the URL contains one of the two http Twitter prefixes; a null URL gives
     * false.
     */
    public boolean isTwitter() {
        if (this.url != null && (this.url.contains("http://twitter.com") || this.url.contains("http://api.twitter.com")))
            return true;
        else
            return false;
    }

    /**
     * Favourite stories are kept and every other stored story of this feed is deleted. For
     * example, with A read and favourite, B read, and C new, readedIds becomes [A, B], B and C are
     * deleted, and A stays. The listener is told afterwards.
     */
    public void deleteStories() {
        this.setReadedIds(new ArrayList<String>());
        final List<Story> feedStories = Story.getAllForFeedId(this.getFeedId());
        for (Story story : feedStories) {
            if (!story.isNew()) this.getReadedIds().add(story.getXmlId());
            if (!story.isFavorite()) story.deleteStory();
        }
        if(loadingListener != null) loadingListener.feedDidRemoveDatas();
    }

    public Long getFeedId() {
        return feedId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Story> getStories() {
        return stories;
    }

    public void setStories(List<Story> stories) {
        this.stories = stories;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public AppBuilderFont getHeaderFont() {
        return headerFont;
    }

    public void setHeaderFont(AppBuilderFont headerFont) {
        this.headerFont = headerFont;
    }

    public AppBuilderFont getHeaderDateFont() {
        return headerDateFont;
    }

    public void setHeaderDateFont(AppBuilderFont headerDateFont) {
        this.headerDateFont = headerDateFont;
    }

    public AppBuilderFont getStoriesFont() {
        return storiesFont;
    }

    public void setStoriesFont(AppBuilderFont storiesFont) {
        this.storiesFont = storiesFont;
    }

    public AppBuilderFont getStoriesDateFont() {
        return storiesDateFont;
    }

    public void setStoriesDateFont(AppBuilderFont storiesDateFont) {
        this.storiesDateFont = storiesDateFont;
    }

    public AppBuilderFont getStoryTextFont() {
        return storyTextFont;
    }

    public void setStoryTextFont(AppBuilderFont storyTextFont) {
        this.storyTextFont = storyTextFont;
    }

    public AppBuilderFont getStoryDateFont() {
        return storyDateFont;
    }

    public void setStoryDateFont(AppBuilderFont storyDateFont) {
        this.storyDateFont = storyDateFont;
    }

    public AppBuilderFont getStoryTitleFont() {
        return storyTitleFont;
    }

    public void setStoryTitleFont(AppBuilderFont storyTitleFont) {
        this.storyTitleFont = storyTitleFont;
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

    public boolean isHasDefaultImage() {
        return hasDefaultImage;
    }

    public void setHasDefaultImage(boolean hasDefaultImage) {
        this.hasDefaultImage = hasDefaultImage;
    }

    public RssType getRssType() {
        return rssType;
    }

    public void setRssType(RssType rssType) {
        this.rssType = rssType;
    }

    public boolean isHasSurroundings() {
        return hasSurroundings;
    }

    public void setHasSurroundings(boolean hasSurroundings) {
        this.hasSurroundings = hasSurroundings;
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

    public String getUpDownButtonColor() {
        return upDownButtonColor;
    }

    public void setUpDownButtonColor(String upDownButtonColor) {
        this.upDownButtonColor = upDownButtonColor;
    }

    public String getSeparatorColor() {
        return separatorColor;
    }

    public void setSeparatorColor(String separatorColor) {
        this.separatorColor = separatorColor;
    }

    public String getDefaultImageName() {
        return defaultImageName;
    }

    public void setDefaultImageName(String defaultImageName) {
        this.defaultImageName = defaultImageName;
    }

    public String getIconImageName() {
        return iconImageName;
    }

    public void setIconImageName(String iconImageName) {
        this.iconImageName = iconImageName;
    }

    public int getButtonTheme() {
        return buttonTheme;
    }

    public void setButtonTheme(int buttonTheme) {
        this.buttonTheme = buttonTheme;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isTimeoutOccured() {
        return timeoutOccured;
    }

    public void setTimeoutOccured(boolean timeoutOccured) {
        this.timeoutOccured = timeoutOccured;
    }

    public FeedType getType() {
        return type;
    }

    public void setType(FeedType type) {
        this.type = type;
    }

    public FeedLoadingListener getLoadingListener() {
        return loadingListener;
    }

    public void setLoadingListener(FeedLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public boolean isSameDate() {
        return sameDate;
    }

    public void setSameDate(boolean sameDate) {
        this.sameDate = sameDate;
    }

    public boolean isDateSetted() {
        return dateSetted;
    }

    public void setDateSetted(boolean dateSetted) {
        this.dateSetted = dateSetted;
    }

    public List<String> getReadedIds() {
        return readedIds;
    }

    public void setReadedIds(List<String> readedIds) {
        this.readedIds = readedIds;
    }

    public boolean isHasToDelete() {
        return hasToDelete;
    }

    public void setHasToDelete(boolean hasToDelete) {
        this.hasToDelete = hasToDelete;
    }
}
