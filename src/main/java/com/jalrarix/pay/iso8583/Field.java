/*
 * Pairs a field name, which toString returns, with a public description.
 */
package com.jalrarix.pay.iso8583;

public class Field {
	private String name;
	public String description;

	@Override
	public String toString() {
		return name;
	}
}
