/*
 * Kinds of feed, each tied to the lowercase code used in plist "type" values; toString returns
 * that code.
 */
package com.l308.appbuilder.model;

public enum FeedType {
    RSS("rss"),
    GALLERY("gallery"),
    WEB("web"),
    MAP("map"),
    TWITTER("twitter"),
    SOCIAL("social"),
    VIDEO("video"),
    FAVORITE("favorite"),
    SEARCH("search");

    /**
     * Linear scan with exact, case-sensitive matching: "gallery" gives GALLERY, while "Gallery",
     * any unknown code or null gives null.
     */
    public static FeedType getType(final String code) {
        if (code != null) {
            for (FeedType type : FeedType.values()) {
                if (code.equals(type.getCode())) {
                    return type;
                }
            }
        }
        return null;
    }

    private final String code;

    private FeedType(final String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return this.getCode();
    }
}
