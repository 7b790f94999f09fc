/*
 * Client for a trade server: the send methods fill a HoldingData with numbered fields and pass it
 * to sendPacket, which turns it into text lines, encrypts them and queues the bytes on the
 * connection. Function 1, sent by login, goes out RSA-encrypted with a random key in field 12.
 * Every other function goes out DES-encrypted. parseResponse checks, decrypts, decompresses and
 * reassembles incoming packets, then routes each reply by its function id into app.quoteBook. A
 * successful 6011 reply stores the title and subtitle that writeHeader adds to later requests, so
 * login and the 6011 request must come before the other calls. Three timers run beside this: a 60
 * s heartbeat, a 30 s response timer restarted on each non-heartbeat send, and a lock timer whose
 * period comes from quoteBook.lockMinutes.
 */
package com.galrero.mhdcx.quote.model;

import android.os.Handler;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.data.Compressor;
import com.galrero.mhdcx.data.SSLEncrypt;
import com.galrero.mhdcx.protocol.ByteUtils;
import com.galrero.mhdcx.protocol.MessageResult;
import com.galrero.mhdcx.tools.NumberUtil;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Random;
import java.util.Timer;

public final class TradeClient
{
    private static final int SEND_BUFFER_SIZE = 8100;
    /**
     * Caps the size of both parameter arrays and how many "fid:value" pairs sendRequest reads;
     * pairs after the tenth are ignored.
     */
    private static final int MAX_PARAM_COUNT = 10;
    /**
     * Function id of the reply parseResponse parsed last (header field 3); the dispatch in
     * parseResponse switches on it.
     */
    int funcId;
    int queueSize;
    /**
     * Set to 200 by parseResponse after every reply that passes the checksum.
     */
    int replyStatus;
    int retryCount = 0;

    private Timer closeTimer;
    SocketIoThread connection;
    ByteBuffer directBuffer;
    public int errorCode;
    /**
     * Cleared by sendPacket for every function except 0, and set again by parseResponse when a
     * reply's checksum matches.
     */
    boolean heartbeatOk = false;
    Timer heartbeatTimer;
    /**
     * Receives LockTimeoutTask's message 202; while it is null, lock timeouts post nothing.
     */
    Handler handler;
    private Timer lockTimer;
    public MyApp app;
    MessageResult packetBuffer;
    private String[] pendingParams;
    private int pendingIndex;
    private Timer responseTimer;
    /**
     * Only the first queueSize entries are live; removeRequest compacts them.
     */
    String[] requestQueue;
    /**
     * Static, so every TradeClient shares one counter; writeHeader keeps it in 1..16383 and login
     * resets it to 0.
     */
    private static int sequence = 0;
    /**
     * Cleared by any reply with a valid checksum, set again when a reply's last block arrives,
     * then changed per function in parseResponse.
     */
    boolean busy;
    /**
     * Sequence number the last reply carried in header field 5, to be matched against the value a
     * send method returned.
     */
    public int replySeq;
    private boolean closed = false;

    public TradeClient(MyApp app)
    {
        this.app = app;
        packetBuffer = new MessageResult();
        directBuffer = ByteBuffer.allocateDirect(SEND_BUFFER_SIZE);
        pendingParams = new String[MAX_PARAM_COUNT];
        pendingIndex = 0;
        requestQueue = new String[MAX_PARAM_COUNT];
        queueSize   = 0;
    }
    
