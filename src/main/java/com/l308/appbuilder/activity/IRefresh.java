/*
 * Lets a screen report whether its refresh control should show, and run a refresh.
 */
package com.l308.appbuilder.activity;

public interface IRefresh {

	public boolean refreshIsVisible();
	public void handleRefresh();
}
