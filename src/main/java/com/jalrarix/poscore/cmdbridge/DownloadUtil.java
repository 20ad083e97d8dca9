package com.jalrarix.poscore.cmdbridge;

public class DownloadUtil {
    public static class Waiter<T> {
        private volatile boolean ready;
        private volatile T value;

        public synchronized void set(T value){
            this.value = value;
            ready = true;
            notifyAll();
        }
    }
}
