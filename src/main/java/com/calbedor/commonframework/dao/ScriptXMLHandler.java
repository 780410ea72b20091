/*
 * SAX handler that buffers each element's text. It stores the text of any version element,
 * converted by CommonUtility.StrToInt, as the entity's version.
 */
package com.calbedor.commonframework.dao;

import com.calbedor.tools.CommonUtility;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads script.xml, e.g. <script><version>3</version></script>, into mScriptEntity (version 0
 * when there is no version element).
 */
public class ScriptXMLHandler extends DefaultHandler {
	public ScriptEntity mScriptEntity = new ScriptEntity();
	private StringBuilder mText = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing at every opening tag keeps only the text that follows the innermost opening
		// tag.
		mText.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The parser may deliver one element's text in several chunks, so the chunks are appended.
		mText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Checking both names matches the element whether or not the parser is namespace-aware.
		if ("version".equals(qName) || "version".equals(localName))
			mScriptEntity.setVersion(CommonUtility.StrToInt(mText.toString()));
	}
}
