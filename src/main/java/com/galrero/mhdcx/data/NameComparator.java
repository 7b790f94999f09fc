/*
 * Orders AccountRecord objects by name with String.compareTo, which is case-sensitive. Both
 * arguments must be AccountRecord objects with non-null names.
 */
package com.galrero.mhdcx.data;

import java.util.Comparator;

public final class NameComparator implements Comparator {
   final RecordStore store;

   public NameComparator(RecordStore recordStore) {
      this.store = recordStore;
   }

   @Override
   public final int compare(Object first, Object second) {
      AccountRecord accountRecord = (AccountRecord)first;
      AccountRecord other = (AccountRecord)second;
      return accountRecord.name.compareTo(other.name);
   }
}
