/*
 * Reads a string stored in an APK's signing block. read scans the file's tail for the ZIP end of
 * central directory record and takes the central directory offset from it. It then checks the 24
 * bytes just before that offset for a size and MAGIC, and walks the ID-value pairs in front of
 * that footer. The first value whose ID is 1179797297 is returned, decoded as UTF-8. Any layout
 * mismatch yields null, and I/O errors propagate unchecked after the file is closed.
 */
package org.gardetra.rc;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Iterator;

import kotlin.io.CloseableKt;
import kotlin.ranges.IntProgression;
import kotlin.text.Charsets;

public abstract class Setup {
    /**
     * Sixteen bytes, compared with the last 16 bytes of the footer.
     */
    public static final byte[] MAGIC = "APK Sig Block 42".getBytes(Charsets.UTF_8);

    public static String read(File file) {
        RandomAccessFile randomAccessFile;
        Throwable failure;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            try {
                // 65557 is the 22-byte record plus the largest 65535-byte comment. A 100000-byte
                // file reads its last 65557 bytes from offset 34443, while a 1000-byte file is
                // read whole.
                int min = (int) Math.min(randomAccessFile.length(), 65557L);
                byte[] tail = new byte[min];
                randomAccessFile.seek(randomAccessFile.length() - min);
                randomAccessFile.readFully(tail);
                ByteBuffer tailBuffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
                Integer eocdOffset = null;
                // Search backwards for the end of central directory record.
                Iterator it = new IntProgression(min - 22, 0, -1).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    int intValue = ((Number) next).intValue();
                    if (tailBuffer.getInt(intValue) == 101010256) {
                        int recordEnd = intValue + 22;
                        // A hit counts only if its comment runs exactly to the end of the file.
                        // With min 1000 and a record at 978, the comment length must be 0, since
                        // 978 + 22 + 0 == 1000.
                        if (((tailBuffer.getShort(intValue + 20) & 65535) + recordEnd) == min) {
                            eocdOffset = (Integer) next;
                            break;
                        }
                    }
                }
                if (eocdOffset == null) {
                    randomAccessFile.close();
                    return null;
                }
                // Offset 16 holds the central directory start as unsigned 32 bits, and the mask
                // keeps values past 2^31 positive.
                long centralDirOffset = tailBuffer.getInt(eocdOffset.intValue() + 16) & 4294967295L;
                byte[] footer = new byte[24];
                randomAccessFile.seek(centralDirOffset - 24);
                randomAccessFile.readFully(footer);
                if (!Arrays.equals(Arrays.copyOfRange(footer, 8, 24), MAGIC)) {
                    randomAccessFile.close();
                    return null;
                }
                // The first 8 footer bytes give the size. The range check keeps the array length
                // non-negative and stops the seek from landing before the file start.
                long size = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN).getLong();
                if (size >= 24 && size <= centralDirOffset) {
                    // Only the pairs are read: size - 24 bytes starting at centralDirOffset -
                    // size, which ends exactly where the footer begins.
                    byte[] block = new byte[(int) (size - 24)];
                    randomAccessFile.seek(centralDirOffset - size);
                    randomAccessFile.readFully(block);
                    ByteBuffer blockBuffer = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
                    // Walk the length-prefixed ID-value pairs of the signing block.
                    while (true) {
                        // Fewer than 12 bytes cannot hold a length plus an ID, so the walk ends
                        // with no match.
                        if (blockBuffer.remaining() < 12) {
                            randomAccessFile.close();
                            return null;
                        }
                        long pairLength = blockBuffer.getLong();
                        // A length under 4 cannot hold the ID, and one past the remaining bytes
                        // would overrun; either case ends the walk with null.
                        if (pairLength < 4 || pairLength > blockBuffer.remaining()) {
                            break;
                        }
                        int pairId = blockBuffer.getInt();
                        byte[] value = new byte[(int) (pairLength - 4)];
                        blockBuffer.get(value);
                        if (pairId == 1179797297) {
                            String str = new String(value, Charsets.UTF_8);
                            randomAccessFile.close();
                            return str;
                        }
                    }
                    randomAccessFile.close();
                    return null;
                }
                randomAccessFile.close();
                return null;
            } catch (Throwable e) {
                failure = e;
                try {
                    throw failure;
                } catch (Throwable rethrown) {
                    CloseableKt.closeFinally(randomAccessFile, failure);
                    throw rethrown;
                }
            }
        } catch (Throwable outer) {
            throw sneakyThrow(outer);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
