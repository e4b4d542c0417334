/*
 * Holds account settings for one user: a Twitter login and password, a numeric user id and a
 * load-on-startup flag. Each User keeps the Android Context it was built with.
 */
package com.l308.appbuilder.model;

import android.content.Context;

public class User {

	private String twitterLogin;
	private String twitterPassword;
	/**
	 * Defaults to 0 until setUserId is called.
	 */
	private long userId;
	private boolean loadOnStartup;

	/**
	 * Final and fixed at construction; getContext returns it unchanged.
	 */
	private final Context context;

	public static User getUser(Context context) {
		return null;
	}

	public User(Context context) {
		this.context = context;
	}

	public void saveMe() {

	}

	public String getTwitterLogin() {
		return twitterLogin;
	}

	public void setTwitterLogin(String twitterLogin) {
		this.twitterLogin = twitterLogin;
	}

	public String getTwitterPassword() {
		return twitterPassword;
	}

	public void setTwitterPassword(String twitterPassword) {
		this.twitterPassword = twitterPassword;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public boolean isLoadOnStartup() {
		return loadOnStartup;
	}

	public void setLoadOnStartup(boolean loadOnStartup) {
		this.loadOnStartup = loadOnStartup;
	}

	public Context getContext() {
		return this.context;
	}
}
