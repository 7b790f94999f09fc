/*
 * Holds AccountRecord objects in insertion order, each identified by quote.market and quote.code,
 * and searches them linearly. update merges incoming quotes: it copies nonzero fields into the
 * stored quote and derives trade direction, per-update volume and average deal price, or appends a
 * new record when none matches. query screens option records against a ScreenCondition, using a
 * second store that holds the underlyings. filter, toKeys and keys turn records into ContractInfo
 * lists. addOrUpdate, add, applyPatch and removeByMarket edit the list, while lookup and
 * lookupInto copy a stored record out.
 */
package com.galrero.mhdcx.data;

import com.galrero.mhdcx.b.ScreenCondition;
import com.galrero.mhdcx.tools.StockFormatUtil;

import java.util.ArrayList;

public final class RecordStore {
   public ArrayList records = new ArrayList(100);

   public RecordStore() {
   }

   public final long size() {
      return this.records.size();
   }

   /**
    * index must not be negative. An index at or past the end gives null instead of throwing.
    */
   public final AccountRecord recordAt(int index) {
      return index >= this.records.size()?null:(AccountRecord)this.records.get(index);
   }

   /**
    * Returns ContractInfo entries (quote market and code, label, name) for records that pass four
    * stages in turn: option type and underlying, days to expiry, moneyness and leverage. Each
    * stage resets matched and sets it again only on a pass, so a record must clear all four.
    */
   public final ArrayList query(ScreenCondition condition, RecordStore underlyingStore) {
      ArrayList arrayList = new ArrayList();

      for(int index = 0; index < this.records.size(); ++index) {
         AccountRecord accountRecord = (AccountRecord)this.records.get(index);
         int matched = 0;
         // "All" in any case matches every underlying and ignores market. gridViewId below 3 needs
         // optionType 0, 3 and above need optionType 1.
         if(condition.code.equalsIgnoreCase("All") || condition.code.equals(accountRecord.option.underlyingCode) && accountRecord.option.underlyingMarket == condition.market) {
            if(accountRecord.option.optionType == 0 && condition.gridViewId < 3) {
               matched = 1;
            } else if(accountRecord.option.optionType == 1 && condition.gridViewId >= 3) {
               matched = 1;
            }
         }

         // bucket by days to expiry: under 30, 30 to 90, over 90
         if(1 == matched) {
            matched = 0;
            // Example: gridViewId 4 needs optionType 1 and 30 to 90 days, so a record 45 days out
            // passes. Exactly 30 or 90 days falls in the middle bucket.
            int days = StockFormatUtil.daysUntilDate(accountRecord.option.expiryDate);
            if(days < 30) {
               if(condition.gridViewId == 0 || condition.gridViewId == 3) {
                  matched = 1;
               }
            } else if(days > 90) {
               if(condition.gridViewId == 2 || condition.gridViewId == 5) {
                  matched = 1;
               }
            } else if(condition.gridViewId == 1 || condition.gridViewId == 4) {
               matched = 1;
            }
         }

         // The underlying is looked up for every record, matched or not. lookup copies it into a
         // fresh record, and it fails for market 0 or an empty code, which then fails the later
         // stages.
         AccountRecord underlying = new AccountRecord();
         boolean found = underlyingStore.lookup(underlying, accountRecord.option.underlyingMarket, accountRecord.option.underlyingCode);
         if(1 == matched) {
            matched = 0;
            if(found) {
               float underlyingValue = StockFormatUtil.getNormalizedValue(underlying);
               float limit;
               if(accountRecord.option.optionType == 0) {
                  // Type 0: strike plus option value must not exceed the underlying value raised
                  // by fieldHqZdf. Example: underlying 10 with fieldHqZdf 0.05 gives limit 10.5,
                  // so strike 10 with option value 0.4 (10.4) passes.
                  limit = underlyingValue + condition.fieldHqZdf * underlyingValue;
                  if(accountRecord.option.strikePrice + StockFormatUtil.getNormalizedValue(accountRecord) <= limit) {
                     matched = 1;
                  }
               } else if(accountRecord.option.optionType == 1) {
                  // Type 1 mirrors this: strike minus option value must be at least the underlying
                  // value lowered by fieldHqZdf. Underlying 10 with 0.05 gives 9.5, so strike 10
                  // with value 0.4 (9.6) passes.
                  limit = underlyingValue - condition.fieldHqZdf * underlyingValue;
                  if(accountRecord.option.strikePrice - StockFormatUtil.getNormalizedValue(accountRecord) >= limit) {
                     matched = 1;
                  }
               }
            }
         }

         if(1 == matched) {
            matched = 0;
            if(found) {
               // leverId 3 accepts any leverage. The other ids also need a nonzero option value.
               if(condition.leverId == 3) {
                  matched = 1;
               } else {
                  float underlyingPrice = StockFormatUtil.getNormalizedValue(underlying);
                  float optionPrice = StockFormatUtil.getNormalizedValue(accountRecord);
                  if(optionPrice != 0.0F) {
                     // Leverage is underlying value over option value. Example: 10 over 0.5 gives
                     // 20, which only leverId 1 (10 to 30 inclusive) accepts. leverId 0 takes
                     // below 10 and leverId 2 takes above 30.
                     float leverage = underlyingPrice / optionPrice;
                     if(leverage < 10.0D && condition.leverId == 0) {
                        matched = 1;
                     } else if(leverage > 30.0D && condition.leverId == 2) {
                        matched = 1;
                     } else if(leverage >= 10.0D && leverage <= 30.0D && condition.leverId == 1) {
                        matched = 1;
                     }
                  }
               }
            }
         }

         if(1 == matched) {
            arrayList.add(new ContractInfo(accountRecord.quote.market, accountRecord.quote.code, accountRecord.label, accountRecord.name));
         }
      }

      return arrayList;
   }

