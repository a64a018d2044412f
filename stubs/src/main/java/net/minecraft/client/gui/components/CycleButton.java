// Stand-in for the game's CycleButton: "name: value"; pressing it moves to the next value.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private T value;

    public CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value, Function<T, Component> valueText) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.valueText = valueText;
        setValue(value);
    }

    public T getValue() { return value; }

    public void setValue(T value) {
        this.value = value;
        setMessage(Component.literal(name.getString() + ": " + valueText.apply(value).getString()));
    }

    /**
     * This always moves forward here; the game's button steps back one value while Shift is held,
     * and then calls its value listener.
     */
    @Override public void onPress() { setValue(values.get((values.indexOf(value) + 1) % values.size())); }
}
