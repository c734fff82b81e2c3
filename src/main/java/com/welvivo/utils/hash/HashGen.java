/*
 * Subclasses hash raw image bytes; the stream and Base64 overloads just turn their input into
 * bytes and delegate.
 */
package com.welvivo.utils.hash;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import org.apache.commons.io.IOUtils;

public abstract class HashGen {

    public abstract String getHash(byte[] byteImage) throws IOException;

    public String getHash(InputStream is) throws IOException {
        return getHash(IOUtils.toByteArray(is));
    }

    public String getHash(String b64) throws IOException {
        // Invalid Base64 text makes the decoder throw IllegalArgumentException.
        return getHash(Base64.getDecoder().decode(b64));
    }

}
