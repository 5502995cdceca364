package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.RegistryFriendlyByteBuf;

/** Stand-in for the game's basic codecs: a VarInt is 7 bits a byte, a string its UTF-8 length then bytes. */
public final class ByteBufCodecs {
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = StreamCodec.of((buf, value) -> {
        int rest = value;
        while ((rest & ~0x7F) != 0) {
            buf.writeByte((rest & 0x7F) | 0x80);
            rest >>>= 7;
        }
        buf.writeByte(rest);
    }, buf -> {
        int value = 0;
        // No five-byte cap; the game throws on longer VarInts.
        for (int shift = 0; ; shift += 7) {
            byte next = buf.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
    });

    /**
     * No length cap; the game's codec refuses strings over 32767 characters.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, value) -> {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> new String(buf.readBytes(VAR_INT.decode(buf)), StandardCharsets.UTF_8));

    public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = StreamCodec.of(
            (buf, value) -> buf.writeByte(value ? 1 : 0),
            buf -> buf.readByte() != 0);

    private ByteBufCodecs() {
    }
}
