/*
 * Unchecked exception that carries a message, a cause or both, so callers of the library need no
 * throws clause for it.
 */
package com.dc.bicenter.core;

/**
 * Unchecked exception of the bicenter library.
 */
public class BicenterException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BicenterException(String message) {
        super(message);
    }

    public BicenterException(Throwable cause) {
        super(cause);
    }

    public BicenterException(String message, Throwable cause) {
        super(message, cause);
    }
}
