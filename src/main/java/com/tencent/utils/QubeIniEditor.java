/*
 * Parses INI text into a map of section name to key-value map. Since get throws for any section
 * not yet seen, load must be called first. Each load adds to what is already stored: repeated
 * section headers merge, and a key that occurs again keeps its last value. Lines before the first
 * header are dropped because there is no current section yet.
 */
package com.tencent.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an INI file: "[section]" lines open a section, "key = value" (or "key: value") lines
 * fill it, and lines starting with '#' or ';' are comments.
 */
public class QubeIniEditor extends IniEditor {

    private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

    /**
     * Reads the stream as UTF-8 and adds its sections; the stream is left open.
     */
    public void load(InputStream input) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
        Map<String, String> current = null;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // A comment must start the trimmed line, so "k = v # note" keeps "v # note" as its
            // value.
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                // Spaces inside the brackets are trimmed, so "[ main ]" names the section "main".
                String name = line.substring(1, line.length() - 1).trim();
                current = sections.get(name);
                if (current == null) {
                    current = new HashMap<String, String>();
                    sections.put(name, current);
                }
                continue;
            }
            int sep = line.indexOf('=');
            int colon = line.indexOf(':');
            // Whichever of '=' and ':' comes first splits the line. "url: a=b" gives key "url"
            // with value "a=b", and "a=b:c" gives key "a" with value "b:c".
            if (sep < 0 || (colon >= 0 && colon < sep)) {
                sep = colon;
            }
            // sep > 0 drops lines that have no separator (sep = -1) and lines that begin with one
            // (sep = 0), so an empty key is never stored.
            if (current != null && sep > 0) {
                current.put(line.substring(0, sep).trim(), line.substring(sep + 1).trim());
            }
        }
    }

    /**
     * The value of key in section, or null when the section lacks it.
     *
     * @throws NoSuchSectionException when there is no such section
     */
    public String get(String section, String key) {
        Map<String, String> values = sections.get(section);
        if (values == null) {
            throw new NoSuchSectionException(section);
        }
        // A missing key returns null without throwing, unlike a missing section.
        return values.get(key);
    }
}
