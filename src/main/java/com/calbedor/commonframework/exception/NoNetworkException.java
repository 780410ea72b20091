/*
 * Signals that no network connection is available when an update needs one.
 */
package com.calbedor.commonframework.exception;

/**
 * No network is connected. Unchecked: ScriptUpdate.doUpdate throws it through callers that
 * declare only NoSDCardException.
 */
public class NoNetworkException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
