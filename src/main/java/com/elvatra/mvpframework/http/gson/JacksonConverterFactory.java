/*
 * Retrofit converter factory on a Jackson ObjectMapper: reply bodies are read as the call's
 * declared (generic) type (a String reply is the raw body text) and request bodies are written
 * as JSON. Unknown reply fields are ignored.
 */
package com.elvatra.mvpframework.http.gson;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JacksonConverterFactory extends Converter.Factory {
    /**
     * The content type of every request body this factory writes.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    private final ObjectMapper mapper;

    public static JacksonConverterFactory create() {
        ObjectMapper mapper = new ObjectMapper();
        // With this feature off, reply fields that have no matching property are skipped instead
        // of failing the conversion.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return create(mapper);
    }

    public static JacksonConverterFactory create(ObjectMapper mapper) {
        if (mapper == null) {
            // A null mapper is rejected here, at creation, rather than failing later on the first
            // conversion.
            throw new NullPointerException("mapper == null");
        }
        return new JacksonConverterFactory(mapper);
    }

    private JacksonConverterFactory(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // This is an identity check, so only the raw String type takes this path. A type such as
        // List<String> is still read through Jackson.
        if (type == String.class) {
            // A String reply is the body text as sent, JSON or not.
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws java.io.IOException {
                    try {
                        return value.string();
                    } finally {
                        // Closing in finally releases the connection even when reading the body
                        // fails.
                        value.close();
                    }
                }
            };
        }
        // constructType keeps the generic arguments. For example, CommonEntity<PageEntity<T>> is
        // read with its type arguments bound instead of as plain maps.
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        // The reader is built once for each declared reply type and reused for every reply of that
        // call.
        final ObjectReader reader = mapper.readerFor(javaType);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws java.io.IOException {
                try {
                    // charStream decodes the body with the charset the reply declares, or UTF-8
                    // when it declares none.
                    return reader.readValue(value.charStream());
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        // The writer is bound to the parameter's declared type, so values are serialized as that
        // type.
        final ObjectWriter writer = mapper.writerFor(javaType);
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws java.io.IOException {
                // The whole value is serialized into a byte array before the body is created.
                return RequestBody.create(MEDIA_TYPE, writer.writeValueAsBytes(value));
            }
        };
    }
}
