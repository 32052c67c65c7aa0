/*
 * Checked exception that readTextResponse throws when a body's length disagrees with
 * Content-Length; it wraps either a message or another exception.
 */
package com.ht.sdk.net.exception;

public class NetworkException extends Exception {

	private static final long serialVersionUID = -8409391872402225536L;

    public NetworkException(final String errMessage) {
        super(errMessage);
    }

    public NetworkException(final Exception ex) {
        super(ex);
    }
}
