/*
 * Base for string-building XML writers: subclasses call startTag, text and endTag in nesting
 * order, and tabLevel tracks the depth used for indenting. Output collects in sb, which buildXML
 * returns after clear and startDocument.
 */
package com.zenrozo.android.service.xml;

public abstract class XmlBuilder {
    
    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    
    protected static final String TAB_SEPARATOR  = "    ";
    protected static final String LINE_SEPARATOR = "\n";
    
    /**
     * Shared with subclasses, which return its contents from buildXML.
     */
    protected final StringBuilder sb = new StringBuilder();
    
    /**
     * Raised by each startTag and lowered by each endTag, so unbalanced calls leave later lines
     * wrongly indented.
     */
    private int tabLevel = 0;

    protected void clear() {
        sb.setLength(0);
        
        tabLevel = 0;
    }

    protected void startDocument() {
        sb.append(XML_HEADER).append(LINE_SEPARATOR);
    }
    
    private void appendTabs() {
        // Indents only at the start of a line, so a tag that follows text on the same line gets no
        // tabs; for example, at depth 1, startTag("B"), text("x"), endTag("B", true) writes "
        // <B>x</B>" followed by a newline.
        if (tabLevel > 0 && sb.length() > 0) {
            if (sb.substring(sb.length() - LINE_SEPARATOR.length()).equals(LINE_SEPARATOR)) {
                for (int i = 0; i < tabLevel; i++) {
                    sb.append(TAB_SEPARATOR);
                }
            }
        }
    }
    
    protected void startTag(String tag) {
        appendTabs();
        sb.append("<").append(tag).append(">");
        tabLevel++;
    }

    protected void startTag(String tag, boolean appendLineSeparator) {
        startTag(tag);
        
        if (appendLineSeparator) {
            sb.append(LINE_SEPARATOR);
        }
    }
    
    protected void endTag(String tag) {
        // Lowered before indenting so the closing tag lines up with its opening tag.
        tabLevel--;
        appendTabs();
        sb.append("</").append(tag).append(">");
    }

    protected void endTag(String tag, boolean appendLineSeparator) {
        endTag(tag);
        
        if (appendLineSeparator) {
            sb.append(LINE_SEPARATOR);
        }
    }
    
    /**
     * Escapes the five XML special characters, e.g. "a<b" becomes "a&lt;b". StringBuilder appends
     * null text as the four letters "null".
     */
    protected void text(String text) {
        if (text == null) {
            sb.append(text);
            return;
        }
        
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
    }
    
    public abstract String buildXML();
}
