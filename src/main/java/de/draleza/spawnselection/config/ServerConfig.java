/*
 * Builds the server-side Forge config spec for the spawn search: three bounded integers and one
 * boolean flag, all grouped under the spawnSearch section. The static initializer assigns every
 * public value handle before SPEC is built from the same builder.
 */
package de.draleza.spawnselection.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ServerConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue MAXIMUM_BIOME_SEARCH_RADIUS;
    public static final ForgeConfigSpec.IntValue BIOME_SEARCH_STEP;
    public static final ForgeConfigSpec.IntValue SAFE_SPAWN_SEARCH_RADIUS;
    public static final ForgeConfigSpec.BooleanValue TEMPORARY_INVULNERABILITY;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("spawnSearch");
        MAXIMUM_BIOME_SEARCH_RADIUS = builder
                .comment("Maximum biome search radius in blocks around the original Overworld spawn.")
                .defineInRange("maximumBiomeSearchRadius", 25000, 1000, 100000);
        BIOME_SEARCH_STEP = builder
                .comment("Horizontal sample distance used by Minecraft's biome source search.")
                .defineInRange("biomeSearchStep", 64, 16, 512);
        SAFE_SPAWN_SEARCH_RADIUS = builder
                .comment("Radius around the located biome point used to find safe surface ground.")
                .defineInRange("safeSpawnSearchRadius", 128, 16, 512);
        // This is a plain boolean define, so unlike the three integers above it has no accepted
        // range.
        TEMPORARY_INVULNERABILITY = builder
                .comment("Give five seconds of resistance after a successful teleport.")
                .define("temporaryInvulnerability", true);
        // pop closes the spawnSearch section opened by push, so every define between the two lands
        // inside that section.
        builder.pop();
        SPEC = builder.build();
    }

    private ServerConfig() {
    }
}
