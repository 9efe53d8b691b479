/*
 * Posts a form body to a path under the test server's URL and returns the response body as UTF-8
 * text. IOException is rethrown unchecked, so post can be called inside lambdas such as the
 * conditions passed to game.await.
 */
package com.syretor.sector14;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import device.Phone;

/** Test helper: asks the server stand-in what a player or the game would ask it. */
public class ServerCalls {
    public static String post(String path, String form) {
        try {
            return send(path, form);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String send(String path, String form) throws IOException {
        // The path is appended to url() with no separator added, which is why callers pass paths
        // like ranking/has with no leading slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(Phone.server().url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an HTTP status of 400 or more, so an error reply
        // fails the calling test instead of returning a body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
