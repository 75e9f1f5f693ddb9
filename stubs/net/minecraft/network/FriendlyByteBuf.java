// Stand-in for Minecraft's FriendlyByteBuf: only what syvedor calls; not the real game (a plain growable byte buffer).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int readerIndex, writerIndex;
    public FriendlyByteBuf() {}
    public FriendlyByteBuf writeByte(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
        return this;
    }
    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") exceeds writerIndex(" + writerIndex + ")");
        return data[readerIndex++];
    }
    public FriendlyByteBuf writeBytes(byte[] b) {
        for (byte x : b) writeByte(x);
        return this;
    }
    public byte[] readBytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = readByte();
        return b;
    }
    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeShort(int v) { return writeByte(v >> 8).writeByte(v); }
    public short readShort() { return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF); }
    public FriendlyByteBuf writeInt(int v) { return writeShort(v >> 16).writeShort(v); }
    public int readInt() { return (readShort() & 0xFFFF) << 16 | readShort() & 0xFFFF; }
    public FriendlyByteBuf writeLong(long v) { return writeInt((int) (v >> 32)).writeInt((int) v); }
    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }
    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }
    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return v;
    }
    /**
     * There is no length cap here, while the game's writeUtf throws for strings over 32767
     * characters and its readUtf checks the same bound.
     */
    public FriendlyByteBuf m_130070_(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        return m_130130_(b.length).writeBytes(b);
    }
    public String m_130277_() { return new String(readBytes(m_130242_()), StandardCharsets.UTF_8); }
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }
    public FriendlyByteBuf m_130068_(Enum<?> e) { return m_130130_(e.ordinal()); }
    public <T extends Enum<T>> T m_130066_(Class<T> cls) { return cls.getEnumConstants()[m_130242_()]; }
    /**
     * Writes a tag layout of its own, with varint-prefixed UTF-8 strings, so the bytes differ from
     * the game's NBT stream, which writes strings with a two-byte length.
     */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) return writeByte(0);
        writeByte(10);
        writeTag(tag);
        return this;
    }
    public CompoundTag m_130260_() { return readByte() == 0 ? null : (CompoundTag) readTag((byte) 10); }
    /**
     * Sends the whole saved item tag, while the game sends the item id, a count byte and only the
     * stack's own tag.
     */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) return writeBoolean(false);
        writeBoolean(true);
        return m_130079_(stack.m_41739_(new CompoundTag()));
    }
    public ItemStack m_130267_() { return readBoolean() ? ItemStack.m_41712_(m_130260_()) : ItemStack.f_41583_; }
    /**
     * Writes a layout of its own (translatable flag, key or text, arguments, formats, siblings),
     * not the game's encoding of components.
     */
    public FriendlyByteBuf m_130083_(Component c) {
        boolean translatable = c.m_214077_() instanceof TranslatableContents;
        writeBoolean(translatable);
        if (translatable) {
            TranslatableContents t = (TranslatableContents) c.m_214077_();
            m_130070_(t.m_237508_());
            m_130130_(t.m_237523_().length);
            for (Object a : t.m_237523_()) {
                writeBoolean(a instanceof Component);
                if (a instanceof Component ac) m_130083_(ac);
                else m_130070_(String.valueOf(a));
            }
        } else m_130070_(c.m_214077_().text());
        m_130070_(c.m_7383_().formats());
        m_130130_(c.m_7360_().size());
        for (Component s : c.m_7360_()) m_130083_(s);
        return this;
    }
    public Component m_130238_() {
        MutableComponent c;
        if (readBoolean()) {
            String key = m_130277_();
            Object[] args = new Object[m_130242_()];
            for (int i = 0; i < args.length; i++) args[i] = readBoolean() ? m_130238_() : m_130277_();
            c = Component.m_237110_(key, args);
        } else c = Component.m_237113_(m_130277_());
        for (String f : m_130277_().split(",")) if (!f.isEmpty()) c.m_130940_(net.minecraft.ChatFormatting.valueOf(f));
        for (int n = m_130242_(); n > 0; n--) c.m_7220_(m_130238_());
        return c;
    }
    private void writeTag(Tag t) {
        switch (t.m_7060_()) {
            case 1 -> writeByte(((NumericTag) t).m_8103_().byteValue());
            case 2 -> writeShort(((NumericTag) t).m_8103_().shortValue());
            case 3 -> writeInt(((NumericTag) t).m_8103_().intValue());
            case 4 -> writeLong(((NumericTag) t).m_8103_().longValue());
            case 5 -> writeFloat(((NumericTag) t).m_8103_().floatValue());
            case 6 -> writeDouble(((NumericTag) t).m_8103_().doubleValue());
            case 8 -> m_130070_(t.m_7916_());
            case 11 -> {
                int[] a = ((IntArrayTag) t).m_128648_();
                writeInt(a.length);
                for (int v : a) writeInt(v);
            }
            case 9 -> {
                ListTag l = (ListTag) t;
                writeByte(l.m_7264_());
                writeInt(l.size());
                for (Tag e : l) writeTag(e);
            }
            case 10 -> {
                CompoundTag c = (CompoundTag) t;
                for (String k : c.m_128431_()) {
                    Tag e = c.m_128423_(k);
                    writeByte(e.m_7060_());
                    m_130070_(k);
                    writeTag(e);
                }
                writeByte(0);
            }
            default -> throw new IllegalArgumentException("Unknown tag type " + t.m_7060_());
        }
    }
    /**
     * Reads with no size limit, unlike the game's NBT reader, which stops once a set byte budget
     * is used up.
     */
    private Tag readTag(byte type) {
        switch (type) {
            case 1: return new NumericTag(type, readByte());
            case 2: return new NumericTag(type, readShort());
            case 3: return new NumericTag(type, readInt());
            case 4: return new NumericTag(type, readLong());
            case 5: return new NumericTag(type, readFloat());
            case 6: return new NumericTag(type, readDouble());
            case 8: return StringTag.m_129297_(m_130277_());
            case 11: {
                int[] a = new int[readInt()];
                for (int i = 0; i < a.length; i++) a[i] = readInt();
                return new IntArrayTag(a);
            }
            case 9: {
                byte et = readByte();
                ListTag l = new ListTag();
                for (int n = readInt(); n > 0; n--) l.add(readTag(et));
                return l;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (byte t = readByte(); t != 0; t = readByte()) c.m_128365_(m_130277_(), readTag(t));
                return c;
            }
            default: throw new IllegalArgumentException("Unknown tag type " + type);
        }
    }
}
