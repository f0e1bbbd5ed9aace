// Stand-in for Minecraft's MutableComponent: a Component that can be appended to.
package net.minecraft.network.chat;

public final class MutableComponent extends Component {
    public MutableComponent m_130946_(String text) {
        extra.add(m_237113_(text));
        return this;
    }
}
