package com.landicorp.android.eptapi.card;

import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Stand-in for the Landi EPT API contactless card driver (Landi A8 terminal SDK): powerOff() powers the card down.
 */
public class RFDriver {
    private final String cardType;
    private boolean powered = true;

    public RFDriver(String cardType) {
        this.cardType = cardType;
    }

    public String getCardType() {
        return cardType;
    }

    public boolean isPowered() {
        return powered;
    }

    public void powerOff() throws RequestException {
        powered = false;
    }
}
