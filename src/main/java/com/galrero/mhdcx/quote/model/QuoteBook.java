/*
 * Holds an account session's result tables as HoldingData objects, plus plain public settings, and
 * every instance method is synchronized on the book. Writers hand a filled table to an add method,
 * which calls copyFrom on the matching stored table. Readers pass their own table to a read
 * method, which calls copyFrom from the stored table into it and returns its count, so callers
 * never hold the stored object. A few methods search or filter stored rows by numbered fields, two
 * static helpers convert between market ids and codes, and clearAll empties every table.
 */
package com.galrero.mhdcx.quote.model;

import com.galrero.mhdcx.tools.FieldUtils;
import java.util.ArrayList;

public final class QuoteBook {
   public int status;
   /**
    * Text settings start as "" rather than null, so string methods can be called on them before
    * anything is assigned.
    */
   public String title = "";
   public String subtitle = "";
   public String version = "1.0";
   public String serverKey = "";
   public String prefix = "";
   public String suffix = "";
   public boolean enabled = false;
   public int lockMinutes = 5;
   // Pause in ms between the requests of one batch.
   public int queryInterval;
   /**
    * Login strings and the other public fields are read and written directly, outside the book's
    * lock.
    */
   public String loginAccount = "";
   public String loginPassword = "";
   public String loginOption = "";
   /**
    * Private tables are touched only inside this class's synchronized methods; snapshot is public,
    * so it can also be reached without the lock.
    */
   private HoldingData shareholders = new HoldingData();
   private HoldingData funds = new HoldingData();
   private HoldingData positions = new HoldingData();
   private HoldingData entrusts = new HoldingData();
   private HoldingData entrustResult = new HoldingData();
   private HoldingData deals = new HoldingData();
   private HoldingData history = new HoldingData();
   public HoldingData snapshot = new HoldingData();
   private HoldingData maxAmount = new HoldingData();
   private HoldingData bankResults = new HoldingData();
   private HoldingData conditionResult = new HoldingData();
   private HoldingData conditionOrders = new HoldingData();
   private HoldingData lockRecords = new HoldingData();
   private HoldingData triggeredConditions = new HoldingData();
   private HoldingData closed = new HoldingData();
   private HoldingData entrustHistory = new HoldingData();
   private HoldingData dealHistory = new HoldingData();
   private HoldingData lockables = new HoldingData();
   private HoldingData maxLock = new HoldingData();
   private HoldingData maxUnlock = new HoldingData();
   /**
    * Raw list, public and not cleared by clearAll.
    */
   public ArrayList items = new ArrayList();

   /**
    * Passes row to copyFrom on the stored table while holding the book's lock; every other add
    * method follows this same pattern for its own table.
    */
   public final synchronized void addShareholders(HoldingData row) {
      this.shareholders.copyFrom(row);
   }

   public final synchronized void addSnapshot(HoldingData row) {
      this.snapshot.copyFrom(row);
   }

   public final synchronized void addConditionResult(HoldingData row) {
      this.conditionResult.copyFrom(row);
   }

   public final synchronized void addConditionOrders(HoldingData row) {
      this.conditionOrders.copyFrom(row);
   }

   public final synchronized void addLockRecords(HoldingData row) {
      this.lockRecords.copyFrom(row);
   }

   public final synchronized void addTriggeredConditions(HoldingData row) {
      this.triggeredConditions.copyFrom(row);
   }

   public final synchronized void addClosed(HoldingData row) {
      this.closed.copyFrom(row);
   }

   public final synchronized void addLockables(HoldingData row) {
      this.lockables.copyFrom(row);
   }

   public final synchronized void addMaxLock(HoldingData row) {
      this.maxLock.copyFrom(row);
   }

   public final synchronized void addMaxUnlock(HoldingData row) {
      this.maxUnlock.copyFrom(row);
   }

   /**
    * Loads the stored table into the caller's out through copyFrom and returns out.count; the
    * other read methods differ only in which table they load.
    */
   public final synchronized int readBankResults(HoldingData out) {
      out.copyFrom(this.bankResults);
      return out.count;
   }

