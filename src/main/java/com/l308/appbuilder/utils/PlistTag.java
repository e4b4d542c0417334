package com.l308.appbuilder.utils;

/**
 * The Enum PlistTag.
 * 
 */
public enum PlistTag {

	/** The plist tag. */
	PLIST_TAG("plist"),

	/** The dict tag. */
	DICT_TAG("dict"),

	/** The array tag. */
	ARRAY_TAG("array"),

	/** The key tag. */
	KEY_TAG("key"),

	/** The string tag. */
	STRING_TAG("string"),

	/** The integer tag. */
	INT_TAG("integer"),

	/** The true tag. */
	TRUE_TAG("true"),

	/** The false tag. */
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
