/*
 * Non-instantiable holder with a static instance slot and two class-keyed maps, one for objects
 * and one for implementations.
 */
package com.jalrarix.poscore.install;

import java.util.HashMap;

final class TServiceLoader
{
	private static TServiceLoader instance = null;
	private final HashMap<Class<?>, Object> objects = new HashMap<Class<?>, Object>();
	private final HashMap<Class<?>, Class<?>> implementations = new HashMap<Class<?>, Class<?>>();
	
	private TServiceLoader()
	{
	}
	
}
