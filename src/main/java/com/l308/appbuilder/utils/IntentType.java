package com.l308.appbuilder.utils;

import com.l308.appbuilder.R;

/**
 * The Enum IntentType.
 * 
 */
public enum IntentType {

	/** The Constant FEED_GALLERY. */
	FEED_GALLERY("feed_gallery", R.drawable.tab_photos, R.string.tab_name_gallery, R.drawable.tab_photos),

	/** The Constant FEED_MAP. */
	FEED_MAP("feed_map", R.drawable.tab_map, R.string.tab_name_map, R.drawable.tab_map),

	/** The Constant FEED_WEB. */
	FEED_WEB("feed_web", R.drawable.tab_web, R.string.tab_name_web, R.drawable.tab_web),

	/** The Constant FEED_TWITTER. */
	FEED_TWITTER("feed_twitter", R.drawable.tab_twitter, R.string.tab_name_twitter, R.drawable.tab_twitter),

	/** The Constant FEED_SOCIAL. */
	FEED_SOCIAL("feed_social", R.drawable.tab_social, R.string.tab_name_social, R.drawable.tab_social),

	/** The Constant FEED_VIDEO. */
	FEED_VIDEO("feed_video", R.drawable.tab_video, R.string.tab_name_videos, R.drawable.tab_video),
	
	/** The Constant FEED_FAVORITE. */
	FEED_FAVORITE("feed_favorite", R.drawable.tab_favorite, R.string.tab_name_favorits, R.drawable.tab_favorite),
	
	/** The Constant FEED_SEARCH. */
	FEED_SEARCH("feed_search", R.drawable.tab_search, R.string.tab_name_search, R.drawable.tab_search),
	
	/** The Constant TEST. */
	TEST("test", R.drawable.tab_test, R.string.tab_name_test, R.drawable.tab_test),
	
	/** The Constant CONFIGURATION. */
	CONFIGURATION("configuration", R.drawable.tab_configuration, R.string.tab_name_configuration, R.drawable.tab_configuration),

	/** The Constant CREDITS. */
	CREDITS("credits", R.drawable.tab_credits, R.string.tab_name_credits, R.drawable.tab_credits),

	/**
	 * FEEDBACK's code is upper case while the rest are lower case; getType matches
	 * case-sensitively, so "feedback" finds nothing.
	 */
	FEEDBACK("FEEDBACK", R.drawable.tab_feedback, R.string.tab_name_feedback, R.drawable.tab_feedback),
	
	/** The Constant HOME. */
	HOME("home", R.drawable.tab_home, R.string.tab_name_home, R.drawable.tab_home);

	/** The code. */
	private final String code;
	/**
	 * Drawable resource for the tab icon.
	 */
	private final int tabImageId;
	private final int tabNameId;
	/**
	 * Drawable for the entry in the more list; every constant passes the same drawable as its tab
	 * image.
	 */
	private final int moreImageId;

	/**
	 * Gets the type of the value.
	 * 
	 * @param code the code
	 * 
	 * @return the type
	 */
	public static IntentType getType(String code) {
		// Returns null for a null code or a code matching no constant; the first match in
		// declaration order wins.
		IntentType type = null;

		if (code != null) {
			for (IntentType currentType : values()) {
				// Exact, case-sensitive comparison.
				if (code.equals(currentType.getCode())) {
					type = currentType;
					break;
				}
			}
		}

		return type;
	}
	/**
	 * Instantiates a new type.
	 * 
	 * @param code the code
	 */
	private IntentType(String code, int tabImageId, int tabNameId, int moreImageId) {
		this.code = code;
		this.tabImageId = tabImageId;
		this.tabNameId = tabNameId;
		this.moreImageId = moreImageId;
	}

	/**
	 * Gets the code.
	 * 
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	
	public int getTabImageId() {
		return tabImageId;
	}
	
	public int getTabNameId() {
		return tabNameId;
	}
	
	public int getMoreImageId() {
		return moreImageId;
	}
}
