package unnamed;

import java.io.IOException;

import javax.annotation.Nullable;

/** Request content that can be written out to a {@link BufferedSink}. */
public abstract class RequestBody {
  /** Returns the Content-Type header for this body. */
  public abstract @Nullable MediaType contentType();

  /**
   * Returns the number of bytes that will be written to {@code sink} in a call to {@link #writeTo},
   * or -1 if that count is unknown.
   */
  public long contentLength() throws IOException {
    // -1 means the length is unknown.
    return -1;
  }

  /** Writes the content of this request to {@code sink}. */
  public abstract void writeTo(BufferedSink sink) throws IOException;


  /** Returns a new request body that transmits {@code content}. */
  public static RequestBody create(@Nullable MediaType contentType, byte[] content){
    // The whole array is sent, from offset 0 for content.length bytes. A null array throws a
    // NullPointerException here.
    int length = content.length;
    CertificateUtils.checkBounds(content.length, 0, length);
    return new ByteArrayRequestBody(contentType, length, content, 0);
  }

}
