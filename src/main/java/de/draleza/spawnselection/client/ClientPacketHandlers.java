/*
 * Handles spawn-selection packets on the client and keeps at most one SpawnSelectionScreen,
 * updating it in place instead of stacking new ones. open either toggles searching on an existing
 * screen or passes a new one to m_91152_. result maps each status to searching, an error message,
 * or passing null to m_91152_.
 */
package de.draleza.spawnselection.client;

import de.draleza.spawnselection.network.SpawnSelectionResultPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    public static void open(boolean searching) {
        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91080_ instanceof SpawnSelectionScreen screen) {
            screen.setSearching(searching);
            return;
        }

        minecraft.m_91152_(new SpawnSelectionScreen(searching));
    }

    public static void result(SpawnSelectionResultPacket.Status status, Component message) {
        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91080_ instanceof SpawnSelectionScreen screen) {
            switch (status) {
                case SEARCHING -> screen.setSearching(true);
                case ERROR -> screen.setError(message);
                case SUCCESS -> minecraft.m_91152_(null);
            }
            return;
        }

        // With no selection screen in f_91080_, SUCCESS does nothing, while SEARCHING or ERROR
        // builds a fresh screen whose searching flag is true only for SEARCHING.
        if (status != SpawnSelectionResultPacket.Status.SUCCESS) {
            minecraft.m_91152_(new SpawnSelectionScreen(status == SpawnSelectionResultPacket.Status.SEARCHING));
            // The error is applied only if f_91080_ holds a SpawnSelectionScreen after the
            // m_91152_ call; setError also turns searching off.
            if (minecraft.f_91080_ instanceof SpawnSelectionScreen spawnSelectionScreen
                    && status == SpawnSelectionResultPacket.Status.ERROR) {
                spawnSelectionScreen.setError(message);
            }
        }
    }
}
