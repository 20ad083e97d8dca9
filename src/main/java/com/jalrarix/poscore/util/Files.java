package com.jalrarix.poscore.util;

public final class Files
{
	
	
	private Files()
	{}
}
