/*
 * Builds and sends request packets. Each send method encodes its fields as numbered pairs with
 * KeyValueWriter, takes a request id from a shared counter, and passes the buffer to buildPacket.
 * buildPacket fills the 12-byte header, optionally encrypts the body, and returns the total length
 * handed to AddressBook.send. The returned request id is the value parseHeader later reads from
 * header bytes 8 and 9, so replies can be matched to requests. The header holds '@' at 0, the
 * packet type at 1, two fixed shorts at 2 and 4, the body length at 6, the request id at 8, flag
 * bits in byte 10 and a zero at 11, all little-endian.
 */
package com.galrero.mhdcx.protocol;

import com.galrero.mhdcx.data.ContractInfo;
import com.galrero.mhdcx.data.KeyValueWriter;
import com.galrero.mhdcx.data.SSLEncrypt;
import com.galrero.mhdcx.security.PasswordEncoder;

import java.util.ArrayList;

/**
 * 报文组包封装工具集合
 */
public class PacketBuilder {

    public static final String TAG = PacketBuilder.class.getSimpleName();

    /**
     * Shared by every send method, and read or changed only inside nextSequence.
     */
    private static int iSendSerNo = 0;

    private static final short HQ_SCREEN_SERIAL_ID = 999;

    /**
     * 报文头长度
     */
    private static final int PACKET_HEADER_LEN = 12;

    // 序列号在 1..0x3FFF 之间循环
    private static int nextSequence() {
        // Wrap example: from 0x3FFF the increment gives 0x4000, the mask yields 0, and the zero
        // check moves it to 1, so 0 is never issued.
        PacketBuilder.iSendSerNo = (PacketBuilder.iSendSerNo + 1) & 0x3FFF;
        if (PacketBuilder.iSendSerNo == 0)
            PacketBuilder.iSendSerNo = 1;
        return PacketBuilder.iSendSerNo;
    }

    /**
     * Size of the buffer each send method allocates. The encoded pairs may use at most this size
     * minus the 12 header bytes.
     */
    public static final int DATA_BUFFER_MAX_SIZE = 8000;

    /**
     * payload must hold the 12 reserved header bytes followed by the body, and payloadLen counts
     * both. The body is rewritten in place, encrypted or not, then the header is filled and header
     * plus final body length is returned. For example, a 30-byte body with encryptionFlag 0 gives
     * payloadLen 42, a body-length field of 30 and a return of 42.
     */
    private static int buildPacket(byte packetFlag, int requestId,
                                   byte[] payload, int payloadLen, int encryptionFlag) {
        int bodyLength = payloadLen - PACKET_HEADER_LEN;
        if (bodyLength > 0) {
            // The body is staged in a separate buffer because the encrypted output is written back
            // over the same region of payload.
            byte[] plainBuffer = new byte[payloadLen + 50];
            System.arraycopy(payload, PACKET_HEADER_LEN,
                    plainBuffer, 0, bodyLength);
            String enLen = "MakeEncryptPackage srcData[" + bodyLength + "]:"
                    + new String(plainBuffer, 0, bodyLength);
            byte[] desEncrypt2 = new byte[payloadLen + 50];
            if (payload.length - PACKET_HEADER_LEN < bodyLength) {
                return -1;
            }
            // Any positive flag encrypts. The flag is then normalised to 1, so this path only ever
            // sets bit 5 of byte 10.
            if (encryptionFlag > 0) {
                int encryptedLen = (int) SSLEncrypt.DesNcbcEncrypt(0, plainBuffer,
                        desEncrypt2, bodyLength, 1);
                String desEncryptDes = "MakeEncryptPackage EncryptedData["
                        + encryptedLen + "]:"
                        + new String(desEncrypt2, 0, encryptedLen);
                // 加密后报文体前两个字节为明文长度
                ByteUtils.writeShort(payload,
                        PACKET_HEADER_LEN, (short) bodyLength);
                // The ciphertext starts at offset 14, after the two length bytes. payload must
                // have room for 14 + encryptedLen bytes, or the copy throws.
                System.arraycopy(desEncrypt2, 0, payload,
                        PACKET_HEADER_LEN + 2, encryptedLen);
                // The stored body grows by the two length bytes: an encryptedLen of 40 makes
                // bodyLength 42.
                bodyLength = encryptedLen + 2;
                encryptionFlag = 1;
            } else {
                // Without encryption the body is copied back unchanged to where it came from.
                System.arraycopy(plainBuffer, 0, payload,
                        PACKET_HEADER_LEN, bodyLength);
            }
            String desEncryptDes = "MakeEncryptPackage DstData["
                    + bodyLength + "]:"
                    + new String(payload,
                    PACKET_HEADER_LEN, bodyLength);
        }
        // With no body (payloadLen 12), bodyLength stays 0 and only the header is produced, which
        // packRaw relies on.
        int totalLen = bodyLength + PACKET_HEADER_LEN;
        payload[0] = (byte) '@';
        payload[1] = packetFlag;
        // The fixed values are short 1 at offset 2 and short 0 at offset 4, which parseHeader
        // exposes as flags and reserved.
        ByteUtils.writeShort(payload, 2, (short) 1);
        ByteUtils.writeShort(payload, 4, (short) 0);
        ByteUtils.writeShort(payload, 6, (short) (totalLen - PACKET_HEADER_LEN));
        // requestId is cut to 16 bits. Values from nextSequence stay below 0x4000, so they fit.
        ByteUtils.writeShort(payload, 8, (short) requestId);
        // 第 10 字节的第 5 位为加密标志
        payload[10] = (byte) ((byte) (encryptionFlag << 5 & 0xF0) + 0);
        payload[11] = 0;
        String enLen = "MakeEncryptPackage outData[" + totalLen + "]:"
                + new String(payload, 0, totalLen);
        return totalLen;
    }

