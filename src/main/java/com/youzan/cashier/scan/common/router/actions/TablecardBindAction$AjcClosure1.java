package com.youzan.cashier.scan.common.router.actions;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TablecardBindAction$AjcClosure1 extends AroundClosure {
    public TablecardBindAction$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        java.lang.Object[] state = (Object[])this.state;
        TablecardBindAction.routeToTablecardBind((TablecardBindAction) state[0],(java.lang.String) state[1],(JoinPoint)state[2]);
        return null;
    }
}
