/*
 * The static block runs once, on the first use of Host: it copies the mod logger's messages into
 * LOG, constructs the mod, and posts the command registration event so the mod fills DISPATCHER.
 * Tests then send commands through run or console and add villagers with villager, all against
 * this one dispatcher and whatever settings earlier calls left.
 */
package com.example.examplemod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

import java.util.ArrayList;
import java.util.List;

/** Does the host's part once for all tests: loads the mod as Forge does and registers its commands. */
final class Host {
    static final List<String> LOG = new ArrayList<>();
    static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    static {
        // The cast to the log4j-core Logger is what allows an appender to be added.
        Logger logger = (Logger) LogManager.getLogger(VillagerTradingMod.class);
        AbstractAppender appender = new AbstractAppender("test", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                LOG.add(event.getMessage().getFormattedMessage());
            }
        };
        // Log4j does not hand events to an appender that has not been started.
        appender.start();
        logger.addAppender(appender);
        logger.setLevel(Level.INFO);
        // The mod is constructed only after the appender is attached, so its start-up message
        // reaches LOG.
        new VillagerTradingMod();
        // The event is posted after construction so that handlers the mod registered on the bus
        // receive the dispatcher.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
    }

    private Host() {
    }

    /** Runs the commands as a source of that permission level and returns its answers. */
    static List<String> run(int permissionLevel, String... commands) throws CommandSyntaxException {
        // A new source for each call keeps the answers of earlier calls out of the result.
        CommandSourceStack source = new CommandSourceStack(permissionLevel);
        for (String command : commands) {
            // A refused command throws here, and the remaining commands of the same call do not
            // run.
            DISPATCHER.execute(command, source);
        }
        return source.feedback;
    }

    static List<String> console(String... commands) throws CommandSyntaxException {
        return run(4, commands);
    }

    /** A villager at (x, 64, z) with one offer of cost item and result item, added to the level. */
    static Villager villager(ServerLevel level, VillagerProfession profession, double x, double z) {
        Villager villager = new Villager(level, profession);
        villager.m_6034_(x, 64, z);
        villager.m_6616_().add(new MerchantOffer(new ItemStack("emerald", 5), new ItemStack("air", 0), new ItemStack("bread", 20)));
        level.m_7967_(villager);
        return villager;
    }
}
