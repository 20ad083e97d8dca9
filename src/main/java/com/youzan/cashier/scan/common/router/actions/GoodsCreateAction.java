/*
 * Opens goods creation for a scanned product code, behind business permission check 112100.
 * dispatch passes a closure to BizPermAspect, and running it calls openGoodsCreate. That method
 * reads the stored shop info and, only for an admin role, passes the first code query parameter to
 * the goods create screen. Other roles get a toast instead, and the listener hears true only after
 * navigation was requested.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;
import com.youzan.bizperm.runtime.BizPermAspect;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.scan.R;
import com.youzan.cashier.scan.common.router.RouterDispatcher;
import com.youzan.router.Navigator;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class GoodsCreateAction extends AbsAction {

    public GoodsCreateAction(Context context, @Nullable RouterDispatcher.OnRouteListener listener) {
        super(context, listener);
    }

    @Override
    public
    @NonNull
    String getSchema() {
        return "//goods/create";
    }

    @CheckForResult(112100)
    @Override
    public void dispatch(String schema) {
        // The body runs through the permission aspect, which calls openGoodsCreate when allowed.
        try {
            // The join point needs dispatchStaticPart, which the static initializer sets when the
            // class loads.
            JoinPoint joinPoint = Factory.makeJP(dispatchStaticPart, this, this, schema);
            BizPermAspect aspect = BizPermAspect.aspectOf();
            Object[] state = {this, schema, joinPoint};
            // The state order (action, schema, join point) must match the casts in
            // OpenGoodsCreateClosure.run.
            aspect.checkForResult(new OpenGoodsCreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect is rethrown as is, checked or not, through
            // sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    @OnPermDenied
    public void onPermDenied(int requestCode) {
        ToastUtil.show(R.string.permission_denied);
    }

    private static JoinPoint.StaticPart dispatchStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GoodsCreateAction.java", GoodsCreateAction.class);
        // These signature strings describe dispatch(String schema) as public void and must track
        // the real method.
        dispatchStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "dispatch", "com.youzan.cashier.scan.common.router.actions.GoodsCreateAction", "java.lang.String", "schema", "", "void"), 52);
    }

    static final void openGoodsCreate(GoodsCreateAction goodsCreateAction, String schema, JoinPoint joinPoint) {
        boolean success = false;
        // A new ShopInfo is the fallback when nothing is stored under shop_info, so the role check
        // still runs.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        if (shopInfo.isAdminRole()) {
            Map<String, List<String>> data = StringUtil.parseQueryParams(schema);
            List<String> code = data.get("code");
            // Without a code parameter, the method reports false and returns early, which skips
            // the final report, so the listener hears only once.
            if (code == null) {
                if (goodsCreateAction.listener != null) {
                    goodsCreateAction.listener.onRouteResult(false);
                }
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("ARGS_GOODS_CODE", code.get(0));
            // Only the first code value is passed on, as ARGS_GOODS_CODE; this navigate call sits
            // outside any MappingNotFoundException handler.
            new Navigator.Builder(goodsCreateAction.context).putExtras(bundle).build().navigate("//goods/create");
            success = true;
        } else {
            // 收银员无权限创建
            ToastUtil.show(R.string.manage_product_cant_create);
        }
        // Reached for both role branches: true after navigation, false when the role may not
        // create goods.
        if (goodsCreateAction.listener != null) {
            goodsCreateAction.listener.onRouteResult(success);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public static class OpenGoodsCreateClosure extends AroundClosure { public OpenGoodsCreateClosure(Object[] args) { super(args); }
        @Override
        public Object run(Object[] args) { Object[] state=this.state; GoodsCreateAction.openGoodsCreate((GoodsCreateAction)state[0],(String)state[1],(JoinPoint)state[2]);return null; } }
}
