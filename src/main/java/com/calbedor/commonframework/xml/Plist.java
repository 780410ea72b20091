/*
 * Parses property-list XML with the DOM parser and converts it recursively. fromXml steps past a
 * plist wrapper, children collects element children while skipping text and comments, and toValue
 * converts each element according to its tag. Any parse, conversion or structural failure,
 * including runtime errors from malformed values, reaches the caller as XmlParseException.
 */
package com.calbedor.commonframework.xml;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads an XML property list whose root is a dict: dict gives a Map, array a List, string a
 * String, integer an Integer (a Long when too big), real a Double, true/false a Boolean and date a
 * Date.
 */
public class Plist {
	public static Map<String, Object> fromXml(String xml) throws XmlParseException {
		if (xml == null)
			throw new XmlParseException("no plist text", null);
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// the DOCTYPE's DTD is neither fetched nor read
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Element root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			if (root.getTagName().equals("plist"))
				root = children(root).get(0);
			Object value = toValue(root);
			// Plists whose root is an array or a string are rejected as well.
			if (!(value instanceof Map))
				throw new XmlParseException("plist root is not a dict", null);
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) value;
			return map;
		} catch (ParserConfigurationException e) {
			throw new XmlParseException(e.getMessage(), e);
		} catch (SAXException e) {
			throw new XmlParseException(e.getMessage(), e);
		} catch (IOException e) {
			throw new XmlParseException(e.getMessage(), e);
		} catch (RuntimeException e) {
			// Catches errors such as NumberFormatException from a non-numeric integer, or the
			// index error from an empty plist, so callers deal with a single checked exception.
			throw new XmlParseException("bad plist: " + e, e);
		}
	}

	private static List<Element> children(Element e) {
		List<Element> list = new ArrayList<Element>();
		// Walking only element siblings drops the whitespace text between elements, which would
		// otherwise be mixed in with keys and values.
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				list.add((Element) n);
		return list;
	}

	private static Object toValue(Element e) throws XmlParseException {
		String tag = e.getTagName();
		String text = e.getTextContent();
		if (tag.equals("dict")) {
			Map<String, Object> map = new HashMap<String, Object>();
			List<Element> items = children(e);
			// Children alternate key and value: <key>a</key><integer>1</integer> gives a -> 1.
			// Only the key element's text is used, not its tag. A trailing key with no value is
			// dropped, and a repeated key keeps its last value.
			for (int i = 0; i + 1 < items.size(); i += 2)
				map.put(items.get(i).getTextContent(), toValue(items.get(i + 1)));
			return map;
		} else if (tag.equals("array")) {
			List<Object> list = new ArrayList<Object>();
			for (Element item : children(e))
				list.add(toValue(item));
			return list;
		} else if (tag.equals("string")) {
			return text;
		} else if (tag.equals("integer")) {
			long v = Long.parseLong(text.trim());
			// Narrows to Integer when the value fits: 42 stays an Integer, while 3000000000 is
			// outside the int range and becomes a Long.
			return v == (int) v ? Integer.valueOf((int) v) : (Object) Long.valueOf(v);
		} else if (tag.equals("real")) {
			return Double.valueOf(text.trim());
		} else if (tag.equals("true") || tag.equals("false")) {
			// The tag itself is the value, so <true/> gives TRUE and <false/> gives FALSE.
			return Boolean.valueOf(tag);
		} else if (tag.equals("date")) {
			// Only whole-second timestamps ending in a literal Z are accepted, and they are read
			// as UTC.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				return format.parse(text.trim());
			} catch (ParseException ex) {
				throw new XmlParseException(ex.getMessage(), ex);
			}
		}
		// Any tag not handled above, such as data or a key in value position, ends here.
		throw new XmlParseException("unknown plist element " + tag, null);
	}
}
