/*
 * Holds the text of one entry's content:encoded element as a module registered under the content
 * namespace; ContentParser fills it through setContent.
 */
package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.ModuleImpl;

public class ContentModuleImpl extends ModuleImpl implements ContentModule {

	private static final long serialVersionUID = -6740178754106888147L;
	private String content;

	public ContentModuleImpl() {
		super(ContentModule.class, ContentModule.CONTENT_URI);
	}

	public String getUri() {
		return ContentModule.CONTENT_URI;
	}

	public void copyFrom(Object obj) {
		// The cast needs a ContentModuleImpl, so any other ContentModule implementation passed
		// here throws ClassCastException.
		ContentModuleImpl module = (ContentModuleImpl) obj;
		setContent(module.getContent());
	}

	public Class getInterface() {
		return ContentModule.class;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