   /**
    * Option type must always match. Expiry month must match unless expiryMonth is 0. Underlying
    * market and code must match unless code is null, empty or "All" in any case, and then market
    * is ignored as well. Results carry altLabel rather than label.
    */
   public final ArrayList filter(String code, short market, int expiryMonth, byte optionType) {
      ArrayList arrayList = new ArrayList();

      for(int index = 0; index < this.records.size(); ++index) {
         AccountRecord accountRecord = (AccountRecord)this.records.get(index);
         int matched = 0;
         if((expiryMonth == 0 || accountRecord.option.expiryMonth == expiryMonth) && accountRecord.option.optionType == optionType) {
            if(code != null && code.length() != 0 && !code.equalsIgnoreCase("All")) {
               if(accountRecord.option.underlyingMarket == market && code.equals(accountRecord.option.underlyingCode)) {
                  matched = 1;
               }
            } else {
               matched = 1;
            }
         }

         if(1 == matched) {
            arrayList.add(new ContractInfo(accountRecord.quote.market, accountRecord.quote.code, accountRecord.altLabel, accountRecord.name));
         }
      }

      return arrayList;
   }

   /**
    * For each given contract, finds the first record with the same quote market and code. It adds
    * that record's underlying market and code with the record's label and name. Contracts with no
    * record are skipped, and repeats are dropped as judged by ContractInfo.equals through
    * contains.
    */
   public final ArrayList toKeys(ArrayList contracts) {
      ArrayList arrayList = new ArrayList();

      for(int contractIndex = 0; contractIndex < contracts.size(); ++contractIndex) {
         for(int index = 0; index < this.records.size(); ++index) {
            AccountRecord accountRecord = (AccountRecord)this.records.get(index);
            if(accountRecord.quote.market == ((ContractInfo)contracts.get(contractIndex)).market && accountRecord.quote.code.equals(((ContractInfo)contracts.get(contractIndex)).code)) {
               ContractInfo contractInfo = new ContractInfo(accountRecord.option.underlyingMarket, accountRecord.option.underlyingCode, accountRecord.label, accountRecord.name);
               if(!arrayList.contains(contractInfo)) {
                  arrayList.add(contractInfo);
               }
               break;
            }
         }
      }

      return arrayList;
   }

