package com.youzan.bizperm.runtime;

import static org.junit.Assert.assertEquals;

import com.youzan.bizperm.Biz;
import com.youzan.bizperm.BizSession;
import com.youzan.bizperm.PermVerifier;
import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A @CheckForResult method called the way the ajc-woven scan actions call it. */
@RunWith(RobolectricTestRunner.class)
public class BizPermAspectTest {

    public static class Action {
        private static final JoinPoint.StaticPart OPEN;

        static {
            Factory factory = new Factory("BizPermAspectTest.java", Action.class);
            OPEN = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "open",
                    "com.youzan.bizperm.runtime.BizPermAspectTest$Action", "java.lang.String", "schema", "", "void"), 1);
        }

        String opened;
        int deniedCode = -1;

        @CheckForResult(value = 100100L, code = 7)
        public void open(String schema) throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(OPEN, this, this, schema);
            BizPermAspect.aspectOf().checkForResult(new AroundClosure(new Object[]{this, schema, joinPoint}) {
                @Override
                public Object run(Object[] state) {
                    ((Action) state[0]).opened = (String) state[1];
                    return null;
                }
            }.linkClosureAndJoinPoint(69648));
        }

        @OnPermDenied
        public void onPermDenied(int requestCode) {
            deniedCode = requestCode;
        }
    }

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(PermVerifier.class, "instance", null);
        PermVerifier.init(RuntimeEnvironment.getApplication(), Biz.CASHIER);
    }

    @Test
    public void grantedRunsTheMethod() throws Throwable {
        PermVerifier.getInstance().saveSession("1001", "42", BizSession.Role.BOSS);
        Action action = new Action();

        action.open("//kaidan/create");

        assertEquals("//kaidan/create", action.opened);
        assertEquals(-1, action.deniedCode);
    }

    @Test
    public void deniedCallsOnPermDeniedWithTheCode() throws Throwable {
        PermVerifier.getInstance().saveSession("1001", "42", BizSession.Role.CASHIER);
        Action action = new Action();

        action.open("//kaidan/create");

        assertEquals(null, action.opened);
        assertEquals(7, action.deniedCode);
    }
}
