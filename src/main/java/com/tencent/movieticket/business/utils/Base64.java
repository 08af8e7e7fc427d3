/*
 * Encodes byte arrays to standard Base64 text, using the A–Z, a–z, 0–9, '+', '/' alphabet with '='
 * padding, and decodes such text back to bytes. The static initializer fills both lookup tables
 * when the class loads. encode cuts 6-bit values from each 3-byte group and looks them up in
 * ENCODE_TABLE. decode maps each character through DECODE_TABLE, where -1 marks anything outside
 * the alphabet. Decoding strips whitespace first; a bad length, a stray character or non-zero
 * leftover bits before padding make it return null instead of throwing.
 */
package com.tencent.movieticket.business.utils;

public final class Base64 {
    private static char PAD = '=';
    /**
     * Indexed by a 7-bit character code; holds that character's 6-bit value, or -1 for characters
     * outside the alphabet, '=' included.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    /**
     * Maps each 6-bit value 0–63 to its alphabet character, the inverse of DECODE_TABLE.
     */
    private static char[] ENCODE_TABLE = new char[64];

    public static String encode(byte[] data) {
        // Null input gives null and an empty array gives the empty string.
        if (data == null) {
            return null;
        } else {
            int bitCount = data.length * 8;
            if (bitCount == 0) {
                return "";
            } else {
                // Every 24 bits become four characters, and a remainder of 8 or 16 bits still
                // takes a full padded group: 5 bytes are 40 bits, one full group plus 16 left
                // over, so 8 characters.
                int remainderBits = bitCount % 24;
                int groupCount = bitCount / 24;
                char[] out = null;
                if (remainderBits != 0) {
                    out = new char[(groupCount + 1) * 4];
                } else {
                    out = new char[groupCount * 4];
                }

                int dataIndex = 0;
                int outIndex = 0;

                for (int group = 0; group < groupCount; ++group) {
                    byte first = data[dataIndex++];
                    byte second = data[dataIndex++];
                    byte third = data[dataIndex++];
                    byte secondLow = (byte) (second & 15);
                    byte firstLow = (byte) (first & 3);
                    byte firstHigh;
                    // Java bytes are signed and >> sign-extends, so XOR with 192 clears the two
                    // bits the sign filled in. For 0x80 (-128), -128 >> 2 is -32, and its low byte
                    // 0xE0 ^ 0xC0 leaves 32, the same as 128 >> 2.
                    if ((first & -128) == 0) {
                        firstHigh = (byte) (first >> 2);
                    } else {
                        firstHigh = (byte) (first >> 2 ^ 192);
                    }

                    byte secondHigh;
                    // The same correction for a 4-bit shift: 240 clears four sign-filled bits,
                    // leaving the top nibble of second as 0–15.
                    if ((second & -128) == 0) {
                        secondHigh = (byte) (second >> 4);
                    } else {
                        secondHigh = (byte) (second >> 4 ^ 240);
                    }

                    byte thirdHigh;
                    // For a 6-bit shift, 252 clears six sign bits, leaving the top two bits of
                    // third.
                    if ((third & -128) == 0) {
                        thirdHigh = (byte) (third >> 6);
                    } else {
                        thirdHigh = (byte) (third >> 6 ^ 252);
                    }

                    // The indices are, in order: the top six bits of first; first's low two bits
                    // above second's top four; second's low four above third's top two; third's
                    // low six.
                    out[outIndex++] = ENCODE_TABLE[firstHigh];
                    out[outIndex++] = ENCODE_TABLE[secondHigh | firstLow << 4];
                    out[outIndex++] = ENCODE_TABLE[thirdHigh | secondLow << 2];
                    out[outIndex++] = ENCODE_TABLE[third & 63];
                }

                // One leftover byte fills two characters, with its low two bits followed by zeros,
                // and two '=' close the group.
                if (remainderBits == 8) {
                    byte first = data[dataIndex];
                    byte firstLow = (byte) (first & 3);
                    byte firstHigh;
                    if ((first & -128) == 0) {
                        firstHigh = (byte) (first >> 2);
                    } else {
                        firstHigh = (byte) (first >> 2 ^ 192);
                    }

                    out[outIndex++] = ENCODE_TABLE[firstHigh];
                    out[outIndex++] = ENCODE_TABLE[firstLow << 4];
                    out[outIndex++] = PAD;
                    out[outIndex] = PAD;
                } else if (remainderBits == 16) {
                    byte first = data[dataIndex];
                    byte second = data[dataIndex + 1];
                    byte secondLow = (byte) (second & 15);
                    byte firstLow = (byte) (first & 3);
                    byte firstHigh;
                    if ((first & -128) == 0) {
                        firstHigh = (byte) (first >> 2);
                    } else {
                        firstHigh = (byte) (first >> 2 ^ 192);
                    }

                    byte secondHigh;
                    if ((second & -128) == 0) {
                        secondHigh = (byte) (second >> 4);
                    } else {
                        secondHigh = (byte) (second >> 4 ^ 240);
                    }

                    out[outIndex++] = ENCODE_TABLE[firstHigh];
                    out[outIndex++] = ENCODE_TABLE[firstLow << 4 | secondHigh];
                    // secondLow << 2 leaves the last two index bits zero, which decode requires
                    // before a single '='.
                    out[outIndex++] = ENCODE_TABLE[secondLow << 2];
                    out[outIndex] = PAD;
                }

                return new String(out);
            }
        }
    }

