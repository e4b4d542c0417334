/*
 * Kinds of RSS source, each tied to a lowercase code; Feed.calculateRssType picks one from the
 * feed URL.
 */
package com.l308.appbuilder.model;

public enum RssType {
    STANDARD("standard"),
    YOUTUBE("youtube"),
    PICASA("picasa"),
    FLICKR("flickr");

    /**
     * Exact, case-sensitive code match: "youtube" gives YOUTUBE, while an unknown code or null
     * gives null.
     */
    public static RssType getType(final String code) {
        if (code != null) {
            for (RssType type : RssType.values()) {
                if (code.equals(type.getCode())) {
                    return type;
                }
            }
        }
        return null;
    }

    private final String code;

    private RssType(String code) {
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
