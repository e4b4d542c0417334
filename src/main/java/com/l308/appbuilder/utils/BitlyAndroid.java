package com.l308.appbuilder.utils;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the bit.ly shorten API for the short form of a URL.
 */
public class BitlyAndroid {

	private static final String SHORTEN_URL = "http://api.bit.ly/v3/shorten";

	private final String login;
	private final String apiKey;

	public BitlyAndroid(String login, String apiKey) {
		this.login = login;
		this.apiKey = apiKey;
	}

	/**
	 * Throws when no short URL can be had: no network, a refused key or an empty answer.
	 */
	public String getShortUrl(String longUrl) throws IOException {
		// Each parameter is URL-encoded, so a long URL with its own query string stays one value.
		// format=txt asks for the bare short URL as the body.
		String request = SHORTEN_URL + "?login=" + URLEncoder.encode(login, "UTF-8")
				+ "&apiKey=" + URLEncoder.encode(apiKey, "UTF-8")
				+ "&longUrl=" + URLEncoder.encode(longUrl, "UTF-8") + "&format=txt";
		String shortUrl = new String(FileUtils.getBytesFromInputStream(new URL(request).openStream()), "UTF-8").trim();
		// Any body that does not start with "http" is treated as a refusal.
		if (!shortUrl.startsWith("http")) {
			throw new IOException("bit.ly gave no short URL: " + shortUrl);
		}
		return shortUrl;
	}
}
