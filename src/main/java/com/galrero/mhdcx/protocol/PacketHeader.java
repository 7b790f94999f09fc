/*
 * Holds the twelve header bytes decoded by PacketBuilder.parseHeader; flagBit4 to flagBit7 are the
 * high four bits of byte 10.
 */
package com.galrero.mhdcx.protocol;

/**
 * 报文头描述
 */
public final class PacketHeader {

    public char marker; // = '@' 0x40

    public short packetType;

    public short flags;

    public short reserved;

    public int bodyLength; // 报文长度

    public int requestId; // 序列号

    public short messageType;

    public byte flagBit4;

    public byte flagBit5; // 加密标志

    public byte flagBit6;

    public byte flagBit7;
}
