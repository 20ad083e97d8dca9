package com.jalrarix.poscore.util;

import android.app.Service;
import android.os.Binder;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/*
 反射与调用方检查
 */
public class VM {

	/** 收集 clazz 至 stopClass(不含) 之间声明的公有方法, 键为 "方法名@参数个数", 子类的方法优先 */
	public static void collectMethods(HashMap<String, Method> methods, Class<?> clazz, Class<?> stopClass) {
		for(Class<?> c = clazz; (c!=null) && (c!=stopClass) && (c!=Object.class); c = c.getSuperclass()) {
			for(Method m : c.getDeclaredMethods()) {
				int mod = m.getModifiers();
				if(Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !m.isSynthetic()) {
					String key = m.getName() + '@' + m.getParameterTypes().length;
					if(!methods.containsKey(key)) methods.put(key, m);
				}
			}
		}
	}

	/** 当前 Binder 调用方是否属于 packageName 包 */
	public static boolean hasPermission(Service service, String packageName) {
		String[] packages = service.getPackageManager().getPackagesForUid(Binder.getCallingUid());
		if(packages==null) return false;
		for(String p : packages) {
			if(p.equals(packageName)) return true;
		}
		return false;
	}
}
