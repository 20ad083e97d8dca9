/*
 * Copies a table card's code and alias between the network TableCard and the database TableCardDB,
 * in both directions. Each direction returns null for null input and copies no other field, so a
 * round trip keeps only these two values.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.core.provider.table.TableCardDB;

public class TableCard2TableCardDB implements IConverter<TableCard, TableCardDB>, IReverter<TableCard, TableCardDB> {

    @Override
    public TableCardDB convert(TableCard tableCard) {
        if (tableCard == null) {
            return null;
        }
        TableCardDB db = new TableCardDB();
        db.setCode(tableCard.code);
        db.setAlias(tableCard.alias);
        return db;
    }

    @Override
    public TableCard revert(TableCardDB db) {
        if (db == null) {
            return null;
        }
        TableCard tableCard = new TableCard();
        tableCard.code = db.getCode();
        tableCard.alias = db.getAlias();
        return tableCard;
    }
}
