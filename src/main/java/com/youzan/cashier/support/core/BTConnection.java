/*
 * Connects to an already paired Bluetooth device by address over an RFCOMM socket and turns its
 * input into hot streams. After connect opens the socket, startReading runs a background reader.
 * With bufferSize above zero it pushes raw byte chunks, otherwise text lines, into a lazily
 * created subject that observeBytes or observeText expose; write sends bytes on the same socket. A
 * read error or a connect failure calls disconnect, which stops the reader and closes the socket,
 * so a fresh connect is needed afterwards. Only address and bufferSize survive serialization.
 */
package com.youzan.cashier.support.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.youzan.cashier.support.utils.RxUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * 断开连接的话，只能重新socket
 */

public class BTConnection implements IConnection, Serializable {
    private transient BluetoothDevice device;
    private transient BluetoothSocket socket;
    /**
     * Chooses the read mode: above zero means fixed-size byte reads, zero or below means line
     * reads; the one-argument constructor leaves it at zero.
     */
    private int bufferSize;
    /**
     * Subscription of the current reader, replaced on every startReading.
     */
    private transient Subscription subscription;

    /**
     * Created on first use by ensureTextSubject; the wrapper serializes onNext calls coming from
     * the reader thread.
     */
    private transient SerializedSubject<String, String> textSubject;

    private transient SerializedSubject<byte[], byte[]> byteSubject;

    private final String address;

    /**
     * Synchronized so two threads asking at once share one subject instead of one overwriting the
     * other; as a PublishSubject it gives subscribers only lines emitted after they subscribe.
     */
    private synchronized void ensureTextSubject() {
        if (textSubject == null) {
            textSubject = new SerializedSubject<String, String>(PublishSubject.<String>create());
        }
    }

    private synchronized void ensureByteSubject() {
        if (byteSubject == null) {
            byteSubject = new SerializedSubject<byte[], byte[]>(PublishSubject.<byte[]>create());
        }
    }


    public BTConnection(@NonNull String address) {
        this.address = address;
    }

    public BTConnection(@NonNull String address, int bufferSize) {
        this.address = address;
        this.bufferSize = bufferSize;
    }


