package com.l308.appbuilder.rss;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.module.Module;
import com.google.code.rome.android.repackaged.com.sun.syndication.io.ModuleParser;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class MediaParser implements ModuleParser {

	public String getNamespaceUri() {
		return MediaModule.MEDIA_URI;
	}
	
	/**
	 * Direct children are searched first; the media:group element is searched only for whatever is
	 * still missing, and values already found are kept.
	 */
	public Module parse(Element element) {
		 MediaModuleImpl module = null;
		 module = findMediaAndThumbnail(element, module);
		 
		 if(module == null || module.getUrl() == null || module.getThumbnailUrl() == null) {
			Element groupElement = element.getChild(MediaModule.MEDIA_GROUP_ELEMENT_NAME, MediaModule.MEDIA_NS);
			//If there is still no thumbnail or media, seek them into the group element
			if(groupElement != null) {
				module = findMediaAndThumbnail(groupElement, module);
			}
		 }
		 
		 return module;
	}
	
	/**
	 * Seek for media and thumbnail into the given element and store them in the module, creating it if needed
	 * @param element
	 * @param module
	 * @return the module, or null if nothing was found and no module was given
	 */
	private MediaModuleImpl findMediaAndThumbnail(Element element, MediaModuleImpl module) {
		List<Element> items = element.getChildren(MediaModule.MEDIA_CONTENT_ELEMENT_NAME, MediaModule.MEDIA_NS);
		// Skips the media search once a URL is set, so a URL found at item level is never replaced
		// by one from the group.
		if((module == null || module.getUrl() == null) && items != null && items.size() > 0) {
			for(Element item : items) {
				// Entries with no url attribute or an empty url are skipped; the first usable
				// entry wins.
				if(item != null && item.getAttribute(MediaModule.MEDIA_URL_ATTRIBUTE_NAME) != null
						&& !item.getAttribute(MediaModule.MEDIA_URL_ATTRIBUTE_NAME).getValue().equals("")) {
					if(module==null)
						module = new MediaModuleImpl();

					Attribute url = item.getAttribute(MediaModule.MEDIA_URL_ATTRIBUTE_NAME);
					Attribute type = item.getAttribute(MediaModule.MEDIA_TYPE_ATTRIBUTE_NAME);
					if(url != null) {
						module.setUrl(url.getValue());
					}
					//If type is not found, then search for medium
					if(type == null) {
						type = item.getAttribute(MediaModule.MEDIA_MEDIUM_ATTRIBUTE_NAME);
					}
					if(type != null) {
						module.setEnctype(type.getValue());
					}
					
					// Stops at the first usable entry, so its type belongs to the same entry as
					// the URL.
					break;
				}
			}
		}

		// Skips the thumbnail search once a thumbnail is set, so one found at item level is kept.
		List<Element> thumbnails = element.getChildren(MediaModule.MEDIA_THUMBNAIL_ELEMENT_NAME, MediaModule.MEDIA_NS);
		if((module == null || module.getThumbnailUrl() == null) && thumbnails != null && thumbnails.size() > 0) {
			for(Element item : thumbnails) {
				if(item != null && item.getAttribute(MediaModule.MEDIA_URL_ATTRIBUTE_NAME) != null
						&& !item.getAttribute(MediaModule.MEDIA_URL_ATTRIBUTE_NAME).getValue().equals("")) {
					if(module==null)
						module = new MediaModuleImpl();

					Attribute url = item.getAttribute(MediaModule.MEDIA_URL_ATTRIBUTE_NAME);
					if(url != null) {
						module.setThumbnailUrl(url.getValue());
					}
					break;
				}
			}
		}
		return module;
	}

}