    public static byte[] decode(String encoded) {
        // Stays null when encoded is null, so that input returns null.
        byte[] result = null;
        if (encoded != null) {
            char[] chars = encoded.toCharArray();
            // Whitespace is compacted out of the copied array, and only the first length
            // characters are read afterwards.
            int length = stripWhitespace(chars);
            if (length % 4 != 0) {
                return null;
            } else {
                int groupCount = length / 4;
                if (groupCount == 0) {
                    // Input that is empty or all whitespace decodes to an empty array.
                    return new byte[0];
                } else {
                    // Sized for full groups; when the final group is padded, the bytes are copied
                    // into a shorter array.
                    byte[] decoded = new byte[groupCount * 3];
                    int charIndex = 0;
                    int outIndex = 0;

                    int group;
                    // Every group but the last must be four alphabet characters, so padding here
                    // returns null.
                    for (group = 0; group < groupCount - 1; ++group) {
                        char c1 = chars[charIndex++];
                        if (!isBase64Char(c1)) {
                            return null;
                        }

                        char c2 = chars[charIndex++];
                        if (!isBase64Char(c2)) {
                            return null;
                        }

                        char c3 = chars[charIndex++];
                        if (!isBase64Char(c3)) {
                            return null;
                        }

                        char c4 = chars[charIndex++];
                        if (!isBase64Char(c4)) {
                            return null;
                        }

                        byte b1 = DECODE_TABLE[c1];
                        byte b2 = DECODE_TABLE[c2];
                        byte b3 = DECODE_TABLE[c3];
                        byte b4 = DECODE_TABLE[c4];
                        // Table values are 0–63, so these shifts bring in no sign bits, and the
                        // byte cast drops bits above eight. For "TWFu" the values are 19, 22, 5
                        // and 46, and these lines yield 77, 97 and 110.
                        decoded[outIndex++] = (byte) (b1 << 2 | b2 >> 4);
                        decoded[outIndex++] = (byte) ((b2 & 15) << 4 | b3 >> 2 & 15);
                        decoded[outIndex++] = (byte) (b3 << 6 | b4);
                    }

                    // The last group sets the output length: four alphabet characters give three
                    // bytes, "xx==" gives one and "xxx=" gives two.
                    char c1 = chars[charIndex++];
                    if (!isBase64Char(c1)) {
                        return null;
                    } else {
                        char c2 = chars[charIndex++];
                        if (!isBase64Char(c2)) {
                            return null;
                        } else {
                            byte b1 = DECODE_TABLE[c1];
                            byte b2 = DECODE_TABLE[c2];
                            char c3 = chars[charIndex++];
                            char c4 = chars[charIndex];
                            if (isBase64Char(c3) && isBase64Char(c4)) {
                                byte b3 = DECODE_TABLE[c3];
                                byte b4 = DECODE_TABLE[c4];
                                decoded[outIndex++] = (byte) (b1 << 2 | b2 >> 4);
                                decoded[outIndex++] = (byte) ((b2 & 15) << 4 | b3 >> 2 & 15);
                                decoded[outIndex] = (byte) (b3 << 6 | b4);
                                result = decoded;
                            } else if (isPad(c3) && isPad(c4)) {
                                // With two pads only the top two bits of b2 belong to the byte, so
                                // non-zero low bits make the group non-canonical and it is
                                // rejected.
                                if ((b2 & 15) != 0) {
                                    return null;
                                } else {
                                    // After the loop, group equals groupCount - 1 and outIndex
                                    // equals group * 3, so the full groups are copied and the
                                    // single byte goes right after them.
                                    result = new byte[group * 3 + 1];
                                    System.arraycopy(decoded, 0, result, 0, group * 3);
                                    result[outIndex] = (byte) (b1 << 2 | b2 >> 4);
                                }
                            } else if (isBase64Char(c3) && isPad(c4)) {
                                byte b3 = DECODE_TABLE[c3];
                                // With one pad the low two bits of b3 carry no data and must be
                                // zero.
                                if ((b3 & 3) != 0) {
                                    return null;
                                } else {
                                    result = new byte[group * 3 + 2];
                                    System.arraycopy(decoded, 0, result, 0, group * 3);
                                    result[outIndex] = (byte) (b1 << 2 | b2 >> 4);
                                    result[outIndex + 1] = (byte) ((b2 & 15) << 4 | b3 >> 2 & 15);
                                }
                            } else {
                                // Any other mix, such as '=' in the third slot followed by a
                                // letter, returns null.
                                return null;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    // Moves all non-whitespace characters to the front and returns their count
    private static int stripWhitespace(char[] chars) {
        int count = 0;
        if (chars != null) {
            for (int i = 0; i < chars.length; ++i) {
                if (!isWhitespace(chars[i])) {
                    // Slots past count keep stale characters; callers read only up to the returned
                    // count.
                    chars[count] = chars[i];
                    ++count;
                }
            }
        }

        return count;
    }

    private static boolean isWhitespace(char c) {
        // Only space, carriage return, line feed and tab count as whitespace.
        return c == 32 || c == 13 || c == 10 || c == 9;
    }

    private static boolean isPad(char c) {
        return c == PAD;
    }

    private static boolean isBase64Char(char c) {
        // The range check stops non-ASCII characters from indexing past the 128-entry table; '='
        // maps to -1, so it fails here.
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    static {
        // Static initializers run in textual order, so this block sees the arrays the field
        // initializers above have already created.
        int i;
        for (i = 0; i < 128; ++i) {
            DECODE_TABLE[i] = -1;
        }

        // Codes 65–90 (A–Z) take values 0–25, 97–122 (a–z) take 26–51 and 48–57 (0–9) take 52–61.
        for (i = 90; i >= 65; --i) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }

        for (i = 122; i >= 97; --i) {
            DECODE_TABLE[i] = (byte) (i - 97 + 26);
        }

        for (i = 57; i >= 48; --i) {
            DECODE_TABLE[i] = (byte) (i - 48 + 52);
        }

        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        for (i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        int index = 26;
        int start = 0;

        // Here i is the letter offset while index walks slots 26–51; the next loop swaps the
        // roles, with i as slot 52–61 and index as the digit offset.
        for (i = start; index <= 51; ++index) {
            ENCODE_TABLE[index] = (char) ('a' + i);
            ++i;
        }

        i = 52;

        for (index = start; i <= 61; ++i) {
            ENCODE_TABLE[i] = (char) ('0' + index);
            ++index;
        }

        ENCODE_TABLE[62] = 43;
        ENCODE_TABLE[63] = 47;
    }
}
