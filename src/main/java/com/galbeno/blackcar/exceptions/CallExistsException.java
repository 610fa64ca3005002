/*
 * Unchecked exception with no message or cause, so only its type carries meaning.
 */
package com.galbeno.blackcar.exceptions;

@SuppressWarnings("serial")
public class CallExistsException extends RuntimeException {

	public CallExistsException() {
		super();
	}
}