   /**
    * Merges incoming into the first record with the same market and code and returns true.
    * Otherwise it appends a new record holding a copy of incoming's quote and returns false. Most
    * fields are copied only when incoming's value is nonzero, so a zero means unchanged.
    */
   public final boolean update(QuoteData incoming) {
      int index = 0;

      for(AccountRecord accountRecord; index < this.records.size(); ++index) {
         accountRecord = (AccountRecord)this.records.get(index);
         if(accountRecord.quote.market == incoming.market && incoming.code.equals(accountRecord.quote.code)) {
            // Totals from before the merge, needed for the deltas computed at the end.
            double oldVolume = accountRecord.quote.volume;
            double oldTurnover = accountRecord.quote.amount;
            QuoteData quote = accountRecord.quote;
            if(incoming.tradeDate != 0) {
               quote.tradeDate = incoming.tradeDate;
            }

            if(incoming.tradeTime != 0) {
               quote.tradeTime = incoming.tradeTime;
            }

            if(incoming.openPrice != 0) {
               quote.openPrice = incoming.openPrice;
            }

            if(incoming.preClosePrice != 0) {
               quote.preClosePrice = incoming.preClosePrice;
            }

            if(incoming.preSettlePrice != 0) {
               quote.preSettlePrice = incoming.preSettlePrice;
            }

            if(incoming.preOpenInterest != 0.0D) {
               quote.preOpenInterest = incoming.preOpenInterest;
            }

            if(incoming.highPrice != 0) {
               quote.highPrice = incoming.highPrice;
            }

            if(incoming.lowPrice != 0) {
               quote.lowPrice = incoming.lowPrice;
            }

            if(incoming.closePrice != 0) {
               quote.closePrice = incoming.closePrice;
            }

            // currentPrice falls back to incoming's previous close, then to incoming's previous
            // settle, which may itself be 0.
            if(incoming.lastPrice != 0) {
               quote.lastPrice = incoming.lastPrice;
               quote.currentPrice = incoming.lastPrice;
            } else if(incoming.preClosePrice != 0) {
               quote.currentPrice = incoming.preClosePrice;
            } else {
               quote.currentPrice = incoming.preSettlePrice;
            }

            if(incoming.settlePrice != 0) {
               quote.settlePrice = incoming.settlePrice;
            }

            if(incoming.upperLimitPrice != 0) {
               quote.upperLimitPrice = incoming.upperLimitPrice;
            }

            if(incoming.lowerLimitPrice != 0) {
               quote.lowerLimitPrice = incoming.lowerLimitPrice;
            }

            if(incoming.averagePrice != 0) {
               quote.averagePrice = incoming.averagePrice;
            }

            if(incoming.referencePrice != 0) {
               quote.referencePrice = incoming.referencePrice;
            }

            if(incoming.volume != 0.0D) {
               quote.volume = incoming.volume;
            }

            if(incoming.amount != 0.0D) {
               quote.amount = incoming.amount;
            }

            if(incoming.openInterest != 0.0D) {
               quote.openInterest = incoming.openInterest;
            }

            if(incoming.tradingStatus != 0) {
               quote.tradingStatus = incoming.tradingStatus;
            }

            if(incoming.tradeDirection != 0) {
               quote.tradeDirection = incoming.tradeDirection;
            }

            // derive the trade direction from the last price against the best quotes
            if(quote.askPrices[0] > 0.0001D && incoming.lastPrice >= quote.askPrices[0]) {
               // Example: a previous best ask of 10.02 and a new last price of 10.05 give 1. With
               // no ask (0), any positive last price gives 2.
               quote.tradeDirection = 1;
            } else if(quote.bidPrices[0] > 0.0001D && incoming.lastPrice > 0 && incoming.lastPrice <= quote.bidPrices[0]) {
               quote.tradeDirection = 2;
            } else if(quote.askPrices[0] == 0.0D && incoming.lastPrice > 0) {
               quote.tradeDirection = 2;
            } else if(quote.bidPrices[0] == 0.0D && incoming.lastPrice > 0) {
               quote.tradeDirection = 1;
            }

            // The book is replaced only after the direction test above, which therefore compares
            // the new last price with the previous best ask and bid and, given a last price,
            // overrides any direction copied from incoming. All five levels are copied, zeros
            // included, so these arrays need at least five entries.
            System.arraycopy(incoming.bidPrices, 0, quote.bidPrices, 0, 5);
            System.arraycopy(incoming.bidVolumes, 0, quote.bidVolumes, 0, 5);
            System.arraycopy(incoming.askPrices, 0, quote.askPrices, 0, 5);
            System.arraycopy(incoming.askVolumes, 0, quote.askVolumes, 0, 5);
            if(incoming.currentVolume != 0.0D) {
               quote.currentVolume = incoming.currentVolume;
            }

            if(incoming.impliedVolatility != 0.0D) {
               quote.impliedVolatility = incoming.impliedVolatility;
            }

            accountRecord.quote.updated = true;
            // volumeDelta is recomputed every time; currentVolume takes it only when the total
            // changed and an earlier nonzero total existed.
            accountRecord.quote.volumeDelta = accountRecord.quote.volume - oldVolume;
            if(accountRecord.quote.volume != oldVolume && oldVolume != 0.0D) {
               accountRecord.quote.currentVolume = accountRecord.quote.volume - oldVolume;
            }

            // average price per contract unit of the volume traded since the previous update
            double turnoverDelta = accountRecord.quote.amount - oldTurnover;
            // Example: volume going from 1000 to 1500 with amount up by 50000 and contractUnit 10
            // gives volumeDelta 500, currentVolume 500 and averageDealPrice 50000 / 500 / 10 = 10.
            if(accountRecord.quote.volumeDelta != 0.0D && turnoverDelta != 0.0D && 0 != accountRecord.option.contractUnit) {
               accountRecord.quote.averageDealPrice = turnoverDelta / accountRecord.quote.volumeDelta / accountRecord.option.contractUnit;
            } else {
               accountRecord.quote.averageDealPrice = 0.0D;
            }

            return true;
         }
      }

      // A new record gets only the quote data. Its option fields and its top-level market and code
      // are not set here.
      AccountRecord accountRecord = new AccountRecord();
      accountRecord.quote.copyFrom(incoming);
      this.records.add(accountRecord);
      return false;
   }