    /**
     * Serializes hd as text: the header line, then one line per record, each ended by "\n". It
     * encrypts the text with encryptRsa for function 1 and with encryptDes for every other
     * function. It restarts the lock and response timers as the function requires, then queues the
     * bytes on the connection. It returns 0 in every path.
     */
    private int sendPacket(HoldingData hd, int aFuncID)
    {
        ByteBuilder sendBuffer = new ByteBuilder();
        int recordCount = hd.recordCount;
        // A zero or negative record count is sent as 0, so only the header line goes out.
        if (hd.recordCount <= 0)
        {
            recordCount = 0;
        }
        else if (recordCount + 0 > hd.recordCount)
        {
            recordCount = 0 + hd.recordCount;
        }
        
        // Header fields 6 and 7 carry the record count actually written and the total count.
        hd.setHeaderInt(6, recordCount);
        hd.setHeaderInt(7, hd.totalCount);
        sendBuffer.append(hd.header.getData(), 0, hd.header.getLength());
        sendBuffer.appendText("\n");
        
        for (int index = 0; index < recordCount; index++)
        {
            PacketRecord entry = (PacketRecord) hd.records.get(index + 0);
            // A null record still produces an empty line, so the lines after it keep their
            // positions.
            if (entry != null)
            {
                sendBuffer.append(entry.getData(), 0, entry.getLength());
            }
            
            sendBuffer.appendText("\n");
        }
        
        // The text is decoded with the platform charset here and re-encoded by getBytes below, so
        // bufferSize is computed from the char count.
        String packet = new String(sendBuffer.data, 0, sendBuffer.length);
        int packetLength = packet.length();

        int bufferSize;
        // Output room is 9911 bytes unless the text is longer than 10011 chars, in which case it
        // is twice the length; e.g. 12000 chars gives 11900 > 9911, so 24000 bytes.
        if (9911 < packetLength + -100)
        {
            bufferSize = packetLength * 2;
        }
        else
        {
            bufferSize = 9911;
        }
        
        byte[] sendData = new byte[bufferSize];
        int sendLength;
        // Function 1 is the only one sent through RSA; in the else branch aFuncID is never 1, so
        // DES packets carry tag 67.
        if (aFuncID == 1)
        {
            sendLength = encryptRsa(packet.getBytes(), packet.getBytes().length, sendData, bufferSize);
        }
        else
        {
            byte packetTag;
            if (aFuncID == 1)
            {
                packetTag = 66;
            }
            else
            {
                packetTag = 67;
            }

            sendLength = encryptDes(packet.getBytes(), packet.getBytes().length, sendData, bufferSize, packetTag);
        }

        // The lock timer restarts for every function except 1, 6011, 6044, 0, 6403 and 6404, so
        // sending one of those leaves the running lock countdown untouched.
        if (aFuncID != 1)
        {
            if (aFuncID != 6011)
            {
                if (aFuncID != 6044)
                {
                    if (aFuncID != 0)
                    {
                        if (aFuncID != 6403)
                        {
                            if (aFuncID != 6404)
                            {
                                resetTradeLockTimer();
                            }
                        }
                    }
                }
            }
        }
        
        // Each non-heartbeat send replaces the response timer with a ConnectTimeoutTask first run
        // after 30 s and then every 30 s, and clears heartbeatOk until parseResponse accepts a
        // reply.
        if (aFuncID != 0)
        {
            if (responseTimer != null)
            {
                responseTimer.cancel();
            }
            
            responseTimer = new Timer();
            responseTimer.schedule(new ConnectTimeoutTask(this), 30000L, 30000L);
            heartbeatOk = false;
        }
        
        // With no connection the packet is dropped, though the timers above have already been
        // restarted.
        if (connection != null)
        {
            connection.appendSendData(sendData, sendLength);
        }
        
        return 0;
    }

    /**
     * Splits sendData into blocks of at most 9000 bytes and puts each block's 2-byte checksum in
     * front of it. It compresses a block when the result is over 8192 bytes. It then wraps the
     * block as a flag byte, a 2-byte length and the data, and RSA-encrypts it. Each ciphertext is
     * copied into sendBuffer 8 bytes past the previous end, and the total written, offsets
     * included, is returned.
     */
    private static int encryptRsa(byte[] sendData, int length, byte[] sendBuffer, int buflen) {
        byte[] plainBlock = new byte[9902];//分块加密前使用的缓存
        byte[] cipherBlock = new byte[9905];//分块加密后使用的缓存
        NumberUtil.zeroFill(sendBuffer, 0, sendBuffer.length);
        NumberUtil.zeroFill(cipherBlock, 0, cipherBlock.length);
        NumberUtil.zeroFill(plainBlock, 0, plainBlock.length);

        // Ceiling division: 18500 bytes gives (18500 + 8999) / 9000 = 3 blocks, of 9000, 9000 and
        // 500 bytes.
        int blockCount = (length + 9000 - 1) / 9000;
        int blockIndex = 0;
        int totalEncryptedLength = 0;
        int bytesProcessed = 0;

        while (length > 0) {
            int blockSize;
            if (length > 9000) {
                blockSize = 9000;
            } else {
                blockSize = length;
            }

            // The checksum covers only this block's plaintext slice and fills bytes 0-1, so the
            // data starts at offset 2.
            ByteUtils.writeShort(plainBlock, 0, checksum(sendData, bytesProcessed, blockSize));
            System.arraycopy(sendData, bytesProcessed, plainBlock, 2, blockSize);
            bytesProcessed += blockSize;
            length -= blockSize;
            int blockLength = blockSize + 2;
            boolean compressed = false;
            int compressFlag = 0;
            // Only blocks of more than 8190 data bytes pass this test; compress writes its output
            // straight into cipherBlock.
            if (blockLength > 8192) {
                blockLength = Compressor.compress(plainBlock, blockLength, cipherBlock);
                compressFlag = 1;
                compressed = true;
            }

            if (!compressed) {
                // An uncompressed block is still staged in cipherBlock, so the framing below reads
                // from one place either way.
                System.arraycopy(plainBlock, 0, cipherBlock, 0, blockLength);
                compressFlag = 0;
            }

            // 块头: 压缩标志(1字节) + 长度(2字节)
            NumberUtil.zeroFill(plainBlock, 0, plainBlock.length);
            ByteUtils.writeByte(plainBlock, (byte) compressFlag);
            ByteUtils.writeShort(plainBlock, 1, (short) blockLength);
            System.arraycopy(cipherBlock, 0, plainBlock, 3, blockLength);
            NumberUtil.zeroFill(cipherBlock, 0, cipherBlock.length);
            int encryptedLength = SSLEncrypt.RSAPublicEncrypt(plainBlock, cipherBlock, blockLength + 3, 1);

            // Stops when the remaining room can't hold this ciphertext plus 8 bytes; the return
            // value then covers only the blocks already copied.
            if (buflen - totalEncryptedLength < encryptedLength + 8) {
                break;
            }

            System.arraycopy(cipherBlock, 0, sendBuffer, totalEncryptedLength + 8, encryptedLength);
            // These 8 bytes sit at the front of sendBuffer: tag 66, 1, block count, block index,
            // the checksum of this ciphertext and its length. Each pass rewrites them, so after
            // the loop they describe the last block written.
            sendBuffer[0] = (byte) 66;
            sendBuffer[1] = (byte) 1;
            sendBuffer[2] = (byte) blockCount;
            sendBuffer[3] = (byte) blockIndex;
            ByteUtils.writeShort(sendBuffer, 4, checksum(sendBuffer, 8, encryptedLength));
            ByteUtils.writeShort(sendBuffer, 6, (short) encryptedLength);
            ++blockIndex;
            totalEncryptedLength = encryptedLength + 8 + totalEncryptedLength;
        }

        return totalEncryptedLength;
    }

