/*
 * Reads the first georss:point child of an entry element into a new GeoModuleImpl, or returns null
 * when the entry has none.
 */
package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.Module;
import com.google.code.rome.android.repackaged.com.sun.syndication.io.ModuleParser;

import org.jdom.Element;

public class GeoParser implements ModuleParser {

	public String getNamespaceUri() {
		return GeoModule.GEO_URI;
	}

	public Module parse(Element element) {
		GeoModuleImpl module = null;
		boolean foundSomething = false;
		Element point = element.getChild(
				GeoModule.GEO_POINT_ELEMENT_NAME,
				GeoModule.GEO_NS);
		if (point != null) {
			foundSomething = true;
			if (module == null)
				module = new GeoModuleImpl();
			// getText returns the element's text unchanged, so whitespace around the point value
			// is kept.
			module.setContent(point.getText());
		}
		
		return foundSomething ? module : null;
	}

}
