// Example host, not a stand-in of a host class: does the host's part to start the mod (Forge loads it, the server
// console runs the program arguments as commands, and one world is ticked for a day). Kept out of the mod's jar.
package host;

import com.example.examplemod.VillagerTradingMod;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public final class ExampleServer {
    private ExampleServer() {
    }

    public static void main(String[] args) {
        System.setProperty("log4j2.level", "INFO");
        new VillagerTradingMod();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        CommandSourceStack console = new CommandSourceStack(4);
        for (String command : args) {
            System.out.println("> " + command);
            try {
                dispatcher.execute(command, console);
                console.feedback.forEach(System.out::println);
            } catch (CommandSyntaxException e) {
                System.out.println("Refused: " + e.getMessage());
            }
            console.feedback.clear();
        }

        ServerLevel level = new ServerLevel();
        level.dayTime = 13000;
        level.gameTime = 100000;
        Player player = new Player(level);
        player.m_6034_(0, 64, 5);
        level.m_7967_(player);
        addVillager(level, new VillagerProfession("farmer"), 1.4, new MerchantOffer(new ItemStack("emerald", 1), new ItemStack("air", 0), new ItemStack("bread", 6)));
        addVillager(level, new VillagerProfession("librarian"), -1.4, new MerchantOffer(new ItemStack("paper", 24), new ItemStack("air", 0), new ItemStack("emerald", 1)));
        addVillager(level, VillagerProfession.f_35596_, 0, null);

        for (int tick = 0; tick < 24000; tick++) {
            level.tick();
        }
        System.out.println("Messages the player received:");
        player.messages.forEach(System.out::println);
    }

    private static void addVillager(ServerLevel level, VillagerProfession profession, double x, MerchantOffer offer) {
        Villager villager = new Villager(level, profession);
        villager.m_6034_(x, 64, 0);
        if (offer != null) {
            villager.m_6616_().add(offer);
        }
        level.m_7967_(villager);
    }
}
