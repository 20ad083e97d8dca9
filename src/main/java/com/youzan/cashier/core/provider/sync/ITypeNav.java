/*
 * Exposes the class key under which a source or destination registers.
 */
package com.youzan.cashier.core.provider.sync;

import android.support.annotation.NonNull;

public interface ITypeNav {

    @NonNull Class getType();

}
