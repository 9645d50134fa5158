package app.util

import android.util.Base64
import kotlin.experimental.xor

/**
 * XORs bytes against a repeating key, with a Base64 form on either side.
 */
class XorCipher {

    /**
     * XORs [msg] in place with the repeating bytes of [pwd].
     *
     * @param msg the bytes to process, overwritten with the result.
     * @param pwd the key bytes, applied in a repeating sequence.
     * @param isDecode true to return the result as a string, false to return it Base64 encoded.
     * @return the processed bytes as a string.
     */
    private fun xorToString(
        msg: ByteArray,
        pwd: ByteArray,
        isDecode: Boolean,
    ) = xorInPlace(msg, pwd)
        .run {
            if (isDecode) {
                String(msg, Charsets.UTF_8) // convert unciphered byte array to a string
            } else
                Base64.encodeToString(msg, 0)
        }


    // XORs every byte of key with data, repeating data as needed; returns the length of key
    private fun xorInPlace(
        key: ByteArray,
        data: ByteArray
    ): Int {
        val keyLen = key.size
        val dataLen = data.size

        for (i in 0..<keyLen) {
            // The index wraps so a short key repeats. An empty data array throws
            // ArithmeticException unless key is also empty.
            key[i] = key[i] xor data[i % dataLen]
        }
        return keyLen;
    }

    fun decryptString(encryptedString: String): String {
        // the key is stored as two Base64 parts combined by XOR
        val split = Utils.randomKey()
        val key1  = Base64.decode(split?.get(0), Base64.DEFAULT)
        val key2 = Base64.decode(Utils.randomKey()?.get(1), Base64.DEFAULT)
        val keyToUse = ByteArray(key1.size)
        val len = key2.size

        for (i in 0..<len) {
            keyToUse[i] = key1[i] xor key2[i]
        }
        // Decoded bytes are XORed in place and read back as UTF-8.
        var req = Base64.decode(encryptedString, Base64.DEFAULT)

        return xorToString(req, keyToUse, true )
    }

    fun splitKey(key: String): Array<String?> {
        val resultSet = arrayOfNulls<String>(2)
        val part1 = ByteArray(key.length)
        val part2 = ByteArray(key.length)
        val orgBytes = key.toByteArray(Charsets.UTF_8)
        val len = key.length

        for (i in 0..<len) {
            part1[i] = 0
            part2[i] = (orgBytes[i] xor 0)
        }
        // XORing the decoded parts byte by byte gives back the UTF-8 bytes.
        resultSet[0] = Base64.encodeToString(part1, 0)
        resultSet[1] = Base64.encodeToString(part2, 0)

        return resultSet
    }
}
