// Stand-in for Minecraft's FriendlyByteBuf: a packet's bytes, written then read in order.
package net.minecraft.network;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class FriendlyByteBuf {
    private static final Gson GSON = new Gson();
    private static final int MAX_COMPONENT_LENGTH = 262144;

    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private ByteBuffer read;

    public void writeBoolean(boolean value) {
        written.write(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return input().get() != 0;
    }

    /** Refuses a string longer than maxLength characters. */
    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // Lengths, like enum ordinals, go out as fixed four-byte ints here, where the game writes
        // VarInts.
        writeInt(bytes.length);
        written.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) {
        byte[] bytes = new byte[input().getInt()];
        input().get(bytes);
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string is longer than " + maxLength + " characters");
        }
        return value;
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        writeInt(value.ordinal());
        return this;
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[input().getInt()];
    }

    /** Components cross as JSON. */
    public FriendlyByteBuf m_130083_(Component component) {
        return m_130072_(GSON.toJson(component), MAX_COMPONENT_LENGTH);
    }

    public Component m_130238_() {
        return GSON.fromJson(m_130136_(MAX_COMPONENT_LENGTH), MutableComponent.class);
    }

    private void writeInt(int value) {
        written.writeBytes(ByteBuffer.allocate(Integer.BYTES).putInt(value).array());
    }

    private ByteBuffer input() {
        if (read == null) {
            // Written bytes are copied once, at the first read, so anything written after that is
            // never read, unlike the game's buffer.
            read = ByteBuffer.wrap(written.toByteArray());
        }
        return read;
    }
}
