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
  public final Uri a;
  public final long b;
  public final int c;
  public final byte[] d;
  public final Map<String, String> e;
  public final long g;
  /** Sum of {@link #b} and {@link #g}. */
  @Deprecated
  public final long f;
  /** Length of the data, or -1 if unknown. */
  public final long h;
  public final String i;
  /** Bit flags, checked with {@link #isFlagSet(int)}. */
  public final int j;
  public final Object k;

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
    Checks.checkArgument(length > 0L || length == -1L);

    a = uri;
    b = offset;
    c = method;
    d = body == null || body.length == 0 ? null : body;
    e = Collections.unmodifiableMap(new HashMap<>(properties));
    g = position;
    f = absolute;
    h = length;
    i = key;
    j = flags;
    k = payload;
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
    return getStringForHttpMethod(c);
  }

  /** Returns whether all bits of {@code flag} are set. */
  public boolean isFlagSet(int flag) {
    return (j & flag) == flag;
  }

  /** Returns the part of the data starting at {@code offset}, keeping an unknown length unknown. */
  public DataSpec subrange(long offset) {
    long length = h;
    return subrange(offset, length != -1L ? length - offset : -1L);
  }

  /**
   * Returns the part of the data starting at {@code offset} with the given length. Returns
   * {@code this} if nothing changes.
   */
  public DataSpec subrange(long offset, long length) {
    if (offset == 0L && h == length) {
      return this;
    } else {
      return new DataSpec(a, b, c, d, e, g + offset, length, i, j, k);
    }
  }

  @Override
  public String toString() {
    return StringDecryptor._se_v1("").intern()
        + getHttpMethodString()
        + StringDecryptor._se_v1("").intern()
        + a
        + StringDecryptor._se_v1("").intern()
        + g
        + StringDecryptor._se_v1("").intern()
        + h
        + StringDecryptor._se_v1("").intern()
        + i
        + StringDecryptor._se_v1("").intern()
        + j
        + StringDecryptor._se_v1("").intern();
  }

  /** Builder for {@link DataSpec}. */
  public static final class Builder {

    public int c;
    public Map<String, String> e;
    public long g;
    public Uri a;
    public long b;
    public byte[] d;
    public long f;
    public String h;
    public int i;
    public Object j;

    /** Creates a builder with default field values. */
    public Builder() {
      c = 1;
      e = Collections.emptyMap();
      g = -1L;
    }

    public Builder(DataSpec source) {
      a = source.a;
      b = source.b;
      c = source.c;
      d = source.d;
      e = source.e;
      f = source.g;
      g = source.h;
      h = source.i;
      i = source.j;
      j = source.k;
    }

    /** Returns a new {@link DataSpec}; the uri must have been set. */
    public DataSpec build() {
      Checks.checkNotNull(a, StringDecryptor._se_v1("").intern());
      return new DataSpec(a, b, c, d, e, f, g, h, i, j);
    }

    @CanIgnoreReturnValue
    public Builder setFlags(int flags) {
      i = flags;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setHttpBody(byte[] body) {
      d = body;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setHttpMethod(int method) {
      c = method;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setHttpRequestHeaders(Map<String, String> properties) {
      e = properties;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setKey(String key) {
      h = key;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setLength(long length) {
      g = length;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setPosition(long position) {
      f = position;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setUri(Uri uri) {
      a = uri;
      return this;
    }

    @CanIgnoreReturnValue
    public Builder setUri(String uriString) {
      a = Uri.parse(uriString);
      return this;
    }
  }
}
