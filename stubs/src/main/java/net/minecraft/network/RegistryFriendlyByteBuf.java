package net.minecraft.network;

import java.util.Arrays;

/** Stand-in for the game's packet buffer: bytes written at the end, read from the front. */
public class RegistryFriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writeIndex;
    private int readIndex;

    public void writeByte(int value) {
        writeBytes(new byte[] {(byte) value});
    }

    public void writeBytes(byte[] data) {
        if (writeIndex + data.length > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writeIndex + data.length));
        }
        System.arraycopy(data, 0, bytes, writeIndex, data.length);
        writeIndex += data.length;
    }

    public byte readByte() {
        return readBytes(1)[0];
    }

    /**
     * Returns a copied byte array; Netty's readBytes(int) returns a new ByteBuf instead.
     */
    public byte[] readBytes(int length) {
        if (readIndex + length > writeIndex) {
            throw new IndexOutOfBoundsException("Packet ended after " + writeIndex + " bytes");
        }
        readIndex += length;
        return Arrays.copyOfRange(bytes, readIndex - length, readIndex);
    }
}
