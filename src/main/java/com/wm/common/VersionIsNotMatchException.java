/*
 * An unchecked exception that carries only a message, so throwing it needs no throws clause.
 */
package com.wm.common;

public class VersionIsNotMatchException extends RuntimeException {

    public VersionIsNotMatchException(String message) {
        super(message);
    }
}
