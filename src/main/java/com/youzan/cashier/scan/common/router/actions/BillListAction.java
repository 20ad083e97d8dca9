/*
 * Opens the bill list after business permission check 106102. dispatch builds a join point and a
 * closure and hands the closure to BizPermAspect. Running the closure calls navigateToBillList,
 * which picks the target screen and reports to the listener. onPermDenied shows a toast.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.os.Bundle;

import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;
import com.youzan.bizperm.runtime.BizPermAspect;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.scan.R;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class BillListAction extends AbsAction {

    public BillListAction(Context context) {
        super(context);
    }

    @Override
    public String getSchema() {
        return "//bill/list";
    }

    @CheckForResult(106102)
    @Override
    public void dispatch(String schema) {
        // The body runs through the permission aspect, which calls navigateToBillList when allowed.
        try {
            // The join point records this instance and the schema, and it needs
            // dispatchStaticPart, which the static initializer sets when the class loads.
            JoinPoint joinPoint = Factory.makeJP(dispatchStaticPart, this, this, schema);
            BizPermAspect aspect = BizPermAspect.aspectOf();
            Object[] state = {this, schema, joinPoint};
            // The state array order (action, schema, join point) must match the casts in
            // NavigateToBillListClosure.run.
            aspect.checkForResult(new NavigateToBillListClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, is rethrown unchanged without being
            // declared, through the generic cast in sneakyThrow.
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

    static final void navigateToBillList(BillListAction billListAction, String schema, JoinPoint joinPoint) {
        boolean success = false;
        Bundle bundle = new Bundle();
        // Tab index 1 is passed to whichever screen opens.
        bundle.putInt("args_tab_index", 1);

        try {
            // When enabled, the bill list itself opens; otherwise the main home screen opens with
            // the same tab index.
            if (AppHolder.getInstance().isEnabled()) {
                Navigator.Builder builder = new Navigator.Builder(billListAction.context)
                        .putExtras(bundle);
                builder.build().navigate("//bill/list");
            } else {
                Navigator.Builder builder = new Navigator.Builder(billListAction.context)
                        .putExtras(bundle);
                builder.build().navigate("//home/main");
            }
            success = true;
        } catch (MappingNotFoundException ignored) {
        }
        // A missing route mapping is swallowed above, which leaves success false for the listener.
        if (billListAction.listener != null) {
            billListAction.listener.onRouteResult(success);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BillListAction.java", BillListAction.class);
        // Describes dispatch as a public void method taking one String named schema; these strings
        // must stay in step with the real signature.
        dispatchStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "dispatch", "com.youzan.cashier.scan.common.router.actions.BillListAction", "java.lang.String", "schema", "", "void"), 45);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public static class NavigateToBillListClosure extends AroundClosure { public NavigateToBillListClosure(Object[] args) { super(args); }
        @Override
        public Object run(Object[] args) { Object[] state=this.state; BillListAction.navigateToBillList((BillListAction) state[0],(String)state[1],(JoinPoint)state[2]);return null; } }
}
