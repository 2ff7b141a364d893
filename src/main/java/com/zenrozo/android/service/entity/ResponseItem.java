/*
 * Plain holder whose key and value stay null until their setters run. XmlTest reads them back from
 * a parsed reply's response list.
 */
package com.zenrozo.android.service.entity;

/**
 * One entry of a reply's ResponseList: the key is passed on as the choice, the value is its label.
 */
public class ResponseItem {
    private String key;
    private String value;

    public void setKey(final String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setValue(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
