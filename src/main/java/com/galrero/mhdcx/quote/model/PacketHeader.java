package com.galrero.mhdcx.quote.model;

/**
 * Plain holder of header fields; values are not checked here.
 */
public final class PacketHeader {
   public short length;
   public byte type;
   public short count;
   public short flags;
   public int timestamp;
   public int offset;
   public byte level;
   public int size;
   public int bodyLength;
}