    /**
     * Same block loop as encryptRsa, but it encrypts with DesNcbcEncrypt, compresses at a much
     * lower threshold and writes the caller's tag into byte 0.
     */
    private static int encryptDes(byte[] sendData, int length, byte[] sendBuffer, int buflen, byte packetTag) {
        byte[] plainBlock = new byte[9902];
        byte[] cipherBlock = new byte[9905];

        NumberUtil.zeroFill(sendBuffer, 0, sendBuffer.length);
        NumberUtil.zeroFill(cipherBlock, 0, cipherBlock.length);
        NumberUtil.zeroFill(plainBlock, 0, plainBlock.length);

        int blockCount = (length + 9000 - 1) / 9000;
        int blockIndex = 0;
        int totalEncryptedLength = 0;
        int bytesProcessed = 0;

        while (length > 0) {
            int blockSize;
            if (length > 9000) {
                blockSize = 9000;
            } else {
                blockSize = length;
            }

            ByteUtils.writeShort(plainBlock, 0, checksum(sendData, bytesProcessed, blockSize));
            System.arraycopy(sendData, bytesProcessed, plainBlock, 2, blockSize);
            bytesProcessed += blockSize;
            length -= blockSize;
            int blockLength = blockSize + 2;
            boolean compressed = false;
            int compressFlag = 0;
            // Blocks longer than 510 data bytes (512 with the checksum) are compressed, so most
            // DES traffic goes out compressed.
            if (blockLength > 512) {
                blockLength = Compressor.compress(plainBlock, blockLength, cipherBlock);
                compressFlag = 1;
                compressed = true;
            }

            if (!compressed) {
                System.arraycopy(plainBlock, 0, cipherBlock, 0, blockLength);
                compressFlag = 0;
            }

            NumberUtil.zeroFill(plainBlock, 0, plainBlock.length);
            ByteUtils.writeByte(plainBlock, (byte) compressFlag);
            ByteUtils.writeShort(plainBlock, 1, (short) blockLength);
            System.arraycopy(cipherBlock, 0, plainBlock, 3, blockLength);
            NumberUtil.zeroFill(cipherBlock, 0, cipherBlock.length);
            int encryptedLength = (int) SSLEncrypt.DesNcbcEncrypt(1, plainBlock, cipherBlock, blockLength + 3, 1);

            // As in encryptRsa, running out of room ends the loop early and returns only what
            // fitted.
            if (buflen - totalEncryptedLength < encryptedLength + 8) {
                break;
            }

            System.arraycopy(cipherBlock, 0, sendBuffer, totalEncryptedLength + 8, encryptedLength);
            sendBuffer[0] = packetTag;
            sendBuffer[1] = (byte) 1;
            sendBuffer[2] = (byte) blockCount;
            sendBuffer[3] = (byte) blockIndex;
            ByteUtils.writeShort(sendBuffer, 4, checksum(sendBuffer, 8, encryptedLength));
            ByteUtils.writeShort(sendBuffer, 6, (short) encryptedLength);
            ++blockIndex;
            totalEncryptedLength = encryptedLength + 8 + totalEncryptedLength;
        }

        return totalEncryptedLength;
    }

    /**
     * Adds the data as consecutive 16-bit values read by ByteUtils.readShort, letting the sum wrap
     * in a short. With len 5 at offset 0 it adds the shorts at 0 and 2, then the unsigned byte at
     * 4.
     */
    private static short checksum(byte[] data, int offset, int len) {
        // 校验和，偶数个字节相加
        short check = 0;
        int oddFlag = len & 1;//长度为奇数时为1
        for (int remaining = len - oddFlag; remaining > 0; remaining -= 2) {
            short value = ByteUtils.readShort(data, offset);
            offset += 2;
            check = (short) (check + value);
        }

        // 奇数+末尾单字节
        if (oddFlag != 0) {
            return (short) (check + (short) (data[offset] & 0xff));
        }

        return check;
    }

