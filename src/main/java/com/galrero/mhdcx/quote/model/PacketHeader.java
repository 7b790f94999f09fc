/*
 * Mutable holder of packet header values, with block numbering, checksum and sizes, and no logic
 * of its own.
 */
package com.galrero.mhdcx.quote.model;

public final class PacketHeader {
   public short tag;
   public byte type;
   public short blockIndex;
   public short blockCount;
   public int timestamp;
   public int checksum;
   public byte compressFlag;
   public int size;
   public int bodyLength;
}
