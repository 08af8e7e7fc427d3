/*
 * Wraps Retrofit's GsonConverterFactory and passes every request for a converter to it unchanged.
 */
package com.pribero.sdklite.http;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads and writes the bodies of the lite SDK's services as JSON with Gson.
 */
public final class HttpGsonConverterFactory extends Converter.Factory {

    private final GsonConverterFactory delegate;

    private HttpGsonConverterFactory(Gson gson) {
        // All conversion goes through this delegate, built around the Gson given here.
        delegate = GsonConverterFactory.create(gson);
    }

    public static HttpGsonConverterFactory create() {
        // Uses a Gson with default settings, so fields map by their declared names and null fields
        // are left out when a body is written.
        return new HttpGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returns whatever the delegate returns, including its converter for any type.
        return delegate.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
