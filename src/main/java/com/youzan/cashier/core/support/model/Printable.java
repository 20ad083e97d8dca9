package com.youzan.cashier.core.support.model;

public interface Printable {
}
