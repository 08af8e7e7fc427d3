/*
 * Part of the local XMPP replacement (see XmppServer): reads a client's XML stream one top-level
 * piece at a time (the stream's open tag, a whole stanza, or the stream's close tag) and parses a
 * stanza into a small element tree.
 */
package localserver.xmpp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class XmlStream {

    private final Reader in;
    private int ahead = -2;

    XmlStream(InputStream in) {
        this.in = new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /** The next top-level piece: "<stream:stream ...>", "</stream:stream>" or a whole stanza; null at the end of input. */
    String next() throws IOException {
        StringBuilder stanza = new StringBuilder();
        int depth = 0;
        for (String token = token(); token != null; token = token()) {
            if (token.startsWith("<?") || depth == 0 && !token.startsWith("<")) {
                continue;
            }
            if (depth == 0 && (token.startsWith("<stream:stream") || token.startsWith("</stream:stream"))) {
                return token;
            }
            stanza.append(token);
            if (token.startsWith("</")) {
                depth--;
            } else if (token.startsWith("<") && !token.endsWith("/>")) {
                depth++;
            }
            if (depth == 0) {
                return stanza.toString();
            }
        }
        return null;
    }

    /** A tag ("<...>", quotes respected) or the text up to the next tag. */
    private String token() throws IOException {
        int c = read();
        if (c < 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder().append((char) c);
        if (c == '<') {
            int quote = 0;
            while ((c = read()) >= 0) {
                sb.append((char) c);
                if (quote != 0) {
                    quote = c == quote ? 0 : quote;
                } else if (c == '\'' || c == '"') {
                    quote = c;
                } else if (c == '>') {
                    return sb.toString();
                }
            }
            return null;
        }
        while ((c = read()) >= 0 && c != '<') {
            sb.append((char) c);
        }
        ahead = c;
        return sb.toString();
    }

    private int read() throws IOException {
        if (ahead != -2) {
            int c = ahead;
            ahead = -2;
            return c;
        }
        return in.read();
    }

    /** The attributes of an open tag such as the stream's. */
    static Map<String, String> attributes(String tag) {
        return parse(tag.endsWith("/>") ? tag : tag.substring(0, tag.length() - 1) + "/>").attrs;
    }

    static Element parse(String xml) {
        return element(xml, new int[] {0});
    }

    private static Element element(String xml, int[] pos) {
        int i = pos[0] + 1;
        int start = i;
        while (" \t\r\n/>".indexOf(xml.charAt(i)) < 0) {
            i++;
        }
        Element e = new Element(xml.substring(start, i));
        while (true) {
            while (Character.isWhitespace(xml.charAt(i))) {
                i++;
            }
            if (xml.startsWith("/>", i)) {
                pos[0] = i + 2;
                return e;
            }
            if (xml.charAt(i) == '>') {
                i++;
                break;
            }
            int eq = xml.indexOf('=', i);
            char quote = xml.charAt(eq + 1);
            int end = xml.indexOf(quote, eq + 2);
            e.attrs.put(xml.substring(i, eq).trim(), unescape(xml.substring(eq + 2, end)));
            i = end + 1;
        }
        StringBuilder text = new StringBuilder();
        while (!xml.startsWith("</", i)) {
            if (xml.charAt(i) == '<') {
                pos[0] = i;
                e.children.add(element(xml, pos));
                i = pos[0];
            } else {
                int lt = xml.indexOf('<', i);
                text.append(unescape(xml.substring(i, lt)));
                i = lt;
            }
        }
        e.text = text.toString();
        pos[0] = xml.indexOf('>', i) + 1;
        return e;
    }

    /**
     * Only the five named entities are decoded, with &amp; last so that "&amp;lt;" comes out as
     * "&lt;" rather than "<". Numeric character references such as "&#...;" are left as written,
     * unlike a standard XML parser, which decodes them.
     */
    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** One element of a stanza: name, attributes, child elements and its own text. */
    static final class Element {
        final String name;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Element> children = new ArrayList<>();
        String text = "";

        Element(String name) {
            this.name = name;
        }

        String attr(String key) {
            String v = attrs.get(key);
            return v == null ? "" : v;
        }

        /** The first child of that name, or null. */
        Element child(String childName) {
            for (Element c : children) {
                if (c.name.equals(childName)) {
                    return c;
                }
            }
            return null;
        }
    }
}