    /**
     * Sends the single pair 1 = HQ_SCREEN_SERIAL_ID, unencrypted with packet type -73, and returns
     * the request id it used.
     */
    public static int sendHeartbeat(AddressBook addressBook) {
        int ret = 0;
        byte[] payload = new byte[DATA_BUFFER_MAX_SIZE];
        KeyValueWriter keyValueWriter = new KeyValueWriter();

        keyValueWriter.writeIntPair(1, HQ_SCREEN_SERIAL_ID);
        int requestId = nextSequence();
        // The limit passed to drainTo is the buffer size minus the header. A non-negative result
        // is the body length, and the header length is added before building.
        ret = keyValueWriter.drainTo(payload, payload.length
                - PACKET_HEADER_LEN);
        if (ret >= 0) {
            int iKey = addressBook.key;
            ret += PACKET_HEADER_LEN;
            ret = PacketBuilder.buildPacket(
                    (byte) -73, requestId, payload, ret,
                    0);
        }

        addressBook.send(payload, ret);
        return requestId;
    }

    /**
     * Key 2 is 2 when iUserNo is positive and 1 otherwise. Key 3 carries the market type, and a
     * second key 3 pair with iUserNo follows only when iUserNo is positive.
     */
    public static int sendMarketQuery(AddressBook addressBook, int iMarketType,
                                      int iUserNo) {
        int ret = 0;
        byte[] payload = new byte[DATA_BUFFER_MAX_SIZE];
        KeyValueWriter keyValueWriter = new KeyValueWriter();

        keyValueWriter.writeIntPair(1, 5);
        keyValueWriter.writeIntPair(2, iUserNo > 0 ? 2 : 1);
        keyValueWriter.writeIntPair(3, iMarketType);
        if (iUserNo > 0) {
            keyValueWriter.writeIntPair(3, iUserNo);
        }

        int requestId = nextSequence();

        ret = keyValueWriter.drainTo(payload, payload.length
                - PACKET_HEADER_LEN);
        if (ret >= 0) {
            int iKey = addressBook.key;
            ret += PACKET_HEADER_LEN;
            ret = PacketBuilder.buildPacket(
                    (byte) -73, requestId, payload, ret,
                    0);
        }
        addressBook.send(payload, ret);
        return requestId;
    }

