// Stand-in for Minecraft's FriendlyByteBuf: a packet's bytes, written then read in order.
package net.minecraft.network;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class FriendlyByteBuf {
    private static final Gson GSON = new Gson();
    private static final int MAX_COMPONENT_LENGTH = 262144;

    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(written);
    private DataInputStream in;

    public void writeBoolean(boolean value) {
        try {
            out.writeBoolean(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean readBoolean() {
        try {
            return input().readBoolean();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Refuses a string longer than maxLength characters. */
    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        try {
            out.writeInt(bytes.length);
            out.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public String m_130136_(int maxLength) {
        try {
            byte[] bytes = input().readNBytes(input().readInt());
            String value = new String(bytes, StandardCharsets.UTF_8);
            if (value.length() > maxLength) {
                throw new IllegalStateException("The received string is longer than " + maxLength + " characters");
            }
            return value;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        try {
            out.writeInt(value.ordinal());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        try {
            return type.getEnumConstants()[input().readInt()];
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Components cross as JSON. */
    public FriendlyByteBuf m_130083_(Component component) {
        return m_130072_(GSON.toJson(component), MAX_COMPONENT_LENGTH);
    }

    public Component m_130238_() {
        return GSON.fromJson(m_130136_(MAX_COMPONENT_LENGTH), MutableComponent.class);
    }

    private DataInputStream input() {
        if (in == null) {
            in = new DataInputStream(new ByteArrayInputStream(written.toByteArray()));
        }
        return in;
    }
}
