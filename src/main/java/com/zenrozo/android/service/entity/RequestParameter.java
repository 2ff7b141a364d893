/*
 * Immutable name and value pair: both fields are final and set only in the constructor, with no
 * null checks, so either may be null.
 */
package com.zenrozo.android.service.entity;

/**
 * One named parameter of a {@link Request}.
 */
public class RequestParameter {
    private final String name;
    private final String value;

    public RequestParameter(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
