package com.youzan.cashier.scan.common.router.actions;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodsCreateAction$AjcClosure1 extends AroundClosure { public GoodsCreateAction$AjcClosure1(Object[] args) { super(args); }
    @Override
    public Object run(Object[] args) { Object[] state=this.state; GoodsCreateAction.openGoodsCreate((GoodsCreateAction)state[0],(String)state[1],(JoinPoint)state[2]);return null; } }
