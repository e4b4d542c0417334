/*
 * Maps seven font sizes to the codes font1 through font7. Lookups by value or code return
 * FONT_SIZE_14 when nothing matches; for example, getTypeFromValue(15) and getTypeFromCode(null)
 * both give FONT_SIZE_14.
 */
package com.l308.appbuilder.utils;

public enum FontSize {
	FONT_SIZE_8("font1", 8), FONT_SIZE_10("font2", 10), FONT_SIZE_12("font3",
			12), FONT_SIZE_14("font4", 14), FONT_SIZE_16("font5", 16), FONT_SIZE_17(
			"font6", 17), FONT_SIZE_18("font7", 18);
	private final String code;
	private final int value;

	public static FontSize getDefault() {
		return FONT_SIZE_14;
	}

	public static FontSize getTypeFromValue(int value) {
		FontSize toReturn = getDefault();
		for (FontSize type : FontSize.values()) {
			if (type.getValue() == value) {
				toReturn = type;
				break;
			}
		}

		return toReturn;
	}

	public static FontSize getTypeFromCode(String code) {
		FontSize toReturn = getDefault();
		for (FontSize type : FontSize.values()) {
			if (type.getCode().equals(code)) {
				toReturn = type;
				break;
			}
		}

		return toReturn;
	}

	private FontSize(String code, int value) {
		this.code = code;
		this.value = value;
	}

	public String getCode() {
		return code;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns the code, so string concatenation yields font4 rather than FONT_SIZE_14.
	 */
	@Override
	public String toString() {
		return getCode();
	}

}
