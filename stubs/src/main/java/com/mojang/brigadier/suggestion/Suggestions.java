// Stand-in for brigadier's Suggestions: a sorted list of completions.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;

public class Suggestions {
    private final List<Suggestion> list;

    /**
     * Sorts here, where brigadier's constructor keeps the given order and leaves sorting to its
     * builders.
     */
    public Suggestions(List<Suggestion> list) {
        List<Suggestion> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
        this.list = List.copyOf(sorted);
    }

    public static Suggestions empty() { return new Suggestions(List.of()); }

    public List<Suggestion> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }

    @Override
    public String toString() { return list.toString(); }
}
