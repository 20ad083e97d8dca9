package com.youzan.cashier.scan.common.router.actions;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CouponDetailAction$AjcClosure1 extends AroundClosure { public CouponDetailAction$AjcClosure1(Object[] args) { super(args); }
    @Override
    public Object run(Object[] args) { Object[] state=this.state; CouponDetailAction.fetchAndShowCoupon((CouponDetailAction)state[0],(String)state[1],(JoinPoint)state[2]);return null; } }
