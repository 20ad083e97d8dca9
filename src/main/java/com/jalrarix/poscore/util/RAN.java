package com.jalrarix.poscore.util;

import java.security.SecureRandom;

/*
 随机数
 */
public class RAN {
	private static final SecureRandom random = new SecureRandom();

	public static int randomInt() {
		return random.nextInt();
	}
}
