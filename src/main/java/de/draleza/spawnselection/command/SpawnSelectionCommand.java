/*
 * Registers the /spawnselection command with reset and open subcommands, each taking a target
 * player. Reset clears the target's selection from the respawn service, the capability and the
 * persisted tag, then reopens the client screen. Open only resends the screen, and it refuses
 * players whose selection is already complete. Both report to the command source and return 1 on
 * success or 0 on refusal.
 */
package de.draleza.spawnselection.command;

import com.mojang.brigadier.CommandDispatcher;

import de.draleza.spawnselection.SpawnSelectionMod;
import de.draleza.spawnselection.api.SpawnSelectionApi;
import de.draleza.spawnselection.data.PlayerSpawnCapability;
import de.draleza.spawnselection.data.PlayerSpawnData;
import de.draleza.spawnselection.data.PlayerSpawnPersistence;
import de.draleza.spawnselection.network.ModNetwork;
import de.draleza.spawnselection.spawn.PersonalRespawnService;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = SpawnSelectionMod.MOD_ID)
public final class SpawnSelectionCommand {
    private SpawnSelectionCommand() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The requires check sits on the root literal, so both subcommands inherit the level-2
        // permission gate.
        dispatcher.register(Commands.m_82127_("spawnselection")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("reset")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> reset(context.getSource(), EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_("open")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> open(context.getSource(), EntityArgument.m_91474_(context, "player")))))
        );
    }

    private static int reset(CommandSourceStack source, ServerPlayer player) {
        PersonalRespawnService.clearIfOwned(player);
        PlayerSpawnCapability.get(player).ifPresent(PlayerSpawnData::reset);
        // The persisted copy must be removed as well. Otherwise the next synchronize would find
        // uncompleted capability data beside a stored tag and load the old completed state back.
        PlayerSpawnPersistence.clear(player);
        // false is passed as the search flag, matching the freshly reset data, which has no search
        // running.
        ModNetwork.sendOpen(player, false);
        source.m_288197_(() -> Component.m_237113_("Spawn selection reset for " + player.m_36316_().getName()), true);
        return 1;
    }

    private static int open(CommandSourceStack source, ServerPlayer player) {
        if (SpawnSelectionApi.isSelectionCompleted(player)) {
            source.m_81352_(Component.m_237113_("Selection is already complete; use /spawnselection reset first."));
            return 0;
        }

        // Passes the current search flag so the reopened screen shows a search that is still
        // running. A player without the capability gets false.
        ModNetwork.sendOpen(player, PlayerSpawnCapability.get(player).map(PlayerSpawnData::isSearchInProgress).orElse(false));
        source.m_288197_(() -> Component.m_237113_("Spawn selection opened for " + player.m_36316_().getName()), true);
        return 1;
    }
}
