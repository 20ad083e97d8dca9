/*
 * Handles the member-detail route behind a permission check. dispatch passes a closure to
 * BizPermAspect.checkForResult, and when the check allows it, the closure runs fetchMemberDetail.
 * That method reads the id query value, loads the member through RemoteApi, and then
 * openMemberDetail navigates to the detail screen with the member in a Bundle. The route listener,
 * when set, gets false if the id is absent, the request fails or the route has no mapping, and
 * true after navigation. The static block fills dispatchStaticPart at class load, before any
 * dispatch builds a join point from it.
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
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.scan.R;
import com.youzan.cashier.scan.common.RemoteApi;
import com.youzan.cashier.scan.common.router.RouterDispatcher;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Member detail action.
 */
public class MemberDetailAction extends AbsAction {
    /**
     * Static description of the dispatch join point, set once in the static initializer and reused
     * by every dispatch call to build its JoinPoint.
     */
    private static JoinPoint.StaticPart dispatchStaticPart = null;

    public MemberDetailAction(Context context, @Nullable RouterDispatcher.OnRouteListener listener) {
        super(context, listener);
    }

    @NonNull
    @Override
    public String getSchema() {
        return "//scrm/member/detail";
    }

    @CheckForResult(value = 101103L)
    @Override
    public void dispatch(String schema) {
        // the body runs in fetchMemberDetail, behind the permission aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(dispatchStaticPart, this, this, schema);
            BizPermAspect aspect = BizPermAspect.aspectOf();
            // The order here must match how FetchMemberDetailClosure.run reads the state back: the
            // action at index 0, the schema at 1 and the join point at 2. The aspect decides
            // whether that closure runs at all.
            Object[] state = {this, schema, joinPoint};
            aspect.checkForResult(new FetchMemberDetailClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect or closure threw, checked or not, without wrapping it,
            // so callers see the original exception.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs when the permission check behind dispatch fails; this method only shows a toast and
     * does not call the route listener.
     */
    @OnPermDenied
    public void onPermDenied(int requestCode) {
        ToastUtil.show(R.string.permission_denied);
    }

    /**
     * The cast to the generic T lets a checked Throwable leave a method that declares none. The
     * RuntimeException return type lets callers write throw sneakyThrow(...) to end control flow.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Puts the member and a choose-option flag set to true into the extras, navigates, then
     * reports true to the listener, or false if the navigator throws MappingNotFoundException.
     */
    final void openMemberDetail(Member member) {
        boolean result = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("MEMBER_SHOULD_CHOOSE_OPT", true);
        bundle.putParcelable("member_detail", member);
        try {
            new Navigator.Builder(context)
                    .putExtras(bundle)
                    .build()
                    .navigate("//scrm/member/detail");
        } catch (MappingNotFoundException e) {
            result = false;
        }

        if (listener != null) {
            listener.onRouteResult(result);
        }
    }

    /**
     * Reached only through the closure, after the permission check passes. Example: a schema
     * ending in ?id=42 yields params id=[42], so member 42 is requested; a schema without id
     * reports false at once and makes no request. Only the first id value is used.
     */
    static final void fetchMemberDetail(MemberDetailAction target, String schema,
            JoinPoint joinPoint) {
        Map<String, List<String>> params = StringUtil.parseQueryParams(schema);
        List<String> memberId = params.get("id");
        if (memberId == null) {
            if (target.listener != null) {
                target.listener.onRouteResult(false);
            }
            return;
        }
        // The result arrives asynchronously. NetAlertSubscriber handles error display in
        // super.onNetError before the listener hears false.
        RemoteApi.fetchMember(memberId.get(0)).subscribe(new NetAlertSubscriber(target.context) {

            public void onMemberLoaded(Member member) {
                target.openMemberDetail(member);
            }

            @Override
            public void onNetError(NetException e) {
                super.onNetError(e);
                if (target.listener != null) {
                    target.listener.onRouteResult(false);
                }
            }

            @Override
            public void onNext(Object o) {
                // Each emitted item is cast to Member, so the fetch must emit Member objects or
                // this throws ClassCastException.
                onMemberLoaded((Member) o);
            }

        });
    }

    static {
        Factory factory = new Factory("MemberDetailAction.java", MemberDetailAction.class);
        // Describes the public method dispatch(String schema) returning void on this class, for
        // the join points built in dispatch.
        dispatchStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "dispatch", "com.youzan.cashier.scan.common.router.actions.MemberDetailAction", "java.lang.String", "schema", "", "void"), 55);
    }

    /**
     * The closure the aspect runs when the permission check passes.
     */
    public static class FetchMemberDetailClosure extends AroundClosure {
        public FetchMemberDetailClosure(Object[] args) {
            super(args);
        }

        @Override
        public java.lang.Object run(java.lang.Object[] args) {
            java.lang.Object[] state = this.state;
            // Ignores the args parameter and uses the state captured when dispatch built the
            // closure.
            MemberDetailAction.fetchMemberDetail((MemberDetailAction) state[0],(java.lang.String) state[1],(JoinPoint)state[2]);
            return null;
        }
    }
}