    /**
     * Writes seven int pairs, keys 1 to 7. Keys 5 and 6 are always 0, and the two short parameters
     * are widened to int.
     */
    public static int sendStockRequest(AddressBook addressBook,
                                       int iMarketID, int iStockID, short cRequestFlag,
                                       short cInstument) {
        int ret = 0;
        byte[] payload = new byte[DATA_BUFFER_MAX_SIZE];

        KeyValueWriter keyValueWriter = new KeyValueWriter();

        keyValueWriter.writeIntPair(1, 15);
        keyValueWriter.writeIntPair(2, iMarketID);
        keyValueWriter.writeIntPair(3, iStockID);
        keyValueWriter.writeIntPair(4, cRequestFlag);
        keyValueWriter.writeIntPair(5, 0);
        keyValueWriter.writeIntPair(6, 0);
        keyValueWriter.writeIntPair(7, cInstument);

        int requestId = nextSequence();

        ret = keyValueWriter.drainTo(payload, payload.length
                - PACKET_HEADER_LEN);

        if (ret >= 0) {
            int iKey = addressBook.key;
            ret += PACKET_HEADER_LEN;
            ret = PacketBuilder.buildPacket(
                    (byte) -73, requestId, payload, ret,
                    0);
        }

        addressBook.send(payload, ret);
        return requestId;
    }

    /**
     * The only request whose encryption depends on a parameter: bMain true sends the body plain
     * and bMain false encrypts it, because iKey becomes the encryption flag. The packet type is
     * -76.
     */
    public static int sendLogin(AddressBook addressBook, String strOrg, String strAccount,
                                String strPassword, int iLoginType, boolean bMain) {
        int ret = 0;
        byte[] payload = new byte[DATA_BUFFER_MAX_SIZE];
        KeyValueWriter keyValueWriter = new KeyValueWriter();

        // A null or empty organisation is replaced by "1" before encoding.
        strOrg = (strOrg == null || strOrg.isEmpty()) ? "1" : strOrg;
        keyValueWriter.writeStringPair(9, strOrg);
        keyValueWriter.writeStringPair(2, strAccount);
        // The password goes on the wire only after PasswordEncoder.encode.
        keyValueWriter.writeStringPair(3, PasswordEncoder.encode(strPassword));
        // For a non-main login, keys 1 and 6 are both forced to 0 and iLoginType is ignored.
        if (bMain) {
            keyValueWriter.writeIntPair(1, 1);
            keyValueWriter.writeIntPair(6, iLoginType);
        } else {
            keyValueWriter.writeIntPair(1, 0);
            keyValueWriter.writeIntPair(6, 0);
        }

        int requestId = nextSequence();

        ret = keyValueWriter.drainTo(payload, payload.length
                - PACKET_HEADER_LEN);
        String szLog = "HQRequest_Login lineStep[" + ret + "]:"
                + new String(payload, PACKET_HEADER_LEN, ret);

        if (ret >= 0) {
            int iKey = bMain ? 0 : 1;
            int iKey1 = addressBook.key;
            ret += PACKET_HEADER_LEN;
            ret = PacketBuilder.buildPacket(
                    (byte) -76, requestId, payload, ret,
                    iKey);
        }
        addressBook.send(payload, ret);
        return requestId;
    }

