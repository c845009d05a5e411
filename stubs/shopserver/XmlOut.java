/*
 * Stand-in for the shop's server (not the real service): writes the XML replies of the
 * xmlconnect endpoints and the small JSON replies, and reads the flat JSON bodies the app posts.
 */
package shopserver;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class XmlOut {
    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    private final Deque<String> open = new ArrayDeque<>();

    XmlOut(String root, String... attrs) {
        open(root, attrs);
    }

    /** Opens an element; attrs are name/value pairs, written in the given order. */
    XmlOut open(String tag, String... attrs) {
        sb.append('<').append(tag);
        attrs(attrs);
        sb.append('>');
        open.push(tag);
        return this;
    }

    XmlOut close() {
        sb.append("</").append(open.pop()).append('>');
        return this;
    }

    /** A text element; a null value writes nothing. */
    XmlOut el(String tag, Object text) {
        if (text != null) {
            sb.append('<').append(tag).append('>').append(esc(String.valueOf(text))).append("</").append(tag).append('>');
        }
        return this;
    }

    /** An element with attributes and text. */
    XmlOut elAttr(String tag, Object text, String... attrs) {
        sb.append('<').append(tag);
        attrs(attrs);
        sb.append('>').append(esc(String.valueOf(text))).append("</").append(tag).append('>');
        return this;
    }

    /** An empty element that only carries attributes. */
    XmlOut empty(String tag, String... attrs) {
        sb.append('<').append(tag);
        attrs(attrs);
        sb.append("/>");
        return this;
    }

    private void attrs(String[] attrs) {
        for (int i = 0; i + 1 < attrs.length; i += 2) {
            sb.append(' ').append(attrs[i]).append("=\"").append(esc(attrs[i + 1] == null ? "" : attrs[i + 1])).append('"');
        }
    }

    @Override
    public String toString() {
        while (!open.isEmpty()) {
            close();
        }
        return sb.toString();
    }

    /** The generic state reply read by StateInfo: status, text and extra tags (name/value pairs). */
    static String message(boolean ok, String text, String... tags) {
        XmlOut x = new XmlOut("message").el("status", ok ? "success" : "error").el("text", text);
        for (int i = 0; i + 1 < tags.length; i += 2) {
            x.el(tags[i], tags[i + 1]);
        }
        return x.toString();
    }

    static String esc(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** "￥ 1,299.00": the form whose first two characters the parsers drop. */
    static String yuan(double v) {
        return "\uffe5 " + String.format(Locale.US, "%,.2f", v);
    }

    /** Writes maps, lists, strings, numbers and booleans as JSON. */
    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        json(b, o);
        return b.toString();
    }

    private static void json(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) b.append(',');
                first = false;
                json(b, String.valueOf(e.getKey()));
                b.append(':');
                json(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            boolean first = true;
            for (Object v : (List<?>) o) {
                if (!first) b.append(',');
                first = false;
                json(b, v);
            }
            b.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    /** Builds an ordered map from name/value pairs, for json(). */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    private static final Pattern JSON_PAIR = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.]+|true|false|null)");

    /** Reads the top-level string and number members of a flat JSON object such as {"id":"3"}. */
    static Map<String, String> parseFlatJson(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        Matcher mt = JSON_PAIR.matcher(body == null ? "" : body);
        while (mt.find()) {
            String v = mt.group(3) != null ? unescape(mt.group(3)) : mt.group(2);
            m.put(mt.group(1), "null".equals(v) && mt.group(3) == null ? "" : v);
        }
        return m;
    }

    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                if (n == 'u' && i + 4 < s.length()) {
                    b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
                }
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
