/*
 * Describes one chip package for purchase, built from fixed defaults, from explicit values, or
 * from a product JSON object. In that JSON, the description field itself holds a JSON string with
 * count, sale and best_price. The JSON path parses that inner string, turns a suffixed count such
 * as "10K" into an int, and marks a sale only for percents 1 to 100.
 */
package com.ixnevex.pokerquickie.models;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyChipsModel {

    public String productId;
    public int chipsCount;
    public String chipsCountString;
    public String chipsPrice;
    public String currencyCode;
    public boolean hasSale;
    public int salePercent;
    public boolean isBestPrice;
    public String priceMicros;

    public BuyChipsModel() {
        productId = "chips1";
        chipsCount = 10000;
        chipsPrice = "$0.99";
        currencyCode = "USD";
        hasSale = false;
        salePercent = 0;
        isBestPrice = false;
    }

    public BuyChipsModel(int chipCount, String chipsPrice, boolean hasSale, int salePercent, boolean isBestPrice) {
        this.chipsCount = chipCount;
        this.chipsPrice = chipsPrice;
        this.hasSale = hasSale;
        this.salePercent = salePercent;
        this.isBestPrice = isBestPrice;
    }

    /**
     * If description is not valid JSON, the error is printed and the count, sale and best-price
     * fields keep their Java defaults of 0, 0 and false.
     */
    public BuyChipsModel(JSONObject chipData) {
        String jsonString = chipData.optString("description");
        productId = chipData.optString("productId");
        setCountAndSales(jsonString);
        chipsPrice = chipData.optString("price");
        currencyCode = chipData.optString("price_currency_code");
    }

    private void setCountAndSales(String jsonString) {
        try {
            JSONObject data = new JSONObject(jsonString);
            chipsCountString = data.optString("count");
            chipsCount = getChipsCount(chipsCountString);
            salePercent = data.optInt("sale", 0);
            // A sale outside 1..100, such as 0 or 150, leaves hasSale false, while salePercent
            // keeps the raw value.
            if (salePercent > 0 && salePercent <= 100) {
                hasSale = true;
            }
            isBestPrice = data.optBoolean("best_price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects digits followed by one suffix character: "10K" gives 10 × 1000 = 10000, and "2M"
     * gives 2 × 1000000 = 2000000.
     */
    private int getChipsCount(String countString) {
        int count = Integer.valueOf(countString.substring(0, countString.length() - 1));
        int multiplier = getMultiplier(countString.substring(countString.length() - 1));
        return count * multiplier;
    }

    private int getMultiplier(String multiplierString) {
        // Any suffix other than M, including lowercase or unknown letters, falls back to
        // thousands.
        int multiplier = 1000;
        if (multiplierString.equals("K")) {
            multiplier = 1000;
        } else if (multiplierString.equals("M")) {
            multiplier = 1000000;
        }
        return multiplier;
    }

}
