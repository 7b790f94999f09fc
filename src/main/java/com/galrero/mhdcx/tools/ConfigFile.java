/*
 * Loads an INI text into a map of sections, each mapping keys to values, then answers lookups with
 * defaults. Each load empties the map first, then reads the text from the files directory or else
 * the assets. It drops a leading BOM and reads line by line, so a key=value line lands in the last
 * section header seen.
 */
package com.galrero.mhdcx.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * INI file reader: "[section]" lines and "key=value" lines, UTF-8 with or without a BOM. The file
 * in the app's files directory is read when present, otherwise the asset of the same name.
 */
public final class ConfigFile {
    /**
     * A repeated section header reuses the same inner map, so the two sections merge and a later
     * duplicate key overrides an earlier one.
     */
    private final HashMap<String, HashMap<String, String>> sections = new HashMap<>();

    public ConfigFile() {
    }

    public ConfigFile(Context context, String name) {
        load(context, name);
    }

    public final void load(Context context, String name) {
        sections.clear();
        String text;
        try {
            text = readText(context, name);
        } catch (IOException e) {
            // When neither source can be read, the map stays empty and every getter returns its
            // default.
            return;
        }
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        HashMap<String, String> section = null;
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                String sectionName = line.substring(1, line.length() - 1).trim();
                section = sections.get(sectionName);
                if (section == null) {
                    section = new HashMap<>();
                    sections.put(sectionName, section);
                }
                continue;
            }
            int eq = line.indexOf('=');
            // Pairs before the first header are dropped, as are lines starting with '='; "a=b=c"
            // gives key "a" the value "b=c".
            if (section != null && eq > 0) {
                section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    public final String getString(String section, String key, String defaultValue) {
        HashMap<String, String> values = sections.get(section);
        String value = values == null ? null : values.get(key);
        return value == null ? defaultValue : value;
    }

    public final int getInt(String section, String key, int defaultValue) {
        try {
            // A missing key yields "", which fails to parse and so returns defaultValue.
            return Integer.parseInt(getString(section, key, ""));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static String readText(Context context, String name) throws IOException {
        InputStream in;
        try {
            in = context.openFileInput(name);
        } catch (IOException e) {
            in = context.getAssets().open(name);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
