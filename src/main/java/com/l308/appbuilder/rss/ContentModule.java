/*
 * Declares the RSS content module: its namespace bound to the content prefix, the encoded element
 * name, and accessors for the text that element holds.
 */
package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.Module;

import org.jdom.Namespace;

public interface ContentModule extends Module {
	
	public static final String CONTENT_URI = "http://purl.org/rss/1.0/modules/content/";
	public static final Namespace CONTENT_NS = Namespace.getNamespace(
			"content", CONTENT_URI);
	static String CONTENT_ENCODED_ELEMENT_NAME = "encoded";
	
	String getContent();
	
	void setContent(String content);

}