    /**
     * Writes ten pairs, keys 1 to 10. Only key 3 (cIsModify) and key 4 (the account string) vary;
     * the rest are fixed numbers.
     */
    public static int sendAccountQuery(AddressBook addressBook, String strAccount,
                                       short cIsModify) {
        int ret = 0;
        byte[] payload = new byte[DATA_BUFFER_MAX_SIZE];
        KeyValueWriter keyValueWriter = new KeyValueWriter();

        keyValueWriter.writeIntPair(1, 13);
        keyValueWriter.writeIntPair(2, 0);
        keyValueWriter.writeIntPair(3, cIsModify);
        keyValueWriter.writeStringPair(4, strAccount);
        keyValueWriter.writeIntPair(5, 0);
        keyValueWriter.writeIntPair(6, 0);
        keyValueWriter.writeIntPair(7, 0);
        keyValueWriter.writeIntPair(8, 0);
        keyValueWriter.writeIntPair(9, 99);
        keyValueWriter.writeIntPair(10, 0);

        int requestId = nextSequence();

        ret = keyValueWriter.drainTo(payload, payload.length
                - PACKET_HEADER_LEN);
        if (ret >= 0) {
            int iKey = addressBook.key;
            ret += PACKET_HEADER_LEN;
            ret = PacketBuilder.buildPacket(
                    (byte) -73, requestId, payload, ret,
                    0);
        }
        addressBook.send(payload, ret);
        return requestId;
    }

    /**
     * Key 3 carries the code string, keys 4 and 5 are fixed at 0, and the two short parameters go
     * in keys 2 and 6.
     */
    public static int sendCodeQuery(AddressBook pHQAddress, String strCode,
                                    short cFlag, short cMainKey) {
        int ret = 0;
        byte[] payload = new byte[DATA_BUFFER_MAX_SIZE];
        KeyValueWriter keyValueWriter = new KeyValueWriter();

        keyValueWriter.writeIntPair(1, 11);
        keyValueWriter.writeIntPair(4, 0);
        keyValueWriter.writeIntPair(5, 0);
        keyValueWriter.writeIntPair(2, cFlag);
        keyValueWriter.writeStringPair(3, strCode);
        keyValueWriter.writeIntPair(6, cMainKey);

        int requestId = nextSequence();

        ret = keyValueWriter.drainTo(payload, payload.length
                - PACKET_HEADER_LEN);
        if (ret >= 0) {
            int iKey = pHQAddress.key;
            ret += PACKET_HEADER_LEN;
            ret = PacketBuilder.buildPacket(
                    (byte) -73, requestId, payload, ret,
                    0);
        }
        pHQAddress.send(payload, ret);
        return requestId;
    }

    public static int sendStockList(AddressBook addressBook, ArrayList pContractList,
                                    int iContractNumber) {
        int ret = 0;
        // A non-positive count returns -1 before anything is built, so no request id is used and
        // nothing is sent.
        if (iContractNumber <= 0)
            return -1;
        byte[] payload = new byte[DATA_BUFFER_MAX_SIZE];
        KeyValueWriter keyValueWriter = new KeyValueWriter();

        keyValueWriter.writeIntPair(1, 1);
        keyValueWriter.writeIntPair(2, iContractNumber);

        // Each contract adds three pairs: its market via String.valueOf, its code and its type.
        // The list must hold at least iContractNumber entries, or get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < iContractNumber; i++) {
            keyValueWriter.writeStringPair(3, String.valueOf(((ContractInfo) pContractList
                    .get(i + 0)).market));
            keyValueWriter.writeStringPair(4, ((ContractInfo) pContractList
                    .get(i + 0)).code);
            keyValueWriter.writeIntPair(5,
                    ((ContractInfo) pContractList.get(i + 0)).type);
        }

        int requestId = nextSequence();

        ret = keyValueWriter.drainTo(payload, payload.length
                - PACKET_HEADER_LEN);
        if (ret >= 0) {
            int iKey = addressBook.key;
            ret += PACKET_HEADER_LEN;
            ret = PacketBuilder.buildPacket(
                    (byte) -73, requestId, payload, ret,
                    0);
        }

