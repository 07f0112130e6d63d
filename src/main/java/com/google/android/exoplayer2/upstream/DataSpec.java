package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import apkmanager.stringen.v1.StringDecryptor;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.Checks;
import unnamed.ModuleRegistry;

/**
 * Describes a request for data at a {@link Uri}. Instances are created directly or through the
 * nested builder {@link Builder}.
 */
public final class DataSpec {
  public final Uri uri;
  public final long uriPositionOffset;
  public final int httpMethod;
  public final byte[] httpBody;
  public final Map<String, String> httpRequestHeaders;
  public final long position;
  /** Sum of {@link #uriPositionOffset} and {@link #position}. */
  @Deprecated
  public final long absoluteStreamPosition;
  /** Length of the data, or -1 if unknown. */
  public final long length;
  public final String key;
  /** Bit flags, checked with {@link #isFlagSet(int)}. */
  public final int flags;
  public final Object customData;

  static {
      ModuleRegistry.register(StringDecryptor._se_v1("").intern());
  }

  public DataSpec(Uri uri) {
    this(uri, 0L, -1L);
  }

  public DataSpec(
      Uri uri,
      long offset,
      int method,
      byte[] body,
      Map<String, String> properties,
      long position,
      long length,
      String key,
      int flags,
      Object payload) {
    long absolute = offset + position;
    // Reject negative positions and lengths other than -1.
    Checks.checkArgument(absolute >= 0L);
    Checks.checkArgument(position >= 0L);
    Checks.checkArgument(length >= 0L || length == -1L);

    this.uri = uri;
    uriPositionOffset = offset;
    httpMethod = method;
    httpBody = body == null || body.length == 0 ? null : body;
    httpRequestHeaders = Collections.unmodifiableMap(new HashMap<>(properties));
    this.position = position;
    absoluteStreamPosition = absolute;
    this.length = length;
    this.key = key;
    this.flags = flags;
    customData = payload;
  }

  public DataSpec(Uri uri, long position, long length) {
    this(uri, 0L, 1, null, Collections.emptyMap(), position, length, null, 0, null);
  }

  /**
   * Returns the name for the given method code (1, 2 or 3).
   *
   * @throws IllegalStateException for any other code.
   */
  public static String getStringForHttpMethod(int method) {
    switch (method) {
      case 1:
        return StringDecryptor._se_v1("").intern();
      case 2:
        return StringDecryptor._se_v1("").intern();
      case 3:
        return StringDecryptor._se_v1("").intern();
      default:
        throw new IllegalStateException();
    }
  }

  /** Returns a {@link Builder} initialized with the values of this instance. */
  public Builder buildUpon() {
    return new Builder(this);
  }

  /** Returns the method name of this instance. */
  public final String getHttpMethodString() {
    return getStringForHttpMethod(httpMethod);
  }

  /** Returns whether all bits of {@code flag} are set. */
  public boolean isFlagSet(int flag) {
    return (flags & flag) == flag;
  }

  /** Returns the part of the data starting at {@code offset}, keeping an unknown length unknown. */
  public DataSpec subrange(long offset) {
    long length = this.length;
    return subrange(offset, length != -1L ? length - offset : -1L);
  }

  /**
   * Returns the part of the data starting at {@code offset} with the given length. Returns
   * {@code this} if nothing changes.
   */
  public DataSpec subrange(long offset, long length) {
    if (offset == 0L && this.length == length) {
      return this;
    } else {
      return new DataSpec(uri, uriPositionOffset, httpMethod, httpBody, httpRequestHeaders, position + offset, length, key, flags, customData);
    }
  }

  @Override
  public String toString() {
    return StringDecryptor._se_v1("").intern()
        + getHttpMethodString()
        + StringDecryptor._se_v1("").intern()
        + uri
        + StringDecryptor._se_v1("").intern()
        + position
        + StringDecryptor._se_v1("").intern()
        + length
        + StringDecryptor._se_v1("").intern()
        + key
        + StringDecryptor._se_v1("").intern()
        + flags
        + StringDecryptor._se_v1("").intern();
  }

  /** Builder for {@link DataSpec}. */
  public static final class Builder {

    public int httpMethod;
    public Map<String, String> httpRequestHeaders;
    public long length;
    public Uri uri;
    public long uriPositionOffset;
    public byte[] httpBody;
    public long position;
    public String key;
    public int flags;
    public Object customData;

    /** Creates a builder with default field values. */
    public Builder() {
      httpMethod = 1;
      httpRequestHeaders = Collections.emptyMap();
      length = -1L;
    }

    public Builder(DataSpec source) {
      uri = source.uri;
      uriPositionOffset = source.uriPositionOffset;
      httpMethod = source.httpMethod;
      httpBody = source.httpBody;
      httpRequestHeaders = source.httpRequestHeaders;
      position = source.position;
      length = source.length;
      key = source.key;
      flags = source.flags;
      customData = source.customData;
    }

    /** Returns a new {@link DataSpec}; the uri must have been set. */
    public DataSpec build() {
      Checks.checkNotNull(uri, StringDecryptor._se_v1("").intern());
      return new DataSpec(uri, uriPositionOffset, httpMethod, httpBody, httpRequestHeaders, position, length, key, flags, customData);
    }

    @CanIgnoreReturnValue
    public Builder setFlags(int flags) {
      this.flags = flags;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setHttpBody(byte[] body) {
      httpBody = body;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setHttpMethod(int method) {
      httpMethod = method;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setHttpRequestHeaders(Map<String, String> properties) {
      httpRequestHeaders = properties;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setKey(String key) {
      this.key = key;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setLength(long length) {
      this.length = length;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setPosition(long position) {
      this.position = position;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setUri(String uriString) {
      uri = Uri.parse(uriString);
      return this;
    }
  }
}
