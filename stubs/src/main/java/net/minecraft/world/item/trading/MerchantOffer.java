// Minecraft stand-in for net.minecraft.world.item.trading.MerchantOffer: two costs and a result.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/**
 * Minecraft's offers also track uses, experience and price changes.
 */
public class MerchantOffer {
    private final ItemStack costA, costB, result;

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result) {
        this.costA = costA;
        this.costB = costB;
        this.result = result;
    }

    public ItemStack m_45358_() {
        return costA;
    }

    public ItemStack m_45364_() {
        return costB;
    }

    public ItemStack m_45368_() {
        return result;
    }
}
