// Stand-in for the game's section positions: 16x16x16 blocks, packed into a long as x 22, z 22 and y 20 bits.
package net.minecraft.core;

public record SectionPos(int x, int y, int z) {

    public static SectionPos of(int x, int y, int z) {
        return new SectionPos(x, y, z);
    }

    public static SectionPos of(BlockPos pos) {
        return new SectionPos(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4);
    }

    public static SectionPos of(long packed) {
        return new SectionPos((int) (packed >> 42), (int) (packed << 44 >> 44), (int) (packed << 22 >> 42));
    }

    public long asLong() {
        return ((long) x & 0x3FFFFF) << 42 | ((long) z & 0x3FFFFF) << 20 | ((long) y & 0xFFFFF);
    }

    public int minBlockY() {
        return y << 4;
    }

    public SectionPos offset(int dx, int dy, int dz) {
        return new SectionPos(x + dx, y + dy, z + dz);
    }

    public BlockPos origin() {
        return new BlockPos(x << 4, y << 4, z << 4);
    }
}
