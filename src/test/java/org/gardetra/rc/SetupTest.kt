/*
 * Builds small files laid out like the tail of an APK and checks Setup.read on them. Setup.read
 * should find the server address stored under one id in the signing block. It should give null
 * when that id is missing, when the magic is wrong, or when the file isn't a zip. apk writes the
 * pairs, wraps them between the block's two size fields and adds the magic, then appends an end
 * record whose central-directory offset points just past the magic.
 */
package org.gardetra.rc

import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/** Job 2: the server address carried in the APK's signing block. */
class SetupTest {
    @get:Rule var folder = TemporaryFolder()

    private fun le(size: Int) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)

    /** An APK-like file: entries, a signing block with the given pairs, an empty central directory and its end record. */
    fun apk(vararg pairs: Pair<Int, String>, magic: String = "APK Sig Block 42", comment: Int = 0): File {
        val body = ByteArrayOutputStream()
        for ((id, value) in pairs) {
            val bytes = value.toByteArray()
            // Each pair is a 64-bit length counting the 4-byte id plus the value, then the id,
            // then the value, all little-endian.
            body.write(le(12).putLong(4L + bytes.size).putInt(id).array())
            body.write(bytes)
        }
        // The block size leaves out its leading size field but counts the pairs, the trailing
        // 8-byte size and the 16-byte magic, hence 24. Example: one 18-byte value gives 30 bytes
        // of pairs and a size of 54.
        val size = body.size() + 24L
        val out = ByteArrayOutputStream()
        out.write("PK\u0003\u0004 entries".toByteArray())
        out.write(le(8).putLong(size).array())
        body.writeTo(out)
        out.write(le(8).putLong(size).array())
        out.write(magic.toByteArray())
        val centralDirectory = out.size()
        // The 22-byte end-of-central-directory record: its signature, then zeroed disk numbers,
        // entry counts and directory size, then the directory offset and the comment length. The
        // empty central directory begins where this record begins.
        out.write(le(22).putInt(0x06054b50).putInt(0).putInt(0).putInt(0).putInt(centralDirectory).putShort(comment.toShort()).array())
        repeat(comment) { out.write(0) }
        return folder.newFile().apply { writeBytes(out.toByteArray()) }
    }

    @Test fun readsTheServerAmongOtherPairs() {
        assertEquals("https://rc.example", Setup.read(apk(0x7109871a to "signature", 1179797297 to "https://rc.example")))
        // A 5-byte comment after the record checks that the record is found when it isn't the last
        // 22 bytes of the file.
        assertEquals("https://rc.example", Setup.read(apk(1179797297 to "https://rc.example", comment = 5)))
    }

    @Test fun noServerWithoutTheIdOrTheBlock() {
        assertNull(Setup.read(apk(0x7109871a to "signature")))
        assertNull(Setup.read(apk(1179797297 to "https://rc.example", magic = "APK Sig Block 41")))
        assertNull(Setup.read(folder.newFile().apply { writeText("not a zip at all, long enough to be scanned") }))
    }
}
