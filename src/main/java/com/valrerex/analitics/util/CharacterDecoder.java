package com.valrerex.analitics.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;

/**
 * This class defines a stream filter for converting character encoded
 * text files back into binary byte streams. Decoding is done line by
 * line, each line in atoms of bytesPerAtom() bytes.
 */
public abstract class CharacterDecoder {


    /** Return the number of bytes decoded per atom */
    protected abstract int bytesPerAtom();


    /** Return the number of bytes per line */
    protected abstract int bytesPerLine();

    /**
     * 这个方法在解码开始时执行一次。
     */
    protected void decodeStart(PushbackInputStream aStream, OutputStream oStream)
        throws IOException {
    }


    /**
     * 这个方法在解码结束时执行一次。
     */
    protected void decodeEnd(PushbackInputStream aStream, OutputStream oStream)
        throws IOException {
    }


    /**
     * Returns how many decoded bytes the current line holds. By default every line is assumed to
     * be full.
     */
    protected int decodeLinePrefix(PushbackInputStream aStream, OutputStream oStream)
        throws IOException {
        return bytesPerLine();
    }


    protected void decodeLineSuffix(PushbackInputStream aStream, OutputStream oStream)
        throws IOException {
    }


    /**
     * Subclasses must override this, because the default ends decoding at the first atom. l is the
     * byte count this atom yields, and it can be below bytesPerAtom() on a line's last atom.
     */
    protected void decodeAtom(PushbackInputStream inStream, OutputStream outStream, int l)
        throws IOException {
        throw new CEStreamExhausted();
    }


    /**
     * 从流中读取最多len个字节，写入buffer的offset位置。
     * 返回读到的字节数；流已结束且一个字节都没有读到时返回-1。
     */
    protected int readFully(InputStream in, byte buffer[], int offset, int len)
        throws IOException {
        // This reads one byte at a time until len is reached or the stream ends. A count below len
        // therefore always means end of stream.
        for (int i = 0; i < len; i++) {
            int q = in.read();
            if (q == -1)
                return ((i == 0) ? -1 : i);
            buffer[i + offset] = (byte) q;
        }
        return len;
    }


    /**
     * Decode the text from the InputStream and write the decoded
     * bytes to the OutputStream. This method runs until the stream
     * 'in' is exhausted.
     *
     * @exception  IOException  An IO exception occurs
     */
    public void decodeBuffer(InputStream in, OutputStream out) throws IOException {
        int                 totalBytes  = 0;
        PushbackInputStream aStream     = new PushbackInputStream(in);

        // decodeStart and decodeEnd each run once. decodeEnd is skipped if anything other than
        // CEStreamExhausted is thrown.
        decodeStart(aStream, out);
        try {
            // The loop only stops when a hook throws CEStreamExhausted.
            while (true) {
                int i;

                int l = decodeLinePrefix(aStream, out);
                // Strict less-than leaves the last atom for the checks below. With bytesPerAtom()
                // = 3 and l = 10, full atoms run at 0, 3 and 6, then one atom of 1 byte.
                for (i = 0; (i + bytesPerAtom()) < l; i += bytesPerAtom()) {
                    decodeAtom(aStream, out, bytesPerAtom());
                    totalBytes += bytesPerAtom();
                }
                if ((i + bytesPerAtom()) == l) {
                    decodeAtom(aStream, out, bytesPerAtom());
                    totalBytes += bytesPerAtom();
                } else {
                    decodeAtom(aStream, out, l - i);
                    totalBytes += (l - i);
                }
                decodeLineSuffix(aStream, out);
            }
        } catch (CEStreamExhausted e) {}


        decodeEnd(aStream, out);
    }


    /**
     * Decode the text String and return the decoded bytes.
     * <P>
     * This function probably should not be used since it "pins" an extra copy
     * of the decoded buffer in memory.
     *
     * @param inBuffer - the input String to decode
     * @return the decode bytes
     * @exception  IOException  An IO exception occurs
     */
    public byte[] decodeBuffer(String inBuffer) throws IOException {

       byte[] inData = new byte[inBuffer.length()];
       // This String.getBytes form keeps only the low 8 bits of each char, so characters above
       // 0xFF are truncated.
       inBuffer.getBytes(0, inBuffer.length(), inData, 0);
       
       ByteArrayInputStream in  = new ByteArrayInputStream(inData);
       ByteArrayOutputStream out = new ByteArrayOutputStream();

       decodeBuffer(in, out);

       return (out.toByteArray());
	}
	
	
	/**
	 * 解码输入流并将结果作为字节流返回。这个方法
	 * 运行直到输入流（即in.read() 返回-1）。
	 * 为了提高效率，使用decodeBuffer(InputStream, OutputStream)
	 *
	 *@return一个读出的数组
	 */
	public byte[] decodeBuffer(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		decodeBuffer(in, out);
		return (out.toByteArray());
	}
	
	/**
	 *用字节转换 ByteBuffer传string的编码数据。
	 *这个使用decodeBuffer()解码后包装成ByteBuffer。
	 *
	 *@param inBuffer编码数据
	 *@return is the decodedByteBuffer 字节
	 *@exception IOException 
	 */
	public ByteBuffer decodeBufferToByteBuffer(String inBuffer)
		throws IOException {
		return ByteBuffer.wrap(decodeBuffer(inBuffer));
	}
	
	/**
	 *用字节转换 ByteBuffer传输流的编码数据。
	 *这个使用decodeBuffer()解码后包装成ByteBuffer。
	 *
	 *@param in编码数据
	 *@return is the decodedByteBuffer 字节
	 *@exception IOException 
	 */
	public ByteBuffer decodeBufferToByteBuffer(InputStream in)
		throws IOException {
		return ByteBuffer.wrap(decodeBuffer(in));
	}
}
