// Stand-in for Minecraft's SoundSource: only what syvedor calls; not the real game.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
