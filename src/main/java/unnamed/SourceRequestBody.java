/*
 * Request body that sends a fixed ByteString with a given media type. contentLength reports its
 * byte count, and every writeTo call writes the whole content to the sink.
 */
package unnamed;

import java.io.IOException;

import javax.annotation.Nullable;

public final class SourceRequestBody extends RequestBody {
    public final MediaType contentType;
    public final ByteString content;

    public SourceRequestBody(MediaType contentType, ByteString content) {
        this.contentType = contentType;
        this.content = content;
    }

    @Override @Nullable public MediaType contentType() {
        return contentType;
    }

    @Override public long contentLength() throws IOException {
        return content.size();
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
    }
}
