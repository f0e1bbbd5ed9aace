// Stand-in for Minecraft's client: one per player, each with its screen and last rendered frame.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Minecraft {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;

    private static final Map<String, Minecraft> CLIENTS = new ConcurrentHashMap<>();
    private static Minecraft current;

    public final Font font = new Font();
    private final ResourceManager resourceManager = new ResourceManager();
    public ServerPlayer player;
    public Screen f_91080_;
    /** The last rendered frame; input and screenshots render one first. */
    public BufferedImage frame;

    /** The client whose packet or input is being handled. */
    public static Minecraft m_91087_() {
        return current;
    }

    /** Makes the player's client the one being handled. */
    public static Minecraft handling(ServerPlayer player) {
        current = CLIENTS.computeIfAbsent(player.m_36316_().getName(), name -> new Minecraft());
        current.player = player;
        return current;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public void render(int mouseX, int mouseY) {
        frame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        if (f_91080_ != null) {
            f_91080_.m_88315_(new GuiGraphics(frame), mouseX, mouseY, 0.0F);
        }
    }
}
