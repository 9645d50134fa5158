/*
 * Stores a growable sequence of bits packed 32 per int, with bit i in word i/32 at position i mod
 * 32, counting from the least significant end. Appends go through addBit, which grows the backing
 * array first. getBit, copyToBytes, xorWith and toString read through the same indexing. size
 * counts the bits in use and can be smaller than the capacity.
 */
package bits;

import java.util.Arrays;

public final class BitArray implements Cloneable {

    private int[] bits;
    private int size;

    public BitArray() {
        this.size = 0;
        this.bits = new int[1];
    }

    /**
     * Stores the array as given, so clone passes in a copy to keep the two instances independent.
     */
    BitArray(int[] bits, int size) {
        this.bits = bits;
        this.size = size;
    }

    /**
     * Capacity is the word count times 32 (bits.length << 5). When that is too small, the array is
     * replaced by one just big enough for the request, and the old words are copied to its front.
     */
    private void ensureCapacity(int size) {
        if (size > bits.length << 5) {
            int[] newBits = makeArray(size);
            System.arraycopy(bits, 0, newBits, 0, bits.length);
            bits = newBits;
        }
    }

    private static int[] makeArray(int size) {
        // Rounds up to whole ints: 1 to 32 bits need one word, and 33 need two.
        return new int[(size + 31) / 32];
    }

    public void addBit(boolean bit) {
        ensureCapacity(this.size + 1);
        if (bit) {
            bits[size / 32] |= 1 << (size & 0x1F);
        }
        this.size++;
    }

    public void addAll(BitArray other) {
        // Read once before the loop, so appending an array to itself stops after the original bits
        // instead of chasing its own growth.
        int otherSize = other.size;
        ensureCapacity(this.size + otherSize);
        for (int i = 0; i < otherSize; i++) {
            this.addBit(other.getBit(i));
        }
    }

    /**
     * Appends the lowest numBits bits of value, from most to least significant.
     *
     * @param value   bits
     * @param numBits number of bits from value to append
     */
    public void addBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        ensureCapacity(this.size + numBits);
        // Walks from bit numBits-1 down to bit 0, so value 5 with numBits 3 appends 1, 0, 1.
        for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--)
            this.addBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
    }


    @Override
    public BitArray clone() {
        return new BitArray(bits.clone(), size);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitArray)) {
            return false;
        }
        BitArray other = (BitArray) o;
        return size == other.size && Arrays.equals(bits, other.bits);
    }

    public boolean getBit(int bit) {
        // Bit 37 reads word 1 under mask 1 << 5.
        return (bits[bit / 32] & (1 << (bit & 0x1F))) != 0;
    }

    @Override
    public int hashCode() {
        return 31 * size + Arrays.hashCode(bits);
    }

    public int size() {
        return size;
    }

    public int byteSize() {
        // Rounds up to whole bytes, so 10 bits take 2 bytes.
        return (size + 7) / 8;
    }

    public void copyToBytes(int bitOffset, byte[] output, int outputOffset, int numBytes) {
        for (int i = 0; i < numBytes; i++) {
            int b = 0;
            for (int j = 0; j < 8; j++) {
                if (getBit(bitOffset)) {
                    // Packs the most significant bit first, so the bit at bitOffset lands in bit 7
                    // of each output byte.
                    b |= 1 << (7 - j);
                }
                bitOffset++;
            }
            output[outputOffset + i] = (byte) b;
        }
    }

    public void xorWith(BitArray other) {
        if (size != other.size) {
            throw new IllegalArgumentException("Sizes don't match");
        }
        for (int i = 0; i < bits.length; i++) {
            // The last int could be incomplete (i.e. not have 32 bits in
            // use) but there is no problem since 0 XOR 0 == 0.
            bits[i] ^= other.bits[i];
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(size + size / 8 + 1);
        for (int i = 0; i < size; i++) {
            // A space precedes every group of eight bits, including the first, so 10 bits print as
            // a space, eight marks, a space and two marks.
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(getBit(i) ? 'X' : '.');
        }
        return result.toString();
    }
}
