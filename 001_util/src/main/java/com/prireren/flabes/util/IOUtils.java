package com.prireren.flabes.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** provides utilities (convenience methods) related to input/output. */
public class IOUtils {
  private IOUtils () {
  }

  /** contains the results of each read operation used by readComplete.
      @see readComplete */
  static public class Buffer {
    /** contains the bytes read in the last read operation. */
    public byte[] data;
    /** the number of bytes read in the latest read operation. */
    public int size;

    /**
     * size starts as the full array length; readComplete overwrites it with the count actually
     * read.
     */
    public Buffer (byte[] data) {
      this.data = data;
      size = data.length;
    }
  }

  /** Reads the given input stream until its end and returns all bytes read.
      @see readComplete */
  public static byte[] readComplete (InputStream in) throws IOException {
    // Each read gets a fresh buffer, because all buffers are kept until the total length is known.
    int buffSize = 8192 * 1;
    int totalBytesRead = 0;
    List buffs = new LinkedList();
    int bytesRead;
    do {
      Buffer buffer = new Buffer (new byte [buffSize]);
      // read may return 0 or a short count. Only positive counts are stored, and the loop ends
      // only on -1.
      bytesRead = in.read (buffer.data);
      if (bytesRead > 0) {
        totalBytesRead += bytesRead;
        buffer.size = bytesRead;
        buffs.add (buffer);
      }
    } while (-1 != bytesRead);
    /** concatenate buffers. */
    byte[] result = new byte [totalBytesRead];
    int writePos = 0;
    /** concatenate each filled buffer one after the other and discard all read
        bytes Buffers right away to decrease required memory. the source
        data is no longer required in the next step. */
    for (Iterator i = buffs.iterator (); i.hasNext();) {
      Buffer buffer = (Buffer) i.next();
      System.arraycopy (buffer.data, 0, result, writePos, buffer.size);
      writePos += buffer.size;
      // Releases each chunk once it is copied, so the chunks and the result need not all stay
      // alive.
      buffer.data = null;
    }
    buffs.clear();
    buffs = null;
    return result;
  }

  /** Similar to readComplete but directly writes into the given output stream.
   * This is more efficient than reading the complete input stream into a byte array;
   * in case of large amounts of data all data need not to be loaded into memory.
   * A given buffer is used for data handling. The output stream is not flushed.
   * @param out the destination output stream to write into.
   * @param in the source input stream to read from.
   * @param maxBytes the maximum number of bytes to read in total; a negative
   * value means no limit.
   * @param b the buffer used. The size of the buffer determines how much the
   * method attempts to read at once.
   * @return the actual number of bytes copied.
   * @throws IOException if reading or writing fails.
   */
  public static int copy (OutputStream out, InputStream in, int maxBytes,
      byte[] b)
      throws IOException {
    if (b != null && b.length > 0) {
      Buffer buff = new Buffer (b);
      int bytesCopied = 0;
      int bytesRead = -1;
      do {
        // Never asks for more than the remaining quota. With a 10240-byte buffer and maxBytes
        // 15000, the second read asks for 4760.
        int bytesToRead = maxBytes < 0 || buff.size < maxBytes - bytesCopied ? buff.size : maxBytes - bytesCopied;
        // Stops once the quota is used up (at once for maxBytes 0), so the stream is not read past
        // the limit.
        if (bytesToRead <= 0) break;
        bytesRead = in.read (buff.data, 0, bytesToRead);
        if (bytesRead > 0) {
          out.write (buff.data, 0, bytesRead);
          bytesCopied += bytesRead;
        }
      } while (-1 != bytesRead);
      return bytesCopied;
    }
    else throw new IllegalArgumentException ("buffer must be non-null and of size > 0");
  }

  private static int defaultBuffSize = 1024 * 10;
  private static int defaultMaxBytes = -1;

  /** @see copy (OutputStream, InputStream, int, byte[]) */
  public static int copy (OutputStream out, InputStream in, int maxBytes)
      throws IOException {
    return copy (out, in, maxBytes, new byte[defaultBuffSize]);
  }
  /** @see copy (OutputStream, InputStream, int, byte[]) */
  public static int copy (OutputStream out, InputStream in, byte[] b)
      throws IOException {
    return copy (out, in, defaultMaxBytes, b);
  }
  /** @see copy (OutputStream, InputStream, int, byte[]) */
  public static int copy (OutputStream out, InputStream in)
      throws IOException {
    return copy (out, in, defaultMaxBytes, new byte[defaultBuffSize]);
  }

}
