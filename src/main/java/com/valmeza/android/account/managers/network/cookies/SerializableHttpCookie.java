/*
 * Lets an OkHttp cookie pass through Java object serialization. The cookie field is transient, so
 * writeObject emits its fields one by one, and readObject rebuilds an immutable Cookie through
 * Cookie.Builder from them in the same order.
 */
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
    private static final long serialVersionUID = -6051428667568260064L;

    /**
     * Transient, so default serialization skips it and only the custom readObject and writeObject
     * carry its contents.
     */
    private transient Cookie cookie;

    public SerializableHttpCookie(Cookie cookie) {
        this.cookie = cookie;
    }
    
    /**
     * Reads must mirror writeObject exactly: name, value, expiry, domain and path, then four
     * booleans. Changing the order in one method without the other corrupts every stored cookie.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Cookie.Builder builder = new Cookie.Builder();

        String name = (String) in.readObject();
        builder.name(name);
            String value = (String) in.readObject();
            builder.value(value);
            long expiresAt = in.readLong();
            builder.expiresAt(expiresAt);

        String domain = (String) in.readObject();
            builder.domain(domain);

            String path = (String) in.readObject();
            builder.path(path);

            if (in.readBoolean()) {
                builder.secure();
            }

            // writeObject writes the secure flag twice.
            in.readBoolean();

            if (in.readBoolean()) {
                builder.httpOnly();
            }

            if (in.readBoolean()) {
                // hostOnlyDomain sets the domain again and marks the cookie host-only, so the
                // domain read above is reused here.
                builder.hostOnlyDomain(domain);
            }

            cookie = builder.build();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
            out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
            out.writeObject(cookie.path());
            out.writeBoolean(cookie.secure());
            out.writeBoolean(cookie.secure());
            out.writeBoolean(cookie.httpOnly());
            out.writeBoolean(cookie.hostOnly());
    }

    public Cookie getCookie() {
        return cookie;
    }

}
