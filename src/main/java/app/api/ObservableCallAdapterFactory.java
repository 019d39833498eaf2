/*
 * Retrofit CallAdapter factory that lets service methods return app.rx.Observable. get declines
 * other raw types and, for Observable<Foo>, reports Foo as the body type and wraps each Call in a
 * CallObservable. Each subscription runs a cloned call synchronously on the subscribing thread and
 * emits the body followed by completion, or a single error. Disposing cancels that clone.
 */
package app.api;

import app.rx.Observable;
import app.rx.Observer;
import app.rx.disposables.Disposable;
import app.support.Errors;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return app.rx.Observable: subscribing runs the call synchronously (callers
 * subscribe on the IO scheduler), delivers the body and completes on 2xx, and sends HTTP errors
 * (HttpException) and IO errors to onError. Disposing cancels the call.
 */
public final class ObservableCallAdapterFactory extends CallAdapter.Factory {

    public static ObservableCallAdapterFactory create() {
        return new ObservableCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, for example a
        // Call<Foo> method, so it tries the next factory.
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized as Observable<Foo>");
        }
        // For Observable<RestResult> this is RestResult, the type the converter decodes the body
        // into.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Observable<Object> adapt(Call<Object> call) {
                return new CallObservable<>(call);
            }
        };
    }

    static final class CallObservable<T> extends Observable<T> {
        final Call<T> original;

        CallObservable(Call<T> original) {
            this.original = original;
        }

        @Override
        public void subscribeActual(Observer<? super T> observer) {
            // A Retrofit Call can be executed only once, so each subscriber gets a fresh clone and
            // the same Observable can be subscribed again.
            final Call<T> call = original.clone();
            Disposable d = new Disposable() {
                @Override
                public void dispose() {
                    call.cancel();
                }

                @Override
                public boolean isDisposed() {
                    return call.isCanceled();
                }
            };
            observer.onSubscribe(d);
            // The observer may dispose inside onSubscribe, and this check then skips the request
            // entirely.
            if (call.isCanceled()) {
                return;
            }
            Response<T> response;
            try {
                response = call.execute();
            } catch (Throwable t) {
                Errors.throwIfFatal(t);
                // A failure caused by cancellation is not reported, because the subscriber has
                // already asked to stop.
                if (!call.isCanceled()) {
                    observer.onError(t);
                }
                return;
            }
            if (call.isCanceled()) {
                return;
            }
            // A 2xx response with no body, such as a 204, also goes to onError as an
            // HttpException, since no value can be emitted for it.
            if (response.isSuccessful() && response.body() != null) {
                observer.onNext(response.body());
                observer.onComplete();
            } else {
                observer.onError(new HttpException(response));
            }
        }
    }

}