   // Copies the lock records and drops those whose type code does not match the requested kind.
   public final synchronized int countLockRecords(HoldingData out, boolean lockOnly) {
      out.copyFrom(this.lockRecords);
      // i only moves forward when a row is kept; after a removal it takes whatever index
      // removeCurrentRow returns, so the scan continues from there.
      int i = 0;

      // An empty copy skips the loop and returns 0 without reading any field.
      while(out.count > 0) {
         out.select(i);
         // Field 261 is compared with equals on this value, so a row must carry a non-null type
         // code.
         String typeCode = out.getString(261);
         boolean pricedType = false;
         // lockOnly keeps type codes "3" and "4", otherwise "1" and "2" are kept; any other code
         // is removed either way.
         if (lockOnly) {
            // String.format("%c", '3') yields the one-character string "3", so each test compares
            // against a single-character code.
            pricedType = typeCode.equals(String.format("%c", '3')) || typeCode.equals(String.format("%c", '4'));
         } else {
            pricedType = typeCode.equals(String.format("%c", '1')) || typeCode.equals(String.format("%c", '2'));
         }

         if (pricedType) {
            ++i;
         } else {
            i = out.removeCurrentRow();
         }

         // A return of -1 or an index at or past count ends the scan.
         if (i == -1 || i >= out.count) {
            break;
         }
      }

      // The count left after filtering is the result, not the count of the stored table.
      return out.count;
   }

   /**
    * Sums field 130 over entrust rows where char field 117 is '1' and field 156 is valid,
    * matching code and market ignoring case, and matching covered, on the opposite side: field 112
    * equal to 0 counts as buy, so isBuy true sums rows where it is not 0. Example: two such rows
    * holding 100 and 250 give 350; no match gives 0.
    */
   public final synchronized int sumPendingCloseVolume(String code, String market, boolean isBuy, int covered) {
      // The result is only accumulated, so an empty entrusts table or a call with no matching rows
      // gives 0.
      int sum = 0;

      for(int i = 0; i < this.entrusts.count; ++i) {
         this.entrusts.select(i);
         String cancellable = this.entrusts.getString(156);
         // Only rows with char field 117 equal to '1' and a valid field 156 reach the comparisons
         // below.
         if (this.entrusts.getChar(117) == '1' && FieldUtils.hasValue(cancellable)) {
            String rowCode = this.entrusts.getString(63);
            String rowMarket = this.entrusts.getString(54);
            int rowCovered = this.entrusts.getInt(125);
            boolean rowIsBuy = this.entrusts.getInt(112) == 0;
            // code and market are dereferenced here, so they must be non-null whenever a row
            // passes the first test; a null row code or market simply fails to match.
            if (code.equalsIgnoreCase(rowCode) && market.equalsIgnoreCase(rowMarket) && rowIsBuy != isBuy && rowCovered == covered) {
               sum += this.entrusts.getInt(130);
            }
         }
      }

      return sum;
   }

   /**
    * Returns field 52 of the first shareholders row whose field 54 equals market ignoring case,
    * or "" when none matches. Rows with a null market are skipped.
    */
   public final synchronized String findShareholder(String market) {
      // market is dereferenced only when a row has a non-null market, so with an empty
      // shareholders table even a null argument returns "".
      String value = "";

      for(int i = 0; i < this.shareholders.count; ++i) {
         this.shareholders.select(i);
         String rowMarket = this.shareholders.getString(54);
         if (rowMarket != null && market.equalsIgnoreCase(rowMarket)) {
            value = this.shareholders.getString(52);
            break;
         }
      }

      return value;
   }

   /**
    * Two ids map to each code: 1020 and 1090 give "SHQQ-A", 1021 and 1091 give "SZQQ-A", and any
    * other id gives "". The mapping does not round-trip with marketIdOf, so
    * marketIdOf(marketCodeOf(1090)) is 1020.
    */
   public static String marketCodeOf(int marketId) {
      String marketCode = "";
      switch(marketId) {
      case 1020:
      case 1090:
         marketCode = "SHQQ-A";
         break;
      case 1021:
      case 1091:
         marketCode = "SZQQ-A";
      }

      return marketCode;
   }

   /**
    * Matching ignores case, so "shqq-a" gives 1020; a null or unrecognised code gives 0.
    */
   public static int marketIdOf(String marketCode) {
      int marketId = 0;
      if (marketCode != null && marketCode.equalsIgnoreCase("SHQQ-A")) {
         marketId = 1020;
      } else if (marketCode != null && marketCode.equalsIgnoreCase("SZQQ-A")) {
         marketId = 1021;
      }

      return marketId;
   }

   /**
    * Empties each of the twenty tables, snapshot included; the scalar settings, login strings and
    * items keep their values.
    */
   public final synchronized void clearAll() {
      this.shareholders.clear();
      this.funds.clear();
      this.positions.clear();
      this.entrusts.clear();
      this.entrustResult.clear();
      this.deals.clear();
      this.history.clear();
      this.snapshot.clear();
      this.maxAmount.clear();
      this.bankResults.clear();
      this.conditionResult.clear();
      this.conditionOrders.clear();
      this.lockRecords.clear();
      this.triggeredConditions.clear();
      this.closed.clear();
      this.entrustHistory.clear();
      this.dealHistory.clear();
      this.lockables.clear();
      this.maxLock.clear();
      this.maxUnlock.clear();
   }

