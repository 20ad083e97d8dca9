/*
 * Retrofit CallAdapter.Factory that turns service methods returning Observable, Single or
 * Completable into RxJava streams. Plain result types use NetCallAdapter, where each subscription
 * clones the call, executes it synchronously on the first positive request, and maps the Response
 * through OperatorMapResponseToBodyOrError. A result of NetCacheResponse<T> goes to
 * RxCacheCallAdapter instead. That adapter builds a cache-reading observable, a network observable
 * and a store action that writes fresh data back, then hands all three to the injected
 * CacheNetOnSubscribeFactory. Single and Completable reuse the Observable adapters through
 * wrapAdapter.
 */
package com.youzan.mobile.zannet.subscribe;

import android.util.Log;

import com.youzan.mobile.zannet.exception.HttpException;
import com.youzan.mobile.zannet.inject.DaggerNetCallAdapterComponent;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.transformer.ErrorCheckerTransformerWithCache;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;

public class NetCallAdapterFactory extends CallAdapter.Factory {

    @Inject
    ICacheStrategy cacheStrategy;
    @Inject
    CacheNetOnSubscribeFactory cacheOnSubscribeFactory;

    /**
     * Injection must run before any adapter is created, because createAdapter reads cacheStrategy
     * and RxCacheCallAdapter reads cacheOnSubscribeFactory.
     */
    public NetCallAdapterFactory() {
        DaggerNetCallAdapterComponent.create().inject(this);
    }

