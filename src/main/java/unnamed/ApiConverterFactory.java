/*
 * Supplies converters for raw request and response bodies and for Void results, and declines every
 * other type by returning null so that another registered factory can handle it. Each converter is
 * a stateless singleton reached through INSTANCE, so one object can serve every call. Response
 * bodies are either handed back unread, read fully and closed, or closed and discarded.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class ApiConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                      Retrofit retrofit) {
        // The Streaming annotation selects pass-through, which leaves reading and closing the body
        // to the caller; without it the body is buffered and closed here.
        if (type == ResponseBody.class) {
            return Utils.isAnnotationPresent(annotations, Streaming.class) ?
                    ResponseBodyPassThrough.INSTANCE : BodyReadingConverter.INSTANCE;
        }
        // A Void return type needs no content, so its converter only releases the body and yields
        // null.
        if (type == Void.class) {
            return VoidResponseConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                Annotation[] methodAnnotations, Retrofit retrofit) {

        // The raw-type check matches RequestBody and any subclass, so a parameter declared as a
        // subtype also goes through unchanged.
        if (RequestBody.class.isAssignableFrom(Utils.getRawType(type))) {
            return RequestBodyConverter.INSTANCE;
        }
        return null;
    }

    public static final class RequestBodyConverter implements Converter<RequestBody, RequestBody> {

        public static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

        @Override
        public final RequestBody convert(RequestBody value) throws IOException {
            return value;
        }
    }

    public static final class ResponseBodyPassThrough implements Converter<ResponseBody, ResponseBody> {

        public static final ResponseBodyPassThrough INSTANCE = new ResponseBodyPassThrough();

        @Override
        public final ResponseBody convert(ResponseBody responseBody) throws IOException {
            return responseBody;
        }
    }

    public static final class BodyReadingConverter implements Converter<ResponseBody, Object> {

        public static final BodyReadingConverter INSTANCE = new BodyReadingConverter();

        @Override
        public final Object convert(ResponseBody body) throws IOException {
            try {
                // The finally block closes the body even when buffering throws, so the response is
                // released on both success and failure.
                return Utils.buffer(body);
            } finally {
                body.close();
            }
        }
    }

    public static final class VoidResponseConverter implements Converter<ResponseBody, Object> {

        public static final VoidResponseConverter INSTANCE = new VoidResponseConverter();

        @Override
        public final Object convert(ResponseBody body) throws IOException {
            body.close();
            return null;
        }
    }

    public static final class ToStringConverter implements Converter<Object, String> {

        public static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public final String convert(Object value) throws IOException {
            // A null value throws NullPointerException here rather than converting to a string.
            return value.toString();
        }
    }
}
