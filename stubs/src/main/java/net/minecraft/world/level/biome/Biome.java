// Stand-in for Minecraft's Biome; biomes are only known by their keys here.
package net.minecraft.world.level.biome;

public final class Biome {
    private Biome() {
    }
}
