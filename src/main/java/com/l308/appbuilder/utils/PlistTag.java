package com.l308.appbuilder.utils;

/**
 * The Enum PlistTag.
 * 
 */
public enum PlistTag {

	/** The PLIST_ tag. */
	PLIST_TAG("plist"),

	/** The DIC t_ tag. */
	DICT_TAG("dict"),

	/** The ARRA y_ tag. */
	ARRAY_TAG("array"),

	/** The KE y_ tag. */
	KEY_TAG("key"),

	/** The STRIN g_ tag. */
	STRING_TAG("string"),

	/** The IN t_ tag. */
	INT_TAG("integer"),

	/** The TRU e_ tag. */
	TRUE_TAG("true"),

	/** The FALS e_ tag. */
	FALSE_TAG("false"),

	/** Any element not listed above, such as real or date: it opens no container and holds no value. */
	UNKNOWN_TAG("");

	/** The value. */
	private final String value;

	/**
	 * Gets the tag.
	 * 
	 * @param code the code
	 * 
	 * @return the tag
	 */
	public static PlistTag getTag(String code) {

		// Matching ignores case.
		for (PlistTag tag : values()) {
			if (tag.value.equalsIgnoreCase(code)) {
				return tag;
			}
		}

		// Unknown tags fall back to UNKNOWN_TAG, which startElement and endElement skip.
		return UNKNOWN_TAG;
	}

	/**
	 * Instantiates a new plist tag.
	 * 
	 * @param value the value
	 */
	private PlistTag(String value) {
		this.value = value;
	}
}
