// Stand-in for Minecraft's Blocks: air, stone and the blocks the mod names, all solid here.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(false, false);
    public static final Block STONE = new Block(true, false);
    public static final Block f_49991_ = new Block(true, false);
    public static final Block f_50083_ = new Block(true, false);
    public static final Block f_50084_ = new Block(true, false);
    public static final Block f_50128_ = new Block(true, false);
    public static final Block f_50450_ = new Block(true, false);
    public static final Block f_50683_ = new Block(true, false);
    public static final Block f_50684_ = new Block(true, false);
    public static final Block f_50685_ = new Block(true, false);
    public static final Block f_152499_ = new Block(true, false);
    public static final Block f_152588_ = new Block(true, false);

    private Blocks() {
    }
}