    /**
     * Builds the blocking byte reader, which loops until it is unsubscribed, the stream ends, or
     * an I/O error occurs.
     */
    private Observable.OnSubscribe<byte[]> createByteOnSubscribe() {
        return new Observable.OnSubscribe<byte[]>() {
            @Override
            public void call(Subscriber<? super byte[]> subscriber) {
                try {
                    // With no socket the reader returns without emitting anything.
                    if (socket == null) {
                        return;
                    }
                    InputStream inputStream = socket.getInputStream();
                    while (!subscriber.isUnsubscribed()) {
                        // A fresh buffer per read means an emitted array is never reused; copyOf
                        // trims it, so a 64-byte buffer with 10 bytes read yields a 10-byte array.
                        byte[] buffer = new byte[bufferSize];
                        int readCount = inputStream.read(buffer);
                        // -1 means the remote side ended the stream, and the loop stops.
                        if (readCount == -1) return;
                        subscriber.onNext(Arrays.copyOf(buffer, readCount));
                    }
                } catch (IOException e) {
                    Log.i("BTConnection", "getBytes " + e.getMessage());
                    // After disconnect unsubscribes the reader and closes the socket, the blocked
                    // read fails; this check keeps that error from reaching the error handler,
                    // which would call disconnect again.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }

        };
    }

    private Observable.OnSubscribe<String> createLineOnSubscribe() {
        return new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    if (socket == null) {
                        return;
                    }
                    InputStream inputStream = socket.getInputStream();
                    // readLine splits on \n, \r or \r\n, and InputStreamReader decodes bytes with
                    // the platform default charset.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    while (!subscriber.isUnsubscribed()) {
                        String s = bufferedReader.readLine();
                        // null means the stream ended.
                        if (s == null) return;
                        subscriber.onNext(s);
                        Log.i("BTConnection", "weight line is " + s);
                    }
                } catch (IOException e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }

        };
    }


    private void unsubscribeReader() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

    }

    /**
     * Any earlier reader is stopped first so only one thread reads the socket.
     */
    private void startReading() {
        unsubscribeReader();
        if (bufferSize > 0) {
            subscription = Observable.create(createByteOnSubscribe())
                    .compose(new RxUtil.SchedulerTransformer<byte[]>())
                    .subscribe(new Action1<byte[]>() {
                                   @Override
                                   public void call(byte[] bytes) {
                                       ensureByteSubject();
                                       byteSubject.onNext(bytes);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Any read error tears the connection down, and the caller has
                                    // to connect again.
                                    disconnect();
                                }
                            });
        } else {
            subscription = Observable.create(createLineOnSubscribe())
                    .compose(new RxUtil.SchedulerTransformer<String>())
                    .subscribe(new Action1<String>() {
                               @Override
                               public void call(String text) {
                                   ensureTextSubject();
                                   textSubject.onNext(text);
                               }
                           },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    disconnect();
                                }
                            });
        }
    }


    @Override
    public boolean isConnected() {
        // All three checks are needed: disconnect clears device and socket, and socket.isConnected
        // reports the RFCOMM link itself.
        return device != null && socket != null && socket.isConnected();
    }

    /**
     * Only fed when bufferSize is zero or below; in byte mode nothing arrives here.
     */
    public Observable<String> observeText() {
        ensureTextSubject();
        return textSubject.asObservable();
    }

    @WorkerThread
    public synchronized void write(@NonNull byte[] data) throws IOException {
        // Synchronized with the socket setup in connect and with other writes, so byte arrays from
        // concurrent callers are not interleaved; when not connected the data is dropped without
        // an error.
        if (socket != null && isConnected()) {
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
        }
    }

    @Override
    public Observable connect() {
        // The adapter is fetched when connect is called, not on subscription; on a device without
        // Bluetooth it is null, the flatMap throws, and the error reaches doOnError.
        return Observable.just(BluetoothAdapter.getDefaultAdapter())
                .flatMap(new Func1<BluetoothAdapter, Observable<BluetoothDevice>>() {
                    @Override
                    public Observable<BluetoothDevice> call(BluetoothAdapter bluetoothAdapter) {
                        // Only paired devices are searched; if none has the address, the stream
                        // completes without emitting, so startReading is not called and no error
                        // is raised.
                        return Observable.from(bluetoothAdapter.getBondedDevices());
                    }
                }).filter(new Func1<BluetoothDevice, Boolean>() {
                    @Override
                    public Boolean call(BluetoothDevice bluetoothDevice) {
                        return bluetoothDevice != null &&
                                bluetoothDevice.getAddress().equals(address);
                    }
                })
                .map(new Func1<BluetoothDevice, Object>() {
                    @Override
                    public Object call(BluetoothDevice bluetoothDevice) {
                        // Shares the monitor with write so a write cannot use a half-built socket;
                        // the isConnected check makes a second connect on a live link a no-op, and
                        // socket.connect blocks until the link is up or fails.
                        synchronized (BTConnection.this) {
                            try {
                                if (!isConnected()) {
                                    Log.i("BTConnection", "BTConnection connected!");
                                    device = bluetoothDevice;
                                    socket = bluetoothDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                                    socket.connect();
                                }
                            } catch (IOException e) {
                                // Wraps the IOException in the unchecked DeviceException so it can
                                // leave the map function.
                                throw new DeviceException(e);
                            }
                        }
                        // Emits one null for the matched device; the timeout below raises an error
                        // when this takes over 15 seconds, such as a hanging socket.connect, and
                        // doOnError then disconnects.
                        return null;
                    }
                })
                .timeout(15, TimeUnit.SECONDS)
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        Log.i("BTConnection", "start is called");
                        // Runs after every successful connect, even when the link was already up,
                        // so the reader is restarted.
                        startReading();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                       @Override
                       public void call(Throwable throwable) {
                           Log.i("BTConnection", "do OnError is called!  " + throwable.getMessage());
                           // Any failure in the chain, including the timeout, closes whatever was
                           // half opened.
                           disconnect();
                       }
                   }
                )
                .compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public void disconnect() {
        Log.i("BTConnection", "disConnect is called!");
        // Stopping the reader before closing lets the read that fails on the closed stream end
        // quietly.
        unsubscribeReader();
        device = null;
        try {
            if (socket != null) {
                // Streams are closed before the socket; if one close fails the rest of this block
                // is skipped, but socket is still cleared below.
                socket.getInputStream().close();
                socket.getOutputStream().close();
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
    }

    public Observable<byte[]> observeBytes() {
        ensureByteSubject();
        return byteSubject.asObservable();
    }

    /**
     * Package-private; the printer and scale wrappers report it as their device address.
     */
    String getAddress() {
        return address;
    }
}
