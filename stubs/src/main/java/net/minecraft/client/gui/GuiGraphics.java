// Stand-in for Minecraft's GuiGraphics: draws with java.awt on an image.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public final class GuiGraphics {
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image) {
        this.graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        draw().setColor(new Color(color, true));
        fillRect(x1, y1, x2, y2);
    }

    /** A vertical gradient from the top colour to the bottom one. */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        draw().setPaint(new GradientPaint(0, y1, new Color(colorFrom, true), 0, y2, new Color(colorTo, true)));
        fillRect(x1, y1, x2, y2);
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
        m_280509_(x, y, x + width, y + 1, color);
        m_280509_(x, y + height - 1, x + width, y + height, color);
        m_280509_(x, y + 1, x + 1, y + height - 1, color);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, text.getString(), centerX, y, color);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        // Both centred-text methods end here and draw no drop shadow, while the game's
        // drawCenteredString always adds one.
        drawText(font, text, centerX - font.width(text) / 2, y, color);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored, so text never gets the drop shadow the game draws when the
        // flag is true.
        drawText(font, text.text(), x, y, color);
        return x + font.width(text.text());
    }

    /** Draws the u/v region of a texture of texWidth x texHeight, scaled to the image's real size. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int texWidth, int texHeight) {
        BufferedImage image;
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream("assets/" + texture.namespace() + "/" + texture.path())) {
            image = in == null ? null : ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A texture that is not on the classpath draws nothing here, where the game renders its
        // missing-texture pattern instead.
        if (image == null) {
            return;
        }
        double scaleX = (double) image.getWidth() / texWidth;
        double scaleY = (double) image.getHeight() / texHeight;
        draw().drawImage(image, x, y, x + width, y + height, (int) (u * scaleX), (int) (v * scaleY),
                (int) ((u + uWidth) * scaleX), (int) ((v + vHeight) * scaleY), null);
    }

    private void drawText(Font font, String text, int x, int y, int color) {
        draw().setColor(new Color(color, true));
        graphics.setFont(font.awtFont);
        graphics.drawString(text, x, y + font.ascent());
    }

    private void fillRect(int x1, int y1, int x2, int y2) {
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    private Graphics2D draw() {
        graphics.setTransform(pose.last());
        return graphics;
    }
}
