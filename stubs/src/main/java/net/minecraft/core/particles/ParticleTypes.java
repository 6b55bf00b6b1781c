// Minecraft stand-in for net.minecraft.core.particles.ParticleTypes: the particle types the mod shows.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * Plain strings, unlike Minecraft's particle types.
     */
    public static final String f_123748_ = "f_123748_";
    public static final String f_123750_ = "f_123750_";
    public static final String f_123758_ = "f_123758_";
    public static final String f_123762_ = "f_123762_";
    public static final String f_123792_ = "f_123792_";

    private ParticleTypes() {
    }
}
