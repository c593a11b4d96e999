package com.sydetia.sydetia.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class GetWebsiteURLContent {

    /**
     * Blocking: reads the whole page as text. Returns null when the URL is malformed or the
     * fetch fails.
     */
    public static String getURLContent(String url) {
        StringBuilder content = new StringBuilder();
        // ServerSetting may redirect the host. A malformed URL throws MalformedURLException, an
        // IOException, so it also returns null.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(ServerSetting.INSTANCE.url(url)).openStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Text is decoded with the platform default charset. Every line, the last
                // included, ends with '\n'.
                content.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return content.toString();
    }
}
