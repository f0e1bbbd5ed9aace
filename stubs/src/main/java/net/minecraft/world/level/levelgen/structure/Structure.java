// Stand-in for Minecraft's Structure; structures are only known by their tags here.
package net.minecraft.world.level.levelgen.structure;

public final class Structure {
    private Structure() {
    }
}
