// Stand-in for Nutaku's SDK (sign-in and payments, not rebuilt here): only what MainActivity calls.
package com.nutaku.game.sdk.osapi.model;

public class NutakuPaymentItem {
    public String itemId;
    public String itemName;
    public int unitPrice;
    public String imageUrl;
    public String description;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
