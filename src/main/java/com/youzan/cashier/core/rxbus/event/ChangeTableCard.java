/*
 * Carries a TableCard object in a public field set by the constructor.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.TableCard;

public class ChangeTableCard {
    public ChangeTableCard(TableCard tableCard) {
        this.tableCard = tableCard;
    }

    public TableCard tableCard;
}