    /**
     * Cancelling the old timer first means only one heartbeat timer sends; the first beat comes 60
     * s after the call, then one every 60 s.
     */
    void startHeartbeatTimer()
    {
        if (heartbeatTimer != null)
            heartbeatTimer.cancel();
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new HeartbeatTask(this), 60000L, 60000L);
    }

    /**
     * Shifts later entries down by one slot; an index outside 0..queueSize-1 changes nothing.
     */
    void removeRequest(int index)
    {
        if (index >= 0 && index < queueSize)
        {
            for (int next = index + 1; next < queueSize; next++)
            {
                requestQueue[next - 1] = requestQueue[next];
            }
            queueSize--;
        }
    }
    
    /**
     * A null or empty key is ignored, so whatever key is already in DES slot 1 stays in use.
     */
    private static void setDecryptKey(String aKey)
    {
        if (aKey == null || aKey.length() == 0)
            return;
        SSLEncrypt.DesSetKey(aKey, 1);
    }
    
    /**
     * Same guard as setDecryptKey, but for DES slot 2.
     */
    private static void setEncryptKey(String aKey)
    {
        if (aKey == null || aKey.length() == 0)
            return;
        SSLEncrypt.DesSetKey(aKey, 2);
    }

    /**
     * Advances the shared sequence, clears hd and writes the function id (field 3), sequence
     * (field 5) and a record count of 1 (field 6). At 16383 the next value is 16384 & 16383 = 0,
     * which is bumped to 1, so 0 is never sent. Functions 1 and 6011 skip the session fields 4 and
     * 51 and the header key, because those come from quoteBook values that a successful 6011 reply
     * stores.
     */
    private int writeHeader(HoldingData hd, int aFunc)
    {
        this.sequence = this.sequence + 1 & 16383;
        if (this.sequence == 0){
            this.sequence = 1;
        }
        int seq = this.sequence;
        hd.clear();
        hd.setHeaderInt(3, aFunc);
        hd.setHeaderInt(5, seq);
        hd.setHeaderInt(6, 1);

        if (aFunc != 1 && aFunc != 6011) {
            hd.setHeaderString(4, app.quoteBook.subtitle);
            hd.setHeaderString(51, app.quoteBook.title);
            hd.setHeaderKey(app.quoteBook.prefix);
        }

        return seq;
    }

    /**
     * Sends one record built from aParams in the form "fid:value|fid:value"; e.g. "52:abc|54:xyz"
     * puts "abc" in field 52 and "xyz" in field 54. Returns the sequence written into the header.
     */
    public final int sendRequest(int aFuncId, String aParams)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, aFuncId);
        hd.newRecord();
        // A null or empty aParams still sends the function with one empty record.
        if (aParams != null && aParams.length() > 0) {
            int idx = 0;
            while (idx < MAX_PARAM_COUNT) {
                // 参数格式: "fid:value|fid:value"
                String param = NumberUtil.getField(aParams, idx + 1, '|');
                // Parsing stops at the first missing or empty '|' field, so pairs after a gap are
                // not sent.
                if (param == null || param.length() == 0){
                    break;
                }
                hd.putString(NumberUtil.getIntField(param, 1), NumberUtil.getField(param, 2, ':'));
                idx += 1;
            }
        }
        sendPacket(hd, aFuncId);
        return seq;
    }

    
    /**
     * Function 6403 is exempt from the lock timer in sendPacket, so asking for a code doesn't
     * extend the lock countdown.
     */
    public final int sendVerifyCodeRequest(String aSessionID)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6403);
        hd.newRecord();
        hd.putString(281, aSessionID);
        hd.putInt(67, 6);
        sendPacket(hd, 6403);
        return seq;
    }

    
    /**
     * Function 6404 is also exempt from the lock timer, like 6403.
     */
    public final int sendVerifyCode(String aLogonID, String aPassword)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6404);
        hd.newRecord();
        hd.putString(281, aLogonID);
        hd.putString(357, aPassword);
        sendPacket(hd, 6404);
        return seq;
    }
    
     public final int sendOrderInsert(String aAccountID, String aSeatID, char aMarketID, char aSplitTag, String aWareID, String aWareType, String aCustId, String legSymbol, int aUnit, char aPriceType)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6021);
        hd.newRecord();
        hd.putString(52, aCustId);
        hd.putString(161, legSymbol);
        hd.putString(54, aAccountID);
        hd.putString(63, aSeatID);
        hd.putChar(112, aMarketID);
        hd.putChar(117, aSplitTag);
        hd.putString(130, aWareID);
        hd.putString(129, aWareType);
        hd.putInt(125, aUnit);
        // 48 is the character '0', so a price type of '0' leaves field 127 out of the request.
        if (aPriceType != 48)
        {
            hd.putChar(127, aPriceType);
        }
        sendPacket(hd, 6021);
        return seq;
    }
    
     public final int sendChangePassword(String aWareType, String aWareID, int aOrderID)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6023);
        hd.newRecord();
        // Fields 253 and 166 go through putEncoded, unlike the plain putString fields of the other
        // order requests.
        hd.putEncoded(253, aWareType);
        hd.putEncoded(166, aWareID);
        hd.putInt(167, aOrderID);
        sendPacket(hd, 6023);
        return seq;
    }
    
     public final int sendQueryConditions(String aAccountID, String aCustID, String aSeatID, String aMarketID)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6102);
        hd.newRecord();
        hd.putString(52, aSeatID);
        hd.putString(161, aMarketID);
        hd.putString(63, aAccountID);
        hd.putString(54, aCustID);
        sendPacket(hd, 6102);
        return seq;
    }

     public final int sendQueryLockMax(String aAccountID, String aCustID, String aSeatID, String aMarketID, char aWareType)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6104);
        hd.newRecord();
        hd.putString(52, aSeatID);
        hd.putString(161, aMarketID);
        hd.putString(63, aAccountID);
        hd.putString(54, aCustID);
        hd.putChar(252, aWareType);
        sendPacket(hd, 6104);
        return seq;
    }

     public final int sendCancelCondition(String aCustID, String aAccountID, String aSeatID, String aMarketID, String aDate)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6101);
        hd.newRecord();
        hd.putString(65, aAccountID);
        hd.putString(52, aSeatID);
        hd.putString(54, aCustID);
        hd.putString(161, aMarketID);
        hd.putString(162, aDate);
        sendPacket(hd, 6101);
        return seq;
    }

     public final int sendLockOrder(String aAccountID, String aCustID, String aSeatID, String aWareID, String aMarketID, char aWareType)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6105);
        hd.newRecord();
        hd.putString(52, aSeatID);
        hd.putString(161, aMarketID);
        hd.putString(63, aAccountID);
        hd.putString(54, aCustID);
        hd.putChar(252, aWareType);
        hd.putString(130, aWareID);
        sendPacket(hd, 6105);
        return seq;
    }

     public final int sendCancelOrder(String aWareID, String aWareType, String aCustID, String aAccountID, String aSeatID, String aMoney)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6022);
        hd.newRecord();
        hd.putString(65, aWareID);
        hd.putString(160, aWareType);
        hd.putString(52, aCustID);
        hd.putString(54, aAccountID);
        hd.putString(161, aSeatID);
        hd.putString(162, aMoney);
        sendPacket(hd, 6022);
        return seq;
    }

     public final int sendBankTransfer(String aOrgId, String aAccount, String aAcctSeq, String aAccBankNo, String aAcctBbankPwd, String aMoney, String aDirect)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6202);
        hd.newRecord();
        // An empty or null org id falls back to quoteBook.title, the field 51 value stored from a
        // successful 6011 reply.
        if(aOrgId != null && aOrgId.length() > 0)
            hd.putString(51, aOrgId);
        else
            hd.putString(51, app.quoteBook.title);
        hd.putString(215, aAccount);
        hd.putString(214, aAcctSeq);
        hd.putEncoded(60, aAccBankNo);
        hd.putEncoded(59, aAcctBbankPwd);
        hd.putString(56, aMoney);
        hd.putString(220, aDirect);
        sendPacket(hd, 6202);
        return seq;
    }

     public final int sendBankQuery(String aOrgId, String aAcctSeq, String aAccount, String aAccBankNo, String aAcctBbankPwd, String aMoney)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6203);
        hd.newRecord();
        // Same org id fallback as sendBankTransfer; this request carries no direction field 220.
        if(aOrgId != null && aOrgId.length() > 0)
            hd.putString(51, aOrgId);
        else
            hd.putString(51, app.quoteBook.title);
        hd.putString(215, aAcctSeq);
        hd.putString(214, aAccount);
        hd.putEncoded(60, aAccBankNo);
        hd.putEncoded(59, aAcctBbankPwd);
        hd.putString(56, aMoney);
        sendPacket(hd, 6203);
        return seq;
    }

     public final int sendBankBalance(String aOrgId, String aAcctSeq, String aAccount, String aAccBankNo, String aAcctBbankPwd, String aMoney, String aDirection)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6201);
        hd.newRecord();
        // Same fallback; like sendBankTransfer, this request also sends a direction in field 220.
        if(aOrgId != null && aOrgId.length() > 0)
            hd.putString(51, aOrgId);
        else
            hd.putString(51, app.quoteBook.title);
        hd.putString(215, aAcctSeq);
        hd.putString(214, aAccount);
        hd.putEncoded(60, aAccBankNo);
        hd.putEncoded(59, aAcctBbankPwd);
        hd.putString(56, aMoney);
        hd.putString(220, aDirection);
        sendPacket(hd, 6201);
        return seq;
    }

     public final int sendConditionOrder(String aAccountID, String aCustID, String aSeatID, String aMarketID, String legSymbol, String aMaxRows)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6100);
        hd.newRecord();
        hd.putString(52, aMarketID);
        hd.putString(161, legSymbol);
        hd.putString(54, aAccountID);
        hd.putString(63, aCustID);
        hd.putString(230, aSeatID);
        hd.putString(261, aMaxRows);
        sendPacket(hd, 6100);
        return seq;
    }
    
     /**
      * Sends function 6011, for which writeHeader skips the session fields. The header key
      * therefore comes from the password here instead of quoteBook.prefix. A successful reply is
      * handled in parseResponse, which stores the session values and sends 6040 and possibly 6018.
      */
     public final int sendLoginRequest(String aCustID, String aPassword, String aMachineID, String aMac, String aSessionID, int aToken, String aAddress)
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6011);
        hd.setHeaderKey(aPassword);
        hd.newRecord();
        hd.putString(53, aMac);
        hd.putInt(67, 6);
        hd.putString(249, aCustID);
        hd.putEncoded(58, aPassword);
        hd.putInt(68, aToken);
        hd.putEncoded(69, aAddress);
        hd.putString(281, aSessionID);
        hd.putString(73, aMachineID);
        hd.putString(254, "7");
        hd.putString(255, "3");

        // Fields 71 and 72 are only sent when a value is available; field 70 is always sent.
        String localIp = MyApp.getLocalIp();
        if(localIp != null)
        {
            hd.putString(71, localIp);
        }

        String macAddress = app.getMacAddress();
        if(macAddress != null)
        {
            hd.putString(72, macAddress);
        }

        hd.putString(70, app.getDeviceId2());
        sendPacket(hd, 6011);
        return seq;
    }
    
     public final int sendQueryPositions()
    {
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 6014);
        hd.newRecord();
        // Field 54 is written with a null value rather than left out.
        hd.putString(54, (String)null);
        sendPacket(hd, 6014);
        return seq;
    }
    
     /**
      * Decodes one packet at the front of sourceBuffer. It returns 0 while fewer than 8 header
      * bytes or fewer than 8 + size bytes have arrived. It returns a negative DES result, -12 when
      * decompression fails, or -2 when the checksum fails. Otherwise it returns packSize + 8, the
      * bytes consumed. Blocks of a multi-block reply are appended to msgResult.payload, and the
      * last block triggers parsing and dispatch.
      */
     protected final int parseResponse(byte[] sourceBuffer, int srclen, MessageResult msgResult)
    {
        int result = 0;
        msgResult.errorCode = 0;
        if(srclen >= 8)
        {
            PacketHeader packHeader = new PacketHeader();
            if(srclen <= 0)
            {
                result = 0;
            }
            else
            {
                // 8字节包头
                packHeader.tag = (short) ByteUtils.readUnsignedByte(sourceBuffer, 0);
                if (srclen < 8)
                {
                    result = -2;
                }
                else
                {
                    // Header layout: byte 0 tag, byte 1 type (low 2 bits), byte 2 block count,
                    // byte 3 block index, bytes 4-5 checksum, bytes 6-7 body size.
                    packHeader.type = (byte) (ByteUtils.readByte(sourceBuffer, 1) & 3);
                    packHeader.blockCount = (short) ByteUtils.readUnsignedByte(sourceBuffer, 2);
                    packHeader.blockIndex = (short) ByteUtils.readUnsignedByte(sourceBuffer, 3);
                    packHeader.checksum = ByteUtils.readUnsignedShort(sourceBuffer, 4);
                    packHeader.size = ByteUtils.readUnsignedShort(sourceBuffer, 6);
                    if (srclen < packHeader.size + 8)
                    {
                        result = 0;
                    }
                    else
                    {
                        result = 1;
                    }
                }
            }

            if (result > 0)
            {
                int packSize = packHeader.size;
                // The extra 50 bytes give the decrypted and shifted data some room past packSize.
                byte[] body = new byte[packSize + 50];
                System.arraycopy(sourceBuffer, 8, body, 0, packSize);
                // Only type 1 bodies are DES-decrypted; other types are used as received.
                if(packHeader.type == 1)
                {
                    byte[] decrypted = new byte[packSize + 50];
                    result = (int)SSLEncrypt.DesNcbcEncrypt(1, body, decrypted, packSize, 0);
                    if(result < 0)
                    {
                        return result;
                    }

                    System.arraycopy(decrypted, 0, body, 0, body.length);
                }
                else
                {
                    result = packSize;
                }

                // The body starts with a compress flag byte and a 2-byte length; the copy shifts
                // the data down by 3 so it starts at index 0.
                packHeader.compressFlag = (byte)(ByteUtils.readByte(body, 0) & 3);
                packHeader.bodyLength = ByteUtils.readUnsignedShort(body, 1);
                System.arraycopy(body, 3, body, 0, body.length - 3);
                result = packHeader.bodyLength;
                // Decompressed data must fit in 64 KiB; a decompress result of 0 or less ends
                // parsing with -12.
                byte[] buffer = new byte[65536];
                if(packHeader.compressFlag == 1)
                {
                    result = Compressor.decompress(body, result, buffer);
                    if(result <= 0)
                    {
                        return -12;
                    }
                }
                else
                {
                    System.arraycopy(body, 0, buffer, 0, result);
                }

                // The first 2 bytes are the sender's checksum over the rest, so for a 102-byte
                // result the check covers 100 bytes from offset 2.
                short checkCode = ByteUtils.readShort(buffer, 0);
                short checkCode2 = checksum(buffer, 2, result - 2);
                if(checkCode != checkCode2)
                {
                    result = -2;
                }
                else
                {
                    this.heartbeatOk = true;
                    this.busy = false;

                    // 多包应答: 缓存各包数据, 收到最后一包后再解析
                    if(packHeader.blockIndex >= 0 && packHeader.blockIndex <= packHeader.blockCount - 1)
                    {
                        if (packHeader.blockIndex == 0)
                        {
                            msgResult.reset();
                        }

                        result -= 2;
                        msgResult.payload.append(buffer, 2, result);
                        // A block before the last returns its consumed size so the caller moves on
                        // and waits for the next block.
                        if (packHeader.blockIndex < packHeader.blockCount - 1)
                        {
                            return packSize + 8;
                        }

                        this.busy = true;
                    }

                    // The whole reassembled payload is decoded as text and parsed as one
                    // HoldingData.
                    HoldingData holdingData = new HoldingData();
                    char[] text = new String(msgResult.payload.data, 0, msgResult.payload.length).toCharArray();
                    holdingData.parse(text, text.length);
                    holdingData.unpack();
                    this.funcId = holdingData.getInt(3);
                    this.replySeq = holdingData.getInt(5);
                    // Field 1 is the return code; when it is negative, field 2 holds the error
                    // text for msgResult.
                    int retCode = holdingData.getInt(1);
                    msgResult.errorCode = retCode;
                    if (retCode < 0)
                    {
                        msgResult.errorMessage = holdingData.getString(2);
                    }

                    this.replyStatus = 200;
                    // The dispatch below routes each reply by its function id. Most handlers store
                    // data in quoteBook only when retCode >= 0. The 6018 and 6040 handlers store
                    // their data regardless and clear busy.
                    if (this.funcId == 0)
                    {
                        this.busy = false;
                    }
                    else if (this.funcId == 1)
                    {
                        // The server's field 12 replaces the random key that login installed in
                        // DES slot 1.
                        setDecryptKey(holdingData.getString(12));
                        this.busy = true;
                    }
                    else if (this.funcId == 6011)
                    {
                        if (retCode >= 0)
                        {
                            // These become fields 51 and 4 in every later header, and the title
                            // also becomes the DES slot 2 key, so this must run before other
                            // requests. A snapshot request 6018 is only sent while the snapshot is
                            // empty.
                            app.quoteBook.title = holdingData.getString(51);
                            app.quoteBook.subtitle = holdingData.getString(4);
                            setEncryptKey(app.quoteBook.title);
                            sendRequest(6040, (String) null);
                            if (app.quoteBook.snapshot.count == 0)
                            {
                                sendRequest(6018, (String) null);
                            }
                        }
                    }
                    else if (this.funcId == 6012)
                    {
                        if (retCode >= 0)
                            app.quoteBook.addFunds(holdingData);
                    }
                    else if (this.funcId == 6013)
                    {
                        if (retCode >= 0)
                            app.quoteBook.addDeals(holdingData);
                    }
                    else if (this.funcId == 6014)
                    {
                        if (retCode >= 0)
                            app.quoteBook.addPosition(holdingData);
                    }
                    else if (this.funcId == 6019)
                    {
                        if (retCode >= 0)
                            app.quoteBook.addEntrusts(holdingData);
                    }
                    else if (this.funcId == 6052)
                    {
                        if (retCode >= 0)
                            app.quoteBook.addEntrustHistory(holdingData);
                    }
                    else if (this.funcId == 6053)
                    {
                        if (retCode >= 0)
                            app.quoteBook.addDealHistory(holdingData);
                    }
                    else if (this.funcId != 56013 && this.funcId != 56014 && this.funcId != 56019)
                    {
                        // Functions 56013, 56014 and 56019 skip this whole block, so their replies
                        // update nothing beyond the fields set above.
                        if (this.funcId == 6018)
                        {
                            app.quoteBook.addSnapshot(holdingData);
                            this.busy = false;
                        }
                        else if (this.funcId != 6200 && this.funcId != 6201 && this.funcId != 6202 && this.funcId != 6203 && this.funcId != 6205)
                        {
                            if (this.funcId == 6021)
                            {
                                if (retCode >= 0)
                                    app.quoteBook.addEntrustResult(holdingData);
                            }
                            else if (this.funcId != 6022 && this.funcId != 6023)
                            {
                                if (this.funcId == 6040)
                                {
                                    app.quoteBook.addShareholders(holdingData);
                                    this.busy = false;
                                }
                                else if (this.funcId == 6044)
                                {
                                    if (retCode >= 0)
                                        app.quoteBook.addMaxAmount(holdingData);
                                }
                                else if (this.funcId == 6100)
                                {
                                    if (retCode >= 0)
                                        app.quoteBook.addConditionResult(holdingData);
                                }
                                else if (this.funcId == 6102)
                                {
                                    if (retCode >= 0)
                                        app.quoteBook.addConditionOrders(holdingData);
                                }
                                else if (this.funcId != 6101)
                                {
                                    if (this.funcId == 6103)
                                    {
                                        if (retCode >= 0)
                                            app.quoteBook.addLockRecords(holdingData);
                                    }
                                    else if (this.funcId == 6107)
                                    {
                                        if (retCode >= 0)
                                            app.quoteBook.addTriggeredConditions(holdingData);
                                    }
                                    else if (this.funcId == 6108)
                                    {
                                        if (retCode >= 0)
                                            app.quoteBook.addClosed(holdingData);
                                    }
                                    else if (this.funcId == 6106)
                                    {
                                        if (retCode >= 0)
                                            app.quoteBook.addLockables(holdingData);
                                    }
                                    else if (this.funcId == 6104)
                                    {
                                        if (retCode >= 0)
                                        {
                                            String wareType = holdingData.getString(252);
                                            // The two tests reduce to field 252 equal to "4": "4"
                                            // goes to addMaxUnlock, while "3" or any other value
                                            // goes to addMaxLock.
                                            if (!wareType.equals(String.format("%c", Character.valueOf('3')))
                                                    && wareType.equals(String.format("%c", Character.valueOf('4'))))
                                            {
                                                app.quoteBook.addMaxUnlock(holdingData);
                                            }
                                            else
                                            {
                                                app.quoteBook.addMaxLock(holdingData);
                                            }
                                        }
                                    }
                                    else if (this.funcId == 6105)
                                    {
                                        if (retCode >= 0)
                                            app.quoteBook.addEntrustResult(holdingData);
                                    }
                                }
                            }
                        }
                        else if (retCode >= 0)
                        {
                            app.quoteBook.addBankResult(holdingData);
                        }
                    }

                    // A completed reply reports the bytes of its final packet as consumed, the
                    // same count a non-last block reports.
                    result = packSize + 8;
                }
            }
        }

        return result;
    }

    // Keeps the address of the trade server the connection reached.
    final void handleResponse(String address)
    {
        app.tradeAddr = address;
    }

     /**
      * Each call starts another ConnectThread bound to this client.
      */
     public final void startReceiver()
    {
        ConnectThread receiver = new ConnectThread(this);
        receiver.start();
    }
    
     public final void setHandler(Handler aHandler)
    {
        handler = aHandler;
    }
    
     /**
      * Synchronized so concurrent closes don't reset the connection twice. Dropping the connection
      * makes isConnected return false. The timers are cancelled but not nulled, and the start and
      * reset methods replace them with new ones.
      */
     public final synchronized void close()
    {
        if (connection != null)
        {
            connection.resetConnection();
            connection = null;
        }
        if (heartbeatTimer != null)
            heartbeatTimer.cancel();
        if (lockTimer != null)
            lockTimer.cancel();
        if (responseTimer != null)
            responseTimer.cancel();
        if (closeTimer != null)
            closeTimer.cancel();
    }
    
     /**
      * True only when a connection exists and its channel reports connected.
      */
     public final boolean isConnected()
    {
        boolean connected = false;
        if(connection != null)
        {
            boolean channelConnected = connection.isChannelConnected();
            connected = false;
            if(channelConnected)
            {
                connected = true;
            }
        }

        return connected;
    }
    
     /**
      * Delay and period are lockMinutes * 60000 ms, e.g. 5 minutes gives 300000 ms; lockMinutes
      * must be positive, because Timer.schedule throws on a negative delay or non-positive period.
      */
     public final int resetTradeLockTimer()
    {
        if (lockTimer != null)
            lockTimer.cancel();

        lockTimer = new Timer();
        // 超时时间以分钟为单位
        lockTimer.schedule(new LockTimeoutTask(this), app.quoteBook.lockMinutes * 60 * 1000, app.quoteBook.lockMinutes * 60 * 1000);
        return 0;
    }

     /**
      * Sends a header-only packet with function 0 without calling writeHeader, so no sequence
      * number is used. Function 0 goes out DES-encrypted and restarts neither the lock timer nor
      * the response timer.
      */
     public final void sendHeartbeat()
    {
        HoldingData hd = new HoldingData();
        hd.clear();
        hd.setHeaderInt(3, 0);
        sendPacket(hd, 0);
    }
    
     /**
      * Starts the key exchange. It picks 16 random chars from 36 lowercase letters and digits and
      * installs them as the DES slot 1 key. It sets slot 2 from quoteBook.serverKey. It then sends
      * them as function 1, which sendPacket encrypts with RSA. Returns the header's sequence
      * number, which is 1 after the reset.
      */
     public final int login()
    {
        byte repeatCount = 16;
        // Resetting the shared counter makes the first header written after login carry sequence
        // 1.
        sequence = 0;
        char[] randomChars = new char[repeatCount + 1];
        String sourceString = "0123456789abcdefghijklmnopqrstuvwxyz";
        char[] source = sourceString.toCharArray();
        Random randomGenerator = new SecureRandom();
        int index;
        for (index = 0; index < repeatCount; ++index) {
            randomChars[index] = source[randomGenerator.nextInt(source.length)];
        }
        // The array keeps a '\0' at index 16; the key string uses only the first 16 chars, but
        // putChars receives all 17.
        randomChars[repeatCount] = '\0';
        setDecryptKey(new String(randomChars, 0, 16));
        setEncryptKey(app.quoteBook.serverKey);
        HoldingData hd = new HoldingData();
        int seq = writeHeader(hd, 1);
        hd.newRecord();
        hd.putChars(12, randomChars);
        // The reply to function 1 sets a new slot 1 key from its field 12 in parseResponse.
        sendPacket(hd, 1);
        return seq;
    }
}
