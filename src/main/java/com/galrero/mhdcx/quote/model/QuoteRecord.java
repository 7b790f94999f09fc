/*
 * Mutable record of per-row text, char and count fields that callers set directly. Calling clear
 * resets every field to "" or zero, so one instance can be reused from row to row.
 */
package com.galrero.mhdcx.quote.model;

public final class QuoteRecord {
   public String code = "";
   public String name = "";
   public String market = "";
   public String exchange = "";
   /**
    * Char fields start at the zero character, not at '0', so an unset value can be told apart from
    * a digit.
    */
   public char flag = 0;
   public char side = 0;
   public String summary = "";
   public String note = "";
   public char status = 0;
   public String label = "";
   public String description = "";
   public String sector = "";
   public String industry = "";
   public String region = "";
   public String currency = "";
   public String unit = "";
   /**
    * Defaults to 0 until assigned.
    */
   public int lotSize = 0;
   // An entrust row's order number (65), batch (160), date (162), flag (156), status text (157),
   // fields 121, price (129) and quantity (130); a strategy record's activation flag.
   public String orderNo = "";
   public String batchNo = "";
   public String orderDate = "";
   public String cancelFlag = "";
   public String statusText = "";
   public String money = "";
   public String price = "";
   public String quantity = "";
   public String activateFlag = "";

   /**
    * Resets every field declared above, strings to "" rather than null.
    */
   public final void clear() {
      this.code = "";
      this.name = "";
      this.market = "";
      this.exchange = "";
      this.flag = 0;
      this.side = 0;
      this.summary = "";
      this.note = "";
      this.status = 0;
      this.label = "";
      this.description = "";
      this.sector = "";
      this.industry = "";
      this.region = "";
      this.currency = "";
      this.unit = "";
      this.lotSize = 0;
      this.orderNo = "";
      this.batchNo = "";
      this.orderDate = "";
      this.cancelFlag = "";
      this.statusText = "";
      this.money = "";
      this.price = "";
      this.quantity = "";
      this.activateFlag = "";
   }
}
