/*
 * Holds an empty permission class, so no permission names are declared.
 */
package com.youzan.cashier;

public final class Manifest {
	public static final class permission {
	}
}
