// Stand-in for Minecraft's Component: literal or translated text with appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.List;

import net.minecraft.locale.Language;

public class Component {
    protected String text;
    protected String translate;
    protected String[] with;
    protected List<Component> extra = new ArrayList<>();

    public static MutableComponent m_237113_(String text) {
        MutableComponent component = new MutableComponent();
        component.text = text;
        return component;
    }

    public static MutableComponent m_237115_(String key) {
        return m_237110_(key);
    }

    /** Arguments are kept as text. */
    public static MutableComponent m_237110_(String key, Object... args) {
        MutableComponent component = new MutableComponent();
        component.translate = key;
        component.with = Arrays.stream(args).map(String::valueOf).toArray(String[]::new);
        return component;
    }

    public static MutableComponent m_237119_() {
        return m_237113_("");
    }

    public String getString() {
        StringBuilder result = new StringBuilder();
        if (translate == null) {
            result.append(text);
        } else {
            String pattern = Language.get(translate);
            try {
                // String.format accepts any Java format specifier, while Minecraft's translations
                // recognise only %s, %n$s and %%.
                result.append(String.format(pattern, (Object[]) with));
            } catch (IllegalFormatException e) {
                result.append(pattern);
            }
        }
        extra.forEach(part -> result.append(part.getString()));
        return result.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