   public final synchronized int readMaxAmount(HoldingData out) {
      out.copyFrom(this.maxAmount);
      return out.count;
   }

   /**
    * Same lookup as findShareholder, returning field 161 instead.
    */
   public final synchronized String findSeat(String market) {
      String value = "";

      for(int i = 0; i < this.shareholders.count; ++i) {
         this.shareholders.select(i);
         String rowMarket = this.shareholders.getString(54);
         if (rowMarket != null && market.equalsIgnoreCase(rowMarket)) {
            // Only the returned field differs from findShareholder; a market with no row, or an
            // empty table, yields "".
            value = this.shareholders.getString(161);
            break;
         }
      }

      return value;
   }

   public final synchronized int readFunds(HoldingData out) {
      out.copyFrom(this.funds);
      return out.count;
   }

   public final synchronized int readPositions(HoldingData out) {
      out.copyFrom(this.positions);
      return out.count;
   }

   public final synchronized int readEntrustHistory(HoldingData out) {
      out.copyFrom(this.entrustHistory);
      return out.count;
   }

   public final synchronized int readDealHistory(HoldingData out) {
      out.copyFrom(this.dealHistory);
      return out.count;
   }

   public final synchronized int readEntrusts(HoldingData out) {
      out.copyFrom(this.entrusts);
      return out.count;
   }

   public final synchronized int readEntrustResult(HoldingData out) {
      out.copyFrom(this.entrustResult);
      return out.count;
   }

   // Copies the entrusts and drops the rows whose cancellable field is not valid.
   public final synchronized int scanCancellableEntrusts(HoldingData out) {
      // Same removal scan as countLockRecords; only rows whose field 156 is valid are kept.
      out.copyFrom(this.entrusts);
      // As in countLockRecords, i is the current row index and is replaced by removeCurrentRow's
      // result after each removal.
      int i = 0;

      while(out.count > 0) {
         out.select(i);
         String cancellable = out.getString(156);
         if (FieldUtils.hasValue(cancellable)) {
            ++i;
         } else {
            i = out.removeCurrentRow();
         }

         if (i == -1 || i >= out.count) {
            break;
         }
      }

      // Returns how many rows remain in out; an empty entrusts table gives 0.
      return out.count;
   }

   public final synchronized int readDeals(HoldingData out) {
      out.copyFrom(this.deals);
      return out.count;
   }

   public final synchronized int readConditionResult(HoldingData out) {
      out.copyFrom(this.conditionResult);
      return out.count;
   }

   public final synchronized int readConditionOrders(HoldingData out) {
      out.copyFrom(this.conditionOrders);
      return out.count;
   }

   public final synchronized int readTriggeredConditions(HoldingData out) {
      out.copyFrom(this.triggeredConditions);
      return out.count;
   }

   public final synchronized int readClosed(HoldingData out) {
      out.copyFrom(this.closed);
      return out.count;
   }

   public final synchronized int readLockables(HoldingData out) {
      out.copyFrom(this.lockables);
      return out.count;
   }

   public final synchronized int readMaxLock(HoldingData out) {
      out.copyFrom(this.maxLock);
      return out.count;
   }

   public final synchronized int readMaxUnlock(HoldingData out) {
      out.copyFrom(this.maxUnlock);
      return out.count;
   }

   public final synchronized void addBankResult(HoldingData row) {
      this.bankResults.copyFrom(row);
   }

   public final synchronized void addMaxAmount(HoldingData row) {
      this.maxAmount.copyFrom(row);
   }

   public final synchronized void addEntrusts(HoldingData row) {
      this.entrusts.copyFrom(row);
   }

   public final synchronized void addDeals(HoldingData row) {
      this.deals.copyFrom(row);
   }

   public final synchronized void addEntrustHistory(HoldingData row) {
      this.entrustHistory.copyFrom(row);
   }

   public final synchronized void addDealHistory(HoldingData row) {
      this.dealHistory.copyFrom(row);
   }

   public final synchronized void addFunds(HoldingData row) {
      this.funds.copyFrom(row);
   }

   public final synchronized void addPosition(HoldingData row) {
      this.positions.copyFrom(row);
   }

   public final synchronized void addEntrustResult(HoldingData row) {
      this.entrustResult.copyFrom(row);
   }
}
