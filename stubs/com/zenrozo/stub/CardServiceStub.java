/*
 * Stand-in for the card service, which can't be had here. An HTTP server on this machine that
 * speaks the app's protocol: it reads the ClarityPhoneRequest documents that are POSTed to it and
 * answers ClarityPhoneResponse documents. Members, PINs and cards come from stubs/members.txt.
 * Every request's MemberID and PIN are checked; a card's front and back are built as one-page
 * PDFs (PDFBox) from its data and served by GET at the URLs that ViewCard returns; email and fax
 * deliveries are recorded and printed, not sent.
 */
package com.zenrozo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CardServiceStub {

    /** The build's end point names no port, and card URLs take its port: HTTP's own. */
    public static final int PORT = 80;

    private static final String DATA_FILE = "stubs/members.txt";

    /** A wallet card's size in points. */
    private static final PDRectangle CARD_SIZE = new PDRectangle(243, 153);

    /** One line of the data file. */
    private static class Card {
        String memberId, pin, key, label, name, plan, contacts;
    }

    private final List<Card> cards = new ArrayList<Card>();

    private final List<String> deliveries = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;

    private CardServiceStub() throws IOException {
        for (String line : Files.readAllLines(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            Card card = new Card();
            card.memberId = f[0];
            card.pin = f[1];
            card.key = f[2];
            card.label = f[3];
            card.name = f[4];
            card.plan = f[5];
            card.contacts = f[6];
            cards.add(card);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a stand-in on this machine with the data file's members. */
    public static CardServiceStub start() throws IOException {
        CardServiceStub stub = new CardServiceStub();
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** The deliveries accepted so far, as "email|fax card-key address-or-number". */
    public List<String> getDeliveries() {
        return new ArrayList<String>(deliveries);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int code = 200;
        String type = "text/xml; charset=UTF-8";
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                body = answer(exchange).getBytes(StandardCharsets.UTF_8);
            } else {
                body = cardPdf(exchange.getRequestURI().getPath());
                type = "application/pdf";
                if (body == null) {
                    code = 404;
                    body = new byte[0];
                }
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(HttpExchange exchange) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
        String action = text(doc.getDocumentElement(), "RequestAction");
        Map<String, String> params = new HashMap<String, String>();
        NodeList list = doc.getElementsByTagName("Parameter");
        for (int i = 0; i < list.getLength(); i++) {
            Element p = (Element) list.item(i);
            params.put(text(p, "ParameterName"), text(p, "ParameterValue"));
        }

        List<Card> own = new ArrayList<Card>();
        for (Card card : cards) {
            if (card.memberId.equals(params.get("MemberID")) && card.pin.equals(params.get("PIN"))) {
                own.add(card);
            }
        }
        if (own.isEmpty()) {
            return reply("Invalid member ID or PIN", null, null);
        }
        String choice = params.get("SMARTPHONE_CHOICE");
        if ("ViewCard".equals(action) && choice == null) {
            return reply("OK", null, own);
        }
        Card card = null;
        for (Card c : own) {
            if (c.key.equals(choice)) {
                card = c;
            }
        }
        if (card == null) {
            return reply("Unknown card", null, null);
        }
        if ("ViewCard".equals(action)) {
            return reply("OK", "/cards/" + card.key + "/", null);
        } else if ("emailcard".equals(action)) {
            return deliver("email", card, params.get("address"), ".+@.+");
        } else if ("faxcard".equals(action)) {
            return deliver("fax", card, params.get("number"), ".*\\d.*");
        }
        return reply("Unknown action", null, null);
    }

    private String deliver(String by, Card card, String to, String valid) {
        if (to == null || !to.matches(valid)) {
            return reply("Invalid " + by, null, null);
        }
        String delivery = by + " " + card.key + " " + to;
        deliveries.add(delivery);
        System.out.println("Card service stand-in delivered: " + delivery);
        return reply("OK", null, null);
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    private static String reply(String status, String cardPath, List<Card> items) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ClarityPhoneResponse>");
        sb.append("<InterfaceVersion>1.0</InterfaceVersion><Status>").append(escape(status)).append("</Status>");
        if (cardPath != null) {
            sb.append("<FrontURL>").append(escape(cardPath)).append("front.pdf</FrontURL>");
            sb.append("<BackURL>").append(escape(cardPath)).append("back.pdf</BackURL>");
        }
        if (items != null) {
            sb.append("<ResponseList>");
            for (Card card : items) {
                sb.append("<ResponseItem><Key>").append(escape(card.key)).append("</Key><Value>")
                        .append(escape(card.label)).append("</Value></ResponseItem>");
            }
            sb.append("</ResponseList>");
        }
        return sb.append("</ClarityPhoneResponse>\n").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The front or back PDF of the card that the path names, or null. */
    private byte[] cardPdf(String path) throws IOException {
        for (Card card : cards) {
            if (path.equals("/cards/" + card.key + "/front.pdf")) {
                return pdf(card.plan, card.name, "Member ID: " + card.memberId, "Card: " + card.key);
            } else if (path.equals("/cards/" + card.key + "/back.pdf")) {
                return pdf(card.plan, card.contacts);
            }
        }
        return null;
    }

    private static byte[] pdf(String... lines) throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(CARD_SIZE);
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.setStrokingColor(0.1f, 0.3f, 0.6f);
                content.addRect(4, 4, CARD_SIZE.getWidth() - 8, CARD_SIZE.getHeight() - 8);
                content.stroke();
                content.beginText();
                content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
                content.newLineAtOffset(14, CARD_SIZE.getHeight() - 28);
                for (String line : lines) {
                    content.showText(line);
                    content.newLineAtOffset(0, -16);
                }
                content.endText();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }
}
