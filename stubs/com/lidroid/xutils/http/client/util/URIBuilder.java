// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): builds a java.net.URI from
// a base address (whose own query parameters are kept) and parameters, the query encoded in the
// given charset.
package com.lidroid.xutils.http.client.util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class URIBuilder {

    private final String base;
    private final String fragment;
    private final List<String[]> parameters = new ArrayList<>();

    public URIBuilder(String uri) {
        int hash = uri.indexOf('#');
        fragment = hash < 0 ? null : uri.substring(hash + 1);
        String rest = hash < 0 ? uri : uri.substring(0, hash);
        int question = rest.indexOf('?');
        base = question < 0 ? rest : rest.substring(0, question);
        if (question >= 0) {
            for (String pair : rest.substring(question + 1).split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int equals = pair.indexOf('=');
                parameters.add(new String[]{decode(equals < 0 ? pair : pair.substring(0, equals)),
                        equals < 0 ? null : decode(pair.substring(equals + 1))});
            }
        }
    }

    /**
     * Sets the parameter, replacing any earlier value of the same name.
     */
    public URIBuilder setParameter(String name, String value) {
        for (Iterator<String[]> it = parameters.iterator(); it.hasNext(); ) {
            if (it.next()[0].equals(name)) {
                it.remove();
            }
        }
        parameters.add(new String[]{name, value});
        return this;
    }

    public URI build(Charset charset) throws URISyntaxException {
        StringBuilder uri = new StringBuilder(base);
        for (int i = 0; i < parameters.size(); i++) {
            String[] parameter = parameters.get(i);
            uri.append(i == 0 ? '?' : '&').append(encode(parameter[0], charset));
            if (parameter[1] != null) {
                uri.append('=').append(encode(parameter[1], charset));
            }
        }
        if (fragment != null) {
            uri.append('#').append(fragment);
        }
        return new URI(uri.toString());
    }

    private static String encode(String text, Charset charset) {
        try {
            return URLEncoder.encode(text, charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
