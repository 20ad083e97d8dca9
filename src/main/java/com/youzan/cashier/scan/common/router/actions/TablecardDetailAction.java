/*
 * Handles the table-card detail route. dispatch passes the first code query value to the detail
 * screen in a Bundle. The listener hears true after navigation, or false when code is absent or
 * the route has no mapping.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;

import java.util.List;
import java.util.Map;

/**
 * Table card detail
 * //deskcard/detail
 */
public class TablecardDetailAction extends AbsAction {

  public TablecardDetailAction(Context context) {
    super(context);
  }

  @NonNull
  @Override public String getSchema() {
    return "//deskcard/detail";
  }

  @Override public void dispatch(String schema) {
    Map<String, List<String>> params = StringUtil.parseQueryParams(schema);
    List<String> codes = params.get("code");
    if (codes == null) {
      if (listener != null) {
        listener.onRouteResult(false);
      }
      return;
    }
    String code = codes.get(0);
    Bundle b = new Bundle();
    b.putString("TABLE_CARD_CODE", code);

    boolean result = false;
    try {
      new Navigator.Builder(context)
          .putExtras(b)
          .build()
          .navigate("//deskcard/detail");
      // Reached only when navigate did not throw MappingNotFoundException.
      result = true;
    } catch (MappingNotFoundException e) {
      result = false;
    }
    if (listener != null) {
      listener.onRouteResult(result);
    }
  }
}
