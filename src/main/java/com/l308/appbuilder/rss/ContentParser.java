/*
 * Turns an entry element into a content module by reading the text of its first content:encoded
 * child; an entry without that child yields null rather than an empty module.
 */
package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.Module;
import com.google.code.rome.android.repackaged.com.sun.syndication.io.ModuleParser;

import org.jdom.Element;

public class ContentParser implements ModuleParser {

	public String getNamespaceUri() {
		return ContentModule.CONTENT_URI;
	}

	public Module parse(Element element) {
		ContentModuleImpl module = null;
		boolean foundSomething = false;
		// getChild matches by local name and namespace URI, so an encoded element under a
		// different prefix bound to the same URI still matches.
		Element encoded = element.getChild(
				ContentModule.CONTENT_ENCODED_ELEMENT_NAME,
				ContentModule.CONTENT_NS);
		if (encoded != null) {
			foundSomething = true;
			if (module == null)
				module = new ContentModuleImpl();
			module.setContent(encoded.getText());
		}
		
		return foundSomething ? module : null;
	}

}
