package com.jalrarix.poscore.util;

public final class LEDataInputStream {
}
