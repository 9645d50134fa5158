/*
 * Stores up to ten ints by slot index, with a bitmask marking which slots were set so unset slots
 * differ from stored zeros.
 */
package app.sparse

public class FixedIntMap {
    private val _values = IntArray(10)
    // Bit i is set when slot i holds a value
    private var _present = 0
    /**
     * Each accessor tests its slot's bit (0x2 is bit 1) and returns a default when that slot is
     * unset.
     */
    val slot1: Int get() = if ((_present and 0x2) != 0) _values[1] else -1
    fun slot5(defaultValue: Int): Int = if ((_present and 0x20) != 0) _values[5] else defaultValue
    val slot4: Int get() = if ((_present and 0x10) != 0) _values[4] else Int.MAX_VALUE
    val slot7: Int get() = if ((_present and 0x80) != 0) _values[7] else 65535

    fun get(slot: Int): Int = _values[slot]
    fun has(slot: Int): Boolean = (_present and (1 shl slot)) != 0
    fun put(slot: Int, value: Int): FixedIntMap {
        if (slot < 0 || slot >= _values.size) return this
        _present = _present or (1 shl slot)
        _values[slot] = value
        return this
    }

    fun putAll(other: FixedIntMap) {
        for (i in 0 until _values.size) if (other.has(i)) put(i, other.get(i))
    }

    /**
     * After put(1,5) and put(4,9), the mask is 0x12 and the size is 2.
     */
    fun size(): Int = Integer.bitCount(_present)

    companion object
}
