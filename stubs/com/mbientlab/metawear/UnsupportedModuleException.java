/**
 * Stand-in for the MetaWear Android API's UnsupportedModuleException: thrown by getModuleOrThrow
 * when the board lacks a module.
 */
package com.mbientlab.metawear;

public class UnsupportedModuleException extends Exception {
    private static final long serialVersionUID = 1L;

    public UnsupportedModuleException(String message) {
        super(message);
    }
}
