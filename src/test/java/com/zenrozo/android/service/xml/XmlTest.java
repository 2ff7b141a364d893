/*
 * Tests the request XML writer and the response parser directly, with no activity or service
 * involved. It covers the written document's exact layout and escaping, the order of its
 * parameters, and which parts of a reply the parser keeps or rejects.
 */
package com.zenrozo.android.service.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenrozo.android.service.entity.Request;
import com.zenrozo.android.service.entity.Response;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XmlTest {

    @Test
    public void requestLeavesOutNullFieldsEscapesAndKeepsParameterOrder() {
        // No ResponseFormat is set here, yet PDF appears in the output, so the builder supplies
        // it. Fields left null are omitted entirely.
        Request request = Request.Builder.newBuilder()
                .setInterfaceVersion("1.0")
                .setRequestAction("emailcard")
                .addParameter("SMARTPHONE_CHOICE", "A&B")
                .addParameter("address", "<a@b.c>")
                .build();

        // Compares the exact text, indentation and trailing newline included, so any change to the
        // formatting fails this test.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<ClarityPhoneRequest>\n"
                + "    <InterfaceVersion>1.0</InterfaceVersion>\n"
                + "    <RequestAction>emailcard</RequestAction>\n"
                + "    <ResponseFormat>PDF</ResponseFormat>\n"
                + "    <ParameterList>\n"
                + "        <Parameter>\n"
                + "            <ParameterName>SMARTPHONE_CHOICE</ParameterName>\n"
                + "            <ParameterValue>A&amp;B</ParameterValue>\n"
                + "        </Parameter>\n"
                + "        <Parameter>\n"
                + "            <ParameterName>address</ParameterName>\n"
                + "            <ParameterValue>&lt;a@b.c&gt;</ParameterValue>\n"
                + "        </Parameter>\n"
                + "    </ParameterList>\n"
                + "</ClarityPhoneRequest>\n",
                new RequestXmlBuilder().setRequest(request).buildXML());
    }

    private static Response parse(String xml) {
        // The parser takes an InputStream, so the text is encoded as UTF-8 to match the document's
        // own declaration.
        return new ResponseXmlParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void responseTakesItemsOnlyInsideTheResponseList() {
        // K2 sits outside ResponseList and K3 sits outside any item, so only K1 may be kept.
        Response response = parse("<ClarityPhoneResponse><Status>OK</Status>"
                + "<FrontURL>/f.pdf</FrontURL><BackURL>/b.pdf</BackURL>"
                + "<ResponseList><ResponseItem><Key>K1</Key><Value>Card &amp; one</Value></ResponseItem></ResponseList>"
                + "<ResponseItem><Key>K2</Key><Value>Stray</Value></ResponseItem>"
                + "<Key>K3</Key></ClarityPhoneResponse>");

        assertEquals("OK", response.getStatus());
        assertEquals("/f.pdf", response.getFrontURL());
        assertEquals("/b.pdf", response.getBackURL());
        assertEquals(1, response.getResponseList().size());
        assertEquals("K1", response.getResponseList().get(0).getKey());
        // The entity &amp; is decoded back to & in item values.
        assertEquals("Card & one", response.getResponseList().get(0).getValue());
    }

    @Test
    public void aTruncatedResponseGivesNoResult() {
        // A cut-off document yields null instead of a partial Response or an exception.
        assertNull(parse("<ClarityPhoneResponse><Status>OK</Status><ResponseList><ResponseItem><Key>K1"));
    }
}
