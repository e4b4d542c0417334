/*
 * Stores the raw text of an entry's georss:point element under the GeoRSS namespace; the text is
 * kept as read, not split into coordinates.
 */
package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.ModuleImpl;

public class GeoModuleImpl extends ModuleImpl implements GeoModule {

	private static final long serialVersionUID = 776972442305992118L;
	private String content;

	public GeoModuleImpl() {
		super(GeoModule.class, GeoModule.GEO_URI);
	}

	public void copyFrom(Object obj) {
		// Accepts any GeoModule implementation and copies only its content text.
		GeoModule module = (GeoModule) obj;
		setContent(module.getContent());
	}

	public Class getInterface() {
		return GeoModule.class;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
