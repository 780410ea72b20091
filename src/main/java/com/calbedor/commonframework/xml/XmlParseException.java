/*
 * Checked error from Plist; its cause is null when Plist itself found the problem rather than the
 * parser.
 */
package com.calbedor.commonframework.xml;

/**
 * Text that is not a property list of the expected form.
 */
public class XmlParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public XmlParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
