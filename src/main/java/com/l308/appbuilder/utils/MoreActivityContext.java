package com.l308.appbuilder.utils;

import com.l308.appbuilder.activity.MoreActivityGroup;

/**
 * The Class MoreActivityContext.
 * 
 */
public class MoreActivityContext {

	/** The context. */
	private static MoreActivityGroup context;

	/**
	 * Gets the context.
	 * 
	 * @return the context
	 */
	public static MoreActivityGroup getContext() {
		// Null until setContext is called; one value is shared by the whole process.
		return context;
	}

	/**
	 * Sets the context.
	 * 
	 * @param newContext the new context
	 */
	public static void setContext(MoreActivityGroup newContext) {
		// The latest call replaces any earlier group.
		context = newContext;
	}
}
