/*
 * Runs around each method matched by the checkBizPerm pointcut and gates it on the permissions
 * named in its @CheckForResult. Only void methods are allowed. When PermVerifier reports the
 * permissions missing, the declaring class's @OnPermDenied method is called on the same target
 * with the annotation's code, and the guarded method is skipped. Otherwise the call proceeds
 * unchanged.
 */
package com.youzan.bizperm.runtime;

import com.youzan.bizperm.PermVerifier;
import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;

import java.lang.reflect.Method;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.CodeSignature;

@Aspect
public class BizPermAspect {
	/**
	 * Created once in the static block; aspectOf hands it out to the woven code.
	 */
	public static BizPermAspect instance = null;
	private static Throwable initError;

	static {
		try {
			init();
		} catch (Throwable error) {
			initError = error;
		}
	}

	/**
	 * When creation failed, this throws NoAspectBoundException carrying the error captured during
	 * static init.
	 */
	public static BizPermAspect aspectOf() {
		if (instance == null) {
			throw new NoAspectBoundException("com.youzan.bizperm.runtime.BizPermAspect", initError);
		}
		return instance;
	}

	private static void init() {
		instance = new BizPermAspect();
	}


	@Around("checkBizPerm()")
	public Object checkForResult(ProceedingJoinPoint joinPoint) throws Throwable {
		CodeSignature signature = (CodeSignature) joinPoint.getSignature();
		Class clazz = signature.getDeclaringType();
		Method method = clazz.getDeclaredMethod(signature.getName(), signature.getParameterTypes());

		// This check runs before the annotation lookup, so every matched method must return void,
		// even one without @CheckForResult that would simply proceed.
		if (!"void".equals(method.getReturnType().getName()))
			throw new RuntimeException(String.format("@%s is only available for void func", CheckForResult.class));

		CheckForResult checkRet = method.getAnnotation(CheckForResult.class);

		if (checkRet != null && !PermVerifier.getInstance().hasPermissions(checkRet.value())) {
			// Handlers are tried in getDeclaredMethods order. One that cannot take the int code,
			// or cannot be accessed, is skipped and the next is tried. An exception thrown inside
			// a handler is not caught here.
			for (Method m : clazz.getDeclaredMethods()) {
				if (!m.isAnnotationPresent(OnPermDenied.class))
					continue;

				try {
					m.invoke(joinPoint.getTarget(), checkRet.code());
					return null;
				} catch (IllegalArgumentException ignore) {
				} catch (IllegalAccessException ignore) {
				}
			}

			// Reached when no declared method carries @OnPermDenied or none of them accepted the
			// call.
			throw new RuntimeException(String.format("no public func(int requestCode) with @%s in %s", OnPermDenied.class, clazz));
		}

		return joinPoint.proceed();
	}
}
