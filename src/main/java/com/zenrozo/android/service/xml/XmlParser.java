package com.zenrozo.android.service.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base SAX handler. Subclasses store their result in parse.
 */
public class XmlParser<P> extends DefaultHandler {
    
    protected P parse;
    
    /**
     * Prefers localName and falls back to qName when the parser leaves localName empty, as a
     * parser that is not namespace-aware does.
     */
    protected static String getName(String localName, String qName) {
        String name = localName;
        
        if (name == null || name.length() == 0) {
            name = qName;
        }
        
        return name;
    }

    /**
     * Turns off external entity resolution on the factory before any parser is created from it.
     */
    private static void disableExternalEntities(SAXParserFactory spf) {
        try {
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // parser keeps its defaults when the features are unsupported
        } catch (SAXException e) {
            // parser keeps its defaults when the features are unsupported
        }
    }

    public P parse(InputStream in) {
        // Reset so that a failed parse cannot return an earlier result. On any exception, the
        // caller gets null, never a partly built result.
        parse = null;

        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            disableExternalEntities(spf);
            SAXParser sp = spf.newSAXParser();
            sp.parse(in, this);

        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
            parse = null;
        } catch (IOException e) {
            parse = null;
        }
        
        return parse;
    }
}
