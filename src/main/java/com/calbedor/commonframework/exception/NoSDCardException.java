/*
 * Checked exception for external storage that is not mounted.
 */
package com.calbedor.commonframework.exception;

/**
 * External storage is not mounted.
 */
public class NoSDCardException extends Exception {
	private static final long serialVersionUID = 1L;
}
