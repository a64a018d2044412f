package com.brivevik.threatdirector.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivevik.threatdirector.client.screen.ThreatPreset;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Checks both language files against the translation keys the source code reads. */
class LangKeysTest {

    /** A key may not end in a dot, so prefixes completed by concatenation are left out. */
    private static final String KEY = "threatdirector\\.[a-zA-Z0-9_.]*[a-zA-Z0-9_]";
    private static final Pattern LITERAL = Pattern.compile("\"(" + KEY + ")\"");
    /** A call whose first argument is a key literal: get(...), comp(...) or translatable(...). */
    private static final Pattern CALL = Pattern.compile("\\b(?:get|comp|translatable)\\(\\s*\"(" + KEY + ")\"");
    /** Literals that look like keys but name files. */
    private static final Pattern FILE_NAME = Pattern.compile(".*\\.(json|dat|properties|toml|png|ogg)");
    /** "%s" takes an argument and "%%" is a literal percent sign; anything else is rejected. */
    private static final Pattern SPECIFIER = Pattern.compile("%(.?)");

    private final Map<String, String> en = load("en_us");
    private final Map<String, String> tr = load("tr_tr");

    @Test
    void everyKeyIsTranslatedInBothLanguages() throws IOException {
        Set<String> expected = expectedKeys();
        for (Map.Entry<String, Map<String, String>> lang : Map.of("en_us", en, "tr_tr", tr).entrySet()) {
            Set<String> missing = new TreeSet<>(expected);
            missing.removeAll(lang.getValue().keySet());
            assertTrue(missing.isEmpty(), "missing in " + lang.getKey() + ".json: " + missing);
        }
        assertEquals(en.keySet(), tr.keySet(), "en_us.json and tr_tr.json must have the same keys");
    }

    @Test
    void placeholdersMatchTheArguments() throws IOException {
        // Argument counts come from the call sites; keys read any other way are read without arguments.
        Map<String, Integer> arity = new TreeMap<>();
        String source = sources();
        Matcher m = CALL.matcher(source);
        while (m.find()) {
            int args = countArguments(source, m.end());
            Integer before = arity.put(m.group(1), args);
            assertTrue(before == null || before == args, m.group(1) + " is called with " + before + " and " + args + " arguments");
        }
        assertTrue(!arity.isEmpty(), "no call sites found under src/main/java");
        for (String key : expectedKeys()) {
            int args = arity.getOrDefault(key, 0);
            for (String value : List.of(en.get(key), tr.get(key))) {
                int placeholders = 0;
                Matcher spec = SPECIFIER.matcher(value);
                while (spec.find()) {
                    if (spec.group(1).equals("s")) placeholders++;
                    // Without arguments nothing is formatted, so even "%%" would show as typed.
                    else assertTrue(spec.group(1).equals("%") && args > 0, "stray '%' in " + key + ": " + value);
                }
                assertEquals(args, placeholders, "number of %s in " + key + ": " + value);
            }
        }
    }

    private static Set<String> expectedKeys() throws IOException {
        Set<String> keys = new TreeSet<>();
        Matcher m = LITERAL.matcher(sources());
        while (m.find()) {
            if (!FILE_NAME.matcher(m.group(1)).matches()) keys.add(m.group(1));
        }
        for (ThreatPreset preset : ThreatPreset.values()) {
            String name = "threatdirector.preset." + preset.name().toLowerCase(Locale.ROOT);
            keys.addAll(List.of(name, name + ".desc"));
        }
        for (String season : List.of("spring", "summer", "autumn", "winter")) keys.add("threatdirector.season." + season);
        return keys;
    }

    /** Counts the top-level arguments after the key; {@code from} is just past its closing quote. */
    private static int countArguments(String src, int from) {
        int depth = 0;
        int args = 0;
        for (int i = from; i < src.length(); i++) {
            char c = src.charAt(i);
            if (c == '"' || c == '\'') {
                // Skip a string or char literal, honouring backslash escapes.
                for (i++; i < src.length() && src.charAt(i) != c; i++) {
                    if (src.charAt(i) == '\\') i++;
                }
            } else if ("({[".indexOf(c) >= 0) {
                depth++;
            } else if (")}]".indexOf(c) >= 0 && depth-- == 0) {
                return args;
            } else if (c == ',' && depth == 0) {
                args++;
            }
        }
        throw new IllegalStateException("unbalanced call after offset " + from);
    }

    /** All main sources joined into one text; no call spans two files. */
    private static String sources() throws IOException {
        StringBuilder all = new StringBuilder();
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(p -> p.toString().endsWith(".java")).toList()) {
                all.append(Files.readString(file, StandardCharsets.UTF_8)).append('\n');
            }
        }
        return all.toString();
    }

    private static Map<String, String> load(String lang) {
        String path = "/assets/threatdirector/lang/" + lang + ".json";
        try (InputStream in = LangKeysTest.class.getResourceAsStream(path)) {
            assertNotNull(in, path + " is not on the class path");
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(path, e);
        }
    }
}
