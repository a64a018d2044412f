// Stand-in for the game's HolderLookup: only the Provider type that saved data receives.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() {};
    }
}
