/*
 * Keeps a list of MarketCategory objects and persists it in pb_marketinfo_gpqq.cfg. save writes a
 * 23-byte header: byte order mark, the constant 1, formatVersion, marketVersion and an 8-byte
 * count. It then appends each category as a 4-byte length followed by the bytes from
 * ObjectSerializer. load reads the same layout back and keeps at most 200 categories. findSubItem
 * and findIdByName search the loaded list in order.
 */
package com.galrero.mhdcx.data;

import android.content.Context;

import com.galrero.mhdcx.app.MyApp;
import com.galrero.mhdcx.protocol.ByteUtils;
import com.galrero.mhdcx.tools.FileStorage;
import com.galrero.mhdcx.tools.ObjectSerializer;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class MarketInfoStore {
   public boolean loaded;
   public ArrayList infos;
   public int marketVersion;
   public int formatVersion;

   public MarketInfoStore() {
      this.loaded = false;
      this.infos = new ArrayList();
   }

   /**
    * Clears infos first, so a failed or empty read leaves an empty list and loaded false. Returns
    * the number of categories kept.
    */
   public final long load() {
      long result = 0L;
      this.infos.clear();
      FileStorage fileStorage = new FileStorage(MyApp.getInstance().getApplicationContext());
      byte[] bytes = new byte[fileStorage.fileSize("pb_marketinfo_gpqq.cfg") + 1];
      short maxCategories = 200;
      if(fileStorage.readFile("pb_marketinfo_gpqq.cfg", bytes) != -1) {
         // The constant that save writes at offset 3 must be positive for anything further to be
         // read.
         long number = ByteUtils.readInt(bytes, 3);
         if(number > 0L) {
            this.formatVersion = ByteUtils.readInt(bytes, 7);
            this.marketVersion = ByteUtils.readInt(bytes, 11);
            number = ByteUtils.readLong(bytes, 15);
            int index = 0;
            // Records begin right after the 23-byte header. Each is a 4-byte length followed by
            // that many bytes, and offset moves past both before the bytes are parsed.
            int offset = 23;

            // Reading stops at the stored count or at 200, whichever comes first.
            for(; index < number && index < maxCategories; ++index) {
               int entryLength = ByteUtils.readInt(bytes, offset);
               offset += 4;
               byte[] entryBytes = new byte[entryLength];
               ByteUtils.readBytes(bytes, offset, entryBytes, entryLength);
               offset += entryLength;
               // A record that fails to deserialize is skipped. offset has already moved past it,
               // so later records still line up.
               try {
                  MarketCategory marketCategory = (MarketCategory)ObjectSerializer.deserialize(entryBytes);
                  this.infos.add(marketCategory);
               } catch (ClassNotFoundException classNotFoundException) {
                  classNotFoundException.printStackTrace();
               } catch (IOException ioException) {
                  ioException.printStackTrace();
               }
            }

            result = this.infos.size();
         }
      }

      this.loaded = this.infos.size() > 0;
      return result;
   }

   /**
    * Returns the item at itemIndex of the first category whose key matches. Returns null when no
    * category matches or the index is past that category's items. Only the first matching category
    * is checked.
    */
   public final MarketSubItem findSubItem(short key, short itemIndex) {
      for(int index = 0; index < this.infos.size(); ++index) {
         MarketCategory marketCategory = (MarketCategory)this.infos.get(index);
         if(marketCategory.key == key) {
            if(itemIndex < marketCategory.items.size()) {
               return (MarketSubItem)marketCategory.items.get(itemIndex);
            }
            break;
         }
      }

      return null;
   }

   /**
    * Returns the key of the first category whose name equals name, or 0 when none does. name must
    * be non-null.
    */
   public final short findIdByName(String name) {
      short id = 0;

      for(int index = 0; index < this.infos.size(); ++index) {
         MarketCategory marketCategory = (MarketCategory)this.infos.get(index);
         if(name.equals(marketCategory.name)) {
            id = marketCategory.key;
            break;
         }
      }

      return id;
   }

   /**
    * Returns the category count. With no categories nothing is written.
    */
   public final long save() {
      int count = this.infos.size();
      if(count <= 0) {
         return count;
      } else {
         // UTF-8 byte order mark written at the start of the header
         char[] bom = new char[]{'\u00ef', '\u00bb', '\u00bf'};
         byte[] bytes = new byte[24];
         ByteUtils.writeChar(bytes, 0, bom[0]);
         ByteUtils.writeChar(bytes, 1, bom[1]);
         ByteUtils.writeChar(bytes, 2, bom[2]);
         // Header layout: bom at 0 to 2, the constant 1 at 3, formatVersion at 7, marketVersion at
         // 11 and the count as a long at 15, 23 bytes in all, which is the layout load expects.
         ByteUtils.writeInt(bytes, 3, 1);
         ByteUtils.writeInt(bytes, 7, this.formatVersion);
         ByteUtils.writeInt(bytes, 11, this.marketVersion);
         ByteUtils.writeLong(bytes, 15, count);
         FileStorage fileStorage = new FileStorage(MyApp.getInstance().getApplicationContext());

         try {
            fileStorage.writeFile("pb_marketinfo_gpqq.cfg", bytes, 23);
         } catch (Exception exception) {
            ;
         }

         for(int index = 0; index < count; ++index) {
            byte[] serialized = null;

            try {
               // A category that fails to serialize is not written.
               serialized = ObjectSerializer.serialize(this.infos.get(index));
            } catch (IOException exception) {
               exception.printStackTrace();
            }

            if(serialized != null) {
               int entryLength = serialized.length;
               // Example: 300 serialized bytes give a 305-byte array, of which 304 are written,
               // the length first and then the data.
               byte[] record = new byte[serialized.length + 4 + 1];
               ByteUtils.writeInt(record, 0, entryLength);
               ByteUtils.writeBytes(record, 4, serialized, entryLength);
               int writeLength = 0 + 4;
               writeLength += entryLength;

               try {
                  // Context.MODE_APPEND places each record after the header and after the records
                  // before it. The file is opened and closed once per record.
                  FileOutputStream fileOutputStream = fileStorage.context.openFileOutput("pb_marketinfo_gpqq.cfg", Context.MODE_APPEND);
                  DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
                  dataOutputStream.write(record, 0, writeLength);
                  dataOutputStream.flush();
                  dataOutputStream.close();
                  fileOutputStream.close();
               } catch (FileNotFoundException fileNotFoundException) {
                  ;
               } catch (IOException ioException) {
                  ;
               } catch (Exception exception) {
                  ;
               }
            }
         }

         return count;
      }
   }
}