        addressBook.send(payload, ret);
        return requestId;
    }

    public static int sendStockListEx(AddressBook addressBook, ArrayList pContractList, int iContractNumber, int iShenZhen, int iShangHai) {
        int ret = 0;
        int gNum = 0;
        int lineCnt = 0;
        if (iShenZhen > 0) lineCnt++;
        if (iShangHai > 0) lineCnt++;
        // The count in key 2 includes the optional extra entries. Three contracts with both
        // iShenZhen and iShangHai positive give 5; with only one positive they give 4.
        gNum = iContractNumber + lineCnt;
        byte[] payload = new byte[DATA_BUFFER_MAX_SIZE];
        KeyValueWriter keyValueWriter = new KeyValueWriter();

        keyValueWriter.writeIntPair(1, 10);
        keyValueWriter.writeIntPair(2, gNum);

        // The extra entries go under key 3 as ints, ahead of the per-contract string pairs that
        // also use key 3. Unlike sendStockList there is no early return, so a zero count still
        // sends.
        if (iShenZhen > 0) {
            keyValueWriter.writeIntPair(3, iShenZhen);
        }
        if (iShangHai > 0) {
            keyValueWriter.writeIntPair(3, iShangHai);
        }

        for (int i = 0; i < iContractNumber; i++) {
            keyValueWriter.writeStringPair(3, String.valueOf(((ContractInfo) pContractList
                    .get(i + 0)).market));
            keyValueWriter.writeStringPair(4, ((ContractInfo) pContractList
                    .get(i + 0)).code);
            keyValueWriter.writeIntPair(5,
                    ((ContractInfo) pContractList.get(i + 0)).type);
        }

        int requestId = nextSequence();

        ret = keyValueWriter.drainTo(payload, payload.length
                - PACKET_HEADER_LEN);
        if (ret >= 0) {
            int iKey = addressBook.key;
            ret += PACKET_HEADER_LEN;
            ret = PacketBuilder.buildPacket(
                    (byte) -73, requestId, payload, ret,
                    0);
        }

        addressBook.send(payload, ret);
        return requestId;
    }

    /**
     * Builds a header-only packet at the start of payload: type 1, request id 0, no encryption and
     * body length 0. It returns 12, does not advance the counter, and needs at least 12 bytes.
     */
    public static int packRaw(byte[] payload) {
        int iKey = 0;
        int ret = 0;
        ret = PACKET_HEADER_LEN;
        ret = PacketBuilder.buildPacket(
                (byte) 1, 0, payload, ret, iKey);
        return ret;
    }

    /**
     * Returns -1 if byte 0 is not '@' and -2 if fewer than 12 bytes are given. Otherwise it
     * returns 1 when all 12 + bodyLength bytes are present and 0 when more are needed. It also
     * returns 0, leaving result untouched, when length is not positive or result is null. Example:
     * length 20 with bodyLength 10 gives 0, since 20 < 22.
     */
    public static int parseHeader(byte[] source, int length, PacketHeader result) {
        int ret = 0;
        if (length > 0 && result != null) {
            // The marker is stored and checked before the length, so a short buffer with a wrong
            // first byte reports -1, not -2.
            result.marker = (char) ByteUtils.readByte(source, 0);
            if (result.marker != '@') {
                ret = -1;
            } else if (length < PACKET_HEADER_LEN) {
                ret = -2;
            } else {
                result.packetType = (short) ByteUtils.readUnsignedByte(source, 1);
                result.flags = ByteUtils.readShort(source, 2);
                result.reserved = ByteUtils.readShort(source, 4);
                result.bodyLength = ByteUtils.readUnsignedShort(source, 6);
                result.requestId = ByteUtils.readUnsignedShort(source, 8);
                // Byte 10 is read signed. Shifting sign-extends it, but the 0x01 mask keeps only
                // the wanted bit, so flagBit5 is 1 for headers that buildPacket encrypted.
                byte cResult = ByteUtils.readByte(source, 10);
                result.flagBit4 = (byte) (cResult >> 4 & 0x01);
                result.flagBit5 = (byte) (cResult >> 5 & 0x01);
                result.flagBit6 = (byte) (cResult >> 6 & 0x01);
                result.flagBit7 = (byte) (cResult >> 7 & 0x01);
                result.messageType = (short) ByteUtils.readUnsignedByte(source, 11);

                if (length >= PACKET_HEADER_LEN + result.bodyLength) {
                    ret = 1;
                } else {
                    ret = 0;
                }
            }
        }
        return ret;
    }

    /**
     * Sends three int pairs, unencrypted, with packet type -75.
     */
    public static int sendKeyValue(AddressBook pHQAddress, int iProductIndex,
                                   int iType) {
        int ret = 0;
        byte[] payload = new byte[DATA_BUFFER_MAX_SIZE];
        KeyValueWriter keyValueWriter = new KeyValueWriter();

        keyValueWriter.writeIntPair(1, 1);
        keyValueWriter.writeIntPair(2, iProductIndex);
        keyValueWriter.writeIntPair(3, iType);

        int requestId = nextSequence();
        ret = keyValueWriter.drainTo(payload, payload.length
                - PACKET_HEADER_LEN);
        if (ret >= 0) {
            int iKey = pHQAddress.key;
            ret += PACKET_HEADER_LEN;
            ret = PacketBuilder.buildPacket((byte) -75,
                    requestId, payload, ret, 0);
        }

        pHQAddress.send(payload, ret);
        return requestId;
    }

    /**
     * Key 4 is fixed at -1 and key 5 at 13, while cFlag and the code string fill keys 2 and 3.
     */
    public static int sendDetailQuery(AddressBook pHQAddress, String strCode,
                                      short cFlag) {
        int ret = 0;
        byte[] payload = new byte[DATA_BUFFER_MAX_SIZE];
        KeyValueWriter keyValueWriter = new KeyValueWriter();

        keyValueWriter.writeIntPair(1, 12);
        keyValueWriter.writeIntPair(2, cFlag);
        keyValueWriter.writeStringPair(3, strCode);
        keyValueWriter.writeIntPair(4, -1);
        keyValueWriter.writeIntPair(5, 13);

        int requestId = nextSequence();

        ret = keyValueWriter.drainTo(payload, payload.length
                - PACKET_HEADER_LEN);
        if (ret >= 0) {
            int iKey = pHQAddress.key;
            ret += PACKET_HEADER_LEN;
            ret = PacketBuilder.buildPacket(
                    (byte) -73, requestId, payload, ret,
                    0);
        }
        pHQAddress.send(payload, ret);
        return requestId;
    }

    public static int sendStockDetail(AddressBook addressBook, ArrayList contractList,
                                      int contractCount) {
        int ret = 0;
        byte[] payload = new byte[DATA_BUFFER_MAX_SIZE];
        KeyValueWriter keyValueWriter = new KeyValueWriter();
        // Key 1 carries contractCount as given. The loop stops at the end of the list or when the
        // list is null, so fewer contract triples than that count may follow. The packet type is
        // -72.
        keyValueWriter.writeIntPair(1, contractCount);
        for (int i = 0; i < contractCount; i++) {
            if (contractList == null || i >= contractList.size())
                break;
            keyValueWriter.writeStringPair(2, String.valueOf(((ContractInfo) contractList
                    .get(i + 0)).market));
            keyValueWriter.writeStringPair(3, ((ContractInfo) contractList
                    .get(i + 0)).code);
            keyValueWriter.writeIntPair(4,
                    ((ContractInfo) contractList.get(i + 0)).type);
        }

        int requestId = nextSequence();

        ret = keyValueWriter.drainTo(payload, payload.length
                - PACKET_HEADER_LEN);
        if (ret >= 0) {
            int iKey = addressBook.key;
            ret += PACKET_HEADER_LEN;
            ret = PacketBuilder.buildPacket(
                    (byte) -72, requestId, payload, ret,
                    0);
        }
        addressBook.send(payload, ret);
        return requestId;
    }

    /**
     * Both receive methods only delegate to the AddressBook. They build no packet and do not touch
     * the counter.
     */
    public static void pauseReceive(AddressBook addressBook) {
        addressBook.pause();
    }

    public static void resumeReceive(AddressBook addressBook) {
        addressBook.resume();
    }
}
