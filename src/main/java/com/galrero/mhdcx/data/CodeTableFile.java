/*
 * Holds the code table entries of one market and writes them to a file named after that market.
 * save builds a 27-byte header: byte order mark, the format number 2, market, version, revision
 * and an 8-byte entry count. It writes that header under the market's file name. It then encodes
 * each CodeTableEntry as a record with length-prefixed strings and writes it through the stream
 * opened for the same name. clear resets version, revision and entries, and keeps market and
 * modified. countByMarket reports entries only for the table's own market.
 */
package com.galrero.mhdcx.data;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.protocol.ByteUtils;
import com.galrero.mhdcx.tools.FileStorage;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class CodeTableFile {
    public int market;
    public MyApp app;
    public boolean modified;
    public ArrayList entries;
    public int version;
    public int revision;

    public CodeTableFile() {
        this.modified = false;
        this.version = 0;
        this.revision = 0;
        this.app = MyApp.getInstance();
        this.entries = new ArrayList();
    }

    /**
     * Returns the entry count. With no entries nothing is written and 0 is returned.
     */
    public final long save() {
        // UTF-8 byte order mark written at the start of the header
        char[] bom = new char[]{ 239, 187, 191 };
        long number = this.entries.size();
        if(number > 0) {
            int i = 0;
            // 28 bytes are allocated, but only offsets 0 to 26 hold header fields and only those
            // 27 are written.
            byte[] bytes = new byte[28];
            ByteUtils.writeChar(bytes, 0, bom[0]);
            ByteUtils.writeChar(bytes, 1, bom[1]);
            ByteUtils.writeChar(bytes, 2, bom[2]);
            // Header layout: bom at 0 to 2, the constant 2 at 3, market at 7, version at 11,
            // revision at 15, then the count as a long at 19.
            ByteUtils.writeInt(bytes, 3, 2);
            ByteUtils.writeInt(bytes, 7, this.market);
            ByteUtils.writeInt(bytes, 11, this.version);
            ByteUtils.writeInt(bytes, 15, this.revision);
            ByteUtils.writeLong(bytes, 19, number);
            // For market 5 the name is pb_codetable_gpqq5.cfg, so each market has its own file.
            String filename = String.format("%s%d.cfg", "pb_codetable_gpqq", Integer.valueOf(this.market));
            FileStorage storage = new FileStorage(this.app.getApplicationContext());

            try {
                storage.writeFile(filename, bytes, 27);
            } catch (Exception e) {
                ;
            }

            // When openOutput returns null the loop still builds every record but writes none of
            // them.
            DataOutputStream dataOutputStream = storage.openOutput(filename);

            for(i = 0; i < number; ++i) {
                // Each record is built in a fresh 1024-byte buffer, and n tracks the write
                // position. Order: market (2 bytes), code length (4) and code bytes, codeType (2),
                // name length (4) and name bytes, decimals and unit (2 each), flags (4), sortOrder
                // (2), extra length (4) and extra bytes. Example: code "600000", name "AB" and
                // empty extra take 2+4+6+2+4+2+8+2+4+0 = 34 bytes. The strings together must keep
                // each record within 1024 bytes.
                byte[] bytes1 = new byte[1024];
                int n = 0;
                ByteUtils.writeShort(bytes1, n, ((CodeTableEntry)this.entries.get(i)).market);
                n += 2;
                // Lengths are byte counts from getBytes in the platform default charset, not
                // character counts, so non-ASCII text can take more bytes than characters.
                int codeLength = ((CodeTableEntry)this.entries.get(i)).code.getBytes().length;
                ByteUtils.writeInt(bytes1, n, codeLength);
                n += 4;
                ByteUtils.writeBytes(bytes1, n, ((CodeTableEntry)this.entries.get(i)).code.getBytes(), codeLength);
                n += codeLength;
                ByteUtils.writeShort(bytes1, n, ((CodeTableEntry)this.entries.get(i)).codeType);
                n += 2;
                int nameLength = ((CodeTableEntry)this.entries.get(i)).name.getBytes().length;
                ByteUtils.writeInt(bytes1, n, nameLength);
                n += 4;
                ByteUtils.writeBytes(bytes1, n, ((CodeTableEntry)this.entries.get(i)).name.getBytes(), nameLength);
                n += nameLength;
                ByteUtils.writeShort(bytes1, n, ((CodeTableEntry)this.entries.get(i)).decimals);
                ByteUtils.writeShort(bytes1, n + 2, ((CodeTableEntry)this.entries.get(i)).unit);
                ByteUtils.writeInt(bytes1, n + 2 + 2, ((CodeTableEntry)this.entries.get(i)).flags);
                n += 2 + 2 + 4;
                ByteUtils.writeShort(bytes1, n, ((CodeTableEntry)this.entries.get(i)).sortOrder);
                n += 2;
                int extraLength = ((CodeTableEntry)this.entries.get(i)).extra.getBytes().length;
                ByteUtils.writeInt(bytes1, n, extraLength);
                n += 4;
                ByteUtils.writeBytes(bytes1, n, ((CodeTableEntry)this.entries.get(i)).extra.getBytes(), extraLength);
                n += extraLength;
                if(dataOutputStream != null) {
                    try {
                        dataOutputStream.write(bytes1, 0, n);
                    } catch (IOException e) {
                        ;
                    }
                }
            }

            if(dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    ;
                }
            }
        }

        // The count is returned whatever the outcome of the file writes.
        return number;
    }

    public final long countByMarket(int marketId) {
        // A table holds a single market, so any other id counts as 0.
        return this.market == marketId?this.entries.size():0L;
    }

    /**
     * Leaves market and modified as they are, and always returns true.
     */
    public final boolean clear() {
        this.version = 0;
        this.revision = 0;
        this.entries.clear();
        return true;
    }
}
