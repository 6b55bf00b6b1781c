// Minecraft stand-in for net.minecraft.sounds.SoundSource: the sound categories the mod uses.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL, BLOCKS
}