   /**
    * Applies the patch to the option data of the first record with the same quote market and code.
    * Returns false when no record matches.
    */
   public final boolean applyPatch(RecordPatch recordPatch) {
      boolean applied = false;

      for(int index = 0; index < this.records.size(); ++index) {
         AccountRecord accountRecord = (AccountRecord)this.records.get(index);
         if(accountRecord.quote.market == recordPatch.market && recordPatch.code.equals(accountRecord.quote.code)) {
            accountRecord.option.apply(recordPatch);
            applied = true;
            break;
         }
      }

      return applied;
   }

   /**
    * Returns true only when an existing record with the same key was overwritten through copyFrom.
    * A new key stores the incoming object itself, not a copy, and still returns false. A market of
    * 0 or a null or empty code is ignored and also returns false.
    */
   public final boolean addOrUpdate(AccountRecord incoming) {
      boolean updated = false;
      if(incoming.quote.market != 0 && incoming.quote.code != null && incoming.quote.code.length() != 0) {
         for(int index = 0; index < this.records.size(); ++index) {
            AccountRecord accountRecord = (AccountRecord)this.records.get(index);
            if(accountRecord.quote.market == incoming.quote.market && incoming.quote.code.equals(accountRecord.quote.code)) {
               accountRecord.copyFrom(incoming);
               return true;
            }
         }

         this.records.add(incoming);
      }

      return updated;
   }

   /**
    * outRecord may be null to test presence only. Market 0 or a null or empty code never matches.
    */
   public final boolean lookup(AccountRecord outRecord, short market, String inCode) {
      boolean result = false;
      if(market != 0 && inCode != null && inCode.length() != 0) {
         for(int index = 0; index < this.records.size(); ++index) {
            AccountRecord item = (AccountRecord)this.records.get(index);
            if(item.quote.market == market && inCode.equals(item.quote.code)) {
               if(outRecord != null) {
                  outRecord.copyFrom(item);
               }
               return true;
            }
         }
      }
      return result;
   }

   /**
    * On a match copies into target, and when clearUpdated is true clears the stored record's
    * updated flag. code is dereferenced per record, so null throws unless the store is
    * empty.
    */
   public final boolean lookupInto(AccountRecord target, short market, String code, boolean clearUpdated) {
      boolean result = false;
      AccountRecord t;
      int i;
      for(i = 0; i < this.records.size(); ++i) {
         t = (AccountRecord)this.records.get(i);
         if(t.quote.market == market && code.equals(t.quote.code)) {
            target.copyFrom(t);
            if(clearUpdated) {
               t.quote.updated = false;
            }
            result = true;
            break;
         }
      }
      // The loop runs to the end only on a miss. target then receives just the market and code,
      // and its other fields keep whatever they held.
      if(i >= this.records.size()) {
         target.quote.market = market;
         target.quote.code = code;
      }
      return result;
   }

   /**
    * Returns true when a record was appended, with the key set both on the record and on its
    * quote. Returns false for an existing key or for market 0 or a null or empty code.
    */
   public final boolean add(short market, String code) {
      boolean added = false;
      if(market != 0 && code != null && code.length() != 0) {
         for(int index = 0; index < this.records.size(); ++index) {
            AccountRecord accountRecord = (AccountRecord)this.records.get(index);
            if(accountRecord.quote.market == market && code.equals(accountRecord.quote.code)) {
               return added;
            }
         }

         AccountRecord newRecord = new AccountRecord();
         newRecord.code = code;
         newRecord.market = market;
         newRecord.quote.code = code;
         newRecord.quote.market = market;
         this.records.add(newRecord);
         added = true;
      }

      return added;
   }

   /**
    * Builds one ContractInfo per record in list order, dropping repeats as judged by
    * ContractInfo.equals.
    */
   public final ArrayList keys() {
      ArrayList arrayList = new ArrayList();

      for(int index = 0; index < this.records.size(); ++index) {
         AccountRecord accountRecord = (AccountRecord)this.records.get(index);
         ContractInfo contractInfo = new ContractInfo(accountRecord.quote.market, accountRecord.quote.code, accountRecord.label, accountRecord.name);
         if(!arrayList.contains(contractInfo)) {
            arrayList.add(contractInfo);
         }
      }

      return arrayList;
   }

   public final void removeByMarket(int market) {
      for(int index = 0; index < this.records.size(); ++index) {
         if(((AccountRecord)this.records.get(index)).quote.market == market) {
            // Stepping index back rechecks the slot the removal shifted into. Removing at 2 moves
            // the next record to 2, which is then tested.
            this.records.remove(index);
            --index;
         }
      }

   }
}
