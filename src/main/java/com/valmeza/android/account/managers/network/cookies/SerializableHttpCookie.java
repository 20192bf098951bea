package com.valmeza.android.account.managers.network.cookies;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * Serializable wrapper around an OkHttp cookie, so that it can be written to and
 * read back from an object stream.
 */
public class SerializableHttpCookie implements Serializable {
    /**
     * Fixed stream version id, so streams written by this class stay readable as long as the field
     * layout is unchanged.
     */
    private static final long serialVersionUID = -6051428667568260064L;

    /**
     * Transient because the cookie is written and rebuilt field by field in writeObject and
     * readObject rather than by default serialization.
     */
    private transient Cookie cookie;

    public SerializableHttpCookie(Cookie cookie) {
        this.cookie = cookie;
    }
    
    /**
     * Rebuilds the cookie from the stream in the exact order writeObject emits values; any change
     * in one method needs the same change in the other.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Cookie.Builder builder = new Cookie.Builder();

        String name = (String) in.readObject();
        builder.b(name);
            String value = (String) in.readObject();
            builder.d(value);
            long expiresAt = in.readLong();
            builder.a(expiresAt);

        String domain = (String) in.readObject();
            builder.a(domain);

            String path = (String) in.readObject();
            builder.c(path);

            if (in.readBoolean()) {
                builder.c();
            }

            if (in.readBoolean()) {
                builder.b();
            }

            if (in.readBoolean()) {
                builder.b();
            }

            cookie = builder.a();
    }

    /**
     * Writes name, value, expiry, domain and path as objects and the long, then the flag booleans;
     * readObject depends on this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.e());
        out.writeObject(cookie.i());
            out.writeLong(cookie.b());
        out.writeObject(cookie.a());
            out.writeObject(cookie.f());
            out.writeBoolean(cookie.h());
            out.writeBoolean(cookie.h());
            out.writeBoolean(cookie.d());
            out.writeBoolean(cookie.c());
    }

    public Cookie getCookie() {
        return cookie;
    }

}
