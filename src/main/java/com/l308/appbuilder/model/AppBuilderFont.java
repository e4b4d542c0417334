package com.l308.appbuilder.model;

import com.l308.appbuilder.utils.FontSize;

/**
 * A font of the configuration: its name, its HTML colour (e.g. "#000000") and its size in points.
 */
public class AppBuilderFont {

	/** Used wherever the configuration names no font. */
	public static final AppBuilderFont defaultFont = new AppBuilderFont("Arial", "#000000", FontSize.getDefault().getValue());

	/**
	 * defaultFont is one shared instance, so calling its setters changes the font wherever the
	 * default is used.
	 */
	private String name;
	private String htmlColor;
	private int size;

	public AppBuilderFont(String name, String htmlColor, int size) {
		this.name = name;
		this.htmlColor = htmlColor;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHtmlColor() {
		return htmlColor;
	}

	public void setHtmlColor(String htmlColor) {
		this.htmlColor = htmlColor;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
