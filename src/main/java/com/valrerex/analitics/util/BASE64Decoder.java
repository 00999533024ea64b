/*
 * Decodes one Base64 unit at a time for the CharacterDecoder base. It reads four significant
 * characters, skipping line breaks, spaces and tabs, and writes one to three bytes depending on
 * '=' padding.
 */
package com.valrerex.analitics.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * BASE64解码: 每4个字符解出最多3个字节, 忽略换行, '=' 为补位。
 */
public class BASE64Decoder extends CharacterDecoder {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    protected int bytesPerAtom() {
        return 4;
    }

    protected int bytesPerLine() {
        return 72;
    }

    protected void decodeAtom(PushbackInputStream inStream, OutputStream outStream, int l)
        throws IOException {
        int[] v = new int[4];
        int n = 0;
        while (n < 4) {
            int c = inStream.read();
            if (c == -1) {
                if (n == 0)
                    throw new CEStreamExhausted();
                throw new CEFormatException("BASE64Decoder: 编码单元不完整");
            }
            // Skipped characters don't advance n, so one unit may span a line break.
            if (c == '\r' || c == '\n' || c == ' ' || c == '\t')
                continue;
            v[n] = (c == '=') ? -1 : ALPHABET.indexOf(c);
            // '=' is accepted only in the third or fourth place; any other character outside the
            // alphabet is an error.
            if (v[n] == -1 && (c != '=' || n < 2))
                throw new CEFormatException("BASE64Decoder: 非法字符 " + (char) c);
            n++;
        }
        // Indexes 19, 22, 5 and 46 give bytes 77, 97 and 110. With '=' in the third place only the
        // first byte is written, and with '=' in the fourth place the first two.
        outStream.write(((v[0] << 2) | (v[1] >> 4)) & 0xff);
        if (v[2] != -1)
            outStream.write(((v[1] << 4) | (v[2] >> 2)) & 0xff);
        if (v[2] != -1 && v[3] != -1)
            outStream.write(((v[2] << 6) | v[3]) & 0xff);
    }
}
