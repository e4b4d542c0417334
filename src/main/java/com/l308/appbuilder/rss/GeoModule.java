/*
 * Declares the GeoRSS module: the georss namespace, the point element name, and accessors for that
 * element's raw text.
 */
package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.Module;

import org.jdom.Namespace;

public interface GeoModule extends Module {
	
	public static final String GEO_URI = "http://www.georss.org/georss";
	public static final Namespace GEO_NS = Namespace.getNamespace("georss", GEO_URI);
	static String GEO_POINT_ELEMENT_NAME = "point";
	
	String getContent();
	
	void setContent(String content);

}
