package com.l308.appbuilder.utils;

import com.l308.appbuilder.model.AppBuilderFont;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Class PlistReader.
 * 
 */
public class PlistReader extends DefaultHandler {

	/** The factory. */
	private final SAXParserFactory factory;

	/** The current key. */
	private String currentKey;

	/** The container stack. */
	private List<Object> containerStack;

	/** The builder. */
	private StringBuilder builder;

	/** The dictionnary. */
	private final Map<String, Object> dictionnary;

	/**
	 * Instantiates a new plist reader.
	 */
	public PlistReader() {
		this.factory = SAXParserFactory.newInstance();
		// Tags are matched on localName, which a SAX parser fills only when namespace-aware.
		this.factory.setNamespaceAware(true);
		// One reader fills this map, so create a new PlistReader per document; a second parse
		// would merge into the same map.
		this.dictionnary = new HashMap<String, Object>();
		this.builder = new StringBuilder();
		this.containerStack = new ArrayList<Object>();
	}

	/**
	 * Read plist.
	 * 
	 * @param plist the plist
	 * 
	 * @return the map< string, object>
	 */
	public Map<String, Object> readPlist(InputStream plist) {

		try {
			final SAXParser parser = this.factory.newSAXParser();
			// This handler receives the parse callbacks that build dictionnary.
			parser.parse(plist, this);

			return this.dictionnary;
		} catch (final ParserConfigurationException e) {
			e.printStackTrace();
		} catch (final SAXException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		// Any parser, SAX or I/O failure is printed and reported as null instead of thrown.
		return null;
	}

	public static String getString(Map<String, Object> plist, String key, String defaultValue) {

		String value = defaultValue;
		if (plist != null && plist.get(key) != null) {
			value = ((String) plist.get(key));

			// The literal text "null", in any case, counts as absent and yields the default.
			if (value.equalsIgnoreCase("null")) {
				value = defaultValue;
			}
		}

		return value;
	}

	/**
	 * Gets the boolean.
	 * 
	 * @param plist the plist
	 * @param key the key
	 * @param defaultValue the default value
	 * 
	 * @return the boolean
	 */
	public static boolean getBoolean(Map<String, Object> plist,String key, boolean defaultValue) {
		boolean value = defaultValue;
		if (plist != null && plist.get(key) != null) {
			// Throws ClassCastException if the stored value is not a Boolean.
			value = ((Boolean) plist.get(key)).booleanValue();
		}

		return value;
	}

	public static int getInteger(Map<String, Object> plist,String key, int defaultValue) {
		int value = defaultValue;
		if (plist != null && plist.get(key) != null) {
			value = ((Integer) plist.get(key)).intValue();
		}

		return value;
	}

	public static long getLong(Map<String, Object> plist,String key, long defaultValue) {
		long value = defaultValue;
		if (plist != null && plist.get(key) != null) {
			// Long values are expected as strings; a non-numeric string throws
			// NumberFormatException.
			value = Long.parseLong((String)plist.get(key));
		}

		return value;
	}

	/**
	 * Gets the font.
	 * 
	 * @param plist the plist
	 * @param key the key
	 * @param defaultValue the default value
	 * @return the font
	 */
	public static AppBuilderFont getFont(Map<String, Object> plist,String key, AppBuilderFont defaultValue) {
		// A copy, so changing the result never alters defaultValue; defaultValue must not be null.
		AppBuilderFont appBuilderFont = new AppBuilderFont(defaultValue.getName(), defaultValue.getHtmlColor(), defaultValue.getSize());

		if (plist != null) {
			String fontName = defaultValue.getName();
			String fontColor = defaultValue.getHtmlColor();
			int size = defaultValue.getSize();

			// Read parameters from file if present
			fontName = getString(plist, key + "Name", fontName);
			fontColor = getString(plist, key + "Color", fontColor);
			// Keys are key + "Name", "Color", "Size"; the size is a FontSize code, not a number.
			String fontSize = getString(plist, key + "Size", FontSize.getTypeFromValue(size).getCode());

			// Build AppBuilderFont
			appBuilderFont.setName(fontName);
			appBuilderFont.setHtmlColor(fontColor);
			appBuilderFont.setSize(FontSize.getTypeFromCode(fontSize).getValue());
		}

		return appBuilderFont;
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		final PlistTag tag = PlistTag.getTag(localName);

		switch (tag) {
		case PLIST_TAG:
			// The root plist element makes the result map the top container.
			this.containerStack.add(this.dictionnary);
			break;
		case DICT_TAG:

			// A dict with no preceding key is the root dict, whose entries go straight into
			// dictionnary instead of a nested map.
			if (this.currentKey != null) {
				Map<String, Object> newDictionary = new HashMap<String, Object>();
				addObjectToContainer(newDictionary);
				this.containerStack.add(newDictionary);
			}

			break;
		case ARRAY_TAG:
			List<Object> newList = new ArrayList<Object>();
			addObjectToContainer(newList);
			this.containerStack.add(newList);
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		final PlistTag tag = PlistTag.getTag(localName);

		switch (tag) {
		case DICT_TAG:
			// Pops the container on every dict end, including the root dict, which was never
			// pushed; that pop removes dictionnary itself.
			this.containerStack.remove(this.containerStack.size() - 1);
			break;
		case ARRAY_TAG:
			this.containerStack.remove(this.containerStack.size() - 1);
			break;
		case KEY_TAG:
			// Later values are stored under this key until the next key element.
			this.currentKey = this.builder.toString().trim();
			break;
		case TRUE_TAG:
			addObjectToContainer(new Boolean(true));
			break;
		case FALSE_TAG:
			addObjectToContainer(new Boolean(false));
			break;
		case STRING_TAG:
			addObjectToContainer(this.builder.toString().trim());
			break;
		case INT_TAG:
			// Non-numeric integer content throws NumberFormatException and aborts the parse.
			addObjectToContainer(Integer.parseInt(this.builder.toString().trim()));
			break;
		default:
			break;
		}

		// Text is reset after every closing tag so each value holds only its own characters.
		this.builder = new StringBuilder();
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one text node into several calls, so the pieces are accumulated.
		this.builder.append(ch, start, length);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#error(org.xml.sax.SAXParseException)
	 */
	@Override
	public void error(SAXParseException e) throws SAXException {
		super.error(e);
	}

	/**
	 * Never loads external entities or DTDs; they are replaced by empty content.
	 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	/**
	 * Adds the object to container.
	 * 
	 * @param object the object
	 */
	private void addObjectToContainer(Object object) {
		// Empty stack throws IndexOutOfBoundsException, so values need an enclosing plist, dict or
		// array.
		Object container = this.containerStack.get(this.containerStack.size() - 1);
		if (container instanceof Map<?, ?>) {
			Map<String, Object> hash = (Map<String, Object>) container;
			// A duplicate key overwrites the earlier value.
			hash.put(this.currentKey, object);
		} else {
			List<Object> array = (List<Object>) container;
			array.add(object);
		}
	}
}