    /**
     * Gets the raw type for a given {@code type}.
     *
     * @param type can be a {@link Class}, {@link ParameterizedType}, or
     * {@link GenericArrayType}. In the case of a generic array, the raw type is an array of the
     * component type's raw type.
     */
    public static Class<?> getRawType2(Type type) {
        Class<?> rawType;
        // Traces: List<String> gives List.class, List<String>[] gives List[].class, a type
        // variable gives Object.class, and "? extends Foo" gives Foo.
        if (type instanceof Class) {
            // Type is a normal class.
            rawType = (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type rawTypeType = parameterizedType.getRawType();
            if (!(rawTypeType instanceof Class)) throw new IllegalArgumentException();
            rawType = (Class<?>) rawTypeType;
        } else if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
           rawType = Array.newInstance(getRawType2(componentType), 0).getClass();
        } else if (type instanceof TypeVariable) {
            return Object.class;
        } else if (type instanceof WildcardType) {
            return getRawType2(((WildcardType) type).getUpperBounds()[0]);
        } else {
            String className = type == null ? "null" : type.getClass().getName();
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or "
                    + "GenericArrayType, but <" + type + "> is of type " + className);
        }
        return rawType;
    }

    private CallAdapter<Observable<?>> createAdapter(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // The first type argument is unwrapped to its upper bound, so Observable<? extends Foo>
        // yields Foo.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType2(responseType) == NetCacheResponse.class) {
            // For Observable<NetCacheResponse<User>> the adapter is built with User, so converters
            // read and write the inner value rather than the wrapper.
            Type type = ((ParameterizedType) responseType).getActualTypeArguments()[0];
            Log.d("cp:RxCache", "NetCacheResponse<T>  T:" + type);
            return new RxCacheCallAdapter(type, annotations, retrofit, cacheStrategy);

        } else {
            return new NetCallAdapter(responseType);
        }

    }


    /**
     * Returns null when nothing is cached or conversion throws IOException, and the caller treats
     * null as a cache miss.
     */
    private static <T> T readFromCache(final Request request, Converter<ResponseBody, T> converter, ICacheStrategy cacheStrategy) {
        T t = null;
        ResponseBody responseBody = cacheStrategy.read(request);
        if (responseBody != null) {
            try {
                t = converter.convert(responseBody);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return t;
    }


    /**
     * Data is re-serialized with Retrofit's request body converter rather than stored as received.
     * A cache entry is only readable if that converter and the response converter round-trip the
     * type.
     */
    private static <T> void writeToCache(final Request request, T data, Converter<T, RequestBody> converter, ICacheStrategy cacheStrategy) {
        try {
            Buffer buffer = new Buffer();
            converter.convert(data).writeTo(buffer);
            cacheStrategy.write(request, buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static <T> Converter<ResponseBody, T> responseConverter(Retrofit retrofit, Type responseType, Annotation[] annotations) {
        return retrofit.responseBodyConverter(responseType, annotations);
    }

    private static <T> Converter<T, RequestBody> requestConverter(Retrofit retrofit, Type responseType, Annotation[] annotations) {
        // No parameter annotations are passed, and the method's annotations go in as method
        // annotations.
        return retrofit.requestBodyConverter(responseType, new Annotation[]{}, annotations);
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType2(returnType);

        String canonicalName = rawType.getCanonicalName();
        boolean single = "rx.Single".equals(canonicalName);
        boolean completable = "rx.Completable".equals(canonicalName);
        // Returning null lets Retrofit try the next registered CallAdapter.Factory for other
        // return types.
        if (rawType != Observable.class && !single && !completable) {
            return null;
        }

        if (completable) {
            // Completable is not parameterized, so the check below is skipped.
            return wrapAdapter(new NetCallAdapter(ResponseBody.class), false);
        }

        if (!(returnType instanceof ParameterizedType)) {
            String name = single ? "Single" : "Observable";
            throw new IllegalStateException(name + " return type must be parameterized"
                    + " as " + name + "<Foo> or " + name + "<? extends Foo>");
        }

        CallAdapter<Observable<?>> adapter = createAdapter(returnType, annotations, retrofit);
        // Single return types reuse the Observable adapter, including the cache path, and are
        // narrowed with toSingle.
        return single ? wrapAdapter(adapter, true) : adapter;
    }

    private static CallAdapter<?> wrapAdapter(final CallAdapter<Observable<?>> adapter, final boolean single) {
        // Delegates responseType so Retrofit picks the same converter as the wrapped adapter.
        return new CallAdapter<Object>() {
            @Override
            public Type responseType() {
                return adapter.responseType();
            }

            @Override
            public <R> Object adapt(Call<R> call) {
                Observable<?> observable = adapter.adapt(call);
                return single ? observable.toSingle() : observable.toCompletable();
            }
        };
    }


    private static final class NetCallAdapter implements CallAdapter<Observable<?>> {
        private final Type responseType;

        NetCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public <R> Observable<R> adapt(Call<R> call) {
            return Observable.create(new CallOnSubscribe<>(call)) //
                    .lift(OperatorMapResponseToBodyOrError.<R>getInstance());
        }
    }


    /**
     * Also used by RxCacheCallAdapter for its network leg.
     */
    public static final class CallOnSubscribe<T> implements Observable.OnSubscribe<Response<T>> {
        private final Call<T> call;

        public CallOnSubscribe(Call<T> call) {
            this.call = call;
        }

        @Override
        public void call(Subscriber<? super Response<T>> subscriber) {
            // Clone the call for each new subscriber.
            Call<T> call = this.call.clone();

            // Wrap the call in a helper which handles both unsubscription and backpressure.
            RequestArbiter<T> requestArbiter = new RequestArbiter<>(call, subscriber);
            // Adding the arbiter as a subscription means unsubscribing cancels the underlying HTTP
            // call.
            subscriber.add(requestArbiter);
            subscriber.setProducer(requestArbiter);
        }
    }


    /**
     * The inherited boolean records whether the call has been executed, so one subscriber triggers
     * at most one request.
     */
    private static final class RequestArbiter<T> extends AtomicBoolean implements Producer, Subscription {
        private final Call<T> call;
        private final Subscriber<? super Response<T>> subscriber;

        RequestArbiter(Call<T> call, Subscriber<? super Response<T>> subscriber) {
            this.call = call;
            this.subscriber = subscriber;
        }

        @Override
        public void request(long n) {
            if (n < 0) throw new IllegalArgumentException("n < 0: " + n);
            if (n == 0) return; // Nothing to do.
            // Only the first positive request runs the call, and it runs synchronously on the
            // thread that called request.
            if (!compareAndSet(false, true)) return; // Request already made.

            try {
                Response<T> response = call.execute();
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(response);
                }
            } catch (Throwable t) {
                // Fatal errors are rethrown, while others become onError, and the early return
                // ensures onCompleted never follows onError.
                Exceptions.throwIfFatal(t);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(t);
                }
                return;
            }

            // onCompleted is signalled only after a successful onNext and only while still
            // subscribed.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        }

        @Override
        public boolean isUnsubscribed() {
            // Subscription state is the call's cancel state, so cancelling the call elsewhere also
            // reads as unsubscribed.
            return call.isCanceled();
        }

        @Override
        public void unsubscribe() {
            call.cancel();
        }
    }


    /**
     * A non-static inner class, so it reads the factory's injected cacheOnSubscribeFactory in
     * toCacheObservable.
     */
    private final class RxCacheCallAdapter implements CallAdapter<Observable<?>> {
        private final Type responseType;
        private final Annotation[] annotations;
        private final Retrofit retrofit;
        private final ICacheStrategy cacheStrategy;

        RxCacheCallAdapter(Type responseType, Annotation[] annotations, Retrofit retrofit, ICacheStrategy cacheStrategy) {
            this.responseType = responseType;
            this.annotations = annotations;
            this.retrofit = retrofit;
            this.cacheStrategy = cacheStrategy;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Observable<?> adapt(Call call) {
            return toCacheObservable(call);

        }

        public <T> Observable<NetCacheResponse<T>> toCacheObservable(final Call<T> call) {
            // The request is captured once and serves as the cache key for both reading and
            // storing.
            final Request request = call.request();

            Observable<NetCacheResponse<T>> cacheResult = Observable.create(new Observable.OnSubscribe<NetCacheResponse<T>>() {
                @Override
                public void call(Subscriber<? super NetCacheResponse<T>> subscriber) {
                    // On subscribe, a hit emits NetCacheResponse(true, data) and completes, while
                    // a miss ends the stream through onError without emitting.
                    Converter<ResponseBody, T> converter = responseConverter(retrofit, responseType, annotations);
                    T cacheData = readFromCache(request, converter, cacheStrategy);
                    if (!subscriber.isUnsubscribed()) {
                        if (cacheData != null) {
                            subscriber.onNext(new NetCacheResponse<T>(true, cacheData));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(null);
                        }
                    }
                }
            });

            Action1<NetCacheResponse<T>> storeAction = new Action1<NetCacheResponse<T>>() {
                @Override
                public void call(NetCacheResponse<T> data) {
                    // Stores data.data regardless of the success flag, under the same request key.
                    if (data != null) {
                        T body = data.data;
                        Converter<T, RequestBody> converter = requestConverter(retrofit, responseType, annotations);
                        writeToCache(request, body, converter, cacheStrategy);
                    }
                }
            };

            Observable<NetCacheResponse<T>> freshResult = Observable.create(new CallOnSubscribe<>(call))
                    .flatMap(new Func1<Response<T>, Observable<NetCacheResponse<T>>>() {
                        @Override
                        public Observable<NetCacheResponse<T>> call(Response<T> response) {
                            // A 2xx reply becomes NetCacheResponse(false, body), and anything else
                            // becomes an HttpException. For example, 404 "Not Found" gives
                            // HttpException("Not Found", 404).
                            if (response.isSuccessful()) {
                                return Observable.just(new NetCacheResponse<T>(false, response.body()));
                            } else {
                                return Observable.error(new HttpException(response.message(), response.code()));
                            }
                        }
                    })
                    .compose(new ErrorCheckerTransformerWithCache<NetCacheResponse<T>>());

            return Observable.create(cacheOnSubscribeFactory.create(cacheResult, freshResult, storeAction));
        }
    }
}
