// Stand-in for Minecraft's ResourceManager: resources come from the classpath under assets/.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class ResourceManager {
    public Optional<URL> m_213713_(ResourceLocation location) {
        return Optional.ofNullable(ResourceManager.class.getClassLoader()
                .getResource("assets/" + location.namespace() + "/" + location.path()));
    }
}
