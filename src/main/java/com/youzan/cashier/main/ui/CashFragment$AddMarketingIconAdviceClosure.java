package com.youzan.cashier.main.ui;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original method body for the around advice.
public class CashFragment$AddMarketingIconAdviceClosure extends AroundClosure {
    public CashFragment$AddMarketingIconAdviceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        CashFragment.addMarketingIconAdvice((CashFragment) state2[0], (List) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
