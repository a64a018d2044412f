// Stand-in for the game's TranslatableContents: resolves its key through assets/<namespace>/lang/en_us.json
// on the class path (the namespace is the key's first segment), else the game's own entries, and fills %s and %n$s with its arguments.
package net.minecraft.network.chat.contents;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private static final Map<String, Map<String, String>> LANG = new ConcurrentHashMap<>();
    /** The game's own entries that the screens here show. */
    private static final Map<String, String> GAME = Map.of("gui.cancel", "Cancel", "gui.done", "Done",
            "options.difficulty.peaceful", "Peaceful", "options.difficulty.easy", "Easy",
            "options.difficulty.normal", "Normal", "options.difficulty.hard", "Hard");
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() { return key; }

    private static Map<String, String> lang(String namespace) {
        return LANG.computeIfAbsent(namespace, ns -> {
            try (InputStream in = TranslatableContents.class.getResourceAsStream("/assets/" + ns + "/lang/en_us.json")) {
                if (in != null) {
                    return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<HashMap<String, String>>() {}.getType());
                }
            } catch (Exception ignored) {
            }
            return Map.of();
        });
    }

    @Override public String resolve() {
        int dot = key.indexOf('.');
        // Only the lang file of the key's first segment is searched; the game merges all
        // namespaces' files into one table.
        String template = lang(dot > 0 ? key.substring(0, dot) : "minecraft").getOrDefault(key, GAME.getOrDefault(key, key));
        Matcher m = FORMAT.matcher(template);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String out;
            if ("%".equals(m.group(2))) {
                out = "%";
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument becomes empty text here; the game instead shows the whole
                // template unformatted.
                Object a = i < args.length ? args[i] : "";
                out = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(out));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
