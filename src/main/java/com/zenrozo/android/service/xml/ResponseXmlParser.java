/*
 * SAX handler that fills a Response from a response document. Each start tag clears the text
 * buffer and sets a flag for the element it opens. characters sends the text gathered so far to
 * whichever field that flag names, and the matching end tag clears the flag. The root element
 * creates the Response, so field elements must appear inside it. A ResponseList starts a fresh
 * item list, each ResponseItem inside it is added on its end tag, and the list is stored in the
 * Response when ResponseList closes.
 */
package com.zenrozo.android.service.xml;

import com.zenrozo.android.service.entity.Response;
import com.zenrozo.android.service.entity.ResponseItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ResponseXmlParser extends XmlParser<Response> {

    private boolean inBackURL;
    private boolean inFrontURL;
    private boolean inInterfaceVersion;
    private boolean inStatus;

    /**
     * Key and Value tags count only inside a ResponseItem, and a ResponseItem only inside a
     * ResponseList, so same-named tags elsewhere are ignored.
     */
    private boolean inResponseList;
    private boolean inResponseItem;
    private boolean inResponseItemKey;
    private boolean inResponseItemValue;

    private List<ResponseItem> items;
    private ResponseItem item;

    /** The text of the element being read so far; a parser may hand it in several chunks. */
    private final StringBuilder text = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String name = getName(localName, qName);
        text.setLength(0);

        if ("ClarityPhoneResponse".equals(name)) {
            parse = new Response();

        } else if ("BackURL".equals(name)) {
            inBackURL = true;
        } else if ("FrontURL".equals(name)) {
            inFrontURL = true;
        } else if ("InterfaceVersion".equals(name)) {
            inInterfaceVersion = true;
        } else if ("Status".equals(name)) {
            inStatus = true;

        } else if ("ResponseList".equals(name)) {
            inResponseList = true;
            // A second ResponseList replaces the list, so only its items end up in the response.
            items = new ArrayList<ResponseItem>();

        } else if ("ResponseItem".equals(name)) {
            if (inResponseList) {
                inResponseItem = true;
                item = new ResponseItem();
            }
        } else if ("Key".equals(name)) {
            if (inResponseItem) {
                inResponseItemKey = true;
            }
        } else if ("Value".equals(name)) {
            if (inResponseItem) {
                inResponseItemValue = true;
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String name = getName(localName, qName);

        if ("BackURL".equals(name)) {
            inBackURL = false;
        } else if ("FrontURL".equals(name)) {
            inFrontURL = false;
        } else if ("InterfaceVersion".equals(name)) {
            inInterfaceVersion = false;
        } else if ("Status".equals(name)) {
            inStatus = false;

        } else if ("ResponseList".equals(name)) {
            inResponseList = false;
            parse.setResponseList(items);

        } else if ("ResponseItem".equals(name)) {
            // Only an item opened inside a ResponseList is added; a stray one was never started.
            if (inResponseItem) {
                inResponseItem = false;
                items.add(item);
                item = null;
            }
        } else if ("Key".equals(name)) {
            if (inResponseItem) {
                inResponseItemKey = false;
            }
        } else if ("Value".equals(name)) {
            if (inResponseItem) {
                inResponseItemValue = false;
            }
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // The buffer keeps growing until the next start tag, so each call passes the full text so
        // far and the last call leaves the whole value; for "ab" split into "a" and "b",
        // setBackURL gets "a" and then "ab".
        String value = text.append(ch, start, length).toString();
        // Only the first true flag in this order is used.
        if (inBackURL) {
            parse.setBackURL(value);
        } else if (inFrontURL) {
            parse.setFrontURL(value);
        } else if (inInterfaceVersion) {
            parse.setInterfaceVersion(value);
        } else if (inStatus) {
            parse.setStatus(value);
        } else if (inResponseItemKey) {
            item.setKey(value);
        } else if (inResponseItemValue) {
            item.setValue(value);
        }
    }

}
