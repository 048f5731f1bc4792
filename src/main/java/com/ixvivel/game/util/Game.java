/*
 * Holds the game's label as given, which is null when the intent had no "game" extra.
 */
package com.ixvivel.game.util;

/** The game the device settings screen was opened for, by its app label. */
public final class Game {
    public final String name;

    public Game(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
