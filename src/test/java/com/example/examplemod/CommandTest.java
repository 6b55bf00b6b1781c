/*
 * Checks the mod's start-up and its villagertrading commands through Host's shared dispatcher: the
 * init log line, a mods.toml modId equal to the @Mod value, each setting's answer, the values info
 * reports, and the refusal of bad values and low permission. Settings outlive each call and each
 * test, so every test sets the values it asserts.
 */
package com.example.examplemod;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraftforge.fml.common.Mod;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandTest {
    @Test
    void modLoadsUnderItsIdAndRegistersItsHandlers() throws Exception {
        // Touching Host.LOG runs Host's static setup, which attaches the capturing appender before
        // it constructs the mod.
        assertTrue(Host.LOG.contains("Villager Trading Mod initialized"));
        try (InputStream toml = VillagerTradingMod.class.getResourceAsStream("/META-INF/mods.toml")) {
            String modId = VillagerTradingMod.class.getAnnotation(Mod.class).value();
            assertTrue(new String(toml.readAllBytes(), StandardCharsets.UTF_8).contains("modId=\"" + modId + "\""));
        }
        assertEquals("Villager Trading Settings:", Host.console("villagertrading info").get(0));
    }

    @Test
    void eachSettingAnswersWithItsOwnMessage() throws Exception {
        // Cooldown ticks become whole minutes with the remainder dropped: 6000 / 1200 gives 5, and
        // 2399 gives 1, not 2.
        assertEquals(List.of(
                "Villager trading chance set to 50.0%",
                "Villager stealing chance set to 25.5%",
                "Villager baby chance after trading set to 0.0%",
                "Villager trading cooldown set to 5 minutes",
                "Villager stealing cooldown set to 1 minutes",
                "Villager interaction messages disabled",
                "Villager stealing disabled",
                "Villager baby making after trading enabled",
                "Villager sound volume set to 2.5"),
                Host.console("villagertrading chance 50", "villagertrading stealchance 25.5", "villagertrading babychance 0",
                        "villagertrading cooldown 6000", "villagertrading stealcooldown 2399", "villagertrading messages false",
                        "villagertrading stealing false", "villagertrading babies true", "villagertrading volume 2.5"));
    }

    @Test
    void infoShowsTheValuesSetBefore() throws Exception {
        // All ten commands share one source and each setting answers with one line, so the info
        // output starts at index 9; 72000 ticks show as 60 minutes.
        List<String> info = Host.console("villagertrading chance 12", "villagertrading stealchance 34", "villagertrading babychance 56",
                "villagertrading cooldown 72000", "villagertrading stealcooldown 1200", "villagertrading messages true",
                "villagertrading stealing true", "villagertrading babies false", "villagertrading volume 0.5", "villagertrading info");
        assertEquals(List.of(
                "Villager Trading Settings:",
                "- Trading chance: 12.0%",
                "- Stealing chance: 34.0%",
                "- Baby chance: 56.0%",
                "- Trading cooldown: 60 minutes",
                "- Stealing cooldown: 1 minutes",
                "- Show messages: true",
                "- Stealing enabled: true",
                "- Baby making enabled: false",
                "- Sound volume: 0.5"), info.subList(9, info.size()));
    }

    @Test
    void outOfRangeValuesAndLowPermissionAreRefusedAndChangeNothing() throws Exception {
        List<String> before = Host.console("villagertrading info");
        // Each value lies just past one that other tests accept, or is not a boolean: chance 0
        // while babychance 0 passes, stealchance 100.5, and stealcooldown 72001 against 72000.
        for (String command : List.of("villagertrading chance 0", "villagertrading stealchance 100.5", "villagertrading babychance -1",
                "villagertrading cooldown 100", "villagertrading stealcooldown 72001", "villagertrading volume 9",
                "villagertrading messages maybe")) {
            assertThrows(CommandSyntaxException.class, () -> Host.console(command), command);
        }
        // Level 1 may not set values, and level 0 may not even read info.
        assertThrows(CommandSyntaxException.class, () -> Host.run(1, "villagertrading chance 50"));
        assertThrows(CommandSyntaxException.class, () -> Host.run(0, "villagertrading info"));
        // Equal info output shows that no refused command changed a setting.
        assertEquals(before, Host.console("villagertrading info"));
    }
}
