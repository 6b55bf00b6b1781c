// Minecraft stand-in for net.minecraft.sounds.SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    /**
     * Plain strings, unlike Minecraft's sound events.
     */
    public static final String f_11700_ = "f_11700_";
    public static final String f_11951_ = "f_11951_";
    public static final String f_12507_ = "f_12507_";
    public static final String f_12508_ = "f_12508_";
    public static final String f_12509_ = "f_12509_";

    private SoundEvents() {
    }
}
