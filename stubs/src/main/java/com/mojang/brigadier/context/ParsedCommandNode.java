// Stand-in for brigadier's ParsedCommandNode: a node matched over input[start, end).
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record ParsedCommandNode<S>(CommandNode<S> node, int start, int end) {}
